/*
 * Bound service that counts hours of play on the main thread. onBind resets the counter and
 * schedules mReminder one hour ahead; each run then increases the count, shows a toast and
 * schedules itself again. Unbinding or destruction removes the pending reminder, so counting stops
 * while nothing is bound.
 */
package com.elvovia.rh.sdk.v;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

/** While bound, reminds the player of each full hour of play. */
public class TimingService extends Service {

	/**
	 * 60 * 60 * 1000 = 3,600,000 ms.
	 */
	private static final long ONE_HOUR = 60 * 60 * 1000L;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final TimingServiceBinder mBinder = new TimingServiceBinder();
	private String appname = "";
	private int hours = 0;

	private final Runnable mReminder = new Runnable() {
		@Override
		public void run() {
			hours++;
			// After two full hours, hours is 2. appname stays "" until setAppname is called
			// through the binder.
			Toast.makeText(TimingService.this, appname + ": 您已连续游戏" + hours + "小时，请注意休息", Toast.LENGTH_LONG).show();
			mHandler.postDelayed(this, ONE_HOUR);
		}
	};

	public class TimingServiceBinder extends Binder {
		public TimingService getService() {
			return TimingService.this;
		}
	}

	public void setAppname(String appname) {
		this.appname = appname == null ? "" : appname;
	}

	@Override
	public IBinder onBind(Intent intent) {
		hours = 0;
		// Removing before posting keeps a repeated bind from leaving two reminders queued.
		mHandler.removeCallbacks(mReminder);
		mHandler.postDelayed(mReminder, ONE_HOUR);
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		mHandler.removeCallbacks(mReminder);
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mReminder);
		super.onDestroy();
	}
}
