/*
 * Debug-level trace under its own tag, kept apart from LogUtils output.
 */
package com.elvovia.rh.sdk.u;

import android.util.Log;

/** Trace of the SDK's entry points, tag "ElvoViaTest". */
public class TestLog {

	private static final String TAG = "ElvoViaTest";

	public static void setLogTest(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
