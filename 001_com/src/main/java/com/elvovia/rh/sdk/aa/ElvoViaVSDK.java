/*
 * Serves as a process-wide singleton hub that sits between a host Application and Activity and a
 * set of plugin singletons for user, payment, push, share, analytics and download.
 * onApplicationAttachBaseContext is expected to run first, because it loads plugin params and
 * manifest meta-data and builds up to two application delegates named in meta-data; the later
 * Application callbacks are fanned out to those delegates. Activity init then either shows a
 * consent dialog or goes straight to l_Agree_INIT, which starts the plugins. Init, login, auth,
 * account-switch, logout and quit results are broadcast to registered overall listeners, and
 * Activity lifecycle calls are forwarded to registered activity listeners. A successful auth also
 * binds a timing service, and onDestroy unbinds it.
 */
package com.elvovia.rh.sdk.aa;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.elvovia.rh.sdk.a.ElvoViaSApplication;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;
import com.elvovia.rh.sdk.i.IElvoViaActivityCallInter;
import com.elvovia.rh.sdk.i.IElvoViaAppCallInter;
import com.elvovia.rh.sdk.i.IElvoViaOverallCallInter;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;
import com.elvovia.rh.sdk.i.IElvoViaVerifyListener;
import com.elvovia.rh.sdk.p.ElvoViaVAnalytics;
import com.elvovia.rh.sdk.p.ElvoViaVDataplugin;
import com.elvovia.rh.sdk.p.ElvoViaVDownload;
import com.elvovia.rh.sdk.p.ElvoViaVPay;
import com.elvovia.rh.sdk.p.ElvoViaVPush;
import com.elvovia.rh.sdk.p.ElvoViaVShare;
import com.elvovia.rh.sdk.p.ElvoViaVUser;
import com.elvovia.rh.sdk.t.ElvoViaTruthTask;
import com.elvovia.rh.sdk.u.CZPermissionDialog;
import com.elvovia.rh.sdk.u.LogUtils;
import com.elvovia.rh.sdk.u.SCSharedPreferencess;
import com.elvovia.rh.sdk.u.TestLog;
import com.elvovia.rh.sdk.u.WriterLogUp;
import com.elvovia.rh.sdk.v.ElvoViaPluginFactory;
import com.elvovia.rh.sdk.v.ElvoViaVCAuthVersionTast;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;
import com.elvovia.rh.sdk.v.TimingService;
import com.elvovia.rh.sdk.vw.CertificationDialogSC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Obtained through getInstance. The listener lists are plain ArrayLists, and no method here
 * synchronizes on them.
 */
public class ElvoViaVSDK {

	
	
	/**
	 * Takes the fused user id on a successful auth and is reset to empty by switch account or
	 * logout. It stays null before the first successful auth.
	 */
	private String sdkUserID = null;
	
	/**
	 * Set while onApplicationAttachBaseContext runs. getJuHeSDKResult only logs this flag, so init
	 * goes ahead whether or not it is set.
	 */
	private boolean flagOKBase = false;
	/**
	 * Set at the end of onApplicationCreate, after every delegate's onAppCreate has returned.
	 */
	private boolean flagOKCREATE = false;

	/*** the parent activity.* */
	private Activity mActivity;
	
	/**代理Application的清单文件名称*/
	private static final String APP_PROXY_NAME = "SHUNCHENV_APPLICATION_PROXY_NAME";
	/**渠道的Application的清单文件名称*/
	private static final String APP_GAME_NAME  = "SHUNCHENV_Game_Application";
	/**SDK的默认的路径*/
	private static final String DEFAULT_PKG_NAME = "com.elvovia.rh.sdk";
	/**
	 * Prefix passed to ElvoViaVCTools.getLogicChannel when getLogicChannel resolves the channel.
	 */
	private static final String LOGIC_CHANNEL_PREFIX = "SHUNCHENV_CHCID";
	
	/*** the application.* */
	private Application mApplication;
	/**
	 * Plugin parameters taken from the factory. The appID, channel and key setters write into it,
	 * and the matching getters prefer it over the data plugin values. It is null until
	 * onApplicationAttachBaseContext runs.
	 */
	private ElvoViaVCParams scParams;
	/** AndroidManifest.xml's meta data bundle */
	private Bundle mBundle;
	/**
	 * Cache for getLogicChannel. A value of 0 means not yet resolved, so a channel that resolves
	 * to 0 is looked up again on each call.
	 */
	private int channel;
	
	/**
	 * This string and the three below are lookup keys into scParams, not the values themselves.
	 */
	private String sdk_versioncode= "ELVOVIA_SDK_VERSION_CODE";

	private String sdk_channelID = "ELVOVIA_Channel";
	
	private String sdk_appID = "ELVOVIA_APPID";
	
	private String sdk_appKEY = "ELVOVIA_APPKEY";
	
	public static boolean isLogin = false;
	
	private boolean isInit = false;


