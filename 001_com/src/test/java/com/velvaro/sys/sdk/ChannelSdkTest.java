/*
 * Tests the channel SDK end to end against the StubServer. Each test initializes ElvoViaCenterSDK,
 * opens its dialogs, activities and web pages, and then checks toasts, started intents, log
 * messages and saved preferences. Listener calls go into the log list and successful logins into
 * logins, so assertions can read them in order. Work that waits on the server is polled with the
 * base class's await. The server's clock is fixed so the minors' time check gives a known result.
 * loginThroughForm and certify chain the common steps: logging in through the account dialog, then
 * finishing the certification activity that login starts.
 */
package com.velvaro.sys.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvovia.rh.sdk.SdkTestBase;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.velvaro.sys.sdk.activity.SCCCertificationActivity;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCNoticeActvity;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCLogoutListener;
import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;
import com.velvaro.sys.sdk.utils.AppCacheUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SpUtil;
import com.velvaro.sys.sdk.utils.UtilTools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelSdkTest extends SdkTestBase {

    /**
     * Shared by the init callback, the login listener's failure and the recorder proxies, so
     * assertions see all their calls in one sequence.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Each successful login appends one entry; tests wait on its size growing.
     */
    private final List<SCUserBean> logins = new ArrayList<>();
    private final SCCLoginListener loginListener = new SCCLoginListener() {
        @Override
        public void onSuccess(SCUserBean user) {
            logins.add(user);
        }

        @Override
        public void onFailure() {
            log.add("loginFailure");
        }
    };

    /**
     * Uses app id 100 and key "key"; the callback logs each init result as initback:code.
     */
    private void initialize() {
        ElvoViaCenterSDK.initialize(game, 100, "key", false, code -> log.add("initback:" + code));
    }

    /**
     * Looks up the id by resource name through ResourceUtils, so tests need no generated R class.
     */
    private View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getId(game, id));
    }

    private static void fill(Activity activity, String id, String text) {
        ((TextView) activity.findViewById(ResourceUtils.getId(activity, id))).setText(text);
    }

    /** The next activity the SDK started of that type (others started before it are passed over). */
    private Intent started(Class<?> type) {
        // Intents of other types found during the search are consumed and lost. Returns null once
        // the queue holds no intent of that type.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** A player registers (or logs in) in the account form that doLogin opens. */
    private SCUserBean loginThroughForm(String name, boolean register) throws Exception {
        // Login type "0" makes doLogin show the account form as a dialog over the game, while no
        // login type sends it to SCCNewLoginActivity instead. The channel is passed as an Integer,
        // so it is stored with putInt.
        metaData("Elvovia_LOGIN_TYPE", "0", "ELVOVIA_Channel", 9);
        initialize();
        ElvoViaCenterSDK.doLogin(loginListener, false);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) view(form, "scc_main_account")).setText(name);
        ((EditText) view(form, "scc_main_password")).setText("secret1");
        // Recording the size first lets the helper run twice in one test, for example after a
        // logout, and return only the newest login.
        int before = logins.size();
        view(form, register ? "scc_main_register" : "scc_main_login").performClick();
        await(() -> logins.size() > before);
        // The form is closed by the time the login callback has fired.
        assertFalse(form.isShowing());
        return logins.get(before);
    }

    private void certify(String idNumber) throws Exception {
        // Builds the certification activity from the intent that login started. If login started
        // none, the intent is null.
        Activity cert = Robolectric.buildActivity(SCCCertificationActivity.class, started(SCCCertificationActivity.class)).setup().get();
        fill(cert, "scc_cert_name", "李四");
        fill(cert, "scc_cert_idnumber", idNumber);
        cert.findViewById(ResourceUtils.getId(cert, "scc_cert_submit")).performClick();
        // The activity finishes only after the server accepts the submit, so the toast is checked
        // afterwards.
        await(cert::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
    }

    private static void fixClock(String time) {
        // Moves only the server's clock, so only server-side time checks change; resetSdk restores
        // the system clock.
        server.setClock(Clock.fixed(LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring against every message logged under that exact tag during the test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void initializeLoadsUsersAndChannelThenAsksTheServer() throws Exception {
        // Seeds one saved user in the SCC_USER preferences before initialize, so the test can see
        // it loaded into ElvoViaManage.
        game.getSharedPreferences(SConsts.SCC_USER, 0).edit().putString(SConsts.SCC_USER, "[{\"userName\":\"saved\",\"token\":\"t\"}]").commit();
        metaData("ELVOVIA_Channel", 9);
        // A server version newer than the app's is what leads to the 需要升级 log that is awaited
        // below.
        server.setLatestVersion("2.0");
        initialize();
        // The init callback has already fired with code 0 when initialize returns, before any
        // server answer arrives.
        assertEquals("[initback:0]", log.toString());
        assertEquals(9, ElvoViaCenterSDK.getChannelId());
        assertEquals("saved", ElvoViaManage.getInstance().getUser().get(0).getUserName());
        // These results arrive asynchronously after initialize: the one-key-login log, the upgrade
        // logs, the scc_aps_done flag and the cached configuration.
        await(() -> logged("SCC", "一键登录已关闭") && logged("SCC", "需要升级") && logged("scc", "用户取消更新")
                && SpUtil.getInstance().getBoolean("scc_aps_done", false) && AppCacheUtils.get(game).getString("configuration") != null);
    }

    @Test
    public void doLoginGuardsThenTheAccountFormRegistersAndSavesThePlayer() throws Exception {
        // App id 0 is accepted by initialize and only rejected when doLogin is called, with a
        // toast.
        ElvoViaCenterSDK.initialize(game, 0, "key", false, null);
        ElvoViaCenterSDK.doLogin(loginListener, false);
        assertEquals("AppID错误", ShadowToast.getTextOfLatestToast());
        ElvoViaCenterSDK.setmAppId(100);
        // An empty key is rejected like a missing one, with its own toast.
        ElvoViaCenterSDK.setmAppKey("");
        ElvoViaCenterSDK.doLogin(loginListener, false);
        assertEquals("请输入AppKey ", ShadowToast.getTextOfLatestToast());
        ElvoViaCenterSDK.setmAppKey("key");
        // With a null listener doLogin opens no dialog at all.
        ElvoViaCenterSDK.doLogin(null, false);
        assertNull(ShadowDialog.getLatestDialog());

        // A one-element array, so the lambda can increment it.
        final int[] regs = {0};
        ElvoViaManage.getInstance().setOnRegUserListener(() -> regs[0]++);
        SCUserBean user = loginThroughForm("player1", true);
        assertEquals("player1", user.getUserName());
        // The returned bean carries an empty password, not the one typed into the form.
        assertEquals("", user.getPassword());
        assertEquals(1, regs[0]);
        assertTrue(ElvoViaCenterSDK.mLogined);
        assertEquals("player1", ElvoViaManage.getInstance().getUser().get(0).getUserName());
        // The name goes into UtilTools' name list and the token is stored under that name.
        assertEquals("player1", UtilTools.getUserNameList().get(0));
        assertEquals(user.getToken(), UtilTools.getTokenByUserName("player1"));
        // After login, a visible view with the text 我的 is present in the game's window.
        assertNotNullView(find(game.getWindow().getDecorView(), "我的"));
        // Registering also starts the certification activity.
        assertTrue(started(SCCCertificationActivity.class) != null);

        // a second call while a login runs opens nothing
        Dialog latest = ShadowDialog.getLatestDialog();
        // While a login is still running, the same dialog stays the latest, so no second form was
        // opened.
        ElvoViaCenterSDK.doLogin(loginListener, false);
        assertSame(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void closingTheFormFailsTheLoginAndTheOtherRoutesOpenTheirScreens() throws Exception {
        metaData("Elvovia_LOGIN_TYPE", "0");
        initialize();
        ElvoViaCenterSDK.doLogin(loginListener, false);
        Dialog form = ShadowDialog.getLatestDialog();
        // With both fields empty the click only shows a toast and the form stays open.
        view(form, "scc_main_login").performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // Closing the form reports onFailure and clears IsQuickLogining.
        view(form, "scc_main_close").performClick();
        assertEquals("[initback:0, loginFailure]", log.toString());
        assertFalse(SConsts.IsQuickLogining);

        // no login type: the login activity hosts the form and finishes with it
        metaData();
        ElvoViaCenterSDK.doLogin(loginListener, false);
        Activity host = Robolectric.buildActivity(SCCNewLoginActivity.class, started(SCCNewLoginActivity.class)).setup().get();
        view(ShadowDialog.getLatestDialog(), "scc_main_close").performClick();
        // Idling runs the posted finish, so the host activity is finishing when checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());

        // a saved login: the quick-login dialog enters with the saved token
        JSONObject saved = register("quick1");
        SCUserBean bean = new SCUserBean();
        bean.setUserName("quick1");
        bean.setToken(saved.getString("token"));
        ElvoViaManage.getInstance().setUser(bean);
        // A saved user together with LoginED set to true makes doLogin open the quick-login
        // fragment.
        SpUtil.getInstance().putBoolean(SConsts.LoginED, true);
        ElvoViaCenterSDK.doLogin(loginListener, false);
        // Commits the pending fragment transaction so findFragmentByTag can see the fragment.
        game.getFragmentManager().executePendingTransactions();
        DialogFragment quick = (DialogFragment) game.getFragmentManager().findFragmentByTag("SCCQuickLoginDialog");
        quick.getDialog().findViewById(ResourceUtils.getId(game, "scc_quick_enter")).performClick();
        await(() -> logins.size() == 1);
        // The quick login returns the id the server gave at registration, which shows the saved
        // token was used.
        assertEquals(saved.getInt("userId"), logins.get(0).getUserID());
    }

    @Test
    public void logoutUserCenterAndH5Logout() throws Exception {
        SCUserBean user = loginThroughForm("center1", true);
        List<String> out = new ArrayList<>();
        ElvoViaCenterSDK.setLogoutListener(() -> out.add("logout"));
        // The user-center page is opened with url_type 2.
        ElvoViaCenterSDK.doUCenter();
        Intent page = started(SCenterH5WebViewActivity.class);
        assertEquals(2, page.getIntExtra("url_type", 0));
        SCenterH5WebViewActivity h5 = Robolectric.buildActivity(SCenterH5WebViewActivity.class, page).setup().get();
        WebView web = h5.findViewById(ResourceUtils.getId(h5, "scc_h5_webview"));
        // The page URL is the server base plus /api/ucenter.do, with the logged-in token and uid
        // as query parameters.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/api/ucenter.do?token=" + user.getToken() + "&uid=" + user.getUid(),
                shadowOf(web).getLastLoadedUrl());
        ((SCenterH5WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("SCCJsBridge")).logout();
        assertTrue(h5.isFinishing());
        // The logout listener fires on the next onResume, not directly from the bridge call.
        ElvoViaCenterSDK.onResume();
        assertEquals("[logout]", out.toString());
        await(() -> logged("SCC", "退出游戏上报成功"));
        assertFalse(ElvoViaCenterSDK.mLogined);
        assertFalse(SpUtil.getInstance().getBoolean(SConsts.LoginED, true));
        assertEquals(View.GONE, find(game.getWindow().getDecorView(), "我的").getVisibility());
        // A second onResume does not call the logout listener again.
        ElvoViaCenterSDK.onResume();
        assertEquals(1, out.size());
    }

    @Test
    public void doPayOpensTheRealNamePageThenThePayPage() throws Exception {
        SCCPayListener payListener = recorder(log, SCCPayListener.class);
        SCPayInfoBean order = new SCPayInfoBean();
        order.setProductId("p1");
        order.setProductName("元宝");
        order.setPrice("6");
        initialize();
        ElvoViaCenterSDK.doPay(order, payListener);
        // Without a login doPay starts no page.
        assertNull(started(SCenterH5WebViewActivity.class));

        loginThroughForm("payer1", true);
        ElvoViaCenterSDK.doPay(order, payListener);
        // Before certification, a pay request opens the bind page.
        Intent page = openedPage();
        assertTrue(page.getStringExtra("url").contains("bind_page.do?token="));
        // Closing that page without paying reports onPaysCancelOrError.
        Robolectric.buildActivity(SCenterH5WebViewActivity.class, page).setup().get().finish();
        assertEquals("onPaysCancelOrError", log.get(log.size() - 1));

        ElvoViaManage.getInstance().showSCCCertification();
        certify("11010119900307123X");
        ElvoViaCenterSDK.doPay(order, payListener);
        // After certification, the same order opens the pay page with an orderId.
        assertTrue(openedPage().getStringExtra("url").contains("pay_page.do?orderId="));

        // A price of "0" sends the order to onPaysFailure instead of a page.
        order.setPrice("0");
        ElvoViaCenterSDK.doPay(order, payListener);
        await(() -> log.contains("onPaysFailure"));

        // After logout, doPay shows the account form instead.
        ElvoViaCenterSDK.doLogout();
        ElvoViaCenterSDK.doPay(order, payListener);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNullView(view(ShadowDialog.getLatestDialog(), "scc_main_account"));
    }

    /**
     * Polls because the page is only started after the server answers.
     */
    private Intent openedPage() throws Exception {
        Intent[] page = new Intent[1];
        await(() -> (page[0] = started(SCenterH5WebViewActivity.class)) != null);
        return page[0];
    }

    @Test
    public void uploadPlayInfoThenTheMinorsCheckClosesTheGameOutsideThePermittedHour() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("ELVOVIA_APPID", "100");
        map.put("ELVOVIA_APPKEY", "key");
        map.put("ELVOVIA_Channel", "9");
        // Initializes through ElvoViaVSDK from a map of strings rather than from meta-data.
        ElvoViaVSDK.getInstance().init(game, map);
        loginThroughForm("minor1", true);
        certify("110101201503071234");
        SCCUploadPlayInfoListener upload = recorder(log, SCCUploadPlayInfoListener.class);
        ElvoViaCenterSDK.uploadPlayInfo(new SCRoleInfo(), upload);
        // An empty SCRoleInfo fails with 缺少玩家信息 right away, as the last logged call.
        assertEquals("onFailure:缺少玩家信息", log.get(log.size() - 1));

        fixClock("2026-12-18T20:30:00"); // a Friday, inside the hour
        ElvoViaCenterSDK.doLogout();
        // Logging in again makes the server apply its minors' check at the fixed time. The check
        // sets UN18_FLAG, and the alert activity it starts receives value 1.
        loginThroughForm("minor1", false);
        assertTrue(SCCApi.UN18_FLAG);
        assertEquals(1, started(SCCUn18AgeShowAlterActivity.class).getIntExtra("value", -1));

        fixClock("2026-12-21T10:00:00"); // a Monday
        SCRoleInfo role = new SCRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setServerId("s1");
        ElvoViaCenterSDK.uploadPlayInfo(role, upload);
        // At the second fixed time the upload still succeeds, and the game activity is then
        // finished.
        await(() -> log.contains("onSuccess:上传成功") && game.isFinishing());
    }

    @Test
    public void noticesDialogsAndTheAgreementLinks() throws Exception {
        initialize();
        ElvoViaManage manage = ElvoViaManage.getInstance();
        manage.ShowNotice("1");
        Intent[] notice = new Intent[1];
        // The notice activity is started after the server answers, so the test polls for it.
        await(() -> (notice[0] = started(SCCNoticeActvity.class)) != null);
        Activity shown = Robolectric.buildActivity(SCCNoticeActvity.class, notice[0]).setup().get();
        assertEquals("公告", ((TextView) shown.findViewById(ResourceUtils.getId(shown, "scc_notice_title"))).getText().toString());

        manage.openJHJKDialog(game, "https://sdk.vendor.example/jk.html", "1");
        game.getFragmentManager().executePendingTransactions();
        // The health dialog fragment is shown with cancelling turned off.
        assertFalse(((DialogFragment) game.getFragmentManager().findFragmentByTag("scjhJianKangDialog")).isCancelable());

        manage.showProgressDialog(game);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        manage.hideProgressDialog();
        assertFalse(progress.isShowing());

        manage.ToastDialog(game, "提示文字", 0, 0);
        Dialog toast = ShadowDialog.getLatestDialog();
        assertEquals("提示文字", ((TextView) view(toast, "scc_dialog_toast_tv")).getText().toString());
        // The first toast is shown at 0 s and the second at 1 s. By 4 s both are closed, so the
        // first lasts at most 4 s and the second at most 3 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manage.ToastDialog(game, "再次提示", 0, 0);
        Dialog second = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(toast.isShowing());
        assertFalse(second.isShowing());

        TextView text = new TextView(game);
        manage.initText(game, text);
        // initText adds exactly two clickable spans, one for each protocol page. Each click starts
        // a view intent whose data string is checked below.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        links[1].onClick(text);
        String opened = shadowOf(game).getNextStartedActivity().getDataString() + shadowOf(game).getNextStartedActivity().getDataString();
        assertTrue(opened.contains("/api/protocol_as_user/0.do") && opened.contains("/api/protocol_as_yinsi/0.do"));
    }

    @Test
    public void permissionsAreRequestedAndTheirResultReloadsTheUsers() {
        initialize();
        // With no grants it returns false and requests three permissions at once.
        assertFalse(ElvoViaCenterSDK.verifyStoragePermissions(game));
        assertEquals(3, shadowOf(game).getLastRequestedPermission().requestedPermissions.length);
        // The same call also stores a positive onSWLogin value in the SCC_USER preferences.
        assertTrue(game.getSharedPreferences(SConsts.SCC_USER, 0).getLong("onSWLogin", 0) > 0);
        assertFalse(ElvoViaCenterSDK.checkPermission(game));
        // Granting these two permissions makes both checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        assertTrue(ElvoViaCenterSDK.verifyStoragePermissions(game));
        assertTrue(ElvoViaCenterSDK.checkPermission(game));

        SpUtil.getInstance().putString(SConsts.SCC_USER, "[{\"userName\":\"granted\",\"token\":\"t\"}]");
        // Request code 27001 does not reload the users, while 69008 does.
        ElvoViaCenterSDK.onRequestPermissionsResult(27001, null, null);
        assertTrue(ElvoViaManage.getInstance().getUser().isEmpty());
        ElvoViaCenterSDK.onRequestPermissionsResult(69008, null, null);
        assertEquals("granted", ElvoViaManage.getInstance().getUser().get(0).getUserName());
    }

    @Test
    public void deviceAndAppGettersWithAndWithoutTheActivity() throws Exception {
        // Before initialize, getUserID returns 404; afterwards it returns 0 while nobody is logged
        // in.
        assertEquals(404, ElvoViaCenterSDK.getUserID());
        assertEquals("1.0", ElvoViaCenterSDK.getAppVersion());
        assertEquals(1, ElvoViaCenterSDK.getAppVersionCode());
        assertEquals("", ElvoViaCenterSDK.getIMEI());
        assertEquals("", ElvoViaCenterSDK.getMAC());
        metaData("ELVOVIA_Channel", 9);
        initialize();
        assertEquals(0, ElvoViaCenterSDK.getUserID());
        assertEquals(9, ElvoViaCenterSDK.getChannelId());
        assertEquals(UtilTools.getVersionName(game), ElvoViaCenterSDK.getAppVersion());
        assertEquals("", ElvoViaCenterSDK.getIMEI());

        // a cached udid is kept only with 8 to 16 characters
        clearUdid();
        AppCacheUtils.get(game).put("udid", "short");
        String udid = ElvoViaCenterSDK.getUDID();
        // "short" has 5 characters, fewer than 8, so a new udid of 8 to 16 characters is created
        // and cached in its place.
        assertNotSame("short", udid);
        assertTrue(udid.length() >= 8 && udid.length() <= 16);
        assertEquals(udid, AppCacheUtils.get(game).getString("udid"));
        clearUdid();
        // "12345678" has exactly 8 characters, so it is returned unchanged.
        AppCacheUtils.get(game).put("udid", "12345678");
        assertEquals("12345678", ElvoViaCenterSDK.getUDID());
    }

    private static void clearUdid() throws Exception {
        java.lang.reflect.Field f = ElvoViaCenterSDK.class.getDeclaredField("mUDID");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void answerCodesReachTheirCallbacksBetweenStartAndFinish() throws Exception {
        JSONObject minor = register("minor2");
        Map<String, String> p = new HashMap<>();
        p.put("token", minor.getString("token"));
        p.put("uid", minor.getString("userId"));
        p.put("realName", "王五");
        p.put("idNumber", "110101201503071234");
        List<String> calls = new ArrayList<>();
        // This certification is what makes minor2's later logins go through the minors' check.
        post(SCCApi.CERTIFICATION_URL, p, calls);
        Map<String, String> login = new HashMap<>();
        login.put("userName", "minor2");
        login.put("password", "secret1");
        fixClock("2026-12-18T20:30:00");
        post(SCCApi.LOGIN_URL, login, calls);
        assertTrue(SCCApi.UN18_FLAG);
        fixClock("2026-12-21T10:00:00");
        post(SCCApi.LOGIN_URL, login, calls);
        post(SCCApi.YIJIAN_SWOPEN_FLAG, null, calls);
        post(SCCApi.YIJIAN_SW_URL, null, calls);
        // Every request puts its callbacks between start and finish. Certification gives
        // success:200. The first login calls un18Enter and then success:201, the second only
        // un18UnEnter, the flag query gives failure:300 and the last request an exception.
        assertEquals("[start, success:200, finish, start, un18Enter, success:201, finish, start, un18UnEnter, finish, "
                + "start, failure:300, finish, start, exception, finish]", calls.toString());
    }

    private void post(String url, Map<String, String> params, List<String> calls) throws Exception {
        int before = calls.size();
        SCCHttpUtils.post(url, params, new SCCHttpListener() {
            public void onStart() { calls.add("start"); }
            public void onSuccess(JSONObject json, String msg) { calls.add("success:" + json.optInt("code")); }
            public void onSuccessButUn18Enter(String msg) { super.onSuccessButUn18Enter(msg); calls.add("un18Enter"); }
            public void onSuccessButUn18UnEnter(String msg) { calls.add("un18UnEnter"); }
            public void onFailure(String code, String msg) { calls.add("failure:" + code); }
            public void onExcetion(String msg) { calls.add("exception"); }
            public void onFinish() { calls.add("finish"); }
        });
        // Requiring the list to grow as well waits for this request's finish, not an earlier
        // one's.
        await(() -> calls.size() > before && calls.get(calls.size() - 1).equals("finish"));
    }

    @Test
    public void savedUsersMergeStoredFirstAndSetUserAndRemoveKeepOneEntry() throws Exception {
        initialize();
        // Two users are stored as JSON. The name list then gives b a different token and adds c.
        SpUtil.getInstance().putString(SConsts.SCC_USER, "[{\"userName\":\"a\",\"token\":\"ta\"},{\"userName\":\"b\",\"token\":\"tb\"}]");
        UtilTools.updateUserNameList("b");
        UtilTools.saveUserToken("b", "other");
        UtilTools.updateUserNameList("c");
        UtilTools.saveUserToken("c", "tc");
        ElvoViaManage manage = ElvoViaManage.getInstance();
        manage.initUSer();
        // Stored entries come first and win, so b keeps tb rather than "other", and c is added
        // after them.
        assertEquals("a:ta b:tb c:tc", names(manage.getUser()));
        SCUserBean d = new SCUserBean();
        d.setUserName("d");
        d.setToken("td");
        manage.removeUserByAccount("b");
        manage.setUser(d);
        // removeUserByAccount drops b, and setUser puts d at the front.
        assertEquals("d:td a:ta c:tc", names(manage.getUser()));
        manage.initUSer();
        // Reloading keeps the current order and adds b again at the end.
        assertEquals("d:td a:ta c:tc b:tb", names(manage.getUser()));
    }

    /**
     * Joins the users as name:token separated by spaces, so one string comparison checks both
     * order and tokens.
     */
    private static String names(List<SCUserBean> users) {
        StringBuilder sb = new StringBuilder();
        for (SCUserBean u : users) {
            sb.append(sb.length() == 0 ? "" : " ").append(u.getUserName()).append(':').append(u.getToken());
        }
        return sb.toString();
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text matches, or null if
     * none does.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Passes only when the view exists and is VISIBLE.
     */
    private static void assertNotNullView(View v) {
        assertTrue(v != null && v.getVisibility() == View.VISIBLE);
    }
}
