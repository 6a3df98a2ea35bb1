// Stand-in for the channel server (/api/*.do, pages) and the auth server (/api/*.html, /sdk/getwdGameInfo/<ch>),
// all state in memory, bound to 127.0.0.1. Run: java -cp stubs/target/classes com.velvaro.sys.stubs.StubServer [port]
package com.velvaro.sys.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

/**
 * Serves a local HTTP API on 127.0.0.1. Every request goes through serve, which merges
 * query-string and form-body parameters (a body value replaces a query value with the same key)
 * and calls dispatch while holding this object's lock, so one request at a time touches the user,
 * token and order maps. Most paths ending in .do reply in JSON with a code field, and the three
 * page paths reply in HTML. Paths ending in .html and the /sdk/getwdGameInfo/ lookup reply with a
 * state field, and any other path gets 404. Accounts, ID certification, orders and the minors'
 * play window live only in memory and are judged by the settable clock.
 */
public class StubServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String BAD_TOKEN = "登录已失效，请重新登录";
    private final int port;
    private HttpServer server;
    private volatile Clock clock = Clock.systemDefaultZone();
    private volatile String latestVersion = "1.0";
    private final Map<String, User> users = new HashMap<>(); // by userName
    private final Map<String, User> authTokens = new HashMap<>();
    private final Map<String, String[]> orders = new HashMap<>(); // orderId -> {productName, price}

    private static final class User {
        int userId;
        String userName, password, token, createdTime;
        LocalDate birth; // set once certified
    }

    public StubServer(int port) {
        this.port = port;
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdownNow();
        }
    }

    public int getPort() {
        return server == null ? port : server.getAddress().getPort();
    }

    public void setClock(Clock clock) {
        this.clock = clock;
    }

    public void setLatestVersion(String v) {
        this.latestVersion = v;
    }

    public static void main(String[] args) {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.setLatestVersion(System.getProperty("elvovia.stub.latestVersion", "1.0"));
        String c = System.getProperty("elvovia.stub.clock");
        if (c != null) {
            ZonedDateTime t = LocalDateTime.parse(c).atZone(ZoneId.systemDefault());
            s.setClock(Clock.fixed(t.toInstant(), t.getZone()));
        }
        s.start();
        System.out.println("StubServer on http://127.0.0.1:" + s.getPort());
    }

    private void serve(HttpExchange ex) throws IOException {
        String body;
        int status = 500;
        try {
            Map<String, String> p = new HashMap<>(); // query string, then form body
            String query = Objects.toString(ex.getRequestURI().getRawQuery(), "");
            for (String pair : (query + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                body = dispatch(ex.getRequestURI().getPath(), p,
                        host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host);
            }
            status = body == null ? 404 : 200;
        } catch (RuntimeException e) {
            body = String.valueOf(e);
        }
        if (status != 200) {
            body = obj("code", status, "state", 0, "msg", status == 404 ? "接口不存在" : body);
        }
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json")
                + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // the answer: HTML when it starts with '<', else JSON; null for 404
    private String dispatch(String path, Map<String, String> p, String host) {
        if (path.startsWith("/sdk/getwdGameInfo/")) {
            String ch = path.substring("/sdk/getwdGameInfo/".length());
            return ch.matches("\\d{1,18}") ? state(1, "成功", "channelID", Long.parseLong(ch)) : state(0, "渠道错误");
        }
        String name = p.getOrDefault("userName", ""), password = p.getOrDefault("password", "");
        User named = users.get(name);
        User session = user(p.get("uid"), p.get("token"));
        if (session == null && path.matches("/api/(certification|pay|upload_role|enter_game|end_game)\\.do")) {
            return code(401, BAD_TOKEN);
        }
        return switch (path.startsWith("/api/") ? path.substring(5) : path) {
            case "login.do" -> named == null || !named.password.equals(password) ? code(400, "账号或密码错误")
                    : login(named, "登录成功", newToken());
            case "token_login.do" -> named == null || !named.token.equals(p.get("token")) ? code(401, BAD_TOKEN)
                    : login(named, "登录成功", named.token);
            case "register.do" -> name.isEmpty() || password.isEmpty() ? code(400, "账号或密码不能为空")
                    : named != null ? code(400, "账号已存在") : login(newUser(name, password), "注册成功", newToken());
            case "certification.do" -> {
                String error = certify(session, p.get("realName"), p.get("idNumber"));
                yield error == null ? code(200, "认证成功") : code(400, error);
            }
            case "pay.do" -> pay(session, p, host);
            case "upload_role.do" -> code(200, "上传成功");
            case "un18_check.do" -> session != null && blocked(session) ? code(403, "未成年人当前时段不可游戏")
                    : code(200, "可以游戏");
            case "version.do" -> code(200, "成功", "isUpdate", isOlder(p.getOrDefault("versionCode", "")) ? 1 : 0,
                    "gameVersion", latestVersion);
            case "check_game_version.do" -> isOlder(p.getOrDefault("gameVersion", ""))
                    ? code(200, "有新版本", "gameVersion", latestVersion) : code(300, "已是最新版本");
            case "notice.do" -> code(200, "成功", "title", "公告", "content", "欢迎来到游戏，祝您游戏愉快！", "vipAd", 0,
                    "general", 1);
            case "yijian_open_flag.do" -> code(300, "一键登录未开启");
            case "open_game.do", "activation.do", "enter_game.do", "end_game.do" -> code(200, "成功");
            case "ucenter.do" -> html("用户中心", (session == null ? "未登录" : "账号：" + esc(session.userName)
                    + "（ID " + session.userId + "）") + "<p><a href=\"javascript:SCCJsBridge.logout()\">退出登录</a>");
            case "pay_page.do" -> {
                String[] order = orders.get(p.getOrDefault("orderId", ""));
                yield html("支付", order == null ? "订单不存在" : "订单 " + p.get("orderId") + "<p>商品："
                        + esc(order[0]) + "<p>价格：" + esc(order[1]) + " 元<p>状态：未支付");
            }
            case "bind_page.do" -> html("实名认证", "请在游戏内填写真实姓名和身份证号码完成认证。");
            case "getToken.html" -> {
                String ext = p.getOrDefault("extension", ""), auth = newToken();
                User u = user(jsonValue(ext, "userId"), jsonValue(ext, "token"));
                if (u == null) {
                    yield state(0, "用户验证失败");
                }
                authTokens.put(auth, u);
                yield state(1, "成功", "userID", u.userId, "fuseUserID", p.getOrDefault("channelID", "") + "_"
                        + u.userId, "suid", "" + u.userId, "token", auth, "extension", ext,
                        "isBindCard", u.birth == null ? 0 : 1, "statusIDC", u.birth == null ? 1 : 0);
            }
            case "record.html" -> state(1, "成功");
            case "certification.html" -> {
                User u = authTokens.get(p.getOrDefault("token", ""));
                String error = u == null ? BAD_TOKEN : certify(u, p.get("name"), p.get("idNumber"));
                yield error == null ? state(1, "认证成功") : state(0, error);
            }
            default -> null;
        };
    }

    private User user(String userId, String token) {
        for (User u : users.values()) {
            if (u.token.equals(token) && ("" + u.userId).equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String name, String password) {
        User u = new User();
        u.userId = 10001 + users.size();
        u.userName = name;
        u.password = password;
        u.createdTime = LocalDateTime.now(clock).format(TIME);
        users.put(name, u);
        return u;
    }

    private String pay(User u, Map<String, String> p, String host) {
        String price = p.getOrDefault("price", ""), orderId = "SC" + (orders.size() + 1);
        double value;
        try {
            value = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (p.getOrDefault("productId", "").isEmpty() || !(value > 0 && Double.isFinite(value))) {
            return code(400, "订单信息不正确");
        }
        orders.put(orderId, new String[] {p.getOrDefault("productName", ""), price});
        return code(200, "下单成功", "orderId", orderId, "idStatus", u.birth == null ? 1 : 0,
                "url", "http://" + host + "/api/pay_page.do?orderId=" + orderId,
                "bindUrl", "http://" + host + "/api/bind_page.do?token=" + u.token);
    }

    // returns an error message or null
    private String certify(User u, String name, String id) {
        if (name == null || name.trim().isEmpty()) {
            return "姓名不能为空";
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (id.matches("\\d{17}[\\dXx]") && !birth.isAfter(LocalDate.now(clock))) {
                u.birth = birth;
                return null;
            }
        } catch (RuntimeException e) {
            // no id, too short or no such date
        }
        return "身份证号码不正确";
    }

    private String login(User u, String msg, String token) {
        if (blocked(u)) {
            return code(202, "您目前为未成年人账号，当前时段不可游戏");
        }
        u.token = token;
        boolean minor = isMinor(u);
        int bound = u.birth == null ? 0 : 1;
        return code(minor ? 201 : 200, minor ? "您目前为未成年人账号，已纳入防沉迷系统" : msg, "userId", u.userId,
                "userName", u.userName, "token", token, "niceName", u.userName, "email", "", "mobile", "",
                "createdTime", u.createdTime, "activeTime", LocalDateTime.now(clock).format(TIME), "password", "",
                "isBindCard", bound, "statusIDC", 1 - bound);
    }

    private boolean isMinor(User u) {
        return u.birth != null && u.birth.plusYears(18).isAfter(LocalDate.now(clock));
    }

    // minors may play Fri, Sat and Sun 20:00-21:00 only
    private boolean blocked(User u) {
        LocalDateTime t = LocalDateTime.now(clock);
        return isMinor(u) && (t.getDayOfWeek().getValue() < 5 || t.getHour() != 20);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // dotted numbers; missing or non-numeric parts count as 0
    private boolean isOlder(String v) {
        String[] x = latestVersion.split("\\."), y = v.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long c = part(x, i) - part(y, i);
            if (c != 0) {
                return c > 0;
            }
        }
        return false;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*$", "") : "";
        return digits.isEmpty() || digits.length() > 18 ? 0 : Long.parseLong(digits);
    }

    // value of key in a flat JSON object (string or number), or null
    private static String jsonValue(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.eE+-]+))")
                .matcher(json);
        return !m.find() ? null : m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
    }

    // "data" (the key/value pairs) only on success
    private static String code(int code, String msg, Object... data) {
        return obj("code", code, "msg", msg, "data", code < 202 ? data : null);
    }

    private static String state(int state, String msg, Object... data) {
        return obj("state", state, "msg", msg, "data", state == 1 ? data : null);
    }

    // {"k":v,…}: null left out, Object[] nested
    private static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                sb.append(sb.length() > 1 ? "," : "").append(quote(kv[i].toString())).append(':').append(
                        v instanceof Object[] ? obj((Object[]) v) : v instanceof Number ? v : quote(v.toString()));
            }
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c
                    : c < 0x20 || c == '\u2028' || c == '\u2029' ? String.format("\\u%04x", (int) c) : c);
        }
        return sb.append('"').toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><meta charset=\"utf-8\"><title>" + title + "</title><h3>" + title + "</h3><p>" + text;
    }
}
