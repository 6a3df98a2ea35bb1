/*
 * Listener contract that mirrors the Application lifecycle. None of these methods is passed the
 * Application itself, and only onAppAttachBaseContext gets a context.
 */
package com.elvovia.rh.sdk.i;

import android.content.Context;
import android.content.res.Configuration;

/** Application callbacks that ElvoViaVSDK forwards to the proxy and game application listeners. */
public interface IElvoViaAppCallInter {

	void onAppAttachBaseContext(Context context);

	void onAppCreate();

	void onAppConfigurationChanged(Configuration configuration);

	void onAppTerminate();

	void onAppTrimMemory(int level);

	void onAppLowMemory();
}
