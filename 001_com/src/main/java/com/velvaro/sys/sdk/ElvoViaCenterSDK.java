/*
 * Static entry point for a game SDK that keeps its whole state in static fields. initialize
 * records the host Activity, app id and key, screen size, device OAID and channel id, then posts
 * an open-game request and a flag request that chains into a version check. Login, pay, user
 * centre and role upload read that shared state, so initialize (or the setters) must run first;
 * these calls return early or reopen login when the context, credentials or login flag are
 * missing. Login chooses one of three flows from saved preferences and game config, and pay opens
 * the URL returned by the server in SCenterH5WebViewActivity. loginout and destroy reset the
 * shared state, and the floating ball is shown or hidden to follow login state.
 */
package com.velvaro.sys.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.velvaro.sys.sdk.aps.SCCAPS;
import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.bean.SCVersionBeanSC;
import com.velvaro.sys.sdk.dialog.SCCMainDialogSCC;
import com.velvaro.sys.sdk.dialog.SCCQuickLoginDialog;
import com.velvaro.sys.sdk.dialog.SCCVersionAndAuthenticationDialogSCC;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCInitializeListener;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCLogoutListener;
import com.velvaro.sys.sdk.listener.SCCPayFKListener;
import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.listener.SCCSplashListener;
import com.velvaro.sys.sdk.listener.SCCUn18AgeAstrictListener;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;
import com.velvaro.sys.sdk.listener.SCCVersionAuthenListener;
import com.velvaro.sys.sdk.service.SCCFloatViewService;
import com.velvaro.sys.sdk.task.SCCPayFKTast;
import com.velvaro.sys.sdk.task.SCCUn18CheckSNTast;
import com.velvaro.sys.sdk.task.SCCUploadPlayInfoTaskSCC;
import com.velvaro.sys.sdk.task.SCCVersionSKTast;
import com.velvaro.sys.sdk.utils.AppCacheUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.SpUtil;
import com.velvaro.sys.sdk.utils.StringUtils;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;

import org.json.JSONException;
import org.json.JSONObject;

import elvovia.android.support.v4.app.ActivityCompat;
import elvovia.android.support.v4.content.ContextCompat;

/**
 * Every field is static, so the single instance in mCHSDK carries no state of its own; inside this
 * class it is needed only to call goOpenGame.
 */
public class ElvoViaCenterSDK {

    /**
     * Request code used by checkPermission. It differs from REQUEST_EXTERNAL_STORAGE, so
     * onRequestPermissionsResult ignores results for it.
     */
    private static final int CheckPermission_CODE = 27001;
    private static final int PERMISSION_CODE = 22;
    public static final String SDK_VERSION = BuildConfig.versionName;
    /**
     * Starts empty and is filled by DeviceIdentifier in initialize or later by the DeviceID
     * callback, so readers may see "" until that callback fires.
     */
    public static String cnOaid = "";
    /**
     * The flag request in intLast sets this to false when it fails; its success branch only logs
     * and leaves the value as it is.
     */
    public static boolean openYJSW_Login = false;

    private static ElvoViaCenterSDK mCHSDK;     //SDK对象
    /**
     * Holds the Activity passed to initialize or setSCActivity. Most methods read it, and several
     * return fixed fallbacks when it is null.
     */
    private static Activity mContext;            //上下文
    private static int mAppId;                   //appid
    private static String mAppKey;               //appKey
    private static String mUDID;               //UDID
    public static boolean mShowSplash = false;
    private static SCCSplashListener mSCCSplashListener;   //闪屏监听
    /**
     * While false, doPay and uploadPlayInfo reopen login instead of doing their work. It is set
     * through setLogined and cleared by loginout and destroy.
     */
    public static boolean mLogined = false;
    private static SCCLoginListener mSCCLoginListener;     //登录监听
    private static SCCPayListener mSCCPayListener;        //支付监听
    private static SCPayFKBean mSCPayFKBean;
    private static SCCLogoutListener mSCCLogoutListener;   //登出监听
    private static SCCInitializeListener mSCCInitializeListener;    //初始化监听
    private static SCPayInfoBean mSCPayInfoBean;            //SCPayInfoBean信息
    private static SCCVersionAndAuthenticationDialogSCC zVAADialog;
    /**
     * Remembered from the last main-dialog login so that doPay and uploadPlayInfo reopen login
     * with the same close-button setting.
     */
    private static boolean isTitleClose = false;
    public static boolean isFloating = true;
    /**
     * Set by mServiceConnection when the float service binds and cleared on disconnect or in
     * destroy. hideFloatingView checks it for null before use.
     */
    private static SCCFloatViewService mSCCFloatViewService;
    /**
     * Pixel size of the default display, captured in initialize. Both stay 0 if reading the
     * metrics throws.
     */
    public static int scWidth = 0;
    public static int scHeight = 0;


