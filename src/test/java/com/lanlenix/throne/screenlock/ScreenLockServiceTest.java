/*
 * Checks ScreenLockService and the app's broadcast handling: the service's keyguard and restart
 * alarm, screen-off and boot broadcasts starting LockScreenActivity, and phone calls pausing the
 * lock. Each test sets the isActivate flag in "lock_prefs" directly. It then reads which activity
 * or service the shadow application recorded as started.
 */
package com.lanlenix.throne.screenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockServiceTest {

	Application app = RuntimeEnvironment.getApplication();
	ShadowApplication shadowApp = shadowOf(app);

	void lockOn(boolean on) {
		// isActivate is the flag that screen-off and boot handling consult; in the app,
		// SettingActivity.onResume writes it.
		app.getSharedPreferences("lock_prefs", 0).edit().putBoolean("isActivate", on).commit();
	}

	/** Broadcasts the action as the system does and names the activity that it started, if any. */
	String send(String action) {
		app.sendBroadcast(new Intent(action));
		return nextStarted();
	}

	String nextStarted() {
		// Broadcasts are delivered on the main looper, so the looper must run before the started
		// activity is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowApp.getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void screenOffShowsTheLockScreenWhileTheLockIsOn() {
		lockOn(true);
		ServiceController<ScreenLockService> controller = Robolectric.buildService(ScreenLockService.class).create();
		ScreenLockService service = controller.get();
		ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(service.keyguardLock);
		// Creating the service turns the system keyguard off and schedules an alarm that restarts
		// the service itself.
		assertFalse(keyguard.isEnabled());
		PendingIntent alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation;
		assertTrue(shadowOf(alarm).isServiceIntent());
		assertEquals(ScreenLockService.class.getName(),
				shadowOf(alarm).getSavedIntent().getComponent().getClassName());

		assertEquals(LockScreenActivity.class.getName(), send(Intent.ACTION_SCREEN_OFF));
		// The flag is read on each broadcast, so turning it off without stopping the service keeps
		// the lock screen from appearing.
		lockOn(false);
		assertNull(send(Intent.ACTION_SCREEN_OFF));
		controller.destroy();
		assertTrue("the system lock is back", keyguard.isEnabled());
	}

	@Test
	public void rebootStartsTheServiceAndTheLockScreenWhileTheLockIsOn() {
		// With the lock off, boot starts neither the lock screen nor the service.
		assertNull(send(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowApp.getNextStartedService());
		lockOn(true);
		assertEquals(LockScreenActivity.class.getName(), send(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(ScreenLockService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void callClosesTheLockScreenAndPausesTheLockUntilIdle() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
		lockOn(true);
		Robolectric.setupService(ScreenLockService.class);
		LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

		// A ringing call finishes the lock screen that is showing, and screen-off is ignored while
		// the call lasts.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lockScreen.isFinishing());
		assertNull(send(Intent.ACTION_SCREEN_OFF));

		// Going back to idle starts the lock screen again at once, without waiting for screen-off.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(LockScreenActivity.class.getName(), nextStarted());
		assertEquals(LockScreenActivity.class.getName(), send(Intent.ACTION_SCREEN_OFF));
	}
}
