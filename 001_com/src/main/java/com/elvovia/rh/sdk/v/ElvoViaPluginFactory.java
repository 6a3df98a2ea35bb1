package com.elvovia.rh.sdk.v;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elvovia.rh.sdk.u.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** Reads the SDK's asset configs and creates the configured plugins. */
public class ElvoViaPluginFactory {

	private static final String PLUGIN_CONFIG = "elvovia_plugin_config.properties";
	private static final String DEVELOPER_CONFIG = "elvovia_developer_config.properties";

	/** plugin type ("user", "pay", …) → class name */
	private final Map<String, String> pluginInfo = new HashMap<String, String>();

	private static volatile ElvoViaPluginFactory instance;
	public static ElvoViaPluginFactory getInstance() {
		if (instance == null) {
			synchronized (ElvoViaPluginFactory.class) {
				if (null == instance) {
					instance = new ElvoViaPluginFactory();
				}
			}
		}
		return instance;
	}

	/** type=class name lines of the plugin config; no file → no plugins. */
	public void loadPluginInfo(Context context) {
		pluginInfo.clear();
		pluginInfo.putAll(readAssets(context, PLUGIN_CONFIG));
		LogUtils.getInstance().d("插件配置：" + pluginInfo);
	}

	public ElvoViaVCParams getCHSYSParams(Context context) {
		ElvoViaVCParams params = new ElvoViaVCParams();
		for (Map.Entry<String, String> entry : readAssets(context, DEVELOPER_CONFIG).entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		return params;
	}

	/** The application's meta-data; an empty Bundle when there is none. */
	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData;
			}
		} catch (Exception e) {
			LogUtils.getInstance().e("getMetaData 失败：" + e.getMessage());
		}
		return new Bundle();
	}

	/** A new instance of the class configured for type; null when none is configured or on error. */
	public Object initPlugin(String type) {
		String className = pluginInfo.get(type);
		if (ElvoViaVCTools.isNullOrEmpty(className)) {
			LogUtils.getInstance().d("没有配置插件：" + type);
			return null;
		}
		try {
			Object plugin = Class.forName(className).getDeclaredConstructor().newInstance();
			LogUtils.getInstance().d("插件 " + type + " 已加载：" + className);
			return plugin;
		} catch (Exception e) {
			LogUtils.getInstance().e("插件 " + type + " 加载失败：" + className + " " + e);
			return null;
		}
	}

	private Map<String, String> readAssets(Context context, String file) {
		Map<String, String> map = new HashMap<String, String>();
		InputStream in = null;
		try {
			in = context.getAssets().open(file);
			Properties props = new Properties();
			props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String key : props.stringPropertyNames()) {
				map.put(key, props.getProperty(key).trim());
			}
		} catch (IOException e) {
			LogUtils.getInstance().d("没有读取到 " + file + "：" + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
		return map;
	}
}
