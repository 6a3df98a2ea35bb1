/*
 * Static helpers for account, app and device data. Remembered account names and tokens live in one
 * JSON file at the root of external storage. Every read parses the whole file, every change reads,
 * edits and rewrites it, and failures are logged and turned into empty results. Other helpers read
 * the version, device identifiers, and channel values from assets or the manifest, each returning
 * a fallback instead of throwing. A static list tracks SDK activities so closeAllActivity can
 * finish them together.
 */
package com.velvaro.sys.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elvovia.rh.sdk.v.ElvoViaVCTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UtilTools {

    // 外部存储中的共享账号文件：{"names":[…],"tokens":{name:token}}
    private static final String USERS_FILE = ".scc_users";
    /**
     * Holds strong references until removeActivity or closeAllActivity runs. The list is not
     * synchronized, so all its methods assume a single thread.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Names come back in insertion order. If reading fails partway, the list is cleared, so a
     * damaged file yields an empty list rather than a partial one.
     */
    public static List<String> getUserNameList() {
        List<String> list = new ArrayList<>();
        try {
            JSONArray names = readStore().optJSONArray("names");
            for (int i = 0; names != null && i < names.length(); i++) {
                list.add(names.getString(i));
            }
        } catch (Exception e) {
            SCCLogger.e("读取账号列表失败 " + e);
            list.clear();
        }
        return list;
    }

    /**
     * Returns "" for an empty name, an unknown name, an unreadable file, or a missing "tokens"
     * object (getJSONObject throws and the exception is caught).
     */
    public static String getTokenByUserName(String name) {
        try {
            return TextUtils.isEmpty(name) ? "" : readStore().getJSONObject("tokens").optString(name, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Names are unique and appended at the end. With ["a"] stored, adding "b" writes ["a","b"],
     * and adding "a" again writes nothing.
     */
    public static void updateUserNameList(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            JSONObject store = readStore();
            JSONArray names = store.optJSONArray("names");
            names = names == null ? new JSONArray() : names;
            for (int i = 0; i < names.length(); i++) {
                if (name.equals(names.optString(i))) {
                    return;
                }
            }
            // put changes the array in place; storing it back under "names" covers the case where
            // a new array was created.
            store.put("names", names.put(name));
            writeStore(store);
        } catch (Exception e) {
            SCCLogger.e("保存账号失败 " + e);
        }
    }

    /**
     * Overwrites any earlier token for the name and stores a null token as "". Other keys survive
     * because the whole object is read and rewritten.
     */
    public static void saveUserToken(String name, String token) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            JSONObject store = readStore();
            JSONObject tokens = store.optJSONObject("tokens");
            store.put("tokens", (tokens == null ? new JSONObject() : tokens).put(name, token == null ? "" : token));
            writeStore(store);
        } catch (Exception e) {
            SCCLogger.e("保存token失败 " + e);
        }
    }

    private static File storeFile() {
        return new File(Environment.getExternalStorageDirectory(), USERS_FILE);
    }

    /**
     * A missing file means an empty store. Invalid JSON throws, so callers log the failure and
     * never overwrite that file.
     */
    private static JSONObject readStore() throws Exception {
        if (!storeFile().exists()) {
            return new JSONObject();
        }
        try (InputStream in = new FileInputStream(storeFile())) {
            return new JSONObject(ElvoViaVCTools.readAll(in));
        }
    }

    /**
     * Writes the complete object and replaces the file's previous contents.
     */
    private static void writeStore(JSONObject store) throws IOException {
        try (FileOutputStream out = new FileOutputStream(storeFile())) {
            out.write(store.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Falls back to "1.0" if the package lookup fails or versionName is null.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "1.0";
        } catch (Exception e) {
            return "1.0";
        }
    }

    /**
     * Returns 1 if the package lookup fails.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Prefers ANDROID_ID. When it is empty or unreadable, returns 16 hex characters from a random
     * UUID. That fallback changes on every call, so a caller needing a stable id must store it.
     */
    public static String getUDID(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            SCCLogger.e("获取ANDROID_ID失败 " + e);
        }
        return TextUtils.isEmpty(id) ? UUID.randomUUID().toString().replace("-", "").substring(0, 16) : id;
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Android O and later use getImei, older versions getDeviceId. Any failure, such as a
            // missing permission, yields "".
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Tries WifiManager first and skips its fixed placeholder. It then reads wlan0's hardware
     * address as lowercase colon-separated hex, e.g. bytes 0x0a and 0x1b give "0a:1b". Returns ""
     * when neither source works.
     */
    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
            // 6.0 起系统返回固定的假地址
            if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
                return mac;
            }
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] addr = nif == null ? null : nif.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; addr != null && i < addr.length; i++) {
                sb.append(i > 0 ? ":" : "").append(String.format("%02x", addr[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the asset named cid and trims it; returns "" when the asset is missing or unreadable.
     */
    public static String getFromAssetsCid(Context context) {
        try (InputStream in = context.getAssets().open("cid")) {
            return ElvoViaVCTools.readAll(in).trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses the ELVOVIA_Channel meta-data: " 7 " gives 7. An absent or non-numeric value gives 0.
     */
    public static int getChannelIdFromManifest(Context context) {
        String value = ElvoViaVCTools.getMetaData(context, "ELVOVIA_Channel");
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // SDK 的 Activity 在 onCreate/onDestroy 中加入和移除自己
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Loops over a copy, so the list may change during the loop without a
     * ConcurrentModificationException. Activities already finishing are skipped, and the list is
     * always cleared afterwards.
     */
    public static void closeAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
