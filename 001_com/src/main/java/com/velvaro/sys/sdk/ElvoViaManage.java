/*
 * Acts as one shared hub for the SDK's account flow on Android: it opens the login screens,
 * completes a quick login by posting an auth token to the server, stores the resulting user, and
 * reports success or failure to the login listener held by ElvoViaCenterSDK. Accounts live in an
 * in-memory list that is mirrored to SharedPreferences as a JSON array of userName/token pairs and
 * to UtilTools storage, so setUser, removeUserByAccount and initUSer each rewrite those stores
 * after changing the list. It also owns the floating ball, one tracked loading dialog and a timed
 * toast-style dialog, and starts notice, certification, under-18 and TapUpdate flows from server
 * responses. Callers reach all of this state through getInstance, so every caller shares the same
 * fields.
 */
package com.velvaro.sys.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.activity.SCCCertificationActivity;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCNoticeActvity;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.SpUtil;
import com.velvaro.sys.sdk.utils.TapGameUtil;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;
import com.velvaro.sys.sdk.widget.SCCConfigurableFloatView;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.vw.SCJHJianKangDialog;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;
import com.xuanwu.jiyansdk.AuthHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElvoViaManage {
    private SCCConfigurableFloatView mFloatView; // 悬浮球
    /**
     * Created lazily by getInstance; the protocol URL fields below are computed when it is
     * constructed.
     */
    private static ElvoViaManage instance;
    private Dialog progressDialog = null;
    /**
     * Computed once when the singleton is constructed, so it keeps the channel id returned at that
     * moment and does not follow a later change. The first clickable span in initText opens it.
     */
    public String SCCSWLoginXieByService = "https://sdk.vendor.example//api/protocol_as_user/" + ElvoViaCenterSDK.getChannelId() + ".do";//用户协议
    /**
     * Follows the same construction-time rule as the field above; the second clickable span in
     * initText opens it.
     */
    public String SCCSWLoginXieByYinSi = "https://sdk.vendor.example//api/protocol_as_yinsi/" + ElvoViaCenterSDK.getChannelId() + ".do";//隐私政策
    /**
     * Holds the most recently started ToastDialog timer; a finishing timer clears it only if it is
     * still the one stored here.
     */
    private CountDownTimer toastTimer;
    /**
     * Receiver for SCRegGoZhi, set through setOnRegUserListener; it stays null until then.
     */
    private OnRegUserListener reg;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ElvoViaManage getInstance() {
        if (instance == null) {
            instance = new ElvoViaManage();
        }
        return instance;
    }

    /**
     * 悬浮球
     */
    public void intFloatView() {
        // Creates the floating ball only once, tied to the activity ElvoViaCenterSDK returns at
        // that time; later calls keep the existing view even if the activity has changed.
        if (mFloatView == null) {
            mFloatView = new SCCConfigurableFloatView(ElvoViaCenterSDK.getActivity());
        }
    }

    public void Login() {
        // Hides any visible ball before the login screen opens; showFloat reopens it only while
        // the SDK reports a logged-in state.
        hideFloat();
        intFloatView();
        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
        intent.putExtra("bb", true);
        intent.putExtra("value", 5);
        intent.putExtra("isError", false);
        intent.putExtra("toV", 0);
        // The intent is built with the activity but started through the SDK context.
        ElvoViaCenterSDK.getContext().startActivity(intent);
    }

    /**
     * Final step of a login attempt: when bb is true it reports scbean to the login listener,
     * otherwise it reports failure and clears the quick-login flag. scbean is read only in the
     * true branch, so failure paths pass null.
     */
    public void LoginBefore(Boolean bb, SCUserBean scbean) {
        if (bb) {
            SpUtil.getInstance().putBoolean(SConsts.isActiveHideFloat, false);
            // Bound accounts (isBindCard 1) request the notice with reqType "2", which ShowNotice
            // skips when the server has neither vipAd nor general content.
            if (scbean.getIsBindCard() == 1) {
                getInstance().ShowNotice("2");
            }
            SpUtil.getInstance().putBoolean(SConsts.LoginED, true);
            // An empty token only triggers a toast; the listener below still receives the bean.
            if (scbean.getToken().isEmpty()) {
                Toast.makeText(ElvoViaCenterSDK.getActivity(), "返回token为空", Toast.LENGTH_SHORT).show();
            }
            ElvoViaCenterSDK.getSCCLoginListener().onSuccess(scbean);
            // When the under-18 flag is on, the alert opens after the listener has already been
            // told of success, with value 1 and an empty title.
            if (SCCApi.UN18_FLAG) {//开启未成年人限制
                Intent intent1 = new Intent(ElvoViaCenterSDK.getContext(), SCCUn18AgeShowAlterActivity.class);
                intent1.putExtra("msg", "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署发布的《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，仅可在周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务。");
                intent1.putExtra("value", 1);
                intent1.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent1);
            }
        } else {
            ElvoViaCenterSDK.getSCCLoginListener().onFailure();
            // Cleared on failure; onSWLogin is where this code sets it to true.
            SConsts.IsQuickLogining = false;
        }
    }

    //一键登录页面状态通知 登录页面去了直接账号登录
    public void onSWLogin() {
        Log.e("SCC", "一键登录页面已经去了直接账号登录");
        // Marks a quick login as in progress before the account login screen opens; LoginBefore
        // clears it on failure.
        SConsts.IsQuickLogining = true;
        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
        // Unlike Login, this launch passes bb false and value 1.
        intent.putExtra("bb", false);
        intent.putExtra("value", 1);
        intent.putExtra("isError", false);
        intent.putExtra("toV", 0);
        ElvoViaCenterSDK.getContext().startActivity(intent);
    }

    /**
     * sw登录，
     */
    private void doLoginInSWQuick(Context context, String token, String carrier, String authCode) {
        // Exchanges the carrier token and authCode for an account at YIJIAN_SW_URL. The listener
        // shows the loading dialog on start, builds and stores the user on success, and on failure
        // or error reports failure and leaves a token-less entry for the current username at the
        // front of the account list.
        Map<String, String> params = new HashMap<>();
        params.put("carrier", carrier);
        params.put("token", token);
        params.put("authCode", authCode);
        SCCHttpUtils.post(SCCApi.YIJIAN_SW_URL, params, new SCCHttpListener() {
            @Override
            public void onStart() {
                super.onStart();
                // Uses the context passed in, so the dialog attaches to that screen.
                getInstance().showProgressDialog(context);
            }

            // Success path: reads the user from data, updates the SConsts session globals and the
            // account stores, notifies the listener, then decides on the enter-game update and on
            // certification.
            @Override
            public void onSuccess(JSONObject respObj, String msg) throws JSONException {
                super.onSuccess(respObj, msg);
                JSONObject dataObj = respObj.optJSONObject("data");
                // A response without a data object goes to the failure handling in the else
                // branch.
                if (dataObj != null) {
                    ElvoViaManage.getInstance().hideProgressDialog();
                    SCCLogger.i("SConsts.userSizes==》" + dataObj.has("userSizes"));
                    // userSizes marks a response that carries smsLoginType; without it dataObj is
                    // read directly as the user.
                    if (dataObj.has("userSizes")) {
                        int smsLoginType = dataObj.optInt("smsLoginType");
                        SCCLogger.i("SConsts.smsLoginType==" + smsLoginType);
                        // Type 1 needs no extra step; type 2 notifies the registration listener
                        // and then continues with the same login; type 3 logs in as the first
                        // entry of users.
                        if (smsLoginType == 1) {
                            //一键登录

                        } else if (smsLoginType == 2) {
                            //一键注册
                            getInstance().SCRegGoZhi();
                        } else if (smsLoginType == 3) {
                            //一键多账号
                            SCCLogger.i("SConsts.smsLoginType=>>多账号");
                            // Example: userSizes 2 with users [u1, u2] replaces dataObj with u1,
                            // so every field read below, including isBindCard and statusIDC, comes
                            // from u1; with userSizes 0 or an empty array dataObj stays the outer
                            // data object.
                            if (dataObj.optInt("userSizes") > 0) {
                                JSONArray userArray = dataObj.getJSONArray("users");
                                if (userArray.length() > 0) {
                                    dataObj = (JSONObject) userArray.get(0);
                                }
                            }
                        }
                    }
                    // Missing fields fall back to optInt's 0 and optString's empty string, so a
                    // response without userId gives uid "0".
                    int userId = dataObj.optInt("userId");
                    String userToken = dataObj.optString("token");
                    SCUserBean mUser = new SCUserBean();
                    mUser.setUserName(dataObj.optString("userName"));
                    mUser.setToken(userToken);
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
                    mUser.setType(3);
                    AuthHelper.closeLoginActivity();
                    SCCLogger.i("SConsts.CUR_UID==" + mUser.getUid());
                    // These globals are written before LoginBefore, so code run by the login
                    // listener can already read the new session.
                    SConsts.CUR_USERNAME = mUser.getUserName();
                    SConsts.CUR_UID = mUser.getUid();
                    SConsts.LOGIN_USEID = mUser.getUserID();
                    SConsts.CUR_TOKEN = userToken;
                    // Removing first and then inserting at index 0 moves an existing account to
                    // the front without leaving a duplicate entry.
                    getInstance().removeUserByAccount(mUser.getUserName());
                    getInstance().setUser(mUser);
                    // The password is cleared after the stores are written (they keep only
                    // userName and token) and before the bean reaches the login listener, so the
                    // listener sees an empty password.
                    mUser.setPassword("");
                    getInstance().LoginBefore(true, mUser);
                    //分析是否显示实名弹窗
                    int isBindCard = dataObj.optInt("isBindCard");
                    int statusIDC = dataObj.optInt("statusIDC");
                    SCCLogger.e("isBindCard==" + isBindCard);
                    SCCLogger.e("statusIDC==" + statusIDC);
                    // statusIDC 1 also sends the enter-game update; both 1 and 2 can lead to
                    // certification below.
                    if (statusIDC == 1) {
                        SCCDataUpdateUtils.updateGoEnterGame();
                    }
                    ElvoViaCenterSDK.showFloatingView();
                    // Certification is offered only to unbound accounts (isBindCard 0) with
                    // statusIDC 1 or 2, and only when BuildConfig.FLAG_SHIMING is true; for
                    // example isBindCard 0 with statusIDC 3 skips it.
                    if ((isBindCard == 0 && statusIDC == 1) || (isBindCard == 0 && statusIDC == 2)) {
                        if (BuildConfig.FLAG_SHIMING) {
                            try {
                                // An exception while starting the certification screen is printed
                                // and swallowed, so the completed login stays in place.
                                ElvoViaManage.this.showSCCCertification();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Log.d("test", "不开启");
                        }
                    }
                } else {
                    // Routes the missing-data case through the same failure handling and ends it
                    // explicitly so the dialog is hidden and IS_THIRD_PART is reset.
                    this.onFailure("-1", "服务器异常");
                    this.onFinish();
                }
            }

            // The listener first gets onFailure; then the current username is stored again with an
            // empty token at the front of the list, so that account keeps its name but loses its
            // saved token.
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                getInstance().LoginBefore(false, null);
                SCUserBean scbean = new SCUserBean();
                scbean.setUserName(SConsts.CUR_USERNAME);
                scbean.setToken("");
                getInstance().removeUserByAccount(scbean.getUserName());
                getInstance().setUser(scbean);
                ElvoViaCenterSDK.setLogined(false);
                Toast.makeText(context, "Fail:" + msg, Toast.LENGTH_SHORT).show();
            }

            // Same handling as onFailure, with an "Error:" toast in place of "Fail:".
            @Override
            public void onExcetion(String msg) {
                super.onExcetion(msg);
                getInstance().LoginBefore(false, null);
                SCUserBean scbean = new SCUserBean();
                scbean.setUserName(SConsts.CUR_USERNAME);
                scbean.setToken("");
                getInstance().removeUserByAccount(scbean.getUserName());
                getInstance().setUser(scbean);
                ElvoViaCenterSDK.setLogined(false);
                Toast.makeText(context, "Error:" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the third-party flag and hides the loading dialog; onSuccess also calls
                // this directly when data is missing.
                SConsts.IS_THIRD_PART = false;
                getInstance().hideProgressDialog();
            }

            // Under-18 accounts that may not enter: the dialog is hidden and the alert opens with
            // the server message and value 0, where LoginBefore uses value 1.
            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18Enter(msg);
                getInstance().hideProgressDialog();
                Intent intent = new Intent(context, SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("value", 0);
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 隐藏悬浮球
     */
    public void hideFloat() {
        SCCLogger.d("隐藏悬浮图标");
        if (null != mFloatView) {
            mFloatView.hide();
        }
    }

    /**
     * 显示悬浮球
     */
    public void showFloat() {
        SCCLogger.d("显示悬浮图标");
        SCCLogger.d("显示悬浮图标" + mFloatView);
        SCCLogger.d("显示悬浮图标" + ElvoViaCenterSDK.mLogined);
        // Opens the ball only when intFloatView has created it and ElvoViaCenterSDK.mLogined is
        // true; otherwise it does nothing.
        if (mFloatView != null && ElvoViaCenterSDK.mLogined) {
            SCCLogger.d("显示悬浮图标：open");
            mFloatView.openFloat();
        }
    }

    /**
     * @param context
     * @description 显示loading框
     */
    public void showProgressDialog(Context context) {
        // Only one loading dialog is tracked: an existing one is dismissed and replaced, so
        // hideProgressDialog closes the latest.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Style, layout and colour are looked up by name through ResourceUtils at runtime rather
        // than through R constants.
        progressDialog = new Dialog(context, ResourceUtils.getStyleId(context, "scc_progress_dialog"));
        progressDialog.setContentView(ResourceUtils.getLayoutId(context, "scc_load_dialog"));
        progressDialog.getWindow().setBackgroundDrawableResource(ResourceUtils.getColorId(context, "scc_transparent"));
        // Neither back nor an outside touch closes it; only hideProgressDialog or a later
        // showProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * @description 关闭loading框
     */
    public void hideProgressDialog() {
        // The reference is kept after dismissal; the next showProgressDialog dismisses it again
        // before replacing it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 性质描述框里面的信息，可以点击进入《用户协议》和《隐私政策》
     *
     * @param text 性质描述框对象
     */

    public void initText(final Context context, TextView text) {
        // Builds one string with two clickable spans: characters 6 to 11 hold the first bracketed
        // title and open SCCSWLoginXieByService, characters 13 to 18 hold the second and open
        // SCCSWLoginXieByYinSi, and index 12 is the joining character and stays plain.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("已阅读并同意《用户协议》和《隐私政策》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCCSWLoginXieByService));

                context.startActivity(intent);
            }
        };
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#EB4174"));
        // Span ends are exclusive, so 6..12 covers the six characters of the first title including
        // its brackets; any change to the text needs these offsets recalculated.
        builder.setSpan(clickableSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets taps on the spans reach onClick.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(builder);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(SCCSWLoginXieByYinSi));

                context.startActivity(intent1);
            }
        };
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#EB4174"));
        builder.setSpan(clickableSpan1, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan1, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again after the second pair of spans is added, so the displayed text
        // carries both links.
        text.setText(builder);
    }


    /**
     * Opens the certification screen from ElvoViaCenterSDK's current activity; doLoginInSWQuick
     * calls it for accounts that still need it.
     */
    public void showSCCCertification() {
        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCCertificationActivity.class);
        ElvoViaCenterSDK.getActivity().startActivity(intent);
    }

    /**
     * Shows text in a fixed-size, centred dialog that the user cannot dismiss and that closes
     * itself after three seconds.
     */
    public void ToastDialog(Activity activity, String text, int pause, int pauseCode) {
        // 创建Dialog对象
        final Dialog dialog = new Dialog(activity, ResourceUtils.getStyleId(activity, "scc_progress_dialog"));
        // 加载提示框的布局文件，并将其添加到Dialog中
        final View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "scc_dialog_toast"), null);
        final TextView title_TV = view.findViewById(ResourceUtils.getId(activity, "scc_dialog_toast_tv"));
        title_TV.setText(text);
        dialog.setContentView(view);
        // 获取Window对象，并设置属性
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // WindowManager.LayoutParams sizes are raw pixels, so the dialog's physical size changes
        // with screen density.
        lp.width = 300;
        lp.height = 110;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        // 显示提示框
        dialog.show();
        // 3000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters. A
        // second ToastDialog call replaces toastTimer, but the earlier timer keeps running and
        // still closes its own dialog.
        toastTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // Clears the field only if no newer ToastDialog call has replaced it, so an older
                // timer never drops a newer one.
                if (toastTimer == this) {
                    toastTimer.cancel();
                    toastTimer = null;
                }
            }
        }.start();

    }

    /**
     * Accounts known to the SDK, newest first after setUser; changes are mirrored to
     * SharedPreferences under SConsts.SCC_USER and to UtilTools storage.
     */
    private ArrayList<SCUserBean> users = new ArrayList<>();

    /**
     * Rebuilds the account list from both stores: cached JSON entries come first, then external
     * usernames not already cached, and the merged list is written back to both. Example: cache
     * [a, b] and external [b, c] give users [a, b, c], with b keeping its cached token.
     */
    public void initUSer() {
        users.clear();//清空缓存
        List<String> userNames = UtilTools.getUserNameList();
        Log.d("Lulu", userNames.toString());
        ArrayList<SCUserBean> externalUsers = new ArrayList<>();
        if (userNames.size() > 0) {
            for (String user_string : userNames) {
                // Blank names from external storage are skipped.
                if (!TextUtils.isEmpty(user_string)) {
                    String user_token = UtilTools.getTokenByUserName(user_string);
                    SCUserBean user = new SCUserBean();
                    user.setToken(user_token);
                    user.setUserName(user_string);
                    externalUsers.add(user);
                }
            }
        } else {
            Log.e("scc", "读取外部存储失败");
        }
        ArrayList<SCUserBean> cachedUsers = new ArrayList<>();
        String users_string = SpUtil.getInstance().getString(SConsts.SCC_USER, "");

        if (!TextUtils.isEmpty(users_string)) {
            try {
                // A malformed cache stops parsing at the bad entry; users parsed before it are
                // kept and the merge goes on with them.
                JSONArray jsonArray = new JSONArray(users_string);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SCUserBean user = new SCUserBean();
                    // Entries with no userName are dropped.
                    if (TextUtils.isEmpty(jsonObject.optString("userName", ""))) {
                        continue;
                    }
                    user.setUserName(jsonObject.optString("userName"));
                    user.setToken(jsonObject.optString("token"));
                    cachedUsers.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("scc", "读取app缓存失败");
        }
        Log.e("scc", "开始缓存校验");
        users.addAll(cachedUsers);
        for (SCUserBean user : externalUsers) {
            boolean isAdd = true;
            // Matching is by exact userName; the size check only skips the loop when the cache is
            // empty.
            if (cachedUsers.size() > 0) {
                for (SCUserBean u : cachedUsers) {
                    if (u.getUserName().equals(user.getUserName())) {
                        isAdd = false;
                        break;
                    }
                }
            }
            if (isAdd) {
                users.add(user);
            }
        }
        Log.e("scc", "code缓存存储");
        //code保存
        for (SCUserBean user : users) {
            // Every merged name and token is written back to UtilTools storage, so both stores
            // hold the same set.
            UtilTools.updateUserNameList(user.getUserName());
        }
        for (SCUserBean user : users) {
            UtilTools.saveUserToken(user.getUserName(), user.getToken());
        }
        Log.e("scc", "sp存储");
        try {
            //保存app缓存
            JSONArray jsonArray = new JSONArray();
            for (SCUserBean user : users) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("userName", user.getUserName());
                jsonObject.putOpt("token", user.getToken());
                jsonArray.put(jsonObject);
            }
            // Overwrites the cached JSON with the merged list.
            SpUtil.getInstance().putString(SConsts.SCC_USER, jsonArray.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts user at the front without looking for an existing entry with the same name, so
     * callers remove that name first, as doLoginInSWQuick does. The whole list is then written to
     * SharedPreferences and to UtilTools storage.
     */
    public void setUser(SCUserBean user) {
        users.add(0, user);
        // The stores are written from a separate list that holds the same entries.
        ArrayList<SCUserBean> sccUserBeans = new ArrayList<>();
        sccUserBeans.addAll(users);
        try {

            //保存app缓存
            JSONArray jsonArray = new JSONArray();
            for (SCUserBean user1 : sccUserBeans) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("userName", user1.getUserName());
                jsonObject.putOpt("token", user1.getToken());
                jsonArray.put(jsonObject);
            }
            SpUtil.getInstance().putString(SConsts.SCC_USER, jsonArray.toString());


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("scc", "sp存储异常");
        }
        for (SCUserBean user1 : sccUserBeans) {
            UtilTools.updateUserNameList(user1.getUserName());
        }
        for (SCUserBean user1 : sccUserBeans) {
            UtilTools.saveUserToken(user1.getUserName(), user1.getToken());
        }
    }

    /**
     * Rebuilds the list without entries whose userName equals account and rewrites the
     * SharedPreferences cache; UtilTools storage is not touched here. An account that matches
     * nothing leaves every entry in place.
     */
    public void removeUserByAccount(String account) {
        Log.e("scc", "移除sp内容");
        ArrayList<SCUserBean> sccUserBeans = new ArrayList<>();
        for (SCUserBean user : users) {
            if (!user.getUserName().equals(account)) {
                sccUserBeans.add(user);
            }
        }
        // The field now points to a new list, so a list obtained earlier from getUser no longer
        // reflects later changes.
        users = sccUserBeans;
        try {
            //保存app缓存
            JSONArray jsonArray = new JSONArray();
            for (SCUserBean user1 : users) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("userName", user1.getUserName());
                jsonObject.putOpt("token", user1.getToken());
                jsonArray.put(jsonObject);
            }
            SpUtil.getInstance().putString(SConsts.SCC_USER, jsonArray.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, so a caller's changes affect what setUser and removeUserByAccount
     * persist next.
     */
    public ArrayList<SCUserBean> getUser() {
        return users;
    }

    //公告内容
    public void ShowNotice(final String reqType) {
        // Fetches notices for reqType and opens SCCNoticeActvity with the raw data JSON. For
        // reqType "2", nothing is shown when both vipAd and general are 0, with missing counts
        // read as 0; any other reqType opens the screen on success.
        Map<String, String> params = new HashMap<>();
        params.put("reqType", reqType);
        SCCHttpUtils.post(SCCApi.Notice, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject rawJson, String msg) throws JSONException {
                // getJSONObject throws JSONException when data is missing, so the screen is not
                // opened then.
                JSONObject data = rawJson.getJSONObject("data");
                int vipAd = data.optInt("vipAd", 0);
                int general = data.optInt("general", 0);
                if ("2".equals(reqType) && vipAd == 0 && general == 0) {
                } else {
                    Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNoticeActvity.class);
                    intent.putExtra("data", data.toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ElvoViaCenterSDK.getActivity().startActivity(intent);
                }
            }


        });
    }

    //游戏版本比较(资源更新)
    public void CheckGameVersion(final Activity activity) {
        // Sends the app's version name and, on any successful response, hands off to TapUpdate
        // without reading the response body; a user cancel is only logged.
        Map<String, String> params = new HashMap<>();
        params.put("gameVersion", UtilTools.getVersionName(activity));
        SCCHttpUtils.post(SCCApi.CheckGameVersion, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject rawJson, String msg) throws JSONException {
                TapUpdate.updateGame(activity, new TapUpdateCallback() {
                    @Override
                    public void onCancel() {
                        // 用户主动点击了取消更新
                        Log.e("scc", "用户取消更新");
                    }
                });
            }
        });
    }

    //逻辑版本比较（资源更新）
    private void CheckGameDialog(final Activity activity) {
        // Offers a single confirm button; AlertDialog stays cancelable by default, so back also
        // closes it without starting an update.
        AlertDialog.Builder builder = new AlertDialog.Builder(ElvoViaVSDK.getInstance().getActivity());
        builder.setTitle("游戏更新");
        builder.setMessage("游戏存在新版本请及时更新。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Does nothing when no TapTap app id is configured. The dialog itself is built on
                // the ElvoViaVSDK activity.
                if (!TextUtils.isEmpty(SCC_GameCofigUtil.get_ELVOVIA_TAP_APPID(activity))) {
                    Toast.makeText(activity, "游戏存在新版本请及时更新", Toast.LENGTH_SHORT).show();
                    TapGameUtil.updateGameAndFailToWebInTapTap(activity, SCC_GameCofigUtil.get_ELVOVIA_TAP_APPID(activity), SCC_GameCofigUtil.get_ELVOVIA_TAP_WEB(activity));
                }
            }
        });
        builder.show();
    }

    //防沉迷托底窗口
    public void openJHJKDialog(Activity activity, String url, String type) {
        // Shown through activity.getFragmentManager(), the platform fragment API, under the tag
        // scjhJianKangDialog.
        SCJHJianKangDialog dialog = new SCJHJianKangDialog(url, type);
        dialog.show(activity.getFragmentManager(), "scjhJianKangDialog");
    }

    /**
     * Goes through the singleton's listener, so it reaches the listener set on getInstance()
     * whichever instance it is called on; without a listener it only logs.
     */
    public void SCRegGoZhi() {
        if (getInstance().reg != null) {
            getInstance().reg.regSucc();
        } else {
            Log.e("SCC", "注册账号通知没有实例化接口");
        }
    }

    public void setOnRegUserListener(OnRegUserListener reg) {
        this.reg = reg;
    }

    /**
     * Registration callback raised from doLoginInSWQuick when the server returns smsLoginType 2.
     */
    public interface OnRegUserListener {
        void regSucc();
    }

}
