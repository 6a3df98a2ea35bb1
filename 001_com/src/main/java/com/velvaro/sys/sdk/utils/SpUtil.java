/*
 * Process-wide singleton over one SharedPreferences file chosen by init. Calling init again moves
 * every later read and write to the new file.
 */
package com.velvaro.sys.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装。init 之前 get 返回默认值，put 不做任何事。
 */
public class SpUtil {
    private static SpUtil instance;
    private SharedPreferences mSp;

    /**
     * Not synchronized: two threads arriving first at once can each create an instance, and one
     * instance loses its init.
     */
    public static SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    public void init(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        if (mSp != null) {
            // apply writes to disk later, but the value can be read at once through the same
            // SharedPreferences.
            mSp.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp == null ? def : mSp.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        if (mSp != null) {
            mSp.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String def) {
        return mSp == null ? def : mSp.getString(key, def);
    }

    public void putLong(String key, long value) {
        if (mSp != null) {
            mSp.edit().putLong(key, value).apply();
        }
    }
}
