/*
 * Test proxy application that appends one entry per application hook to a static list, prefixed by
 * tag(). The Game subclass changes only the prefix, so a test can tell the two proxies apart and
 * check the order of their calls. The list is shared by every instance, so tests clear it before
 * use.
 */
package com.elvovia.rh.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.elvovia.rh.sdk.i.IElvoViaAppCallInter;

import java.util.ArrayList;
import java.util.List;

/** A proxy application named in meta-data: records each hook it receives, prefixed "p:" or "g:" (Game). */
public class ProxyApp implements IElvoViaAppCallInter {

	public static final List<String> calls = new ArrayList<>();

	String tag() {
		return "p:";
	}

	public static class Game extends ProxyApp {
		@Override
		String tag() {
			return "g:";
		}
	}

	public void onAppAttachBaseContext(Context context) { calls.add(tag() + "attach"); }
	public void onAppCreate() { calls.add(tag() + "create"); }
	public void onAppConfigurationChanged(Configuration configuration) { calls.add(tag() + "config"); }
	public void onAppTerminate() { calls.add(tag() + "terminate"); }
	/**
	 * The trim level is appended as is: level 20 gives "p:trim20".
	 */
	public void onAppTrimMemory(int level) { calls.add(tag() + "trim" + level); }
	public void onAppLowMemory() { calls.add(tag() + "low"); }
}
