package com.elvovia.rh.sdk.v;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elvovia.rh.sdk.u.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Small helpers of the aggregation layer, and the one HTTP transport of both layers. */
public class ElvoViaVCTools {

	private static final int DEFAULT_TIMEOUT = 10000;

	/** Application meta-data of that name as text; null when absent. */
	@SuppressWarnings("deprecation")
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null) {
				return null;
			}
			Object value = info.metaData.get(key);
			if (value == null) {
				return null;
			}
			return value instanceof String ? (String) value : String.valueOf(value);
		} catch (Exception e) {
			LogUtils.getInstance().e("getMetaData " + key + " 失败：" + e.getMessage());
			return null;
		}
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** n of an APK entry "META-INF/<prefix>_<n>"; "" when there is none or on any error. */
	public static String getLogicChannel(Context context, String prefix) {
		String start = "META-INF/" + prefix + "_";
		ZipFile zip = null;
		try {
			zip = new ZipFile(context.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(start)) {
					return name.substring(start.length());
				}
			}
		} catch (Exception e) {
			LogUtils.getInstance().e("getLogicChannel 失败：" + e.getMessage());
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
		return "";
	}

	/**
	 * With the system property "elvovia.server" set (e.g. http://127.0.0.1:8080) the scheme and
	 * host (and port) of url are replaced by it; else url is returned unchanged.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("elvovia.server");
		if (isNullOrEmpty(server) || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int end = url.length();
		for (int i = scheme + 3; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				end = i;
				break;
			}
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(end);
	}

	public static String httpPost(String url, Map<String, String> params) throws IOException {
		return httpPost(url, params, DEFAULT_TIMEOUT);
	}

	/**
	 * Form-encoded POST to serverUrl(url). Returns the body for a status below 400, throws
	 * IOException otherwise. Synchronous: call it off the main thread.
	 */
	public static String httpPost(String url, Map<String, String> params, int timeoutMs) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);

		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 400) {
				throw new IOException("HTTP " + code + " " + serverUrl(url));
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				return new String(buf.toByteArray(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
