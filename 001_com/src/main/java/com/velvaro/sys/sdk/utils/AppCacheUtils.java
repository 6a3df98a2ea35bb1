/*
 * Each call to get makes the directory if needed and returns a new instance over it. There is no
 * in-memory layer: every read and write goes to disk.
 */
package com.velvaro.sys.sdk.utils;

import android.content.Context;

import com.elvovia.rh.sdk.v.ElvoViaVCTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 简单的文件缓存：每个 key 一个文件，放在 cacheDir/scc_cache 下
 */
public class AppCacheUtils {
    private final File mDir;

    private AppCacheUtils(File dir) {
        mDir = dir;
    }

    public static AppCacheUtils get(Context context) {
        // The mkdirs result is ignored. If it fails, later reads return null and writes only log
        // an error.
        File dir = new File(context.getCacheDir(), "scc_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new AppCacheUtils(dir);
    }

    /**
     * Returns null both when the key was never written and when reading fails. The key is used as
     * the file name exactly as given.
     */
    public String getString(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return ElvoViaVCTools.readAll(in);
        } catch (IOException e) {
            SCCLogger.e("读取缓存失败 " + key);
            return null;
        }
    }

    /**
     * Replaces the whole file. value must not be null.
     */
    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(new File(mDir, key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            SCCLogger.e("写入缓存失败 " + key);
        }
    }
}
