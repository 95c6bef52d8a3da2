/*
 * Long-running service that stands in for the system lock. On creation it disables the keyguard,
 * listens for screen on and off through ScreenStateReceiver, schedules a repeating alarm that
 * starts itself again, and watches the call state. While a call rings or is active, the screen
 * receiver is removed so the lock activity doesn't appear. When the call ends, the receiver is
 * registered again and LockScreenActivity opens. onDestroy re-enables the keyguard and removes the
 * listener, the receiver and the alarm.
 */
package com.lanlenix.throne.screenlock;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ScreenLockService extends Service {

	private IntentFilter filter;
	@SuppressWarnings("deprecation")
	KeyguardManager.KeyguardLock keyguardLock;
	private BroadcastReceiver screenStateReceiver;
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	/**
	 * Tracks whether screenStateReceiver is currently registered, because the call-state listener
	 * adds and removes it while the service runs.
	 */
	private boolean isReceiverRegistered;
	private StateListener phoneStateListener;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("IN");
		// The system keyguard stays disabled until onDestroy re-enables it.
		keyguardLock.disableKeyguard();

		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);

		// Priority 990 places this receiver ahead of lower-priority ones for ordered broadcasts.
		filter.setPriority(990);
		screenStateReceiver = new ScreenStateReceiver();
		registerReceiver(screenStateReceiver, filter);
		isReceiverRegistered = true;

		// If alarm setup fails, the error is logged and skipped so the rest of onCreate still
		// runs.
		try {
			Intent i = new Intent(getApplicationContext(),
					ScreenLockService.class);
			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			pendingIntent = PendingIntent.getService(this, 0, i, 0);
			// Fires every 45000 ms (45 seconds), starting immediately, and each firing starts this
			// service again. If the service is running, the call reaches onStartCommand; if the
			// service was killed, it is recreated. ELAPSED_REALTIME does not wake a sleeping
			// device, so firings wait until it is awake.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime(), 45000, pendingIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		phoneStateListener = new StateListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Undoes the disableKeyguard call from onCreate, so the system lock screen returns.
		keyguardLock.reenableKeyguard();
		try {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(
					phoneStateListener, PhoneStateListener.LISTEN_NONE);
			// Guarded because a call in progress may already have unregistered the receiver.
			if (isReceiverRegistered) {
				unregisterReceiver(screenStateReceiver);
			}
			if (alarmManager != null)
				alarmManager.cancel(pendingIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, passing a null
		// intent.
		return START_STICKY;
	}

	class StateListener extends PhoneStateListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			try {

				// Ringing and off-hook take the same path: send the com.lock.call broadcast and
				// stop reacting to screen events for the length of the call.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					Intent ir = new Intent("com.lock.call");
					sendBroadcast(ir);
					unregisterReceiver(screenStateReceiver);
					isReceiverRegistered = false;
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					Intent ir = new Intent("com.lock.call");
					sendBroadcast(ir);
					unregisterReceiver(screenStateReceiver);
					isReceiverRegistered = false;
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {

					// Re-registers and shows the lock only if a call had removed the receiver. An
					// IDLE report when no call interrupted, such as the one delivered on listen,
					// does nothing.
					if (!isReceiverRegistered) {
						registerReceiver(screenStateReceiver, filter);
						isReceiverRegistered = true;
						Intent i = new Intent(ScreenLockService.this,
								LockScreenActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
				}
			} catch (Exception ex) {
				// Any exception, for example from unregistering a receiver that is already
				// removed, is logged so the listener keeps running.
				ex.printStackTrace();
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not a bound service; clients only start it.
		return null;
	}
}
