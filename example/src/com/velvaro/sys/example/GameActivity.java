/*
 * Builds a column of buttons whose labels are the texts ExampleRun taps, each calling one
 * ElvoViaCenterSDK entry point. onCreate also initializes both ElvoViaVSDK and ElvoViaCenterSDK
 * with the same app id 100 and key. Results come back only through listeners, and each listener
 * reports by a GAME log line, which is all the driver reads. A channel login is passed on to
 * ElvoViaVSDK as JSON, and the result of its verification arrives at onTruthResult.
 */
package com.velvaro.sys.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;
import com.elvovia.rh.sdk.i.IElvoViaOverallCallInter;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;

import java.util.HashMap;
import java.util.Map;

/** A game's activity: its buttons call the SDK in a game's order, and each result goes to the log (tag GAME). */
public class GameActivity extends Activity {

    /**
     * The tag GAME and the message texts below are what ExampleRun matches, so changing either
     * breaks its waits.
     */
    static void log(String text) {
        Log.i("GAME", text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        addButton(buttons, "登录", () -> ElvoViaCenterSDK.doLogin(new SCCLoginListener() {
            @Override
            public void onSuccess(SCUserBean user) {
                log("渠道登录成功：" + user.getUserName() + " uid=" + user.getUid());
                // Passes uid and token on as a JSON string built by concatenation: userId as a
                // bare number, token quoted.
                ElvoViaVSDK.getInstance().onLoginResult("{\"userId\":" + user.getUid() + ",\"token\":\"" + user.getToken() + "\"}");
            }

            @Override
            public void onFailure() {
                log("渠道登录失败");
            }
        }, false));
        addButton(buttons, "上传角色", () -> {
            SCRoleInfo role = new SCRoleInfo();
            role.setRoleId("1001");
            role.setRoleName("剑客");
            role.setRoleLevel("1");
            role.setServerId("s1");
            role.setServerName("一区");
            ElvoViaCenterSDK.uploadPlayInfo(role, new SCCUploadPlayInfoListener() {
                public void onSuccess(String msg) { log("上传角色：" + msg); }
                public void onFailure(String msg) { log("上传角色失败：" + msg); }
            });
        });
        addButton(buttons, "支付", () -> {
            SCPayInfoBean order = new SCPayInfoBean();
            order.setProductId("gem60");
            order.setProductName("60元宝");
            order.setPrice("6");
            // Unique only per millisecond: two orders placed in the same millisecond get the same
            // id.
            order.setCpOrderId("cp" + System.currentTimeMillis());
            order.setRoleId("1001");
            order.setServerId("s1");
            ElvoViaCenterSDK.doPay(order, new SCCPayListener() {
                public void onPaysSuccess(SCPayFKBean bean) { log("支付成功：" + bean.getOrderId()); }
                public void onPaysFailure() { log("支付失败"); }
                // The cancel callback has no argument, so the order id is read back through
                // getPayListenerByPayFKBean().
                public void onPaysCancelOrError() { log("支付取消：" + ElvoViaCenterSDK.getPayListenerByPayFKBean().getOrderId()); }
            });
        });
        addButton(buttons, "用户中心", ElvoViaCenterSDK::doUCenter);
        addButton(buttons, "退出登录", ElvoViaCenterSDK::doLogout);
        setContentView(buttons);

        ElvoViaVSDK.PIP_SHOW_PERMISSION = true;
        Map<String, String> params = new HashMap<>();
        params.put("ELVOVIA_APPID", "100");
        params.put("ELVOVIA_APPKEY", "demo-key");
        params.put("ELVOVIA_Channel", "9");
        ElvoViaVSDK.getInstance().init(this, params, new IElvoViaOverallCallInter() {
            // Logged as '初始化结果 <code>：<msg>'; the driver waits for code 1 after it accepts the
            // privacy prompt.
            public void onCallResult(int code, String msg) { log("初始化结果 " + code + "：" + msg); }
            public void onLoginCallResult(String result) { log("登录结果交给验证：" + result); }
            public void onSwitchoverAccount() { }
            public void onSwitchoverAccount(String msg) { }
            public void onLogout() { }
            public void onTruthResult(ElvoViaLoginBean bean) { log("验证通过：fuseUserID=" + bean.getFuseUserID()); }
            public void onAffirmQuit() { }
            public void onCancelQuit() { }
        });
        // Logout is reported only here, as '已退出登录', and not by the doLogout button itself.
        ElvoViaCenterSDK.setLogoutListener(() -> log("已退出登录"));
        ElvoViaCenterSDK.initialize(this, 100, "demo-key", false, code -> log("渠道初始化：" + code));
    }

    private void addButton(LinearLayout buttons, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        buttons.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both SDKs receive resume and destroy; on destroy they are told before super.onDestroy()
        // runs.
        ElvoViaVSDK.getInstance().onResume();
        ElvoViaCenterSDK.onResume();
    }

    @Override
    protected void onDestroy() {
        ElvoViaVSDK.getInstance().onDestroy();
        ElvoViaCenterSDK.destroy();
        super.onDestroy();
    }
}