    /**
     * Both verifyStoragePermissions and checkPermission request all three entries together,
     * although each checks only some of them before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE

    };

    public static ElvoViaCenterSDK getmCHSDK() {
        return mCHSDK;
    }

    /**
     * A nonzero value comes from onChannelId or setChannelId; 0 means no channel id has been found
     * yet.
     */
    public static int channelID = 0;

    /**
     * 初始化
     *
     * @param mActivity     当前activity上下文
     * @param appId         appid
     * @param appkey        appkey
     * @param showSplash    是否显示闪屏
     * @param initListener  初始化监听
     * @return              初始化对象
     */
    public static ElvoViaCenterSDK initialize(Activity mActivity, int appId, String appkey, boolean showSplash, SCCInitializeListener initListener) {

        // A failure here only shows a welcome toast, so initialization goes on without an OAID
        // from this source.
        try {
            // Registration needs the Application held by ElvoViaVSDK. If it throws, cnOaid keeps
            // its previous value, which starts as "".
            DeviceIdentifier.register(ElvoViaVSDK.getInstance().getApplication());
            cnOaid = DeviceIdentifier.getOAID(mActivity);
        }catch (Exception e){
            Toast.makeText(mActivity, "欢迎进入游戏", Toast.LENGTH_SHORT).show();
        }
        Log.e("SCC", "ElvoViaCenterSDK 直接获取 : " + cnOaid);

        // Screen metrics are optional; an exception is logged and scWidth and scHeight keep their
        // earlier values.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            //此类中存放着显示信息
            scWidth = dm.widthPixels;//显示屏宽
            scHeight = dm.heightPixels;//显示屏高
        }catch (Exception e){
            Log.e("elvovia", "ElvoVia metrics Error:" + e.getMessage());
        }
        // Lets the finally block report 0 only when no exception reached the catch. A caller
        // therefore gets initback(1) on failure or initback(0) otherwise, never both.
        boolean initFailed = false;
        try {

            // Repeated initialize calls reuse the existing instance. destroy clears it, so the
            // next call creates a new one.
            if (mCHSDK == null) {
                mCHSDK = new ElvoViaCenterSDK();
            }
            SCCLogger.i("AAA mCHSDK " + mCHSDK);
            mContext = mActivity;
            SCCLogger.i("AAA mContext " + mContext);
            mSCCInitializeListener = initListener;
            // The SCC_USER preference store is opened before ElvoViaManage.initUSer runs; doLogin
            // and onRequestPermissionsResult repeat the same order.
            SpUtil.getInstance().init(mActivity,SConsts.SCC_USER);
            ElvoViaManage.getInstance().initUSer();
            mAppId = appId;
            mAppKey = appkey;
            SCCLogger.i("AAA mAppId " + mAppId);
            SCCLogger.i("AAA mAppKey " + (TextUtils.isEmpty(mAppKey) ? "empty" : "set"));
            mShowSplash = showSplash;
            SCCLogger.i("AAA showSplash " + mShowSplash);

            // Setup is skipped only when both the key is empty and the id is 0. For example, appId
            // 100 with an empty key still proceeds, and doLogin later rejects it with a toast. The
            // skipped branch throws nothing, so the listener still receives initback(0).
            if (TextUtils.isEmpty(getmAppKey()) && getAppId() == 0) {
                SCCLogger.e("AAA APPID or APPKEY is NULL");
            }else {


                // The return value is ignored; the useful effect is the update to channelID.
                onChannelId();

                SCCLogger.i("AAA initUDID is OK");

                // goOpenGame only posts the request; the response is cached later and nobody waits
                // for it.
                mCHSDK.goOpenGame();
                SCCLogger.i("AAA goOpenGame is OK");

                ElvoViaManage.getInstance().CheckGameVersion(mActivity);
                try {
                    SCCLogger.i("BBB OPEN is OK");
                } catch (Exception e) {
                    e.printStackTrace();
                    SCCLogger.e("BBB " + e.getMessage());
                }

                Log.e("jxp","sc MiitHelper");
                // Above Android P (API 28), when no OAID was found yet, DeviceID is queried
                // asynchronously and both of its callbacks log and call intLast. Every branch also
                // calls intLast directly; at API 28 and below the else branch calls it once.
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
                    if(cnOaid.isEmpty()){
                        try {
                            DeviceID.getOAID(mContext, new IGetter() {
                                @Override
                                public void onOAIDGetComplete(String id) {
                                    cnOaid = id;
                                    Log.e("SCC", "onOAIDGetComplete : " + cnOaid);
                                    intLast();
                                }

                                @Override
                                public void onOAIDGetError(Exception error) {
                                    Log.e("SCC", "onOAIDGetError : " + error);
                                    intLast();
                                }
                            });
                        }catch (Exception e){
                            Toast.makeText(mContext, "欢迎进入游戏", Toast.LENGTH_SHORT).show();
                        }finally {
                            intLast();
                        }
                    }else{
                        intLast();
                    }
                    intLast();
                }else{
                    intLast();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            initFailed = true;
            if (mSCCInitializeListener != null) {
                mSCCInitializeListener.initback(1);
            }
        } finally {
            // Automatic SCCAPS initialization runs even when setup failed, as long as mContext was
            // assigned before the failure.
            if (mContext != null) {
                SCCAPS.initAutomatically(mContext.getApplication());
            }
            if (mSCCInitializeListener != null && !initFailed) {
                mSCCInitializeListener.initback(0);
            }
        }
        return mCHSDK;
    }
    /**
     * Posts YIJIAN_SWOPEN_FLAG with no parameters and, without waiting for the reply, starts the
     * version check. Success only logs; failure sets openYJSW_Login to false.
     */
    private static void intLast(){
        Log.e("jxp","sc intLast");

        SCCHttpUtils.post(SCCApi.YIJIAN_SWOPEN_FLAG,null,new SCCHttpListener(){

            @Override
            public void onSuccess(JSONObject object, String message) throws JSONException {
                super.onSuccess(object, message);

                SCCLogger.i("一键登录已开启");
                Log.e("SCC", "一键登录页面已经去了直接账号登录");
                Log.e("test","手机一键登录 : " + openYJSW_Login);

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                SCCLogger.i("一键登录已关闭");
                openYJSW_Login = false;
                Log.e("test","手机一键登录 : " + openYJSW_Login);

            }
        });
        requestVtAndAt();
    }

