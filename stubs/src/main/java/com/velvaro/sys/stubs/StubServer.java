// Stand-in for the channel server (/api/*.do, pages) and the auth server (/api/*.html, /sdk/getwdGameInfo/<ch>).
// Plain JDK (com.sun.net.httpserver), all state in memory, bound to 127.0.0.1 only.
// Run: java -cp stubs/target/classes com.velvaro.sys.stubs.StubServer [port]
package com.velvaro.sys.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";
    private static final String BAD_TOKEN = "登录已失效，请重新登录";

    private final int port;
    private HttpServer server;
    private ExecutorService executor;
    private volatile Clock clock = Clock.systemDefaultZone();
    private volatile String latestVersion = "1.0";

    private final Map<String, User> users = new HashMap<>();      // by userName
    private final Map<String, User> authTokens = new HashMap<>(); // auth token -> channel user
    private final Map<String, Order> orders = new HashMap<>();    // by orderId
    private int nextUserId = 10001;
    private int nextOrder = 1;

    private static final class User {
        int userId;
        String userName, password, token, realName, idNumber, createdTime, activeTime;
        LocalDate birth;
    }

    private static final class Order {
        String orderId, productName, price;
    }

    /** Raw JSON text, written unquoted by obj(). */
    private static final class Json {
        final String text;
        Json(String text) { this.text = text; }
        @Override public String toString() { return text; }
    }

    private static final class Answer {
        final int status;
        final String type, body;
        Answer(int status, String type, String body) { this.status = status; this.type = type; this.body = body; }
    }

    /** port 0 = a free port. */
    public StubServer(int port) {
        this.port = port;
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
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
            executor.shutdownNow();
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
        String v = System.getProperty("elvovia.stub.latestVersion");
        if (v != null) {
            s.setLatestVersion(v);
        }
        String c = System.getProperty("elvovia.stub.clock");
        if (c != null) {
            ZoneId zone = ZoneId.systemDefault();
            s.setClock(Clock.fixed(LocalDateTime.parse(c).atZone(zone).toInstant(), zone));
        }
        s.start();
        System.out.println("StubServer on http://127.0.0.1:" + s.getPort());
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Answer a;
            try {
                Map<String, String> p = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                String host = ex.getRequestHeaders().getFirst("Host");
                if (host == null || host.isEmpty()) {
                    host = "127.0.0.1:" + getPort();
                }
                synchronized (this) {
                    a = dispatch(ex.getRequestURI().getPath(), p, host);
                }
            } catch (RuntimeException e) {
                a = new Answer(500, JSON, obj("code", 500, "state", 0, "msg", String.valueOf(e)).text);
            }
            byte[] body = a.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", a.type);
            ex.sendResponseHeaders(a.status, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private Answer dispatch(String path, Map<String, String> p, String host) {
        if (path.startsWith("/sdk/getwdGameInfo/")) {
            String ch = path.substring("/sdk/getwdGameInfo/".length());
            return ch.matches("\\d{1,18}") ? state(1, "成功", obj("channelID", Long.parseLong(ch)))
                    : state(0, "渠道错误", null);
        }
        switch (path) {
            case "/api/login.do": {
                User u = users.get(p.getOrDefault("userName", ""));
                if (u == null || !u.password.equals(p.getOrDefault("password", ""))) {
                    return code(400, "账号或密码错误", null);
                }
                u.token = newToken();
                return loginAnswer(u, "登录成功");
            }
            case "/api/register.do": {
                String name = p.getOrDefault("userName", "");
                String password = p.getOrDefault("password", "");
                if (name.isEmpty() || password.isEmpty()) {
                    return code(400, "账号或密码不能为空", null);
                }
                if (users.containsKey(name)) {
                    return code(400, "账号已存在", null);
                }
                User u = new User();
                u.userId = nextUserId++;
                u.userName = name;
                u.password = password;
                u.token = newToken();
                u.createdTime = now().format(TIME);
                users.put(name, u);
                return loginAnswer(u, "注册成功");
            }
            case "/api/token_login.do": {
                User u = users.get(p.getOrDefault("userName", ""));
                String token = p.getOrDefault("token", "");
                if (u == null || token.isEmpty() || !token.equals(u.token)) {
                    return code(401, BAD_TOKEN, null);
                }
                return loginAnswer(u, "登录成功");
            }
            case "/api/certification.do": {
                User u = session(p);
                if (u == null) {
                    return code(401, BAD_TOKEN, null);
                }
                String err = certify(u, p.get("realName"), p.get("idNumber"));
                return err == null ? code(200, "认证成功", obj()) : code(400, err, null);
            }
            case "/api/pay.do":
                return pay(p, host);
            case "/api/upload_role.do":
                return session(p) == null ? code(401, BAD_TOKEN, null) : code(200, "上传成功", obj());
            case "/api/un18_check.do": {
                User u = session(p);
                if (u != null && isMinor(u) && !permittedHour()) {
                    return code(403, "未成年人当前时段不可游戏", null);
                }
                return code(200, "可以游戏", obj());
            }
            case "/api/version.do": {
                int isUpdate = compareVersions(latestVersion, p.getOrDefault("versionCode", "")) > 0 ? 1 : 0;
                return code(200, "成功", obj("isUpdate", isUpdate, "gameVersion", latestVersion));
            }
            case "/api/check_game_version.do":
                return compareVersions(p.getOrDefault("gameVersion", ""), latestVersion) < 0
                        ? code(200, "有新版本", obj("gameVersion", latestVersion))
                        : code(300, "已是最新版本", null);
            case "/api/notice.do":
                return code(200, "成功", obj("title", "公告", "content", "欢迎来到游戏，祝您游戏愉快！",
                        "vipAd", 0, "general", 1));
            case "/api/yijian_open_flag.do":
                return code(300, "一键登录未开启", null);
            case "/api/open_game.do":
            case "/api/activation.do":
                return code(200, "成功", obj());
            case "/api/enter_game.do":
            case "/api/end_game.do":
                return session(p) == null ? code(401, BAD_TOKEN, null) : code(200, "成功", obj());
            case "/api/ucenter.do": {
                User u = session(p);
                String who = u == null ? "未登录" : "账号：" + esc(u.userName) + "（ID " + u.userId + "）";
                return html("用户中心", "<h3>用户中心</h3><p>" + who + "</p>"
                        + "<p><a href=\"javascript:SCCJsBridge.logout()\">退出登录</a></p>");
            }
            case "/api/pay_page.do": {
                Order o = orders.get(p.getOrDefault("orderId", ""));
                if (o == null) {
                    return html("支付", "<p>订单不存在</p>");
                }
                return html("支付", "<h3>订单 " + esc(o.orderId) + "</h3><p>商品：" + esc(o.productName)
                        + "</p><p>价格：" + esc(o.price) + " 元</p><p>状态：未支付</p>");
            }
            case "/api/bind_page.do":
                return html("实名认证", "<h3>实名认证</h3><p>根据国家规定，游戏用户需进行实名认证。"
                        + "请在游戏内填写真实姓名和身份证号码完成认证。</p>");
            case "/api/getToken.html":
                return getToken(p);
            case "/api/record.html":
                return state(1, "成功", obj());
            case "/api/certification.html": {
                User u = authTokens.get(p.getOrDefault("token", ""));
                if (u == null) {
                    return state(0, BAD_TOKEN, null);
                }
                String err = certify(u, p.get("name"), p.get("idNumber"));
                return err == null ? state(1, "认证成功", obj()) : state(0, err, null);
            }
            default:
                return new Answer(404, JSON, obj("code", 404, "state", 0, "msg", "接口不存在").text);
        }
    }

    // ---- endpoint helpers ----

    private Answer pay(Map<String, String> p, String host) {
        User u = session(p);
        if (u == null) {
            return code(401, BAD_TOKEN, null);
        }
        String productId = p.getOrDefault("productId", "");
        String price = p.getOrDefault("price", "");
        double value;
        try {
            value = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (productId.isEmpty() || !(value > 0) || Double.isInfinite(value)) {
            return code(400, "订单信息不正确", null);
        }
        Order o = new Order();
        o.orderId = "SC" + nextOrder++;
        o.productName = p.getOrDefault("productName", "");
        o.price = price;
        orders.put(o.orderId, o);
        return code(200, "下单成功", obj("orderId", o.orderId, "idStatus", u.realName == null ? 1 : 0,
                "url", "http://" + host + "/api/pay_page.do?orderId=" + enc(o.orderId),
                "bindUrl", "http://" + host + "/api/bind_page.do?token=" + enc(u.token)));
    }

    private Answer getToken(Map<String, String> p) {
        String ext = p.getOrDefault("extension", "");
        String userId = jsonValue(ext, "userId");
        String token = jsonValue(ext, "token");
        User u = null;
        for (User c : users.values()) {
            if (String.valueOf(c.userId).equals(userId) && c.token.equals(token)) {
                u = c;
            }
        }
        if (u == null) {
            return state(0, "用户验证失败", null);
        }
        String auth = newToken();
        authTokens.put(auth, u);
        boolean certified = u.realName != null;
        return state(1, "成功", obj("userID", u.userId,
                "fuseUserID", p.getOrDefault("channelID", "") + "_" + u.userId,
                "suid", String.valueOf(u.userId), "token", auth, "extension", ext,
                "isBindCard", certified ? 1 : 0, "statusIDC", certified ? 0 : 1));
    }

    /** The user whose (token, uid) pair is given in the common params, or null. */
    private User session(Map<String, String> p) {
        String uid = p.getOrDefault("uid", "");
        String token = p.getOrDefault("token", "");
        for (User u : users.values()) {
            if (!token.isEmpty() && String.valueOf(u.userId).equals(uid) && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** Marks u certified; returns an error message or null. */
    private String certify(User u, String name, String idNumber) {
        if (name == null || name.trim().isEmpty()) {
            return "姓名不能为空";
        }
        LocalDate birth = birthOf(idNumber);
        if (birth == null) {
            return "身份证号码不正确";
        }
        u.realName = name.trim();
        u.idNumber = idNumber;
        u.birth = birth;
        return null;
    }

    private LocalDate birthOf(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(now().toLocalDate()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Answer loginAnswer(User u, String msg) {
        u.activeTime = now().format(TIME);
        if (isMinor(u)) {
            return permittedHour() ? code(201, "您目前为未成年人账号，已纳入防沉迷系统", loginData(u))
                    : code(202, "您目前为未成年人账号，当前时段不可游戏", null);
        }
        return code(200, msg, loginData(u));
    }

    private Json loginData(User u) {
        boolean certified = u.realName != null;
        return obj("userId", u.userId, "userName", u.userName, "token", u.token, "niceName", u.userName,
                "email", "", "mobile", "", "createdTime", u.createdTime, "activeTime", u.activeTime,
                "password", "", "isBindCard", certified ? 1 : 0, "statusIDC", certified ? 0 : 1);
    }

    private boolean isMinor(User u) {
        return u.birth != null && u.birth.plusYears(18).isAfter(now().toLocalDate());
    }

    /** Fri, Sat or Sun, 20:00 <= time < 21:00. */
    private boolean permittedHour() {
        LocalDateTime t = now();
        DayOfWeek d = t.getDayOfWeek();
        return (d == DayOfWeek.FRIDAY || d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY) && t.getHour() == 20;
    }

    private LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Dotted numeric comparison; missing or non-numeric parts count as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*$", "") : "";
        return digits.isEmpty() || digits.length() > 18 ? 0 : Long.parseLong(digits);
    }

    /** Value of key in a flat JSON object (string or number), or null. */
    private static String jsonValue(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.eE+-]+))")
                .matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
    }

    // ---- answer builders ----

    private static Answer code(int code, String msg, Json data) {
        return new Answer(200, JSON, obj("code", code, "msg", msg, "data", data).text);
    }

    private static Answer state(int state, String msg, Json data) {
        return new Answer(200, JSON, obj("state", state, "msg", msg, "data", data).text);
    }

    private static Answer html(String title, String body) {
        return new Answer(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>");
    }

    /** {"k":v,…} from key/value pairs; null values are left out, Numbers and Json are written raw. */
    private static Json obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) {
                continue;
            }
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(quote(kv[i].toString())).append(':');
            sb.append(v instanceof Number || v instanceof Json ? v.toString() : quote(v.toString()));
        }
        return new Json(sb.append('}').toString());
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
