/*
 * Thin wrapper over android.util.Log with one fixed tag. String.valueOf turns a null message into
 * "null", so Log never receives null.
 */
package com.elvovia.rh.sdk.u;

import android.util.Log;

/** The aggregation layer's log, tag "ElvoVia". */
public class LogUtils {

	private static final String TAG = "ElvoVia";

	private static final LogUtils instance = new LogUtils();
	public static LogUtils getInstance() {
		return instance;
	}

	public void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/** level 1 debug, 2 info, 3 warn, 4 error; anything else verbose. */
	public void setTestString(int level, String msg) {
		// Log.DEBUG is 3, so level 3 maps to 3 + 3 - 1 = 5, which is Log.WARN, and level 4 maps to
		// 6, Log.ERROR.
		Log.println(level >= 1 && level <= 4 ? Log.DEBUG + level - 1 : Log.VERBOSE, TAG, String.valueOf(msg));
	}
}
