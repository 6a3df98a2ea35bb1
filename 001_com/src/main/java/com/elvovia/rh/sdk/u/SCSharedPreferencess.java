package com.elvovia.rh.sdk.u;

import android.content.Context;
import android.content.SharedPreferences;

/** String preferences of the aggregation layer (file "elvovia_sdk"). */
public class SCSharedPreferencess {

	private static final String NAME = "elvovia_sdk";

	public static void saveSharedPreferences(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).apply();
	}

	public static String getSharedPreferences(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}
}