    /**
     * Only sets isFloating and makes sure an instance exists. The context, app id and key are not
     * set here, so doLogin still returns early until initialize or the setters supply them.
     */
    public static ElvoViaCenterSDK onInitalize(boolean isFloating){

        try {
            ElvoViaCenterSDK.isFloating = isFloating;
            if (mCHSDK == null) {
                mCHSDK = new ElvoViaCenterSDK();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mSCCInitializeListener != null) {
                mSCCInitializeListener.initback(1);
            }
        }

        return mCHSDK;
    }


    /**
     * Returns true below Android M, or when both write-storage and phone-state are granted.
     * Otherwise it requests all three PERMISSIONS_STORAGE entries under REQUEST_EXTERNAL_STORAGE
     * and returns false, and the answer arrives later through onRequestPermissionsResult. An
     * exception returns false without making a request.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        Log.e("jxp", "111111");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Log.e("jxp", "22222");
                int permission = ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissions = ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_PHONE_STATE);
                Log.e("test","permission : " + permission + " permissions : " + permissions);
                // Example: storage granted and phone-state denied records the timestamp, makes the
                // request and returns false; storage denied with phone-state granted makes the
                // request without the timestamp.
                if (permission != PackageManager.PERMISSION_GRANTED || permissions != PackageManager.PERMISSION_GRANTED) {
                    Log.e("jxp", "5555");
                    // This records the time under "onSWLogin" only when phone-state is missing.
                    if(permissions != PackageManager.PERMISSION_GRANTED) {
                        Log.e("jxp", "66666");
                        SpUtil.getInstance().putLong("onSWLogin",System.currentTimeMillis());
                    }
                    Log.e("jxp", "7777");
                    ActivityCompat.requestPermissions(
                            activity,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                    return false;
                }
            } catch (Exception e) {
                Log.e("jxp", "33333");
                e.printStackTrace();
                return false;
            }
        } else {
            Log.e("jxp", "44444");
            return true;
        }
        return true;
    }

   /**
    * Matched in onRequestPermissionsResult. It is a static final int constant, so using it above
    * this declaration compiles.
    */
   private static final int REQUEST_EXTERNAL_STORAGE = 69008;


