/*
 * Reads two properties files from assets and uses the first one to create plugins by reflection.
 * loadPluginInfo has to run before initPlugin, because initPlugin only looks in the type-to-class
 * map that loadPluginInfo fills. getCHSYSParams reads the developer config again on every call. A
 * missing file is logged and treated as empty, and a failed plugin creation returns null, so these
 * steps never throw to the caller.
 */
package com.elvovia.rh.sdk.v;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elvovia.rh.sdk.u.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** Reads the SDK's asset configs and creates the configured plugins. */
public class ElvoViaPluginFactory {

	/** plugin type ("user", "pay", …) → class name */
	private final Map<String, String> pluginInfo = new HashMap<>();

	private static final ElvoViaPluginFactory instance = new ElvoViaPluginFactory();
	public static ElvoViaPluginFactory getInstance() {
		return instance;
	}

	/** type=class name lines of the plugin config; no file → no plugins. */
	public void loadPluginInfo(Context context) {
		// Clearing first makes a reload replace the mapping rather than merge it with old entries.
		pluginInfo.clear();
		pluginInfo.putAll(readAssets(context, "elvovia_plugin_config.properties"));
		LogUtils.getInstance().d("插件配置：" + pluginInfo);
	}

	public ElvoViaVCParams getCHSYSParams(Context context) {
		ElvoViaVCParams params = new ElvoViaVCParams();
		for (Map.Entry<String, String> entry : readAssets(context, "elvovia_developer_config.properties").entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		return params;
	}

	/** The application's meta-data; an empty Bundle when there is none. */
	@SuppressWarnings("deprecation")
	public Bundle getMetaData(Context context) {
		try {
			// Without GET_META_DATA, metaData is always null. A failed lookup is caught and also
			// ends in an empty Bundle.
			Bundle meta = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null) {
				return meta;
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
			// The configured class needs an accessible no-argument constructor. A missing class, a
			// wrong constructor or a constructor that throws all land in the catch and give a null
			// plugin.
			Object plugin = Class.forName(className).getDeclaredConstructor().newInstance();
			LogUtils.getInstance().d("插件 " + type + " 已加载：" + className);
			return plugin;
		} catch (Exception e) {
			LogUtils.getInstance().e("插件 " + type + " 加载失败：" + className + " " + e);
			return null;
		}
	}

	/** True when plugin is not null and has a public method of that name. */
	public boolean isSupport(Object plugin, String name) {
		if (plugin == null) {
			return false;
		}
		// getMethods lists public methods, inherited ones included, so a public method of any
		// superclass also matches.
		for (Method m : plugin.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private Map<String, String> readAssets(Context context, String file) {
		Map<String, String> map = new HashMap<>();
		try (InputStreamReader in = new InputStreamReader(context.getAssets().open(file), StandardCharsets.UTF_8)) {
			Properties props = new Properties();
			props.load(in);
			for (String key : props.stringPropertyNames()) {
				// Values are trimmed, so trailing spaces after a class name do not break
				// Class.forName; keys are kept exactly as written.
				map.put(key, props.getProperty(key).trim());
			}
		} catch (IOException e) {
			LogUtils.getInstance().d("没有读取到 " + file + "：" + e.getMessage());
		}
		return map;
	}
}
