/*
 * Forwards each Application hook to the ElvoViaVSDK singleton, and always after the framework's
 * own super call, so the SDK sees a fully set-up Application. Android calls attachBaseContext
 * before onCreate, so the SDK's attach hook always runs before its create hook.
 */
package com.elvovia.rh.sdk.a;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;

/** The game's Application (named in the manifest): hands every hook to ElvoViaVSDK. */
public class ElvoViaSApplication extends Application {

	/** Set by ElvoViaVSDK.onApplicationCreate. */
	public static Application instanceIApplication;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		ElvoViaVSDK.getInstance().onApplicationAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ElvoViaVSDK.getInstance().onApplicationCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ElvoViaVSDK.getInstance().onApplicationConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android only calls onTerminate in emulated processes, never on real devices, so this
		// forward cannot be relied on for cleanup.
		ElvoViaVSDK.getInstance().onAppTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		ElvoViaVSDK.getInstance().onAppTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ElvoViaVSDK.getInstance().onAppLowMemory();
	}
}
