/*
 * Exercises SettingActivity end to end. Each test clicks a control, follows the intent it fired
 * into a screen built with that intent and drives that screen. It then pauses and resumes settings
 * so onResume syncs the lock checkbox, preference and service. The tests cover setting and
 * removing a combination in SetPatternActivity, the sound switch as LockScreenActivity sees it,
 * the theme and policy screens, and the failing purchase.
 */
package com.lanlenix.throne.screenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences("lock_prefs", 0);
	ActivityController<SettingActivity> settings;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
		// setup runs create, start and resume, so billing setup and the first onResume have
		// already happened.
		settings = Robolectric.buildActivity(SettingActivity.class).setup();
	}

	void click(int id) {
		settings.get().findViewById(id).performClick();
	}

	/** Starts the activity that the settings screen asked for, as Android does. */
	<T extends Activity> T follow(Class<T> type) {
		// Takes the intent the settings screen fired and builds the target from it, so extras such
		// as "which" reach it.
		Intent intent = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void enter(SetPatternActivity pattern, int... values) {
		int[] ids = { R.id.firstSeekBar, R.id.secondSeekBar, R.id.thirldSeekBar, R.id.fourSeekBar };
		for (int i = 0; i < 4; i++) {
			((SeekBar) pattern.findViewById(ids[i])).setProgress(values[i]);
		}
		// imageView1 submits the four bar values as one entry.
		pattern.findViewById(R.id.imageView1).performClick();
	}

	/** Back on the settings screen: says whether the lock is on. */
	boolean backToSettings() {
		// Pausing and resuming runs onResume again, which copies isPassword into isActivate; the
		// checkbox must agree with it.
		settings.pause().resume();
		boolean on = prefs.getBoolean("isActivate", false);
		assertEquals(on, ((CheckBox) settings.get().findViewById(R.id.cbLock)).isChecked());
		return on;
	}

	@Test
	public void turnLockOnThenOff() {
		click(R.id.cbLock);
		SetPatternActivity pattern = follow(SetPatternActivity.class);
		// The first entry only asks for confirmation; the second, matching entry saves the
		// combination and closes.
		enter(pattern, 1, 2, 3, 4);
		assertEquals("Please Confirm the New\nLock Combination",
				((TextView) pattern.findViewById(R.id.imageView3)).getText().toString());
		enter(pattern, 1, 2, 3, 4);
		assertTrue(pattern.isFinishing());
		assertEquals(4, prefs.getInt("fourSeekBar", 0));
		assertTrue(backToSettings());
		assertEquals(ScreenLockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Clicking the box, now checked, unchecks it, so SetPatternActivity opens with "disable"
		// and asks for the saved combination.
		click(R.id.cbLock);
		pattern = follow(SetPatternActivity.class);
		// A wrong combination shows a toast and keeps the screen open, so the lock stays on.
		enter(pattern, 1, 2, 3, 5);
		assertFalse(pattern.isFinishing());
		assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
		assertTrue("a wrong combination leaves the lock on", backToSettings());

		click(R.id.cbLock);
		// The right combination clears the lock, and onResume then stops the service.
		enter(follow(SetPatternActivity.class), 1, 2, 3, 4);
		assertFalse(backToSettings());
		assertEquals(ScreenLockService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void confirmationThatDoesNotMatchStartsOver() {
		click(R.id.cbLock);
		SetPatternActivity pattern = follow(SetPatternActivity.class);
		enter(pattern, 1, 2, 3, 4);
		// A mismatched confirmation discards the first entry and asks for a new combination again,
		// saving nothing.
		enter(pattern, 4, 3, 2, 1);
		assertFalse(pattern.isFinishing());
		assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
		assertEquals("Please Enter the New Lock\nCombination",
				((TextView) pattern.findViewById(R.id.imageView3)).getText().toString());
		assertFalse(backToSettings());
	}

	@Test
	public void soundSwitchSilencesTheLockScreen() {
		// The box starts checked from the default, so one click turns sound off.
		click(R.id.cbSound);
		assertFalse(prefs.getBoolean("isSound", true));
		LockScreenActivity silent = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		LockScreenActivityTest.touch(silent.wrapperView.findViewById(R.id.openscreenLock),
				MotionEvent.ACTION_DOWN, 1);
		// With sound off, touching the handle never creates the player.
		assertNull(silent.mediaPlayer1);

		click(R.id.cbSound);
		LockScreenActivity loud = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		LockScreenActivityTest.touch(loud.wrapperView.findViewById(R.id.openscreenLock),
				MotionEvent.ACTION_DOWN, 1);
		assertNotNull(loud.mediaPlayer1);
	}

	@Test
	public void themeAndPolicyOpenTheirScreens() throws Exception {
		// The ad is a static field, hence get(null). The counting listener sees each show because
		// show() calls onAdClosed at once in this build.
		Field f = SettingActivity.class.getDeclaredField("mInterstitialAd");
		f.setAccessible(true);
		final int[] shown = new int[1];
		((InterstitialAd) f.get(null)).setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				shown[0]++;
			}
		});
		click(R.id.btnTheme);
		SetThemeActivity theme = follow(SetThemeActivity.class);
		GridView grid = theme.findViewById(R.id.gridview);
		// Twelve themes are offered.
		assertEquals(12, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		assertTrue("picking a theme shows the interstitial and closes", theme.isFinishing());
		assertEquals(1, shown[0]);

		click(R.id.btnPolicy);
		WebView web = follow(DoorPolicy.class).findViewById(R.id.mWebView);
		// The policy screen loads its page into the WebView as it is created.
		assertEquals("https://policy.example/home", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void removeAdsFailsWithBillingUnavailable() {
		// The billing helper in this build ends every purchase flow with billing unavailable. The
		// failure listener passes this to Constant.complain, which adds the "Error: " prefix and
		// shows a dialog.
		click(R.id.btnRemoveAds);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Error: Error purchasing: Billing is not available on this device.",
				shadowOf(dialog).getMessage().toString());
		assertFalse(Constant.mIsPremium);
	}
}
