/*
 * Sends POST requests to the SDK server off the main thread and reports the outcome to an
 * SCCHttpListener on the main thread. post copies the caller's parameters and adds the shared
 * identity fields only where the caller left them out. It queues onStart on the main looper, then
 * runs ElvoViaVCTools.httpPost on the shared pool and posts the body or error back to deliver.
 * deliver maps the server's "code" field to listener callbacks and always ends with onFinish.
 * onStart is queued before the worker starts and the result is queued after it ends, so onStart
 * always runs first.
 */
package com.velvaro.sys.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.elvovia.rh.sdk.v.ElvoViaVCTools;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SCCHttpUtils {

    /**
     * Main-thread handler. Every listener callback runs through it, so listeners may touch views.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached pool: each concurrent request gets its own thread and idle threads are reused. The
     * threads are daemon threads named "scc-http".
     */
    private static final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "scc-http");
            t.setDaemon(true);
            return t;
        }
    });

    public static void post(final String url, Map<String, String> params, final SCCHttpListener listener) {
        // Works on a copy, so the caller's map is never modified and later changes to it do not
        // reach the worker.
        final Map<String, String> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        // Caller values win: SCCDataUpdateUtils passes its own uid and token, and those are kept.
        // The SDK values are read here on the calling thread, not when the request runs.
        putIfAbsent(map, "appId", String.valueOf(ElvoViaCenterSDK.getAppId()));
        putIfAbsent(map, "channelId", String.valueOf(ElvoViaCenterSDK.getChannelId()));
        putIfAbsent(map, "udid", ElvoViaCenterSDK.getUDID());
        putIfAbsent(map, "token", SConsts.CUR_TOKEN);
        putIfAbsent(map, "uid", SConsts.CUR_UID);

        // The listener must not be null, since onStart is called on it on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception from the request becomes an error string, so nothing escapes the
                // worker thread.
                String body = null;
                String error = null;
                try {
                    body = ElvoViaVCTools.httpPost(url, map);
                } catch (Exception e) {
                    error = message(e);
                }
                final String fBody = body;
                final String fError = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fBody, fError, listener);
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread. Code 200 calls onSuccess. Code 201 calls onSuccessButUn18Enter and
     * then onSuccess. Code 202 calls only onSuccessButUn18UnEnter. Any other code calls onFailure
     * with the code as text, e.g. {"code":500,"msg":"x"} gives onFailure("500","x"). A missing or
     * non-numeric code, an unparsable body, or a JSONException thrown by a listener's onSuccess
     * goes to onExcetion. onFinish runs in every case, even when a callback throws something else.
     */
    private static void deliver(String body, String error, SCCHttpListener listener) {
        try {
            if (error != null) {
                listener.onExcetion(error);
                return;
            }
            JSONObject json = new JSONObject(body);
            int code = json.getInt("code");
            // optString yields "" when msg is absent.
            String msg = json.optString("msg");
            if (code == 200) {
                listener.onSuccess(json, msg);
            } else if (code == 201) {
                listener.onSuccessButUn18Enter(msg);
                listener.onSuccess(json, msg);
            } else if (code == 202) {
                listener.onSuccessButUn18UnEnter(msg);
            } else {
                listener.onFailure(String.valueOf(code), msg);
            }
        } catch (JSONException e) {
            listener.onExcetion(message(e));
        } finally {
            listener.onFinish();
        }
    }

    /**
     * A key that is present with a null value counts as present and is not replaced.
     */
    private static void putIfAbsent(Map<String, String> map, String key, String value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /**
     * Falls back to toString, which includes the class name, when the exception has no message.
     */
    private static String message(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
