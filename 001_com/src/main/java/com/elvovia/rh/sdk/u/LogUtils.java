package com.elvovia.rh.sdk.u;

import android.util.Log;

/** The aggregation layer's log, tag "ElvoVia". */
public class LogUtils {

	private static final String TAG = "ElvoVia";

	private static volatile LogUtils instance;
	public static LogUtils getInstance() {
		if (instance == null) {
			synchronized (LogUtils.class) {
				if (null == instance) {
					instance = new LogUtils();
				}
			}
		}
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
		String text = String.valueOf(msg);
		switch (level) {
			case 1:
				Log.d(TAG, text);
				break;
			case 2:
				Log.i(TAG, text);
				break;
			case 3:
				Log.w(TAG, text);
				break;
			case 4:
				Log.e(TAG, text);
				break;
			default:
				Log.v(TAG, text);
				break;
		}
	}
}
