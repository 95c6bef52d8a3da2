/*
 * Drives LockScreenActivity under Robolectric through its views, as a user would: four seek bars
 * and the open handle for unlocking, the bell for the quick settings panel, and system broadcasts
 * for the clock and battery. Helpers build the activity with setup(), then idle the main looper so
 * that posted work and broadcasts run before any assertion. Tests share "lock_prefs" with the app
 * to seed or read the saved combination, the ad counter and the theme. Constant.mIsPremium is
 * reset before each test.
 */
package com.lanlenix.throne.screenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.hardware.Camera;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = context.getSharedPreferences("lock_prefs", 0);

	@Before
	public void setUp() {
		// Gives every MediaPlayer a 50 ms length and no preparation delay, so the lock screen's
		// sounds can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
		// mIsPremium is static and would otherwise carry over from an earlier test.
		Constant.mIsPremium = false;
	}

	static void idle() {
		// Runs two seconds of main-looper time, so delayed posts and broadcasts queued so far are
		// handled before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static LockScreenActivity lockScreen() {
		LockScreenActivity a = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		idle();
		return a;
	}

	static <T extends View> T view(LockScreenActivity a, int id) {
		// Lookups go through wrapperView, the root that holds the lock screen's views.
		return a.wrapperView.findViewById(id);
	}

	static void touch(View v, int action, float y) {
		// Builds a single-pointer event at x = 1 and the given y; a DOWN alone is enough for the
		// handle and the bell.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, y, 0));
		idle();
	}

	/** Moves the four bars as a user does and touches the handle. */
	static void unlock(LockScreenActivity a, int... values) {
		int[] ids = { R.id.firstSeekBar, R.id.secondSeekBar, R.id.thirldSeekBar, R.id.fourSeekBar };
		for (int i = 0; i < 4; i++) {
			((SeekBar) view(a, ids[i])).setProgress(values[i]);
		}
		// Touching the open handle is what compares the bars with the saved combination.
		touch(view(a, R.id.openscreenLock), MotionEvent.ACTION_DOWN, 1);
	}

	@Test
	public void unlockNeedsTheSavedCombination() {
		// A fresh test starts with empty preferences, so the saved combination reads as 0, 0, 0,
		// 0.
		LockScreenActivity none = lockScreen();
		unlock(none, 0, 0, 0, 0);
		assertTrue("with none saved, all bars at 0 unlock", none.isFinishing());

		prefs.edit().putInt("firstSeekBar", 10).putInt("secondSeekBar", 20)
				.putInt("thirldSeekBar", 30).putInt("fourSeekBar", 40).commit();
		LockScreenActivity a = lockScreen();
		// Being off by one on the last bar (41 against 40) is enough to refuse: the lock image
		// stays visible and the phone vibrates for 300 ms.
		unlock(a, 10, 20, 30, 41);
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, view(a, R.id.mylock).getVisibility());
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());

		// The matching combination hides the lock image and finishes the activity.
		unlock(a, 10, 20, 30, 40);
		assertEquals(View.GONE, view(a, R.id.mylock).getVisibility());
		assertTrue(a.isFinishing());
	}

	/**
	 * Static so the listener built inside a static helper can count across the three lock screens
	 * of one test.
	 */
	static int[] closedAds = new int[1];

	static LockScreenActivity lockScreenCountingAds() throws Exception {
		LockScreenActivity a = lockScreen();
		// The ad field is private, so reflection is used to swap in a listener that counts closes;
		// in this build, InterstitialAd.show() fires onAdClosed at once.
		Field f = LockScreenActivity.class.getDeclaredField("interstitialAd");
		f.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) f.get(a);
		// With no ad object, no listener is set and closedAds stays unchanged.
		if (ad != null) {
			ad.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					closedAds[0]++;
				}
			});
		}
		return a;
	}

	@Test
	public void interstitialOnEverySecondUnlockUnlessPremium() throws Exception {
		// These are the cumulative closes after unlocks one to three: an ad on the first, none on
		// the second and one on the third. Starting from a counter of 0, ads therefore come on
		// every second unlock.
		int[] expected = { 1, 1, 2 };
		for (int i = 0; i < 3; i++) {
			LockScreenActivity a = lockScreenCountingAds();
			unlock(a, 0, 0, 0, 0);
			assertTrue(a.isFinishing());
			assertEquals(expected[i], closedAds[0]);
		}

		Constant.mIsPremium = true;
		// Resetting showadCount to 0 puts the next unlock where a free user gets an ad; the count
		// staying at 2 shows that premium skips it.
		prefs.edit().putInt("showadCount", 0).commit();
		LockScreenActivity premium = lockScreenCountingAds();
		unlock(premium, 0, 0, 0, 0);
		assertTrue(premium.isFinishing());
		assertEquals(2, closedAds[0]);

		// With redirect_url set, the full-screen image acts as a link: clicking it opens that
		// address and closes the lock screen.
		Constant.redirect_url = "https://example.com/offer";
		LockScreenActivity promo = lockScreen();
		view(promo, R.id.ivFullScreen).performClick();
		assertEquals(Uri.parse(Constant.redirect_url), shadowOf(promo).getNextStartedActivity().getData());
		assertTrue(promo.isFinishing());
	}

	@Test
	public void clockShowsTimeAndDateAndFollowsTicks() {
		LockScreenActivity a = lockScreen();
		TextView time = view(a, R.id.tvTime), date = view(a, R.id.tvDate);
		Date now = new Date();
		// The clock uses the device's time format and a weekday, month and day date, the same
		// formats TimeAndDateSetter applies.
		assertEquals(DateFormat.getTimeFormat(a).format(now), time.getText().toString());
		assertEquals(DateFormat.format("EEEE, MMMM d", now).toString(), date.getText().toString());

		// Blanking both views proves that the tick, not onCreate, wrote them again.
		time.setText("");
		date.setText("");
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertEquals(DateFormat.getTimeFormat(a).format(new Date()), time.getText().toString());
		assertFalse(date.getText().toString().isEmpty());
	}

	/** The system's battery broadcast, plugged in. */
	void chargeAt(int level, int scale) {
		// Sticky like the system's battery broadcast, so a receiver registered later still gets
		// it; EXTRA_PLUGGED marks the phone as charging.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		idle();
	}

	@Test
	public void batteryShowsLevelAndBoltWhileCharging() {
		LockScreenActivity a = lockScreen();
		// Level over scale gives the percent, so 45 / 50 shows as 90 after three spaces; the bolt
		// shows while charging below full.
		chargeAt(45, 50);
		assertEquals("   90%", ((TextView) view(a, R.id.level4)).getText().toString());
		assertEquals(View.VISIBLE, view(a, R.id.lightning).getVisibility());

		// At 100 of 100 the bolt hides, even though the charger is still plugged in.
		chargeAt(100, 100);
		assertEquals("   100%", ((TextView) view(a, R.id.level4)).getText().toString());
		assertEquals(View.GONE, view(a, R.id.lightning).getVisibility());
	}

	@Test
	public void quickSettingsPanelChangesTheDevice() {
		// The controller is kept so that the activity can be destroyed at the end and the torch's
		// camera checked for release.
		ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
		LockScreenActivity a = controller.get();
		idle();
		View panelLayout = view(a, R.id.sliding_layout);
		View panel = view(a, R.id.sbBrightness);
		assertFalse(panel.isShown());
		// Touching the bell slides the panel open; the brightness bar serves as the sign that it
		// is shown.
		touch(view(a, R.id.bell), MotionEvent.ACTION_DOWN, 1);
		assertTrue(panel.isShown());

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean wifiWas = wifi.isWifiEnabled();
		// Each toggle is clicked once. Wi-Fi flips, Bluetooth and auto-rotate turn on, the torch
		// lights and the ringer goes silent. The data button only opens the system data usage
		// screen.
		for (int id : new int[] { R.id.wifi_btn, R.id.blutooth_btn, R.id.rotate_btn,
				R.id.tourch_btn, R.id.sound_btn, R.id.data_connection_btn }) {
			view(a, id).performClick();
		}
		assertEquals(!wifiWas, wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(1, Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals("torch", a.mCamera.getParameters().getFlashMode());
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Mobile data is left to the settings screen, so its box does not stay checked.
		assertFalse("data was not changed", ((CheckBox) view(a, R.id.data_connection_btn)).isChecked());

		// A second click turns the torch off again.
		view(a, R.id.tourch_btn).performClick();
		assertEquals("off", a.mCamera.getParameters().getFlashMode());
		((SeekBar) view(a, R.id.sbBrightness)).setProgress(77);
		assertEquals(77, Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 0));

		// The second child of the sliding layout is the panel; dragging from just inside its top
		// edge down by 195 pixels closes it.
		float top = ((android.view.ViewGroup) panelLayout).getChildAt(1).getTop();
		touch(panelLayout, MotionEvent.ACTION_DOWN, top + 5);
		touch(panelLayout, MotionEvent.ACTION_UP, top + 200);
		assertFalse(panel.isShown());
		touch(view(a, R.id.bell), MotionEvent.ACTION_DOWN, 1);
		assertTrue("the bell opens the panel again", panel.isShown());

		Camera torch = a.mCamera;
		// Destroying the activity must release the camera held for the torch.
		controller.destroy();
		assertTrue(shadowOf(torch).isReleased());
	}

	/** Wi-Fi as a device turns it on: still enabling right after the call. */
	@Implements(WifiManager.class)
	public static class SlowWifi extends ShadowWifiManager {
		/**
		 * isWifiEnabled reports false in the ENABLING state, and the test relies on that.
		 */
		@Implementation
		protected boolean setWifiEnabled(boolean on) {
			setWifiState(on ? WifiManager.WIFI_STATE_ENABLING : WifiManager.WIFI_STATE_DISABLED);
			return true;
		}
	}

	@Test
	@Config(shadows = SlowWifi.class)
	public void wifiBoxStaysCheckedWhileWifiTurnsOn() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Starts from off so that the click asks to turn Wi-Fi on.
		wifi.setWifiEnabled(false);
		LockScreenActivity a = lockScreen();
		CheckBox box = view(a, R.id.wifi_btn);
		box.performClick();
		// The box must follow the request, not the state that has not yet reached enabled.
		assertTrue(box.isChecked());
		assertEquals(WifiManager.WIFI_STATE_ENABLING, wifi.getWifiState());
	}

	@Test
	public void cameraOrCalculatorOpensAfterTheNextUnlock() {
		LockScreenActivity a = lockScreen();
		touch(view(a, R.id.bell), MotionEvent.ACTION_DOWN, 1);
		// Picking the camera closes the panel but starts nothing; the capture intent waits until
		// the next unlock.
		view(a, R.id.camera_btn).performClick();
		idle();
		assertFalse(view(a, R.id.sbBrightness).isShown());
		assertNull(shadowOf(a).getNextStartedActivity());
		unlock(a, 0, 0, 0, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());

		LockScreenActivity b = lockScreen();
		touch(view(b, R.id.bell), MotionEvent.ACTION_DOWN, 1);
		// The calculator works the same way and is opened through the calculator app category.
		view(b, R.id.calc_btn).performClick();
		unlock(b, 0, 0, 0, 0);
		assertTrue(shadowOf(b).getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
	}

	@Test
	public void pickerTicksTheThemeTheLockScreenShows() {
		// With no theme saved, the picker ticks position 4 and the lock screen shows bg5. Position
		// 2 showing bg3 below confirms that position i maps to drawable bg(i+1).
		SetThemeActivity picker = Robolectric.buildActivity(SetThemeActivity.class).setup().get();
		GridView grid = picker.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.grid_tick).getVisibility());
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.grid_tick).getVisibility());
		assertEquals(R.drawable.bg5, shadowOf(view(lockScreen(), R.id.doorView).getBackground())
				.getCreatedFromResId());

		// Clicking an item saves its position as theme_bg, which a lock screen built afterwards
		// reads.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		assertEquals(2, prefs.getInt("theme_bg", -1));
		assertEquals(R.drawable.bg3, shadowOf(view(lockScreen(), R.id.doorView).getBackground())
				.getCreatedFromResId());
	}
}
