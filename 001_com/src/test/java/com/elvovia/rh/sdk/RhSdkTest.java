/*
 * Robolectric tests for ElvoViaVSDK, using helpers inherited from SdkTestBase. Tests start the SDK
 * with params(), record listener calls as strings in log, and then check order and content
 * together with dialogs, toasts, stored preferences and logs. Results that arrive later are waited
 * for with await, and main-thread work is drained through the shadow looper.
 */
package com.elvovia.rh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.EditText;

import com.elvovia.rh.sdk.a.ElvoViaSApplication;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;
import com.elvovia.rh.sdk.i.IElvoViaActivityCallInter;
import com.elvovia.rh.sdk.i.IElvoViaOverallCallInter;
import com.elvovia.rh.sdk.i.IElvoViaVerifyListener;
import com.elvovia.rh.sdk.u.SCSharedPreferencess;
import com.elvovia.rh.sdk.vw.CertificationDialogSC;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RhSdkTest extends SdkTestBase {

	/**
	 * JUnit makes a new instance for each test, so log starts empty every time.
	 */
	private final List<String> log = new ArrayList<>();

	/**
	 * The three init parameters. Channel "7" shows up as the "7_" prefix of getuid after login.
	 * Dropping ELVOVIA_APPKEY is enough to make init deliver nothing.
	 */
	private static Map<String, String> params() {
		Map<String, String> map = new HashMap<>();
		map.put("ELVOVIA_APPID", "100");
		map.put("ELVOVIA_APPKEY", "key");
		map.put("ELVOVIA_Channel", "7");
		return map;
	}

	/**
	 * One recorder implements all three callback interfaces and writes each call into log, which
	 * is why the casts to the other interfaces elsewhere succeed.
	 */
	private IElvoViaOverallCallInter overall() {
		return recorder(log, IElvoViaOverallCallInter.class, IElvoViaActivityCallInter.class, IElvoViaVerifyListener.class);
	}

	@Test
	public void applicationHooksReachTheProxyApplicationsNamedInMetaData() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ElvoViaSApplication);
		assertSame(app, ElvoViaSApplication.instanceIApplication);
		// ".ProxyApp" is a relative name and still reaches ProxyApp, as the "p:" entries in the
		// expected output show.
		metaData("SHUNCHENV_APPLICATION_PROXY_NAME", ".ProxyApp", "SHUNCHENV_Game_Application", ProxyApp.Game.class.getName());
		// The list is static, so entries from other tests are cleared first.
		ProxyApp.calls.clear();
		ElvoViaVSDK.getInstance().onApplicationAttachBaseContext(app, app.getBaseContext());
		app.onCreate();
		app.onConfigurationChanged(new Configuration());
		app.onTrimMemory(20);
		app.onLowMemory();
		app.onTerminate();
		// For every hook the proxy entry comes before the game entry.
		assertEquals("[p:attach, g:attach, p:create, g:create, p:config, g:config, p:trim20, g:trim20, p:low, g:low, p:terminate, g:terminate]",
				ProxyApp.calls.toString());
		assertEquals(".ProxyApp", ElvoViaVSDK.getInstance().getMetaData().getString("SHUNCHENV_APPLICATION_PROXY_NAME"));
		assertFalse(ElvoViaVSDK.getInstance().getCHSYSParams().contains("ELVOVIA_APPID"));
	}

	@Test
	public void initAfterAgreeingToThePrivacyPromptDeliversTheInitResultOnce() throws Exception {
		ElvoViaVSDK.PIP_SHOW_PERMISSION = true;
		ElvoViaVSDK.getInstance().init(game, params(), overall());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals("666", SCSharedPreferencess.getSharedPreferences(game, "UN18SHOW", ""));
		await(() -> !log.isEmpty());
		assertTrue(log.get(0).startsWith("onCallResult:1"));
		ElvoViaVSDK.getInstance().onResult(1, "again");
		ElvoViaVSDK.getInstance().onResult(2, "other");
		// Two entries only: the first init result and code 2.
		assertEquals(2, log.size());
		assertEquals("onCallResult:2", log.get(1));
	}

	@Test
	public void privacyPromptRefusedFinishesTheGameAndAgreedBeforeSkipsIt() throws Exception {
		ElvoViaVSDK.PIP_SHOW_PERMISSION = true;
		ElvoViaVSDK.getInstance().init(game, params(), overall());
		SecurityManager before = System.getSecurityManager();
		// Allows every permission check except exit, which becomes a SecurityException instead of
		// ending the test JVM. The previous manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(game.isFinishing());
		assertEquals("", SCSharedPreferencess.getSharedPreferences(game, "UN18SHOW", ""));

		SCSharedPreferencess.saveSharedPreferences(game, "UN18SHOW", "666");
		// The reset clears the earlier prompt, so the null check below proves no new prompt
		// appeared.
		ShadowAlertDialog.reset();
		ElvoViaVSDK.getInstance().init(game);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		await(() -> log.stream().anyMatch(e -> e.startsWith("onCallResult:1")));
	}

	@Test
	public void initWithoutThreeParamsAndAgreeWithoutAppIdOrConsentDeliverNothing() throws Exception {
		Map<String, String> two = params();
		two.remove("ELVOVIA_APPKEY");
		ElvoViaVSDK.getInstance().init(game, two, overall());
		ElvoViaVSDK.getInstance().l_Agree_INIT(game);
		ElvoViaVSDK.getInstance().init(game, params());
		ElvoViaVSDK.getInstance().setOverallCall(overall());
		// Waits out background work and then runs pending main-thread tasks, so any late callback
		// would already be in log.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(log.isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void loginResultIsVerifiedByTheAuthServer() throws Exception {
		JSONObject user = register("rh_player");
		ElvoViaVSDK.getInstance().init(game, params(), overall());
		ElvoViaVSDK.getInstance().setICHSYSVerifyListener((IElvoViaVerifyListener) overall());
		String result = new JSONObject().put("userId", user.getInt("userId")).put("token", user.getString("token")).toString();
		ElvoViaVSDK.getInstance().onLoginResult(result);
		assertEquals("onLoginCallResult:" + result, log.get(0));
		await(() -> log.size() == 3);
		ElvoViaLoginBean bean = ElvoViaVSDK.getInstance().getLoginBean();
		assertTrue(bean.isSuc());
		assertEquals("7_" + user.getInt("userId"), ElvoViaVSDK.getInstance().getuid());
		assertEquals("onTruthResult:" + bean, log.get(1));
		assertEquals("onVerifyAthResult:" + bean, log.get(2));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof CertificationDialogSC);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

		// a failed verification keeps the verified user
		ElvoViaVSDK.getInstance().onLoginResult("{\"userId\":1,\"token\":\"forged\"}");
		// After the forged token is rejected, the stored bean is still the verified one and log
		// has grown by exactly one entry.
		await(() -> "jh-token为空".equals(ShadowToast.getTextOfLatestToast()));
		assertSame(bean, ElvoViaVSDK.getInstance().getLoginBean());
		assertEquals(4, log.size());
	}

	@Test
	public void certificationDialogIsMandatoryForStatus2AndCertifiesTheUser() throws Exception {
		JSONObject user = register("rh_cert");
		ElvoViaVSDK.getInstance().init(game, params());
		ElvoViaVSDK.getInstance().onLoginResult(new JSONObject().put("userId", user.getInt("userId")).put("token", user.getString("token")).toString());
		await(() -> ElvoViaVSDK.getInstance().getLoginBean() != null);
		JSONObject data = new JSONObject().put("token", ElvoViaVSDK.getInstance().getLoginBean().getToken()).put("statusIDC", 2);
		ElvoViaVSDK.getInstance().onAuthResult(new ElvoViaLoginBean(true, data));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		List<android.view.View> views = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), views);
		// Keeps only TextViews, EditText and Button included, in tree order. Indices 1 and 2 are
		// the inputs and 3 is the submit control, so reordering the dialog's views breaks this
		// test.
		views.removeIf(v -> !(v instanceof android.widget.TextView));
		((EditText) views.get(1)).setText("张三");
		((EditText) views.get(2)).setText("11010120000101123X");
		views.get(3).performClick();
		await(() -> !dialog.isShowing());
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Depth-first collection of leaf views; ViewGroups themselves are never added.
	 */
	private static void collect(android.view.View v, List<android.view.View> out) {
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), out);
			}
		} else {
			out.add(v);
		}
	}

	@Test
	public void switchLogoutQuitRegisterAndActivityLifecycleReachTheListeners() throws Exception {
		ElvoViaVSDK sdk = ElvoViaVSDK.getInstance();
		sdk.init(game, params());
		sdk.setOverallCall(overall());
		sdk.setActivityCallback((IElvoViaActivityCallInter) overall());
		sdk.onSwitchAccount();
		sdk.onSwitchAccount("m");
		sdk.onLogout();
		sdk.onAffirmQuit();
		sdk.onCancelQuit();
		sdk.onCreate();
		sdk.onStart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onRestart();
		sdk.onNewIntent(null);
		sdk.onActivityResult(1, 2, null);
		sdk.onSaveInstanceState(null);
		sdk.onConfigurationChanged(null);
		sdk.onRequestPermissionsResult(3, null, null);
		sdk.onKeyDown(4, null);
		sdk.onBackPressed();
		sdk.onDestroy();
		assertEquals("[onSwitchoverAccount, onSwitchoverAccount:m, onLogout, onAffirmQuit, onCancelQuit, onCreate, onStart, onResume, "
				+ "onPause, onStop, onRestart, onNewIntent:null, onActivityResult:1, onSaveInstanceState:null, "
				+ "onConfigurationChanged:null, onRequestPermissionsResult:3, onKeyDown:4, onBackPressed, onDestroy]", log.toString());
		assertEquals("", sdk.getuid());
		sdk.onRegisterSDK();
		await(() -> ShadowLog.getLogsForTag("ElvoVia").stream().anyMatch(l -> l.msg.startsWith("recordData 52466 结果：") && l.msg.contains("\"state\":1")));
	}

	@Test
	public void paramsWinOverInitDataAndTheLogicChannelComesFromTheApk() throws Exception {
		ElvoViaVSDK sdk = ElvoViaVSDK.getInstance();
		sdk.init(game, params());
		assertEquals("100", sdk.getAppID());
		sdk.setIMMQY_AppID("55");
		sdk.setIMMQY_CurrChannel("8");
		assertEquals("55", sdk.getAppID());
		assertEquals("8", sdk.getCurrChannel());
		assertEquals(0, sdk.getLogicChannel());
		// Writes a zip holding one empty entry whose name carries the channel number, then points
		// the application's sourceDir at it.
		File apk = File.createTempFile("game", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/SHUNCHENV_CHCID_12"));
			zip.closeEntry();
		}
		RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
		assertEquals(12, sdk.getLogicChannel());
	}
}