    /**
     * 判断版本 和 资源更新
     */
    public static void requestVtAndAt() {
        // The version result is only logged. With isUpdate 1, gameVersion is parsed as a double
        // and compared with the integer version code. For example, "12" against code 10 logs that
        // an upgrade is needed, and "1.5" against code 2 logs that the installed version is
        // already higher.
        new SCCVersionSKTast(new SCCVersionAuthenListener() {
            @Override
            public void onSuccess(JSONObject object, String msg, SCVersionBeanSC versionBean) {
                SCCLogger.i("更新成功请求");
                int isUp = versionBean.getIsUpdate();   //0为不用更新
                if (isUp == 1) {
                    double appVersion = Double.parseDouble(versionBean.getGameVersion());
                    if (appVersion > getAppVersionCode()) {
                        SCCLogger.i("需要升级");
                    } else {
                        SCCLogger.i("需要升级，可惜版本太高");
                    }
                } else {
                    SCCLogger.i("不需要升级");
                }
            }
            @Override
            public void onFailure(String msg) {
                SCCLogger.i("失败请求");
            }

            @Override
            public void onExcetion(Object err) {
                SCCLogger.i("onExcetion请求");
            }
        }).requestVersion();
    }

    /**
     * 恢复，重开悬浮球
     */
    public static void onResume() {
        // h5 托管状态去掉去登录
        if(SConsts.H5WebViewLoginout){
            // The flag is cleared before logging out so that later resumes do not log out again
            // for the same H5 request.
            SConsts.H5WebViewLoginout = false;
            doLogout();
        }
        showFloatingView();
    }

    /**
     * 登录
     *
     * @param loginListener 登录监听
     */
    public void doLogin(final SCCLoginListener loginListener) {
        // Delegates with isTitleClose false, which keeps the close button visible.
        doLogin(loginListener,false);
    }