	/**
	 * Read by init to choose between showing the consent dialog and calling l_Agree_INIT directly.
	 * This class only reads it.
	 */
	public static boolean PIP_SHOW_PERMISSION = false;
	public static int CODE_SPECIAL_SDKUSERID = 0;
	/**
	 * Filled by init from scParams, and set to 0 when that lookup throws.
	 */
	public static int SCJH_JIANKANG = 0;

	/**
	 * Declared volatile so that a thread which sees a non-null reference in the unlocked check
	 * also sees a fully constructed object.
	 */
	private static volatile ElvoViaVSDK instance;
	public static ElvoViaVSDK getInstance() {
		if (instance == null) {
			// The second check, made under the lock, stops two threads that both saw null from
			// building two instances.
			synchronized (ElvoViaVSDK.class) {
				if (null == instance) {
					instance = new ElvoViaVSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * Must come before the other calls here, because it fills scParams and mBundle. It loads the
	 * proxy delegate and then the game delegate, and that order is the order in which each later
	 * Application callback reaches them.
	 */
	public void onApplicationAttachBaseContext(Application application, Context context) {
		this.mApplication = application;
		// Cleared first so that a repeated call does not register the same delegates twice.
		scApplicationCall.clear();
		TestLog.setLogTest("onApplicationAttachBaseContext()");

		LogUtils.getInstance().i("-----onApplicationAttachBaseContext----");
		ElvoViaPluginFactory.getInstance().loadPluginInfo(context);
		scParams = ElvoViaPluginFactory.getInstance().getCHSYSParams(context);
		mBundle = ElvoViaPluginFactory.getInstance().getMetaData(context);
		// load the proxy application.
		IElvoViaAppCallInter proxyAppListener = this.newApplicationInstance(application,APP_PROXY_NAME);
		// load the application of game developers.
		IElvoViaAppCallInter gameAppListener = this.newApplicationInstance(application,APP_GAME_NAME);
		
		LogUtils.getInstance().setTestString(3, "*scParams:"+scParams);
		LogUtils.getInstance().setTestString(3, "*mBundle:"+mBundle);

		LogUtils.getInstance().setTestString(3, "APP_PROXY_NAME:"+APP_PROXY_NAME);
		LogUtils.getInstance().setTestString(3, "APP_GAME_NAME:"+APP_GAME_NAME);

		// Set before the delegates run, so it reports true even when a delegate's
		// onAppAttachBaseContext throws.
		flagOKBase = true;
		try{
			LogUtils.getInstance().setTestString(3, "scApplicationCall.size():"+scApplicationCall.size());
			LogUtils.getInstance().setTestString(3, "==》listener1:"+proxyAppListener);
			LogUtils.getInstance().setTestString(3, "==》listener2:"+gameAppListener);
			// A meta-data key with no value, or a class that cannot be found or instantiated,
			// gives null and is skipped here.
			if (proxyAppListener != null) {
				LogUtils.getInstance().i(" -listener1- ");
				scApplicationCall.add(proxyAppListener);
			}
			if (gameAppListener != null) {
				LogUtils.getInstance().i(" -listener2- ");
				scApplicationCall.add(gameAppListener);
			}

			// An exception from one delegate ends this loop, so later delegates miss
			// onAppAttachBaseContext. The exception is only printed.
			for(IElvoViaAppCallInter listener : scApplicationCall){
				LogUtils.getInstance().setTestString(1, "SDK 执行 onAttachBaseContext() - ");
				listener.onAppAttachBaseContext(context);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Publishes the Application to ElvoViaSApplication.instanceIApplication before the delegates'
	 * onAppCreate, so they can read it. This method has no try block, so a throwing delegate
	 * propagates to the caller and flagOKCREATE stays false.
	 */
	public void onApplicationCreate(Application application) {
		TestLog.setLogTest("onApplicationCreate() get:"+application);
		this.mApplication = application;
		ElvoViaSApplication.instanceIApplication = application;
		TestLog.setLogTest("onApplicationCreate() to:"+ElvoViaSApplication.instanceIApplication);

		for(IElvoViaAppCallInter listener : scApplicationCall){
			TestLog.setLogTest("onApplicationCreate()");
			LogUtils.getInstance().setTestString(1, "SDK 执行 onCreate() - ");
			listener.onAppCreate();
		}


		flagOKCREATE = true;
	}
	

	/**
	 * Configuration, terminate, trim-memory and low-memory calls go to the delegates in
	 * registration order, with no exception handling. A throw from one delegate skips the
	 * delegates after it.
	 */
	public void onApplicationConfigurationChanged(Application application,Configuration configuration) {
		TestLog.setLogTest("onApplicationConfigurationChanged()");
		for(IElvoViaAppCallInter listener : scApplicationCall){
			TestLog.setLogTest("onApplicationConfigurationChanged()");
			LogUtils.getInstance().setTestString(1, "SDK 执行 onConfigurationChanged() - ");
			listener.onAppConfigurationChanged(configuration);
		}
	}
	
	public void onAppTerminate() {
		TestLog.setLogTest("onAppTerminate()");
		for(IElvoViaAppCallInter listener : scApplicationCall){
			TestLog.setLogTest("onAppTerminate()");
			LogUtils.getInstance().setTestString(1, "SDK 执行 onAppTerminate() - ");
			listener.onAppTerminate();
		}
	}

	/**
	 * level is passed to each delegate unchanged.
	 */
	public void onAppTrimMemory(int level) {
		TestLog.setLogTest("onAppTrimMemory()");
		for(IElvoViaAppCallInter listener : scApplicationCall){
			TestLog.setLogTest("onAppTrimMemory()");
			LogUtils.getInstance().setTestString(1, "SDK 执行 onAppTrimMemory() - ");
			listener.onAppTrimMemory(level);
		}
	}

	public void onAppLowMemory() {
		TestLog.setLogTest("onAppLowMemory()");
		for(IElvoViaAppCallInter listener : scApplicationCall){
			TestLog.setLogTest("onAppLowMemory()");
			LogUtils.getInstance().setTestString(1, "SDK 执行 onAppLowMemory() - ");
			listener.onAppLowMemory();
		}
	}

	/**
	 * Requires exactly three map entries. A null, empty or differently sized map only logs, and in
	 * that case callback is not registered either. Otherwise the data plugin is filled first, so
	 * getAppID and the other getters can fall back to it, and then callback is added once before
	 * init(Activity) runs.
	 */
	public void init(Activity context, Map<String, String> map, IElvoViaOverallCallInter callback){
		if(map!=null && !map.isEmpty() && map.size()==3) {
			ElvoViaVDataplugin.getInstance().initData(map);
			// Duplicates and null are ignored, so calling init twice with the same callback still
			// delivers each result to it once.
			if(!scOverallCall.contains(callback) && callback != null)
				scOverallCall.add(callback);
			init(context);
		}else{
			LogUtils.getInstance().i("onCreate初始化失败，map 参数不对");
		}
	}

	/**
	 * Same map check and data fill as the method above, but no listener is registered.
	 */
	public void init(Activity context, Map<String, String> map){
		if(map!=null && !map.isEmpty() && map.size()==3) {
			ElvoViaVDataplugin.getInstance().initData(map);
			init(context);
		}else{
			LogUtils.getInstance().i("onCreate初始化失败，map 参数不对");
		}
	}
	
	/**
	 * Stores the activity that getActivity, the dialogs and the service bind use later. Any
	 * exception in this path is printed and swallowed, so one thrown before l_Agree_INIT is
	 * reached means the plugins are not started.
	 */
	public void init(Activity context) {
		this.mActivity = context;
		try {
			TestLog.setLogTest("init()");
			this.getJuHeSDKResult();
			try{
				// scParams is null if onApplicationAttachBaseContext never ran. The resulting
				// exception is caught here, and the value becomes 0.
				SCJH_JIANKANG = scParams.getInt("SCJH_JIANKANG");
			}catch (Exception e){
				SCJH_JIANKANG = 0;
			}


			if (PIP_SHOW_PERMISSION) {
				Log.i("test","elvovia 显示隐私协议");
				// Three callbacks follow: agree, decline, and a prompted path that goes straight
				// to l_Agree_INIT.
				CZPermissionDialog.doShowWeiDuan(mActivity, "", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//同意
						try{
							Log.i("test","elvovia 提示权限-同意");
							// Stores the consent marker that l_Agree_INIT checks. The saved value
							// must match the literal that l_Agree_INIT compares against.
							SCSharedPreferencess.saveSharedPreferences(mActivity,"UN18SHOW","666");
							SCSharedPreferencess.saveSharedPreferences(mActivity,"xsgdshow","520");
						}catch(Exception e){
							e.printStackTrace();
						}finally {
							// Placed in finally so that the plugins still start if saving the
							// marker fails.
							ElvoViaVSDK.getInstance().l_Agree_INIT(mActivity);
						}


					}
				}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//拒绝
								try{
									// Declining finishes the stored activity and then exits the
									// whole process.
									ElvoViaVSDK.getInstance().getActivity().finish();
									System.exit(0);
								}catch(Exception e){
									e.printStackTrace();
								}finally {
									Log.i("test","elvovia 提示权限-拒绝");
								}
							}
						},new CZPermissionDialog.PromptedOnClickListener(){
							@Override
							public void onClick() {
								// This path writes no marker, so l_Agree_INIT skips the version
								// task unless an earlier agree already saved the marker.
								Log.i("test","elvovia 不显示YS了，走你");
								ElvoViaVSDK.getInstance().l_Agree_INIT(mActivity);
							}
						});
			}else {
				Log.i("test","elvovia 配置上不要显示隐私协议，显示渠道的隐私协议");
				ElvoViaVSDK.getInstance().l_Agree_INIT(mActivity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when getAppID is empty. Otherwise it starts the auth version task only when the
	 * saved marker shows consent, and it initializes the six plugin singletons in both cases, user
	 * first and download last.
	 */
	public void l_Agree_INIT(Activity context) {
				Log.i("test","elvovia agree_init()");
				if (!TextUtils.isEmpty(ElvoViaVSDK.getInstance().getAppID())){
					// Falls back to "0" when no marker is stored, and "0" counts as not agreed.
					boolean isAgree = SCSharedPreferencess.getSharedPreferences(context, "UN18SHOW", "0").equals("666");//同意
					if(isAgree){
						Log.i("test","elvovia agree_init is ok.");
						// Each call creates a new cached thread pool. The argument 1000 is passed
						// to the task unchanged.
						new ElvoViaVCAuthVersionTast().executeOnExecutor(Executors.newCachedThreadPool(),1000 );
					}else{
						Log.i("test","elvovia agree_init is refuse，is decline.");
					}

					ElvoViaVUser.getInstance().init();
					ElvoViaVPay.getInstance().init();
					ElvoViaVPush.getInstance().init();
					ElvoViaVShare.getInstance().init();

					ElvoViaVAnalytics.getInstance().init();
					ElvoViaVDownload.getInstance().init();


				}
			}


	/**
	 * Only logs whether the two Application hooks ran. It never stops init.
	 */
	public void getJuHeSDKResult(){
		if(flagOKBase){
			LogUtils.getInstance().d("Application的attachBaseContext配置成功");			
		}else{
			LogUtils.getInstance().e("Application的attachBaseContext配置失败");
		}
		if(flagOKCREATE){
			LogUtils.getInstance().d("Application的onCreate配置成功");			
		}else{
			LogUtils.getInstance().e("Application的onCreate配置失败");
		}
	}
	
	
	

	/**
	 * Created lazily on the first setGoPay call, so getGoPayList returns null until then.
	 */
	private List<IElvoViaPayStateByGone> mListIpay;
	public void setGoPay(IElvoViaPayStateByGone g) {
		if (mListIpay == null) {
			mListIpay = new ArrayList<>();
		}
		if (g != null) {
			// The same listener is never added twice, and null is dropped.
			if (!mListIpay.contains(g)) {
				mListIpay.add(g);
			}
		}
	}
	public List<IElvoViaPayStateByGone> getGoPayList() {
		return mListIpay;
	}
	
	
	
	/**
	 * Holds a single listener, so setting a new one replaces the old. onAuthResult notifies it
	 * after the overall listeners.
	 */
	private IElvoViaVerifyListener mIElvoViaVerifyListener;
	public void setICHSYSVerifyListener(IElvoViaVerifyListener listener) {
		this.mIElvoViaVerifyListener = listener;
	}
	
	
	
	public ElvoViaVCParams getCHSYSParams() {
		return this.scParams;
	}
	
	public Bundle getMetaData() {
		return this.mBundle;
	}
	
	public Activity getActivity() {
		return this.mActivity;
	}
	
	/**
	 * Throws NullPointerException if init has not stored an activity. Activity.getParent returns
	 * null for an activity that is not embedded.
	 */
	public Activity getContextParent() {
		return this.mActivity.getParent();
	}
	
	public Application getApplication() {
		return this.mApplication;
	}
	
	
	
	/**
	 * Receives the init, login, auth, account-switch, logout and quit results. setOverallCall and
	 * init reject duplicates and null.
	 */
	private List<IElvoViaOverallCallInter> scOverallCall = new ArrayList<IElvoViaOverallCallInter>();
	
	public void setOverallCall(IElvoViaOverallCallInter l) {
		TestLog.setLogTest("setOverallCall(...)");
		if(!scOverallCall.contains(l) && l != null)
			scOverallCall.add(l);
	}
	
	// 设置监听 SDKActivity 的所有生命周期
	private List<IElvoViaActivityCallInter> scActivityCall = new ArrayList<IElvoViaActivityCallInter>();
	public void setActivityCallback(IElvoViaActivityCallInter l){
		TestLog.setLogTest("setActivityCallback(...)");
		if(!scActivityCall.contains(l) && l!= null)
			this.scActivityCall.add(l);
	}

	/**
	 * Filled only by onApplicationAttachBaseContext, which clears it first.
	 */
	private List<IElvoViaAppCallInter> scApplicationCall = new ArrayList<IElvoViaAppCallInter>();
	
	
	/**
	 * These three setters write into scParams, so getAppID, getCurrChannel and getAppKey then
	 * return the set values instead of the data plugin's. They throw if scParams is still null.
	 */
	public void setIMMQY_AppID(String appId) {
		Log.i("immqy", "设置的appid：" + appId);
		scParams.put(sdk_appID, appId);
	}

	public void setIMMQY_CurrChannel(String channelId) {
		Log.i("immqy", "设置的cid：" + channelId);
		scParams.put(sdk_channelID, channelId);
	}

	public void setIMMQY_AppKey(String appKey) {
		// Only the log masks the key; the real value is stored.
		Log.i("immqy", "设置的 appkey：" + (TextUtils.isEmpty(appKey) ? "" : "***"));
		scParams.put(sdk_appKEY, appKey);
	}
	
	
	
	/**
	 * Returns empty when scParams is null or does not contain the version key.
	 */
	public String getSDKVersionCode() {
		if (scParams == null)
			return "";
		if (scParams.contains(sdk_versioncode)) {
			LogUtils.getInstance().setTestString(3, sdk_versioncode+" "+scParams.getString(sdk_versioncode));
			return scParams.getString(sdk_versioncode);
		}
		return "";
	}
	
	/**
	 * Example: a channel string "12" is parsed once into 12 and cached, and later calls return 12
	 * without another lookup. A non-numeric string makes Integer.valueOf throw
	 * NumberFormatException, and that exception reaches the caller.
	 */
	public int getLogicChannel() {
		if (channel > 0) {
			return channel;
		} else {
			String channelStr = ElvoViaVCTools.getLogicChannel(this.mApplication, LOGIC_CHANNEL_PREFIX);
			if (!TextUtils.isEmpty(channelStr)) {
				channel = Integer.valueOf(channelStr);
			} else {
				channel = 0;
			}
		}
		LogUtils.getInstance().setTestString(3," -this.channel "+this.channel);
		return this.channel;
	}
	
	/**
	 * scParams wins when it holds the channel key. Otherwise the channel that the data plugin
	 * received through init(map) is returned.
	 */
	public String getCurrChannel() {
		if (scParams != null && scParams.contains(sdk_channelID)) {
			LogUtils.getInstance().setTestString(3,"GET rh channel is: " + scParams.getInt(sdk_channelID));
			return scParams.getString(sdk_channelID);
		}
		LogUtils.getInstance().setTestString(3,"GET rh channel is: " + ElvoViaVDataplugin.getInstance().elvovia_sys_channel);
		return ElvoViaVDataplugin.getInstance().elvovia_sys_channel;
	}
	
	/**
	 * Follows the same precedence as getCurrChannel: the scParams entry first, then the data
	 * plugin's app id. l_Agree_INIT and onAuthResult both gate work on this value not being empty.
	 */
	public String getAppID() {
		if (scParams != null && scParams.contains(sdk_appID)) {
			LogUtils.getInstance().setTestString(3,"APPID: "+scParams.getString(sdk_appID));
			return scParams.getString(sdk_appID);
		}
		return ElvoViaVDataplugin.getInstance().elvovia_sys_appid;
	}
	
	/**
	 * Same precedence as getAppID. Only the key name is logged, not the key itself.
	 */
	public String getAppKey() {
		if (scParams != null && scParams.contains(sdk_appKEY)) {
			LogUtils.getInstance().setTestString(3,"APPKEY: "+sdk_appKEY);
			return scParams.getString(sdk_appKEY);
		}
		return ElvoViaVDataplugin.getInstance().elvovia_sys_appkey;
	}

	
	/**
	 * Appends getCurrChannel to a fixed base path, so a channel of "7" gives a URL that ends in
	 * "/7".
	 */
	public String getAuthAppInfoURL() {
		return  "https://h5.sdk-vendor.example/sdk/getwdGameInfo/" + getCurrChannel();
	}
	
	
	/**
	 * Depends only on getAuthURL being non-null, and getAuthURL returns a constant.
	 */
	public boolean isAuth() {
		if (getAuthURL() == null) {
			return false;
		} 
		return true;
	}
	
	
	
	/**
	 * Asks the user plugin directly. The login paths call it with "login" to choose their branch.
	 */
	public boolean isUserSupport(String functionName) {
		boolean flag = ElvoViaVUser.getInstance().isSupport(functionName);
		LogUtils.getInstance().d("-----------isUserSupport flag-----------"+flag);
		return flag;
	}

	public boolean isPaySupport(String functionName) {
		boolean flag = ElvoViaVPay.getInstance().isSupport(functionName);
		LogUtils.getInstance().d("-----------isPaySupport flag()-----------"+flag);
		return flag;
	}

	/**
	 * Set only by a successful auth, and cleared by switch account and logout.
	 */
	private ElvoViaLoginBean elvoViaLoginBean;
	public ElvoViaLoginBean getLoginBean(){
		return elvoViaLoginBean;
	}
	
	/**
	 * Bound to the main looper when the instance is constructed, so posted runnables run on the UI
	 * thread whatever thread calls runOnMainThread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	public void runOnMainThread(Runnable runnable) {
		if (mHandler != null) {
			mHandler.post(runnable);
		} else {
			if (mActivity != null)
				mActivity.runOnUiThread(runnable);
		}
	}
	
	/**
	 * delayMillis is passed to postDelayed in milliseconds, and 0 behaves like an immediate post.
	 */
	public void runOnMainThread(Runnable runnable, int delayMillis) {
		if (mHandler != null) {
			mHandler.postDelayed(runnable, delayMillis);
		} else {
			if (mActivity != null)
				mActivity.runOnUiThread(runnable);
		}
	}

	/**
	 * Set when the bound service connects, and cleared on disconnect or in onDestroy.
	 */
	private TimingService mTimingService;
	
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
        public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast succeeds only for a TimingServiceBinder. The app label is read from the
			// activity stored by init.
			mTimingService = ((TimingService.TimingServiceBinder) service).getService();
			mTimingService.setAppname(getAppName(getActivity()));
        }
		@Override
        public void onServiceDisconnected(ComponentName className) {
			mTimingService = null;
        }

    };
	
	/**
	 * Reads a class name from manifest meta-data under key and instantiates it through its public
	 * no-argument constructor. It returns null when the name is missing or the class cannot be
	 * loaded or built.
	 */
	private IElvoViaAppCallInter newApplicationInstance(Context context,String key) {
		String proxyAppName = ElvoViaVCTools.getMetaData(context, key);
		LogUtils.getInstance().setTestString(3, "--------------------newApplicationInstance() proxyAppName:"+proxyAppName);

		if (proxyAppName == null || ElvoViaVCTools.isNullOrEmpty(proxyAppName)) {
			return null;
		}
		// A leading dot is resolved against the SDK package. For example ".MyApp" becomes
		// "com.elvovia.rh.sdk.MyApp".
		if (proxyAppName.startsWith(".")) {
			LogUtils.getInstance().setTestString(3,"proxyAppName:"+proxyAppName);
			LogUtils.getInstance().setTestString(3,"DEFAULT_PKG_NAME:"+DEFAULT_PKG_NAME);
			proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
			LogUtils.getInstance().setTestString(3,"-->proxyAppName:"+proxyAppName);
		} 
		
		try {
			Class<?> clazz = Class.forName(proxyAppName);
			// A class that does not implement IElvoViaAppCallInter throws ClassCastException,
			// which these catches do not handle.
			return (IElvoViaAppCallInter) clazz.newInstance();
		} catch (ClassNotFoundException e) {
			LogUtils.getInstance().setTestString(4, "ClassNotFoundException"+e.getMessage());
			LogUtils.getInstance().e("ClassNotFoundException" + e.getMessage());
		} catch (InstantiationException e) {
			LogUtils.getInstance().e("InstantiationException" + e.getMessage());
			LogUtils.getInstance().setTestString(4, "InstantiationException"+e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtils.getInstance().e("IllegalAccessException" + e.getMessage());
			LogUtils.getInstance().setTestString(4, "IllegalAccessException"+e.getMessage());
		}
		return null;
	}
	
	

	
	/**
	 * Code 1 reaches the listeners at most once per instance, and other codes are forwarded every
	 * time. Example: calls with 1, 1, 0 reach the listeners as 1 and then 0, because the second 1
	 * returns early.
	 */
	public void onResult(int code, String msg) {

		// 初始化结果只回调一次
		if (code == 1) {
			if (isInit == true){
				return;
			}
			isInit = true;
		}

		TestLog.setLogTest("onCallResult()-->监听返回信息");
		for(IElvoViaOverallCallInter listener :scOverallCall){
			listener.onCallResult(code, msg);
		}

		LogUtils.getInstance().setTestString(1, "onResult 结果"+code+" 信息："+msg);

		LogUtils.getInstance().i("onResult 结果"+code+" 信息："+msg);
		
		TestLog.setLogTest("onResult 结果"+code+" 信息："+msg);

	}


	/**************登录相关*****************************************************************************************/


	public void onLoginResult(String result) {
		// Overall listeners get the raw result first. The result is then handed to
		// ElvoViaTruthTask on a new cached pool whether or not the user plugin supports login, and
		// the two branches differ only in what they log.
		for (IElvoViaOverallCallInter call : scOverallCall) {
			call.onLoginCallResult(result);
		}
		LogUtils.getInstance().setTestString(1, "经过验证SDK方法：onLoginResult(string result)");
		//提交登录信息验证
		if (!ElvoViaVSDK.getInstance().isUserSupport("login")) {
			//模拟验证
			LogUtils.getInstance().d("-模拟验证-");
			LogUtils.getInstance().d("-模拟验证-");
			new ElvoViaTruthTask().executeOnExecutor(Executors.newCachedThreadPool(), result);
		} else {
			LogUtils.getInstance().setTestString(1, "-----------------login is ok--------------");
			new ElvoViaTruthTask().executeOnExecutor(Executors.newCachedThreadPool(), result);
		}
	}

	/**
	 * The task is built with dyLoginData. When the user plugin lacks login support, the task runs
	 * only if isIdefaultd is true; otherwise the method returns once listeners have been notified.
	 */
	public void onLoginResult(String result,String dyLoginData) {
		for (IElvoViaOverallCallInter call : scOverallCall) {
			call.onLoginCallResult(result);
		}
		LogUtils.getInstance().setTestString(1,"经过验证SDK方法：onLoginResult(string result)");
		//提交登录信息验证
		if (!ElvoViaVSDK.getInstance().isUserSupport("login")) {
			//模拟验证
			if(ElvoViaVDataplugin.getInstance().isIdefaultd()){
				new ElvoViaTruthTask(dyLoginData).executeOnExecutor(Executors.newCachedThreadPool(), result);
			}else{
				return;
			}
		} else {
			LogUtils.getInstance().setTestString(1,"-----------------login is ok--------------");
			new ElvoViaTruthTask(dyLoginData).executeOnExecutor(Executors.newCachedThreadPool(), result);
		}
	}


	/*** 切换账号* */
	public void onSwitchAccount() {
		// The session is cleared before the listeners run, so they see getuid as empty and
		// getLoginBean as null.
		sdkUserID = "";
		elvoViaLoginBean = null;
		
		for(IElvoViaOverallCallInter listener :scOverallCall){
			listener.onSwitchoverAccount();
		}
	}

	
	/*** 切换账号* */
	public void onSwitchAccount(String msg) {
		// Clears the session the same way and passes msg on to each listener.
		sdkUserID = "";
		elvoViaLoginBean = null;

		for(IElvoViaOverallCallInter listener :scOverallCall){
			listener.onSwitchoverAccount(msg);
		}
	}
	
	/*** 
	 * 注销* 
	 * */
	public void onLogout() {
		// Clears the session before notifying the listeners, in the same order as onSwitchAccount.
		sdkUserID = "";
		elvoViaLoginBean = null;
		for(IElvoViaOverallCallInter listener :scOverallCall){
			listener.onLogout();
		}
	}
	
	/**
	 * Null before the first successful auth, and empty after a switch or a logout.
	 */
	public String getuid(){
		return sdkUserID;
	}
	
	
	/**
	 * The toast depends only on whether the token is empty, and it is shown before isSuc is
	 * checked. A null result or token throws here, outside the try block below.
	 */
	public void onAuthResult(ElvoViaLoginBean result) {
		if (result.getToken().isEmpty()){
			Toast.makeText(ElvoViaVSDK.getInstance().getActivity(),"jh-token为空",Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(ElvoViaVSDK.getInstance().getActivity(),"登录成功",Toast.LENGTH_SHORT).show();
		}

		if(result.isSuc()) {
			sdkUserID = result.getFuseUserID();
			this.elvoViaLoginBean = result;
		}
		try {
			LogUtils.getInstance().i("get SDK token result is------->" + (result.getToken().isEmpty() ? "" : "***"));
			LogUtils.getInstance().i("get SDK tokenUserID is ------->" + result.getUserID());

			LogUtils.getInstance().setTestString(1, "get SDK token getExtension is ------->" + result.getExtension());
			LogUtils.getInstance().setTestString(1, "get SDK token getUserID is ------->" + result.getUserID());
			LogUtils.getInstance().setTestString(1, "get SDK token getToken result is ------->" + (result.getToken().isEmpty() ? "" : "***"));
			LogUtils.getInstance().setTestString(1, "get SDK token getSuid is ------->" + result.getSuid());

			// A failed result stops here, so the overall listeners, the certification dialog, the
			// verify listener and the service bind are reached only on success.
			if (!result.isSuc()) {
				LogUtils.getInstance().i("---融合login失败----");
				return;
			}

			for (IElvoViaOverallCallInter listener : scOverallCall) {
				listener.onTruthResult(result);
			}
			if (!TextUtils.isEmpty(ElvoViaVSDK.getInstance().getAppID())) {
				final int isBindCard = result.getIsBindCard();
				final int statusIDC = result.getStatusIDC();

				// The dialog appears only when isBindCard is 0. A statusIDC of 1 shows it, 2 shows
				// it and then calls disview, and any other status shows nothing.
				if (isBindCard == 0 ){
					//是否显示身份证扫描弹窗
					if(statusIDC== 1){
						CertificationDialogSC sc = new CertificationDialogSC(ElvoViaVSDK.getInstance().getActivity());
						sc.setLoginBean(result);
						sc.show();
					}else if(statusIDC== 2){
						CertificationDialogSC sc = new CertificationDialogSC(ElvoViaVSDK.getInstance().getActivity());
						sc.setLoginBean(result);
						sc.show();
						sc.disview();
					}

				}
			}

			// Runs after the overall listeners and the dialog, so it sees the same result they
			// did.
			if (mIElvoViaVerifyListener != null) {
				mIElvoViaVerifyListener.onVerifyAthResult(result);
			}
			// Binding happens on every successful auth and is undone only in onDestroy.
			getActivity().bindService(new Intent(getActivity(), TimingService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.getInstance().e("error:" + e.getMessage());
			LogUtils.getInstance().setTestString(1, "-------------" + e.getMessage());
		}
	}

	/**
	 * Returns the label of the context's own package, or an empty string if the lookup throws.
	 */
	@SuppressWarnings("deprecation")
	private String getAppName(Context context) {
		try {
			return context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0)
					.applicationInfo
					.loadLabel(context.getPackageManager())
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	// 弹出退出界面监听
	public void onAffirmQuit(){
		// Forwards the quit confirmation to each overall listener in registration order.
		for(IElvoViaOverallCallInter listener :scOverallCall){
			listener.onAffirmQuit();
		}
	}
	public void onCancelQuit(){
		for(IElvoViaOverallCallInter listener :scOverallCall){
			listener.onCancelQuit();
		}
	}

	// SDK 注册成功
	public void onRegisterSDK(){
		// Passes the fixed event number to WriterLogUp without any condition.
		WriterLogUp.getInstall().recordData(52466);
	}
	
	// ActivityCall 方法-
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// This callback and the Activity callbacks below forward to each activity listener in
		// registration order. An exception from one listener stops the rest, except in
		// onRequestPermissionsResult, which catches it.
		LogUtils.getInstance().d("onActivityResult()");
		TestLog.setLogTest("onActivityResult()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onActivityResult(	requestCode, resultCode, data);
			}
		}
	}
	// 处理退出方法
	public void onBackPressed() {
		LogUtils.getInstance().d("onBackPressed()");
		TestLog.setLogTest("onBackPressed()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onBackPressed();
			}
		}
	}

	public void onCreate() {
		LogUtils.getInstance().d("onCreate()");
		TestLog.setLogTest("onCreate()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onCreate();
			}
		}
	}

	public void onStart() {
		LogUtils.getInstance().d("onStart()");
		TestLog.setLogTest("onStart()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onStart();
			}
		}
	}

	public void onPause() {
		LogUtils.getInstance().d("onPause()");
		TestLog.setLogTest("onPause()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onPause();
			}
		}
	}

	public void onResume() {
		LogUtils.getInstance().d("onResume()");
		TestLog.setLogTest("onResume()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onResume();
			}
		}
	}

	public void onNewIntent(Intent intent) {
		LogUtils.getInstance().d("onNewIntent()");
		TestLog.setLogTest("onNewIntent()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onNewIntent(intent);
			}
		}
	}

	public void onStop() {
		LogUtils.getInstance().d("onStop()");
		TestLog.setLogTest("onStop()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onStop();
			}
		}
	}

	/**
	 * After the listeners run, it unbinds the timing service. An unbind with nothing bound, or a
	 * null mActivity, throws into the empty catch, and mTimingService is cleared either way.
	 */
	public void onDestroy() {
		TestLog.setLogTest("onDestroy()");
		LogUtils.getInstance().d("onDestroy()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onDestroy();
			}
		}
		try {
			mActivity.unbindService(mServiceConnection);
		} catch (Exception e) {
			
		} finally {
			mTimingService = null;
		}
	}

