/*
 * Provides the shared JUnit setup for the Robolectric tests. Before each test it makes sure one
 * StubServer is running, builds a GameActivity and maps bindService for TimingService to a real
 * service binder. After each test it waits until the SDK's request executor and the main looper
 * are both idle, then clears the SDK's static settings and singleton instances so no state leaks
 * into the next test. Static helpers let subclasses click dialog buttons, poll conditions while
 * running the looper, replace manifest meta-data, record listener calls through dynamic proxies
 * and register users on the server.
 */
package com.elvovia.rh.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;
import com.elvovia.rh.sdk.v.TimingService;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.stubs.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starts the stand-in server once, builds the game's activity, waits for answers, resets the SDK's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	/**
	 * Static, so the server started by the first test serves every later one in the JVM, and
	 * resetSdk must restore any server setting a test changes.
	 */
	protected static StubServer server;
	protected Activity game;

	public static class GameActivity extends Activity {
	}

	@Before
	public void startServer() {
		// The null check starts the server only once, and the elvovia.server property is set only
		// at that moment, pointing at the port the server reports.
		if (server == null) {
			server = new StubServer(0);
			server.start();
			System.setProperty("elvovia.server", "http://127.0.0.1:" + server.getPort());
		}
		// setup() drives the activity through create, start and resume, so tests get an activity
		// with a live window.
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// what the system does on bindService: hands over the binder of the SDK's TimingService
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// Without this mapping Robolectric would not connect a bindService call for TimingService;
		// the binder comes from a freshly created service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, TimingService.class),
				Robolectric.buildService(TimingService.class).create().get().onBind(null));
	}

	@After
	public void resetSdk() throws Exception {
		// the answers to this test's requests arrive in this test, not in the next one
		java.lang.reflect.Field http = SCCHttpUtils.class.getDeclaredField("mExecutor");
		http.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) http.get(null);
		await(() -> {
			Thread.sleep(20); // a request just handed to a thread counts as active once that thread runs it
			// Both conditions must hold at once, because a finished request may still have a
			// callback posted to the main looper.
			return requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
		});
		ElvoViaCenterSDK.destroy();
		ElvoViaCenterSDK.setSCActivity(null);
		ElvoViaCenterSDK.setSCCLoginListener(null);
		ElvoViaCenterSDK.setmAppId(0);
		ElvoViaCenterSDK.setmAppKey(null);
		ElvoViaCenterSDK.setChannelId(0);
		ElvoViaVSDK.PIP_SHOW_PERMISSION = false;
		SConsts.IsQuickLogining = false;
		SConsts.H5WebViewLoginout = false;
		SConsts.CUR_TOKEN = SConsts.CUR_UID = SConsts.CUR_USERNAME = "";
		SConsts.LOGIN_USEID = 0;
		SCCApi.UN18_FLAG = false;
		// The server outlives each test, so its version and clock go back to the values the tests
		// expect at the start.
		server.setLatestVersion("1.0");
		server.setClock(java.time.Clock.systemDefaultZone());
		// Nulling each class's static instance field drops the singleton; if a class has no field
		// named instance, getDeclaredField throws and the test fails.
		for (Class<?> c : new Class<?>[] {ElvoViaVSDK.class, ElvoViaManage.class,
				com.elvovia.rh.sdk.p.ElvoViaVDataplugin.class, com.velvaro.sys.sdk.utils.SpUtil.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Clicks a dialog's button and runs what it posted. */
	public static void click(android.app.AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, while idle() runs whatever is due on the looper; fail
		// throws, so the loop ends there.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first lets posted callbacks run before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Puts application meta-data (String or Integer values), as a game's manifest would. */
	public static void metaData(Object... keyValues) {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		android.os.Bundle b = new android.os.Bundle();
		// Arguments are read as key, value pairs, so an odd count throws on the last key; any
		// value other than Integer is cast to String.
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] instanceof Integer) {
				b.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
			} else {
				b.putString((String) keyValues[i], (String) keyValues[i + 1]);
			}
		}
		// Replaces the meta-data rather than merging it, so metaData() with no arguments leaves an
		// empty bundle.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = b;
	}

	/** A listener of any interfaces that records "method" or "method:arg0" for each call. */
	@SuppressWarnings("unchecked")
	public static <T> T recorder(final java.util.List<String> log, Class<T> type, Class<?>... more) {
		Class<?>[] all = new Class<?>[more.length + 1];
		all[0] = type;
		System.arraycopy(more, 0, all, 1, more.length);
		return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), all, (proxy, m, args) -> {
			// Object methods are answered without logging: equals is identity, hashCode is 0 and
			// toString is "recorder".
			if (m.getDeclaringClass() == Object.class) {
				return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "recorder";
			}
			// Only the first argument is kept, so onFailure("x") is logged as onFailure:x.
			log.add(args == null ? m.getName() : m.getName() + ":" + args[0]);
			// Returning false for boolean methods avoids the NullPointerException that unboxing
			// null would cause.
			return m.getReturnType() == boolean.class ? false : null;
		});
	}

	/** Registers a channel user on the server; returns its login data (userId, token, ...). */
	public static JSONObject register(String name) throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("userName", name);
		p.put("password", "secret1");
		// Posts through ElvoViaVCTools.httpPost with a fixed password and returns the data object;
		// an answer without data makes getJSONObject throw.
		return new JSONObject(ElvoViaVCTools.httpPost(SCCApi.REGISTER_URL, p)).getJSONObject("data");
	}
}