    /**
     * 登录
     *
     * @param loginListener 登录监听
     * @param isTitleClose 当登录窗口下运行 API 时 标题是否需要显示关闭按钮 true 不显示 false 显示
     */
    public static void doLogin(final SCCLoginListener loginListener , final boolean isTitleClose) {

        // Checks run in order, and any failure returns without calling the listener. Only a
        // missing app id or key shows a toast.
        if (mContext == null) return;
        if (mAppId == 0) {
            Toast.makeText(mContext, "AppID错误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(mAppKey)) {
            Toast.makeText(mContext,"请输入AppKey ", Toast.LENGTH_SHORT).show();
            return;
        }

        if (null == mCHSDK) {
            Log.d("scc", "--SCC SDK没有初始化--");
            return;
        }

        if (null == loginListener) {
            Log.d("scc", "--登录监听没传--");
            return;
        }
        // The listener is stored before the re-entry check, so a repeated call while
        // IsQuickLogining is true still replaces the value returned by getSCCLoginListener.
        setSCCLoginListener(loginListener);
        if (SConsts.IsQuickLogining) {
            Log.d("scc", "重复拉起");
            return;
        }
        // Within this class only loginout sets this back to false, so a second doLogin is ignored
        // until logout.
        SConsts.IsQuickLogining = true;
        SCCApi.UN18_FLAG = false;

        SpUtil.getInstance().init(ElvoViaCenterSDK.mContext,SConsts.SCC_USER);
        ElvoViaManage.getInstance().initUSer();
        SpUtil.getInstance().getBoolean(SConsts.LoginED,false);

        // A saved login plus at least one stored user opens the quick-login dialog. Otherwise
        // LOGIN_TYPE "0" opens the main dialog, and any other value goes to ElvoViaManage.Login.
        if (SpUtil.getInstance().getBoolean(SConsts.LoginED,false) && ElvoViaManage.getInstance().getUser().size()>0){
            ElvoViaManage.getInstance().hideFloat();
            ElvoViaManage.getInstance().intFloatView();
            // The quick-login dialog is attached to mContext through the platform FragmentManager,
            // after the float view is reset.
            new SCCQuickLoginDialog().show(getActivity().getFragmentManager(),"SCCQuickLoginDialog");
        }else if ("0".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.mContext))){
            //弹出
            SCCMainDialogSCC zMLogDialog = new SCCMainDialogSCC(mContext, loginListener);
            zMLogDialog.show(true);
            // isTitleClose is saved only on this branch; the quick-login and ElvoViaManage paths
            // keep the earlier value.
            ElvoViaCenterSDK.isTitleClose = isTitleClose;
            if(isTitleClose){
                zMLogDialog.hideTitleClose();
            }
            ElvoViaManage.getInstance().intFloatView();
        }else {
            ElvoViaManage.getInstance().Login();
        }


    }

    /**
     * 登出
     */
    public static void doLogout() {
        loginout();
    }


    /**
     * 登出
     */
    @Deprecated
    public static void loginout() {
        // The session flags and the saved LoginED value are cleared before the listener fires. A
        // doLogin made from onLogout therefore skips the quick-login dialog.
        SCCLogger.e("登出");
        SConsts.IsQuickLogining = false;
        mLogined = false;

        SConsts.CUR_UID = "";
        SConsts.CUR_USERNAME = "";
        SpUtil.getInstance().putBoolean(SConsts.LoginED,false);

        hideFloatingView();

        SCCLogoutListener logoutListener = getLogoutListener();
        if(logoutListener != null){
            logoutListener.onLogout();
        }

    }

    /**
     * 用户中心
     * <p>
     * 先调用登录，拿到用户数据
     */
    public static void doUCenter() {
        // Opens the user centre page with url_type 2 and "?" as params. It does not check
        // mLogined.
        startHWebViewActivity(SCCApi.UCENTER_URL, "?", 2, "用户中心");
    }


    /**
     * 支付   先调用登录，拿到用户数据
     *
     * @param mSCPayInfoBean 支付信息
     * @param payListener    支付监听
     */
    public static void doPay(SCPayInfoBean mSCPayInfoBean, SCCPayListener payListener) {
        // When not logged in, login is reopened with the stored listener and the last
        // isTitleClose. The pay request is dropped and must be made again after login.
        SCCLogger.d("======>>>1");
        if (!mLogined) {
            doLogin(mSCCLoginListener,isTitleClose);
            return;
        }
        SCCLogger.d("======>>>2");
        SCCLogger.d("======>>>3");
        // A null bean or a null payListener only logs and returns, so the caller gets no pay
        // callback in these cases.
        if (mSCPayInfoBean == null) {
            SCCLogger.e("Pay SCPayInfoBean is NULL");
            return;
        }
        SCCLogger.d("======>>>4");


        if (payListener == null) {
            SCCLogger.e("SCCPayListener is null");
            return;
        }

        // Stored so that other code can read the current order state after this call returns.
        ElvoViaCenterSDK.mSCPayInfoBean = mSCPayInfoBean;

        SCCLogger.d("======>>>5"+payListener);


        ElvoViaCenterSDK.mSCCPayListener = payListener;
        // The order is posted as the string returned by the bean's report method applied to its
        // own toString output.
        SCCPayFKTast task = new SCCPayFKTast(mContext, mSCPayInfoBean.report(mSCPayInfoBean.toString()),
                new SCCPayFKListener() {
                    @Override
                    public void onPaySuccess(SCPayFKBean payData) {
                        SCCLogger.d("pay paySuccess");
                        // idStatus 1 opens the real-name binding page instead of payment; both
                        // pages use url_type 1. The response bean is kept afterwards for
                        // getPayListenerByPayFKBean.
                        if (payData.getIdStatus() == 1) {
                            startHWebViewActivity(payData.getBindUrl(), "", 1, "实名认证");
                        } else {
                            startHWebViewActivity(payData.getUrl(), "", 1, "支付");
                        }
                        mSCPayFKBean = payData;
                    }

                    @Override
                    public void onPayFailure() {
                        SCCLogger.d("pay failure");
                        // Failure callbacks go through the static listener, so a later doPay
                        // decides which listener gets the result of an earlier task still running.
                        mSCCPayListener.onPaysFailure();
                    }

                    @Override
                    public void onPayCancelOrError() {
                        SCCLogger.d("pay onPayCancelOrError");
                        mSCCPayListener.onPaysCancelOrError();
                    }
                });
        task.start();



    }


    /**
     * Passes url, params, url_type and title as extras and adds FLAG_ACTIVITY_NEW_TASK before
     * starting the activity from mContext.
     */
    public static void startHWebViewActivity(String url, String params, int url_type, String title) {
        Intent intent = new Intent(mContext, SCenterH5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("params", params);
        intent.putExtra("url_type", url_type);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    public static String getmAppKey() {
        return mAppKey;
    }

    public static int getmAppId() {
        return mAppId;
    }

    /**
     * The setters let a caller supply the credentials that doLogin checks without running
     * initialize.
     */
    public static void setmAppId(int appId) {
        mAppId = appId;
    }

    public static void setmAppKey(String appKey) {
        mAppKey = appKey;
    }



    public static SCCPayListener getPayListener() {
        return mSCCPayListener;
    }


    public static SCPayFKBean getPayListenerByPayFKBean() {
        return mSCPayFKBean;
    }



    public static void setLogoutListener(SCCLogoutListener logoutListener) {
        mSCCLogoutListener = logoutListener;
    }

    public static SCCLoginListener getSCCLoginListener() {
        return mSCCLoginListener;
    }

    public static void setSCCLoginListener(SCCLoginListener mSCCLoginListener) {
        ElvoViaCenterSDK.mSCCLoginListener = mSCCLoginListener;
    }

    /**
     * Sets the flag that doPay and uploadPlayInfo check before doing any work.
     */
    public static void setLogined(boolean logined) {
        mLogined = logined;
    }

    public static SCCLogoutListener getLogoutListener() {
        return mSCCLogoutListener;
    }


    public static void setSplashListener(SCCSplashListener splashListener) {
        mSCCSplashListener = splashListener;
    }

    public static SCCSplashListener getSplashListener() {
        return mSCCSplashListener;
    }


    /**
     * 开启浮球
     */
    public static void showFloatingView(){
        // Does nothing while CUR_TOKEN is empty. With a token, the saved isActiveHideFloat
        // preference can keep the ball hidden, but updateGoEnterGame still runs.
        if(!SConsts.CUR_TOKEN.isEmpty() ){
            if(!SpUtil.getInstance().getBoolean(SConsts.isActiveHideFloat,false)){
                ElvoViaManage.getInstance().showFloat();
            }
            SCCDataUpdateUtils.updateGoEnterGame();
        }

    }

    /**
     * 关闭浮球
     */
    public static void hideFloatingView(){
        // Hides both the managed float view and, if bound, the service's float view, after
        // reporting the end event.
        ElvoViaManage.getInstance().hideFloat();
        SCCDataUpdateUtils.updateGoEND();
        if (mSCCFloatViewService != null) {
            mSCCFloatViewService.hideFloat();
        }
    }

    /***
     * 最好在Activity的onDestroy()中调用此方法.
     */
    public static void destroy() {
        // Clears the pay listener and the login flag and closes all activities. Any error from
        // unbindService is swallowed; the platform throws IllegalArgumentException if nothing is
        // bound. The finally block then drops the service and the instance, while mContext stays
        // set.
        SCCLogger.d("sdk执行destroy");
        mSCCPayListener = null;
        mLogined = false;
        UtilTools.closeAllActivity();
        try {
            mContext.unbindService(mServiceConnection);
        } catch (Exception e){
        } finally {
            mSCCFloatViewService = null;
            mCHSDK = null;
        }
    }

    /**
     * On connect the binder is cast to FloatViewServiceBinder to reach the service; on disconnect
     * the reference is cleared.
     */
    private static final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mSCCFloatViewService = ((SCCFloatViewService.FloatViewServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mSCCFloatViewService = null;
        }
    };

    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){

        // Only REQUEST_EXTERNAL_STORAGE is handled. The user store is reopened and reloaded
        // whatever grantResults contains.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            Log.e("test", "onActivityResult ElvoViaCenterSDK : ");
            SpUtil.getInstance().init(getActivity(),SConsts.SCC_USER);
            ElvoViaManage.getInstance().initUSer();
        }
    }

    private static
    void initUDID() {
        // A cached udid is kept only if its length is 8 to 16. For example, a 20-character value
        // is regenerated and stored again. If an exception occurs, mUDID takes whatever udid held
        // at that point.
        String udid = "";
        try {

            udid = AppCacheUtils.get(mContext).getString("udid");
            if (TextUtils.isEmpty(udid) || udid.length() < 8 || udid.length() > 16) {
                udid = UtilTools.getUDID(mContext);
                AppCacheUtils.get(mContext).put("udid", udid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mUDID = udid;

    }

    /**
     * @return appId
     */
    public static int getAppId() {
        return mAppId;
    }

    /**
     * @return udid
     */
    public static String getUDID() {
        // Generated lazily on first use, so mContext must already be set for initUDID to read the
        // cache.
        if (StringUtils.isEmpty(mUDID)) {
            initUDID();
        }
        return mUDID;
    }

    /**
     *
     * @return 当前应用的版本号
     */
    public static String getAppVersion() {

        // Returns "1.0" when there is no context; otherwise the installed version name.
        if (mContext == null) {
            return "1.0";
        }
        return UtilTools.getVersionName(mContext);
    }

    /**
     *
     * @return 当前应用的版本code
     */
    public static int getAppVersionCode() {
        // Returns 1 when there is no context; requestVtAndAt compares server versions against this
        // value.
        if (mContext == null) {
            return 1;
        }
        return UtilTools.getVersionCode(mContext);
    }




    /**
     *
     * @return 玩家 id
     */
    public static int getUserID() {
        // Returns 404 when there is no context. checkUn18View skips only on 0, so in that case it
        // would still start the check.
        if (mContext == null) {
            return 404;
        }
        return SConsts.LOGIN_USEID;
    }

    /**
     * Returns "" when there is no context, as getMAC does.
     */
    public static String getIMEI() {
        if (mContext == null) {
            return "";
        }
        return UtilTools.getIMEI(mContext);
    }

    public static String getMAC() {
        if (mContext == null) {
            return "";
        }
        return UtilTools.getMac(mContext);
    }

    /**
     * @return 获取channelId
     */
    public static int getChannelId() {
        return channelID;
    }

    /**
     * 获取channelId，先读assets，再读manifest
     */
    private static int onChannelId() {
        // The assets value is tried first and the manifest is used only when assets give an empty
        // string. For example, assets "1005" gives 1005, while assets "abc" fails to parse and
        // leaves 0. A result of 0 keeps any channelID set earlier through setChannelId.
        if (mContext == null) {
            return 0;
        }
        String str = UtilTools.getFromAssetsCid(mContext);
        SCCLogger.e("==assets cid str===>"+str);
        int cid = 0;
        if (TextUtils.isEmpty(str)) {
            cid = UtilTools.getChannelIdFromManifest(mContext);
            SCCLogger.e("==manifest cid str===>"+cid);
        } else {
            try {
                cid = Integer.parseInt(str);
                SCCLogger.e("==manifest cid int===>"+cid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        SCCLogger.i("==manifest get cid===>"+cid);

        if (cid != 0) {
            channelID = cid;
            setChannelId(cid);
        } else {
            cid = channelID;
        }
        return cid;



    }

    public static void setChannelId(int cid) {
        channelID = cid;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 设置当前Activity
     */
    public static void setSCActivity(Activity mActivity){
        // Replaces the Activity used for later dialogs, toasts and activity starts.
        mContext = mActivity;
    }



    /**
     * @return 当前activity
     */
    public static Activity getActivity() {
        return mContext;
    }

    /**
     * On success the whole response JSON is cached under "configuration"; a null object is not
     * stored. Failures are handled by the default listener.
     */
    private void goOpenGame() {
        SCCLogger.i("BBB OPEN is OK");
        SCCHttpUtils.post(SCCApi.OPEN_GAME, null, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) throws JSONException {
                super.onSuccess(object, msg);
                if(object != null){
                    AppCacheUtils.get(mContext).put("configuration", object.toString());
                    SCCLogger.i("BBB OPEN:" + mContext);
                }
            }
        });
    }

    /**
     * 用户上传 uploadPlayInfo
     * @param role
     * @param dataListener
     */
    public static void uploadPlayInfo(SCRoleInfo role, SCCUploadPlayInfoListener dataListener) {
        // Like doPay, this reopens login when the user is not logged in. dataListener must be
        // non-null, because a missing or empty role calls it directly.
        if (!mLogined) {
            doLogin(mSCCLoginListener,isTitleClose);
            return;
        }

        if (role == null || role.isEmpty()) {
            dataListener.onFailure("缺少玩家信息");
            return;
        }
        // The upload task and the age check start together; the check does not wait for the upload
        // result.
        new SCCUploadPlayInfoTaskSCC(role, dataListener).start();
        Log.i("test","check");
        checkUn18View();
    }

    /**
     * 防沉迷sdk申明
     */
    public static void checkUn18View(){
        // A user id of 0 skips the check. On failure, the task finishes the ElvoViaVSDK activity's
        // task affinity and the current activity, which closes the game; success does nothing.
        int user_id = getUserID();
        if (user_id == 0){
            Log.e("jxp","checkUn18View 用户id是0 返回不走");
            return;
        }
        Log.e("jxp","checkUn18View 用户id有值 走");
        new SCCUn18CheckSNTast(mContext, null, new SCCUn18AgeAstrictListener() {
            @Override
            public void onFailure(String msg) {
                ActivityCompat.finishAffinity(ElvoViaVSDK.getInstance().getActivity());
                getActivity().finish();
            }

            @Override
            public void onSuccess(String msg) {
            }
        }).start();
    }

    /**
     * Only write-storage is checked, but all three permissions are requested under
     * CheckPermission_CODE. It returns false as soon as the request is sent, without waiting for
     * the answer.
     */
    public static boolean checkPermission(Activity activity) {
        boolean hasPermission = true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没有存储写入权限
            ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE, CheckPermission_CODE);
            hasPermission = false;
        }
        return hasPermission;
    }
}
