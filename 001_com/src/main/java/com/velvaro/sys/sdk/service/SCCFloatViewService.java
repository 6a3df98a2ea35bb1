/*
 * Bound service that hands clients a local binder. Through it a caller in the same process reaches
 * hideFloat, which hides the floating ball via the ElvoViaManage singleton.
 */
package com.velvaro.sys.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velvaro.sys.sdk.ElvoViaManage;

/**
 * 悬浮球服务，绑定后可隐藏悬浮球。
 */
public class SCCFloatViewService extends Service {

    private final FloatViewServiceBinder mBinder = new FloatViewServiceBinder();

    /**
     * getService returns the service object itself, which works only for clients in the same
     * process.
     */
    public class FloatViewServiceBinder extends Binder {
        public SCCFloatViewService getService() {
            return SCCFloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void hideFloat() {
        ElvoViaManage.getInstance().hideFloat();
    }
}
