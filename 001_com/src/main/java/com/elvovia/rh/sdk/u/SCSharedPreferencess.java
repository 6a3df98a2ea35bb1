/*
 * Reads and writes single string values in one private preferences file. Saving uses apply, which
 * queues the disk write but updates memory at once, so an immediate read already returns the new
 * value.
 */
package com.elvovia.rh.sdk.u;

import android.content.Context;

/** String preferences of the aggregation layer (file "elvovia_sdk"). */
public class SCSharedPreferencess {

	private static final String NAME = "elvovia_sdk";

	public static void saveSharedPreferences(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static String getSharedPreferences(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