	public void onRestart() {
		TestLog.setLogTest("onRestart()");
		LogUtils.getInstance().d("onRestart()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onRestart();
			}
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtils.getInstance().d("onConfigurationChanged()");
		TestLog.setLogTest("onConfigurationChanged()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onConfigurationChanged(newConfig);
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		LogUtils.getInstance().d("onSaveInstanceState()");
		TestLog.setLogTest("onSaveInstanceState()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onSaveInstanceState(outState);
			}
		}
	}
	
	/**
	 * Exceptions from listeners are logged rather than rethrown, but the first exception still
	 * ends the loop.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogUtils.getInstance().d("onRequestPermissionsResult()");
		TestLog.setLogTest("onRequestPermissionsResult()");
		if (scActivityCall != null) {
			try {
				for (IElvoViaActivityCallInter listener : scActivityCall) {
					listener.onRequestPermissionsResult(requestCode,permissions,grantResults);
				}
			} catch (RuntimeException e) {
				Log.e("test", "request permission result RuntimeException：" + e.getMessage());
			} catch (Exception e) {
				Log.e("test", "request permission result Exception：" + e.getMessage());
			}

		}
	}
	
	/**
	 * The key event goes to every listener, and no listener's result is reported back to the
	 * caller.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.getInstance().d("onKeyDown()");
		TestLog.setLogTest("onKeyDown()");
		if (scActivityCall != null) {
			for (IElvoViaActivityCallInter listener : scActivityCall) {
				listener.onKeyDown(keyCode,event);
			}
		}
	}

	/**
	 * Returns a constant endpoint, which isAuth only checks against null.
	 */
	public String getAuthURL() {
		return "https://sdk.sdk-vendor.example/api/getToken.html";
	}

}
