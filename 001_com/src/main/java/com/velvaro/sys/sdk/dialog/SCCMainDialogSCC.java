/*
 * Implements the account login and registration dialog, plus the success path shared by every
 * login flow. Both buttons post the account and password to a URL through SCCHttpUtils using
 * LoginHttpListener. That listener shows a progress dialog, passes the response's data object to
 * onLoginSuccess, and then calls onLogined. onLoginSuccess fills an SCUserBean, writes the session
 * fields in SConsts, replaces the saved account, notifies ElvoViaManage.LoginBefore and may open
 * real-name certification. Closing or cancelling the dialog reports a failed login through
 * LoginBefore(false, null).
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvaro.sys.sdk.BuildConfig;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SCCMainDialogSCC extends Dialog {

    /**
     * Used for the input toast and as the request callback's context.
     */
    private final Context mContext;
    private final EditText accountEt;
    private final EditText passwordEt;
    /**
     * Kept as a field so hideTitleClose can hide it after construction.
     */
    private final View titleClose;

    public SCCMainDialogSCC(Context context, SCCLoginListener loginListener) {
        super(context, ResourceUtils.getStyleId(context, "scc_dialog"));
        mContext = context;
        // 登录结果经 ElvoViaManage.LoginBefore 交给当前登录监听
        if (loginListener != null) {
            // A null listener leaves the previously registered one in place.
            ElvoViaCenterSDK.setSCCLoginListener(loginListener);
        }
        setContentView(ResourceUtils.getLayoutId(context, "scc_main_dialog"));
        accountEt = findViewById(ResourceUtils.getId(context, "scc_main_account"));
        passwordEt = findViewById(ResourceUtils.getId(context, "scc_main_password"));
        titleClose = findViewById(ResourceUtils.getId(context, "scc_main_close"));
        // The agreement text view is set up by ElvoViaManage, not by this dialog.
        ElvoViaManage.getInstance().initText(context, findViewById(ResourceUtils.getId(context, "scc_main_agreement")));
        findViewById(ResourceUtils.getId(context, "scc_main_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(SCCApi.LOGIN_URL, false);
            }
        });
        findViewById(ResourceUtils.getId(context, "scc_main_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration uses the same fields and callback as login. Only the URL differs,
                // plus the extra registration hook on success.
                submit(SCCApi.REGISTER_URL, true);
            }
        });
        titleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so LoginBefore is called here
                // explicitly. Each close therefore reports exactly one failure.
                dismiss();
                ElvoViaManage.getInstance().LoginBefore(false, null);
            }
        });
        // 返回键关闭与关闭按钮相同
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ElvoViaManage.getInstance().LoginBefore(false, null);
            }
        });
    }

    public void show(boolean cancelable) {
        // With false, the back key cannot cancel the dialog, so only the close button or a
        // successful login ends it.
        setCancelable(cancelable);
        // Always false, so a touch outside never cancels, even when cancelable is true.
        setCanceledOnTouchOutside(false);
        show();
    }

    public void hideTitleClose() {
        titleClose.setVisibility(View.GONE);
    }

    private void submit(String url, final boolean register) {
        String account = accountEt.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so leading or trailing spaces are sent
        // exactly as typed.
        String password = passwordEt.getText().toString();
        // If either field is empty, a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", account);
        params.put("password", password);
        SCCHttpUtils.post(url, params, new LoginHttpListener(mContext) {
            @Override
            public void onSuccess(JSONObject respObj, String msg) throws JSONException {
                if (register) {
                    // Runs before super.onSuccess, which means it runs ahead of onLoginSuccess. It
                    // runs even when the response lacks data and is then treated as a failure.
                    ElvoViaManage.getInstance().SCRegGoZhi();
                }
                super.onSuccess(respObj, msg);
            }

            @Override
            protected void onLogined() {
                // Called only after onLoginSuccess. dismiss skips the cancel listener, so no
                // failure is reported for a successful login.
                dismiss();
            }
        });
    }

    /**
     * 登录成功的共用处理（账号登录、注册、token 登录），bean 的填法与 ElvoViaManage 的一键登录相同
     */
    public static void onLoginSuccess(JSONObject dataObj) {
        // optInt gives 0 when userId is missing, so the uid would then become "0".
        int userId = dataObj.optInt("userId");
        String userToken = dataObj.optString("token");
        SCUserBean mUser = new SCUserBean();
        mUser.setUserName(dataObj.optString("userName"));
        mUser.setToken(userToken);
        // The decimal string of userId; for example, 1005 becomes "1005".
        mUser.setUid(userId + "");
        mUser.setUserID(userId);
        mUser.setNickname(dataObj.optString("niceName"));
        mUser.setEmail(dataObj.optString("email"));
        mUser.setActiveTime(dataObj.optString("activeTime"));
        mUser.setCreatedTime(dataObj.optString("createdTime"));
        mUser.setMobile(dataObj.optString("mobile"));
        mUser.setIsBindCard(dataObj.optInt("isBindCard"));
        mUser.setPassword(dataObj.optString("password"));
        ElvoViaCenterSDK.setLogined(true);
        SCCLogger.i("SConsts.CUR_UID==" + mUser.getUid());
        // Overwritten on every successful login, so the previous account's session values are
        // replaced.
        SConsts.CUR_USERNAME = mUser.getUserName();
        SConsts.CUR_UID = mUser.getUid();
        SConsts.LOGIN_USEID = mUser.getUserID();
        SConsts.CUR_TOKEN = userToken;
        // Any saved entry with the same user name is removed before the new bean is stored.
        ElvoViaManage.getInstance().removeUserByAccount(mUser.getUserName());
        ElvoViaManage.getInstance().setUser(mUser);
        // Cleared after setUser but before LoginBefore, so the listener receives the bean with an
        // empty password.
        mUser.setPassword("");
        ElvoViaManage.getInstance().LoginBefore(true, mUser);
        ElvoViaCenterSDK.showFloatingView();
        //分析是否显示实名弹窗
        int statusIDC = dataObj.optInt("statusIDC");
        // Prompts only when no card is bound, statusIDC is 1 or 2, and the build flag FLAG_SHIMING
        // is on. For example, isBindCard 0 with statusIDC 2 prompts, while statusIDC 0 does not.
        if (mUser.getIsBindCard() == 0 && (statusIDC == 1 || statusIDC == 2) && BuildConfig.FLAG_SHIMING) {
            // Errors opening certification are printed and swallowed, so the login already
            // reported above still stands.
            try {
                ElvoViaManage.getInstance().showSCCCertification();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 两个登录框共用的请求回调：loading 框，成功走 onLoginSuccess，202 打开未成年提示，失败提示消息
     */
    public static class LoginHttpListener extends SCCHttpListener {

        /**
         * Used for the progress dialog, the toasts and for starting the minor notice.
         */
        protected final Context context;

        public LoginHttpListener(Context context) {
            this.context = context;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Shows the ElvoViaManage progress dialog; onFinish hides it again.
            ElvoViaManage.getInstance().showProgressDialog(context);
        }

        @Override
        public void onSuccess(JSONObject respObj, String msg) throws JSONException {
            super.onSuccess(respObj, msg);
            JSONObject dataObj = respObj.optJSONObject("data");
            // A success response without a data object is turned into failure code -1. That shows
            // a toast and skips all login handling, including onLogined.
            if (dataObj == null) {
                onFailure("-1", "服务器异常");
                return;
            }
            onLoginSuccess(dataObj);
            // Called only after onLoginSuccess returns, so subclasses close their UI once the
            // session state is already set.
            onLogined();
        }

        @Override
        public void onSuccessButUn18UnEnter(String msg) throws JSONException {
            super.onSuccessButUn18UnEnter(msg);
            Intent intent = new Intent(context, SCCUn18AgeShowAlterActivity.class);
            intent.putExtra("msg", msg);
            // Value 0 puts the notice into exit-only mode.
            intent.putExtra("value", 0);
            context.startActivity(intent);
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
            // Shows the message exactly as the failure callback received it.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onExcetion(String msg) {
            super.onExcetion(msg);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Paired with the progress dialog shown in onStart.
            ElvoViaManage.getInstance().hideProgressDialog();
        }

        /**
         * 登录成功处理完之后调用
         */
        protected void onLogined() {
        }
    }
}
