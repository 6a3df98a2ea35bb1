/*
 * Runs one scripted session: StubServer on a free loopback port, binds to TimingService wired to a
 * created instance, GameActivity under Robolectric, then login, real-name check, role upload,
 * payment, user center and logout in that order. Robolectric records started activities without
 * launching them, so each SDK screen is built from the intent that next() takes off the queue.
 * Progress is judged only from GAME log lines newer than the printed mark, which until() advances
 * as it echoes them.
 */
package com.velvaro.sys.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvovia.rh.sdk.v.TimingService;
import com.velvaro.sys.sdk.SCenterH5WebViewActivity;
import com.velvaro.sys.sdk.activity.SCCCertificationActivity;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Runs the example: the stand-in server on a loopback port, the game under Robolectric (the host), and a player
 * who taps through the game's buttons and the SDK's own screens. Prints each step and the game's log.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Count of GAME log lines already echoed; waitFor skips them, so each wait needs a line logged
     * after the previous wait ended.
     */
    private int printed = 0;
    private GameActivity game;

    @Test
    public void play() throws Exception {
        // Port 0 lets the system pick a free port, and getPort() reports the bound one only after
        // start(), so the property below must follow start().
        StubServer server = new StubServer(0);
        server.start();
        System.setProperty("elvovia.server", "http://127.0.0.1:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        // Makes any bindService to TimingService connect to the binder of a service built and
        // created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimingService.class),
                Robolectric.buildService(TimingService.class).create().get().onBind(null));
        try {
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            step("玩家同意隐私协议");
            // Expects setup() to have left the privacy prompt as the newest AlertDialog;
            // confirming it is what leads to the game logging '初始化结果 1'.
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("初始化结果 1");

            step("玩家点「登录」，在账号框注册 player01");
            tap(game.findViewById(android.R.id.content), "登录");
            // The tap only records the start request; this builds the login screen from that
            // intent.
            Robolectric.buildActivity(SCCNewLoginActivity.class, next(SCCNewLoginActivity.class)).setup();
            Dialog form = ShadowDialog.getLatestDialog();
            type(form.findViewById(id("scc_main_account")), "player01");
            type(form.findViewById(id("scc_main_password")), "secret1");
            tap(form.findViewById(id("scc_main_register")), "注册");
            waitFor("验证通过");
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");

            step("玩家在实名认证页填写姓名和身份证号码");
            SCCCertificationActivity cert = Robolectric.buildActivity(SCCCertificationActivity.class, next(SCCCertificationActivity.class)).setup().get();
            type(cert.findViewById(id("scc_cert_name")), "张三");
            type(cert.findViewById(id("scc_cert_idnumber")), "11010119900307123X");
            cert.findViewById(id("scc_cert_submit")).performClick();
            // Waits for the certification screen to finish itself after submit; if it stays open,
            // until() fails after 15 s.
            until(cert::isFinishing);

            step("玩家点「上传角色」");
            tap(game.findViewById(android.R.id.content), "上传角色");
            waitFor("上传角色");

            step("玩家点「支付」，看过支付页后关闭");
            tap(game.findViewById(android.R.id.content), "支付");
            Intent[] page = new Intent[1];
            // Polled because the start request can come later than the tap; the one-element array
            // lets the lambda hand the intent out.
            until(() -> (page[0] = next(SCenterH5WebViewActivity.class)) != null);
            System.out.println("  支付页：" + page[0].getStringExtra("url"));
            // Finishing the page at once plays the player closing it; any new GAME line containing
            // 支付 then ends the wait, whether success, failure or cancel.
            Robolectric.buildActivity(SCenterH5WebViewActivity.class, page[0]).setup().get().finish();
            waitFor("支付");

            step("玩家点「用户中心」");
            tap(game.findViewById(android.R.id.content), "用户中心");
            SCenterH5WebViewActivity center = Robolectric.buildActivity(SCenterH5WebViewActivity.class, next(SCenterH5WebViewActivity.class)).setup().get();
            System.out.println("  用户中心：" + shadowOf((android.webkit.WebView) center.findViewById(id("scc_h5_webview"))).getLastLoadedUrl());
            center.finish();

            step("玩家点「退出登录」");
            tap(game.findViewById(android.R.id.content), "退出登录");
            waitFor("已退出登录");
            System.out.println("示例运行完毕");
        } finally {
            server.stop();
        }
    }

    private int id(String name) {
        return ResourceUtils.getId(game, name);
    }

    private void step(String text) {
        System.out.println("== " + text);
    }

    private static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    /** Taps the button with that text inside root. */
    private static boolean tap(View root, String text) {
        // Depth-first in child order: the first Button whose text equals text is clicked, then the
        // main looper is idled so work posted by the click runs before returning.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            root.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next activity the SDK asked the system to start, if of that type. */
    private static Intent next(Class<?> type) {
        Intent intent;
        do {
            // Consumes queued start requests until one targets type and discards the others. For
            // example, with the queue [login, payment page] and the payment page as type, it
            // returns the second and drops the first; an empty queue gives null.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    private void waitFor(String text) throws Exception {
        until(() -> ShadowLog.getLogsForTag("GAME").stream().skip(printed).anyMatch(l -> l.msg.contains(text)));
    }

    /** Runs the main looper (answers arrive there) until the condition holds, printing the game's new log lines. */
    private void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each pass sleeps 20 ms so server threads can answer, idles the main looper, checks the
        // condition once, then echoes new GAME lines; it stops when the condition holds or after
        // 15 s.
        long end = System.currentTimeMillis() + 15000;
        boolean done;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            done = condition.call();
            List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("GAME");
            for (; printed < lines.size(); printed++) {
                System.out.println("  [GAME] " + lines.get(printed).msg);
            }
        } while (!done && System.currentTimeMillis() < end);
        if (!done) {
            throw new AssertionError("没有等到结果");
        }
    }
}
