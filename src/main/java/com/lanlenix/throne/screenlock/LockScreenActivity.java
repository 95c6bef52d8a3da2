/*
 * Shows a full-screen lock screen as an overlay window added through the WindowManager, with a
 * four-dial combination lock, a clock, a battery widget and a pull-down panel of quick toggles.
 * onCreate builds the overlay, loads the saved combination from "lock_prefs" into
 * matchvalueofseekBar, and sets this class as the listener for the four dials, so
 * onProgressChanged records each dial's position in valueofseekBar. Touching the handle compares
 * the two arrays. On a match it plays the door animation, and when that ends it updates an ad
 * counter, may show an interstitial or a promo view, then finishes or launches the camera or
 * calculator picked from the panel. Battery and time receivers are registered in onResume and
 * dropped in onPause, and onDestroy removes the overlay and frees the sound players and the torch
 * camera.
 */
package com.lanlenix.throne.screenlock;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Implements the seek bar, touch, checked-change and panel listener interfaces itself. The four
 * dials, the unlock handle, all eight panel toggles and the sliding panel therefore share one
 * callback each, which tells the sources apart by view id or by identity.
 */
public class LockScreenActivity extends Activity implements
		OnSeekBarChangeListener, OnTouchListener, OnCheckedChangeListener,
		PanelSlideListener {
	public static final String CALCULATOR_CLASS = "com.google.android.calculator.Calculator";
	public static final String CALCULATOR_PACKAGE = "com.google.android.calculator";
	SurfaceHolder mHolder;

	RelativeLayout llsb1, llsb2, llsb3, llsb4, dateLayout;
	SeekBar firstSeekBar, secondSeekBar, thirldSeekBar, fourSeekBar,
			brightnessSeekBar;
	/**
	 * Players for the dial click, the handle lock sound and the door creak. Each one is stopped
	 * and released through stopPlaying before it is replaced, so at most one instance per role is
	 * alive.
	 */
	MediaPlayer mediaPlayer, mediaPlayer1, mediaPlayer2;

	WifiManager wifiManager;
	ImageView bell, topImage;
	private CheckBox sound_btn, rotate_btn, tourch_btn, data_connection_btn,
			wifi_btn, blutooth_btn, calc_btn, camera_btn;
	SlidingUpPanelLayout sliding_layout;

	BluetoothAdapter bluetoothAdapter;
	int screenWidth, screenHeight;
	protected SharedPreferences prefs;
	Intent cameraIntent;
	int brightness;
	/**
	 * Current positions of the four dials, indexed 0 to 3 in the order firstSeekBar,
	 * secondSeekBar, thirldSeekBar, fourSeekBar. Written by onProgressChanged.
	 */
	Integer[] valueofseekBar;

	/**
	 * Stored combination, read from the prefs keys named after the four dials, with the same index
	 * order as valueofseekBar.
	 */
	Integer[] matchvalueofseekBar;
	private ImageView ivFullScreen, ivCloseAd;
	private RelativeLayout rlFullScreen;
	private static Activity act;
	/**
	 * Read by InitAdmobInterstitial to decide whether the promo view is shown or the activity
	 * finishes straight away.
	 */
	private static boolean img_success;
	private PublisherInterstitialAd interstitialAd;

	private static final String SETTINGS_PACKAGE = "com.android.settings";
	private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = SETTINGS_PACKAGE
			+ ".Settings$DataUsageSummaryActivity";
	Camera.Parameters parameters;
	private RelativeLayout dragableLayout;
	protected int layout;
	protected int unlockSound;

	ImageView doorView;
	AudioManager audioManager;
	Camera cam;
	private Animation mAnimation, mAnimation2;
	RelativeLayout relativeLayout1;
	ImageView openscreenLock;
	private RelativeLayout layoutr;
	/**
	 * Set when the bell or the top image expands the panel, so further touches don't expand it
	 * again. onPanelStateChanged clears it once a drag starts from the collapsed state.
	 */
	private boolean mSliderOpened = false;
	SharedPreferences sharedpreferences;
	Camera mCamera = null;
	/**
	 * Set by the camera and calculator toggles. They are only acted on after a successful unlock,
	 * when the door animation ends.
	 */
	private boolean isCameraOpened = false, isCalculatorOpened = false;
	private BatteryWidget batteryWidget;
	private TextView timeTxt;
	private TextView dateTxt;
	private Typeface tf;
	private TimeChangeReceiver timeChangeReceiver;
	protected RelativeLayout wrapperView;
	protected WindowManager winMan;
	private boolean showAd = false;
	/**
	 * Mirrors the "showadCount" pref and, together with showAd, makes the interstitial path
	 * alternate between unlocks (traced in onTouch).
	 */
	int adCountValue = 0;

	// Broadcast receiver to close the lock screen on a call
	private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		unlockSound = R.raw.iphone;

		// prefs and sharedpreferences both open the same "lock_prefs" file. The combination and
		// sound flag are read through prefs; the theme and ad counter go through
		// sharedpreferences.
		prefs = getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);

		// From API 26 apps can only add TYPE_APPLICATION_OVERLAY windows, so the older type is
		// used only below that.
		WindowManager.LayoutParams params;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					PixelFormat.TRANSLUCENT);
		} else {
			params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					PixelFormat.TRANSLUCENT);
		}
		this.winMan = (WindowManager) this.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		// The same layout params go to the activity's own window and to the overlay added below.
		getWindow().setAttributes(params);
		// Root of the overlay. Every view in this class is looked up from it, not from an activity
		// content view.
		this.wrapperView = new RelativeLayout(this.getBaseContext());

		// Hides the status and navigation bars. The sticky immersive flag hides them again after a
		// user swipe reveals them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			this.wrapperView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		// The overlay is attached first and the layout is then inflated into the already attached
		// root.
		this.winMan.addView(this.wrapperView, params);

		View.inflate(this, R.layout.activity_start_new, this.wrapperView);

		// Must run before the AppLayoutParam* calls further down, because getSize scales by
		// screenWidth and screenHeight, which stay 0 until this fills them.
		getScreenSize();

		sharedpreferences = getSharedPreferences("lock_prefs",
				Context.MODE_PRIVATE);

		rlFullScreen = (RelativeLayout) this.wrapperView
				.findViewById(R.id.rlFullScreen);
		ivFullScreen = (ImageView) this.wrapperView
				.findViewById(R.id.ivFullScreen);
		ivCloseAd = (ImageView) this.wrapperView.findViewById(R.id.ivCloseAd);

		adCountValue = sharedpreferences.getInt("showadCount", 0);

		mAnimation2 = AnimationUtils.loadAnimation(this,
				R.anim.translate_animation);

		// Index into theme_, default 4, which selects bg5. A stored value outside 0 to 11 would
		// fail at the array access when doorView's background is set.
		int theme_bg = sharedpreferences.getInt("theme_bg", 4);

		int theme_[] = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
				R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
				R.drawable.bg7, R.drawable.bg8, R.drawable.bg9,
				R.drawable.bg10, R.drawable.bg11, R.drawable.bg12

		};

		float theme_size[] = { 11f, 12.5f, 12f, 12f, 12f, 12f, 12f, 12f, };

		// The typeface is shared by the clock (applied in initClock) and the battery widget.
		tf = Typeface.createFromAsset(getAssets(), "GOTHAM-LIGHT.OTF");

		timeTxt = (TextView) this.wrapperView.findViewById(R.id.tvTime);
		dateTxt = (TextView) this.wrapperView.findViewById(R.id.tvDate);
		// Only stores the views and typeface; the clock actually starts in onResume.
		initClockWidget(timeTxt, dateTxt, tf);

		LinearLayout batteryLayout = (LinearLayout) this.wrapperView
				.findViewById(R.id.batteryLayout);
		// The battery widget reads tf, so it has to be built after the typeface is loaded.
		initBatteryWidget(batteryLayout, R.xml.charge_level_icons,
				R.drawable.powerrr, 4, 10, Color.WHITE);

		// Tapping the promo opens Constant.redirect_url when a network is available and otherwise
		// shows a toast. In both cases it hides the promo and finishes, which closes the lock
		// screen.
		ivFullScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Constant.isNetworkAvailable(LockScreenActivity.this)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(Constant.redirect_url)));
					} catch (ActivityNotFoundException activityNotFound) {
						activityNotFound.printStackTrace();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Please Connect to Internet!", Toast.LENGTH_SHORT)
							.show();
				}

				rlFullScreen.setVisibility(View.GONE);
				finish();
			}
		});

		// Dismissing the promo also finishes, so the promo is the last thing shown before the lock
		// screen closes.
		ivCloseAd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlFullScreen.setVisibility(View.GONE);
				finish();
			}
		});

		// The interstitial is created only for non-premium users and otherwise stays null, which
		// InitAdmobInterstitial checks before showing.
		if (!Constant.mIsPremium) {

			interstitialAd = new PublisherInterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.admob_inter_id));

			PublisherAdRequest adRequest1 = new PublisherAdRequest.Builder()
					.build();
			interstitialAd.loadAd(adRequest1);
		}

		sliding_layout = (SlidingUpPanelLayout) this.wrapperView
				.findViewById(R.id.sliding_layout);

		sliding_layout.addPanelSlideListener(this);
		// With touch disabled the panel can't be dragged open directly; it opens only through the
		// bell and top image listeners, and onPanelStateChanged turns touch on once it is
		// expanded.
		sliding_layout.setTouchEnabled(false);

		bell = (ImageView) this.wrapperView.findViewById(R.id.bell);
		topImage = (ImageView) this.wrapperView.findViewById(R.id.topImage);

		// A press or a hover move on the bell expands the panel once. Returning false leaves the
		// event unconsumed.
		bell.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {

					if (mSliderOpened == false) {
						sliding_layout.setPanelState(PanelState.EXPANDED);
						mSliderOpened = true;
					}

				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (mSliderOpened == false) {
						sliding_layout.setPanelState(PanelState.EXPANDED);
						mSliderOpened = true;
					}

				}
				return false;
			}
		});

		topImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {

					if (mSliderOpened == false) {
						sliding_layout.setPanelState(PanelState.EXPANDED);
						mSliderOpened = true;
					}

				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (mSliderOpened == false) {
						sliding_layout.setPanelState(PanelState.EXPANDED);
						mSliderOpened = true;
					}

				}
				return false;
			}
		});

		brightnessSeekBar = (SeekBar) this.wrapperView
				.findViewById(R.id.sbBrightness);
		try {
			// The whole brightness setup sits in one try, so a missing resource or settings
			// failure only logs and leaves the bar without its listener.
			Drawable thumb = this.getResources().getDrawable(
					R.drawable.brightness_thumb);
			brightnessSeekBar.setThumb(thumb);
			// Get the current system brightness
			brightness = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
			// Set the progress of the seek bar based on the system's brightness
			brightnessSeekBar.setProgress(brightness);

			brightnessSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

					// Switches to manual mode before any value is written. In automatic mode the
					// system would keep overriding the level set from the bar. Failures of the
					// mode write are ignored.
					try {
						android.provider.Settings.System.putInt(
								getContentResolver(),
								android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
								android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					} catch (Exception e) {
					}

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					try {
						android.provider.Settings.System.putInt(
								getContentResolver(),
								android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
								android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					} catch (Exception e) {
					}

					// Writes each progress value straight into the system brightness, so the
					// screen follows the bar while it is dragged.
					android.provider.Settings.System.putInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							progress);
				}
			});
		} catch (Exception e) {
			Log.e("LockScreenActivity", "brightness Exception is: " + e);
		}

		llsb1 = (RelativeLayout) this.wrapperView.findViewById(R.id.llsb1);
		llsb2 = (RelativeLayout) this.wrapperView.findViewById(R.id.llsb2);
		llsb3 = (RelativeLayout) this.wrapperView.findViewById(R.id.llsb3);
		llsb4 = (RelativeLayout) this.wrapperView.findViewById(R.id.llsb4);

		data_connection_btn = (CheckBox) this.wrapperView
				.findViewById(R.id.data_connection_btn);
		wifi_btn = (CheckBox) this.wrapperView.findViewById(R.id.wifi_btn);
		blutooth_btn = (CheckBox) this.wrapperView
				.findViewById(R.id.blutooth_btn);
		rotate_btn = (CheckBox) this.wrapperView.findViewById(R.id.rotate_btn);
		tourch_btn = (CheckBox) this.wrapperView.findViewById(R.id.tourch_btn);
		sound_btn = (CheckBox) this.wrapperView.findViewById(R.id.sound_btn);
		calc_btn = (CheckBox) this.wrapperView.findViewById(R.id.calc_btn);
		camera_btn = (CheckBox) this.wrapperView.findViewById(R.id.camera_btn);

		// Every toggle reports to this class's onCheckedChanged, which tells them apart by
		// identity.
		data_connection_btn.setOnCheckedChangeListener(this);
		wifi_btn.setOnCheckedChangeListener(this);
		blutooth_btn.setOnCheckedChangeListener(this);
		rotate_btn.setOnCheckedChangeListener(this);
		tourch_btn.setOnCheckedChangeListener(this);
		sound_btn.setOnCheckedChangeListener(this);
		calc_btn.setOnCheckedChangeListener(this);
		camera_btn.setOnCheckedChangeListener(this);

		llsb1.setBackgroundResource(R.drawable.slider_bg1);
		llsb2.setBackgroundResource(R.drawable.slider_bg1);
		llsb3.setBackgroundResource(R.drawable.slider_bg1);
		llsb4.setBackgroundResource(R.drawable.slider_bg1);

		relativeLayout1 = (RelativeLayout) this.wrapperView
				.findViewById(R.id.relativeLayout1);
		dateLayout = (RelativeLayout) this.wrapperView
				.findViewById(R.id.dateLayout);

		firstSeekBar = (SeekBar) this.wrapperView
				.findViewById(R.id.firstSeekBar);
		secondSeekBar = (SeekBar) this.wrapperView
				.findViewById(R.id.secondSeekBar);
		thirldSeekBar = (SeekBar) this.wrapperView
				.findViewById(R.id.thirldSeekBar);
		fourSeekBar = (SeekBar) this.wrapperView
				.findViewById(R.id.fourSeekBar);

		firstSeekBar.setThumb(this.getResources().getDrawable(
				R.drawable.stoper1));
		secondSeekBar.setThumb(this.getResources().getDrawable(
				R.drawable.stoper1));
		thirldSeekBar
				.setThumb(this.getResources().getDrawable(R.drawable.stoper1));
		fourSeekBar
				.setThumb(this.getResources().getDrawable(R.drawable.stoper1));
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Sizes are percentages of the screen. For a 1080x1920 screen this gives width 1080 (100%
		// of width), height 480 (25% of height) and bottom margin 76 (4% of 1920 = 76.8,
		// truncated). The bar sits at the bottom.
		relativeLayout1.setLayoutParams(AppLayoutParamBottom(25, 100, 0, 0, 0, 4,
				null));
		// For 1080x1920: width 475 (44% of 1080 = 475.2), height 480, top margin 345 (18% of 1920
		// = 345.6) and bottom margin 230. All margins scale by height, not width.
		dateLayout.setLayoutParams(AppLayoutParamTop(25, 44, 0, 18, 0, 12, null));

		dateLayout.setBackgroundResource(R.drawable.time_bg);

		// Both arrays start at zero, so with no saved combination the lock opens while all four
		// dials are untouched at 0.
		valueofseekBar = new Integer[] { 0, 0, 0, 0 };
		matchvalueofseekBar = new Integer[] { 0, 0, 0, 0 };

		doorView = (ImageView) this.wrapperView.findViewById(R.id.doorView);
		doorView.setBackgroundResource(theme_[theme_bg]);

		openscreenLock = (ImageView) this.wrapperView
				.findViewById(R.id.openscreenLock);
		openscreenLock.setImageResource(R.drawable.handleeee);
		layoutr = (RelativeLayout) this.wrapperView.findViewById(R.id.mylock);
		openscreenLock.setOnTouchListener(this);

		firstSeekBar = (SeekBar) this.wrapperView
				.findViewById(R.id.firstSeekBar);
		secondSeekBar = (SeekBar) this.wrapperView
				.findViewById(R.id.secondSeekBar);
		thirldSeekBar = (SeekBar) this.wrapperView
				.findViewById(R.id.thirldSeekBar);
		fourSeekBar = (SeekBar) this.wrapperView
				.findViewById(R.id.fourSeekBar);

		// These four share onProgressChanged below; the brightness bar has its own listener and
		// never reaches it.
		firstSeekBar.setOnSeekBarChangeListener(this);
		secondSeekBar.setOnSeekBarChangeListener(this);
		thirldSeekBar.setOnSeekBarChangeListener(this);
		fourSeekBar.setOnSeekBarChangeListener(this);

		matchvalueofseekBar[0] = prefs.getInt("firstSeekBar",
				matchvalueofseekBar[0]);
		matchvalueofseekBar[1] = prefs.getInt("secondSeekBar",
				matchvalueofseekBar[1]);
		matchvalueofseekBar[2] = prefs.getInt("thirldSeekBar",
				matchvalueofseekBar[2]);
		matchvalueofseekBar[3] = prefs.getInt("fourSeekBar",
				matchvalueofseekBar[3]);

		// The listeners are already attached, so when a status read below changes a box,
		// onCheckedChanged runs and writes that same state back to the system. For example, Wi-Fi
		// found on checks wifi_btn, which calls setWifiEnabled(true) again.
		animateDoorbell();
		WifiStatus();
		BlueToothStatus();
		getSoundAudioProfile();
		getAutoRotateStatus();
		getSoundAudioProfile();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Re-registered on every resume because onPause unregisters it.
		if (batteryWidget != null) {
			batteryWidget.registerBatteryWidget();
		}

		// initClock needs all three fields; they are set by initClockWidget during onCreate.
		if (timeTxt != null && dateTxt != null && tf != null) {
			initClock();
		}

		IntentFilter callFilter = new IntentFilter("com.lock.call");
		// On API 33 and later the receiver is registered as not exported, so only broadcasts from
		// this app can reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(callReceiver, callFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(callReceiver, callFilter);
		}
	}

	/** Initializes the clock. */
	private void initClock() {
		timeTxt.setTypeface(tf);
		dateTxt.setTypeface(tf);
		// Sets the text once right away, because ACTION_TIME_TICK only arrives at minute
		// boundaries and the clock would otherwise be blank until then.
		TimeAndDateSetter setter = new TimeAndDateSetter(this, timeTxt, dateTxt);
		setter.setTimeAndDate();
		// A new receiver is made on each resume and unregistered in onPause, so at most one is
		// registered at a time.
		this.timeChangeReceiver = new TimeChangeReceiver(timeTxt, dateTxt);
		registerReceiver(timeChangeReceiver, new IntentFilter(
				Intent.ACTION_TIME_TICK));
	}

	@Override
	protected void onDestroy() {
		// Removes the overlay window added in onCreate before the activity is torn down, and
		// frees the sound players and the torch's camera.
		unregisterReceiver(this.callReceiver);
		stopPlaying(mediaPlayer);
		stopPlaying(mediaPlayer1);
		stopPlaying(mediaPlayer2);
		if (mCamera != null)
			mCamera.release();
		this.wrapperView.removeAllViews();
		// The overlay was added to the WindowManager directly, so it is removed here. Finishing
		// the activity alone does not take it off the screen.
		this.winMan.removeView(this.wrapperView);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (batteryWidget != null) {
			batteryWidget.unregisterBatteryWidget();
		}

		if (timeChangeReceiver != null) {
			unregisterReceiver(timeChangeReceiver);
		}
	}

	/**
	 * Turns mobile data on or off through reflection. It reads ConnectivityManager's private
	 * mService field and invokes its setMobileDataEnabled(boolean) method. Any failing step throws
	 * one of the declared exceptions, which onCheckedChanged catches to decide whether the toggle
	 * stays changed.
	 */
	private void setMobileDataEnabled(Context context, boolean enabled)
			throws ClassNotFoundException, NoSuchFieldException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		final ConnectivityManager conman = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks up the runtime class of the service object, so the private field is searched on
		// that class.
		final Class conmanClass = Class.forName(conman.getClass().getName());
		final Field iConnectivityManagerField = conmanClass
				.getDeclaredField("mService");
		iConnectivityManagerField.setAccessible(true);
		final Object iConnectivityManager = iConnectivityManagerField
				.get(conman);
		final Class iConnectivityManagerClass = Class
				.forName(iConnectivityManager.getClass().getName());
		final Method setMobileDataEnabledMethod = iConnectivityManagerClass
				.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
		setMobileDataEnabledMethod.setAccessible(true);

		setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
	}

	private void animateDoorbell() {
		// Kept in mAnimation so a successful unlock can cancel the swing before hiding the bell.
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.swing_animation);
		bell.startAnimation(mAnimation);
	}

	/**
	 * Returns false on a length mismatch or at the first index where the elements differ by
	 * reference (!=), and true otherwise. For example, {3,1,4,1} against {3,1,4,2} fails at index
	 * 3. Both arrays used here have four elements.
	 */
	private boolean compareArray(Object[] arr1, Object[] arr2) {
		if (arr1.length != arr2.length)
			return false;
		for (int i = 0; i < arr1.length; i++) {
			if (arr1[i] != arr2[i])
				return false;
		}
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Every progress step plays the click. The previous player is released first, so fast
		// dragging restarts the sound rather than stacking players.
		stopPlaying(mediaPlayer);
		mediaPlayer = MediaPlayer.create(this, R.raw.click);
		if (prefs.getBoolean("isSound", true)) {
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		}

		// Stores the new position in the slot for that dial. For dials at 2, 5, 0 and 7,
		// valueofseekBar becomes {2,5,0,7}. Ids that are not one of the four dials are ignored.
		switch (seekBar.getId()) {
		case R.id.firstSeekBar:
			valueofseekBar[0] = progress;
			break;
		case R.id.secondSeekBar:
			valueofseekBar[1] = progress;
			break;
		case R.id.thirldSeekBar:
			valueofseekBar[2] = progress;
			break;
		case R.id.fourSeekBar:
			valueofseekBar[3] = progress;
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Runs for every touch event on the handle (down, move, up). Each event replays the lock sound
	 * and the turn animation, then checks the combination. Always returns true, so the handle
	 * keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (prefs.getBoolean("isSound", true)) {
			stopPlaying(mediaPlayer1);
			mediaPlayer1 = MediaPlayer.create(this, R.raw.doorlock);
			mediaPlayer1.seekTo(0);
			mediaPlayer1.start();
		}

		// Turns the handle from 0 to 30 degrees around a pivot at x = 0 and 70% of the handle's
		// height. Fill-after keeps it turned when the animation ends.
		RotateAnimation anim = new RotateAnimation(0, 30,
				Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0.7f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(500);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		openscreenLock.startAnimation(anim);

		// Opens only when every dial matches the stored combination; otherwise the device vibrates
		// and the handle turns back.
		if (compareArray(matchvalueofseekBar, valueofseekBar)) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.animation);
			AnimationListener animationListener = new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Stops the bell's endless swing and hides it as the door starts to
							// open.
							mAnimation.cancel();
							bell.clearAnimation();
							bell.setVisibility(View.GONE);
						}
					});
					if (prefs.getBoolean("isSound", true)) {
						stopPlaying(mediaPlayer2);
						mediaPlayer2 = MediaPlayer.create(
								LockScreenActivity.this,
								R.raw.creakingdoor);
						mediaPlayer2.seekTo(0);
						mediaPlayer2.start();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Alternates ad handling between unlocks. With a stored count of 0, showAd
					// becomes true and 1 is stored. With a stored count of 1, 0 is stored and
					// showAd stays false, so the promo path runs.
					if (adCountValue == 1) {
						sharedpreferences.edit().putInt("showadCount", 0)
								.commit();
					} else {
						showAd = true;
						sharedpreferences.edit()
								.putInt("showadCount", ++adCountValue)
								.commit();
					}
					// Decides the ad or promo first, which may finish the activity. The camera or
					// calculator launch then runs, and both of those also call finish.
					InitAdmobInterstitial();
					if (isCameraOpened) {
						openCamera();
					} else if (isCalculatorOpened) {
						openCalculatorApp();
					}
				}
			};
			animation.setAnimationListener(animationListener);
			layoutr.startAnimation(animation);
			// The unlock area is marked gone right after the door animation is started on it.
			layoutr.setVisibility(View.GONE);
		} else {
			// Wrong combination: a 300 ms vibration, and the reverse rotation from 30 back to 0
			// degrees.
			Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v1.vibrate(300);
			RotateAnimation anim1 = new RotateAnimation(30, 0,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0.7f);
			anim1.setInterpolator(new LinearInterpolator());
			anim1.setDuration(500);
			anim1.setFillEnabled(true);
			anim1.setFillAfter(true);
			openscreenLock.startAnimation(anim1);
			return true;
		}
		return true;
	}

	/**
	 * Accepts null for players not yet created. A released player is not reused; callers replace
	 * the reference.
	 */
	private void stopPlaying(MediaPlayer mp) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
	}

	public void openCalculatorApp() {
		try {
			// getLaunchIntentForPackage returns null when the package has no launch activity. The
			// first startActivity then fails, and the catch falls through to the generic
			// calculator category.
			Intent intent1 = getPackageManager().getLaunchIntentForPackage(
					"com.google.android.calculator");
			startActivity(intent1);
			finish();
			return;
		} catch (Exception e) {
		}

		// Fall back to any app that handles the calculator category
		try {
			Intent calculator = new Intent();
			calculator.setAction(Intent.ACTION_MAIN);
			calculator.addCategory(Intent.CATEGORY_APP_CALCULATOR);
			calculator.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The new-task flag is set for the fallback launch. If both attempts fail, nothing is
			// launched and the activity stays open.
			startActivity(calculator);

			finish();
		} catch (Exception e) {
		}

	}

	private void openCamera() {
		// Cleared so the camera is opened only once per toggle. The capture uses request code 0,
		// which onActivityResult handles.
		isCameraOpened = false;
		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
		startActivityForResult(intent, 0);
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 0 every result code finishes the activity; other request codes are
		// ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				finish();
			} else if (resultCode == RESULT_CANCELED) {

				finish();
			} else {
				finish();
			}
			break;
		}
	}

	// shows the admob interstitial or the full-screen promo, then finishes
	private void InitAdmobInterstitial() {
		// On the ad path the activity finishes whether or not an ad was ready. A loaded ad is
		// shown and a new one is requested right away for the next time.
		if (showAd) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
				interstitialAd
						.loadAd(new PublisherAdRequest.Builder().build());
			}
			finish();
		} else {
			try {
				// On the promo path the activity stays open only when Constant.status is "1" and
				// img_success is set; it then waits for a tap on the promo or its close button.
				// Any exception here, such as a null status, also finishes.
				if (Constant.status.equalsIgnoreCase("1")) {
					if (img_success) {
						rlFullScreen.setVisibility(View.VISIBLE);
					} else {
						rlFullScreen.setVisibility(View.GONE);
						finish();
					}
				} else {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	/**
	 * Builds params from percentages: width scales by screen width, while height and all four
	 * margins scale by screen height. The view is centered horizontally and placed below
	 * sepratorLine when one is given.
	 */
	public RelativeLayout.LayoutParams AppLayoutParam(float height1,
			float width1, float marginLeft1, float marginTop1,
			float marginRight1, float marginBottom1, View sepratorLine) {
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				getSize("w", width1), getSize("h", height1));
		relParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		if (sepratorLine != null)
			relParams.addRule(RelativeLayout.BELOW, sepratorLine.getId());

		relParams.setMargins(getSize("h", marginLeft1),
				getSize("h", marginTop1), getSize("h", marginRight1),
				getSize("h", marginBottom1));
		return relParams;
	}

	/**
	 * Same percentage sizing as AppLayoutParam, but pinned to the parent's bottom with no
	 * horizontal centering.
	 */
	public RelativeLayout.LayoutParams AppLayoutParamBottom(float height1,
			float width1, float marginLeft1, float marginTop1,
			float marginRight1, float marginBottom1, View sepratorLine) {
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				getSize("w", width1), getSize("h", height1));
		relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);

		relParams.setMargins(getSize("h", marginLeft1),
				getSize("h", marginTop1), getSize("h", marginRight1),
				getSize("h", marginBottom1));
		return relParams;
	}

	public RelativeLayout.LayoutParams AppLayoutParamTop(float height1,
			float width1, float marginLeft1, float marginTop1,
			float marginRight1, float marginBottom1, View sepratorLine) {
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				getSize("w", width1), getSize("h", height1));
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		// The one-argument addRule form sets the rule to TRUE, so this centers the view
		// horizontally under the top alignment.
		relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		relParams.setMargins(getSize("h", marginLeft1),
				getSize("h", marginTop1), getSize("h", marginRight1),
				getSize("h", marginBottom1));
		return relParams;
	}

	/**
	 * "w" scales by screenWidth, and any other type by screenHeight. The result is truncated
	 * toward zero; for example, 44% of 1080 is 475.2 and gives 475.
	 */
	public int getSize(String type, float size) {
		int pixels = 0;

		if (type.equals("w")) {
			pixels = (int) (screenWidth * (size / 100));
		} else {
			pixels = (int) (screenHeight * (size / 100));
		}
		return pixels;
	}

	public void getScreenSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Fills the fields from the default display's metrics; getSize depends on them.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		Log.e("LockScreenActivity", "widthu=" + Constant.screenWidth
				+ " heightu=" + Constant.screenHeight);
	}

	private void WifiStatus() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Stores the Wi-Fi manager for onCheckedChanged, which uses it to switch Wi-Fi.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		// Wi-Fi that is still turning on counts as on, so the box just checked stays checked.
		if (wifiManager.isWifiEnabled()
				|| wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			wifi_btn.setChecked(true);
		} else {
			wifi_btn.setChecked(false);
		}
	}

	private void BlueToothStatus() {
		try {
			// getDefaultAdapter returns null on devices without Bluetooth. The resulting exception
			// is caught here, and bluetoothAdapter stays null.
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter.isEnabled()) {
				blutooth_btn.setChecked(true);
			} else {
				blutooth_btn.setChecked(false);
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	private void getAutoRotateStatus() {
		try {
			// ACCELEROMETER_ROTATION is 1 when auto-rotate is on. A missing setting reads as 0 and
			// leaves the box unchecked.
			if (android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
				rotate_btn.setChecked(true);
			} else {
				rotate_btn.setChecked(false);
			}
		} catch (Exception e) {
		}
	}

	public void adjustBrighNess() {
		// Get the current system brightness
		brightness = android.provider.Settings.System.getInt(
				getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
		// Set the progress of the seek bar based on the system's brightness
		brightnessSeekBar.setProgress(brightness);

		brightnessSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						android.provider.Settings.System.putInt(
								getContentResolver(),
								android.provider.Settings.System.SCREEN_BRIGHTNESS,
								progress);
					}
				});
	}

	private void tourchEnaDis(boolean isChecked) {

		if (isChecked) {

			turnOnFlashLight();
		} else {
			turnOffFlashLight();
		}

	}

	public void turnOnFlashLight() {
		// Clears any torch mode first, then opens the camera only if none is held. The same Camera
		// instance stays in mCamera until onDestroy releases it.
		turnOffFlashLight();

		if (mCamera == null) {
			mCamera = Camera.open();
			try {
				mCamera.setPreviewDisplay(mHolder);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("LockScreenActivty", "errorwa is:" + e);
			}

			mCamera.startPreview();
		}

		// Turns the torch on by switching the flash mode on the held camera.
		parameters = mCamera.getParameters();
		parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
		mCamera.setParameters(parameters);
	}

	public void turnOffFlashLight() {
		if (mCamera != null) {
			parameters = mCamera.getParameters();
			// Only switches off when the torch is actually on. The camera stays open so the next
			// switch-on can reuse it.
			if (parameters.getFlashMode().equals(Parameters.FLASH_MODE_TORCH)) {
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
			}
		}
	}

	private void getSoundAudioProfile() {
		// The sound box is checked when the ringer is silent; it means "mute", not "sound on".
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			sound_btn.setChecked(true);
		} else {
			sound_btn.setChecked(false);
		}
	}

	private void setSoundStatus(boolean isChecked) {
		// Unchecking sets the normal ringer mode, whatever mode the ringer was in before it was
		// silenced.
		if (!isChecked) {

			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		} else {

			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (cam != null) {
			cam.release();

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each branch calls setChecked with the state the box already has. The listener only fires
		// on a change, so these calls don't run this method again.
		if (buttonView.equals(data_connection_btn)) {
			data_connection_btn.setChecked(isChecked);

			// changed stays false unless the reflective call returns normally. Only a missing
			// method also opens the data usage settings screen.
			boolean changed = false;
			try {
				setMobileDataEnabled(this, isChecked);
				changed = true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				openSetting();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// Data was not changed, so the box goes back without running this listener again.
			if (!changed) {
				data_connection_btn.setOnCheckedChangeListener(null);
				data_connection_btn.setChecked(!isChecked);
				data_connection_btn.setOnCheckedChangeListener(this);
			}

		} else if (buttonView.equals(wifi_btn)) {
			// After asking for the change, WifiStatus re-reads the state, so a Wi-Fi that is still
			// enabling keeps the box checked.
			wifi_btn.setChecked(isChecked);

			wifiManager.setWifiEnabled(isChecked);

			WifiStatus();

		} else if (buttonView.equals(blutooth_btn)) {
			blutooth_btn.setChecked(isChecked);

			// Uses the adapter found by BlueToothStatus during onCreate.
			if (isChecked) {

				bluetoothAdapter.enable();
			} else {

				bluetoothAdapter.disable();
			}
		} else if (buttonView.equals(rotate_btn)) {
			rotate_btn.setChecked(isChecked);

			// Writes 1 or 0 directly into the system auto-rotate setting.
			android.provider.Settings.System
					.putInt(getContentResolver(),
							android.provider.Settings.System.ACCELEROMETER_ROTATION,
							isChecked ? 1 : 0);
		} else if (buttonView.equals(tourch_btn)) {
			tourch_btn.setChecked(isChecked);

			tourchEnaDis(isChecked);
		} else if (buttonView.equals(sound_btn)) {
			sound_btn.setChecked(isChecked);

			setSoundStatus(isChecked);
		} else if (buttonView.equals(calc_btn)) {
			calc_btn.setChecked(isChecked);

			// Only checking sets the flag and collapses the panel. The calculator then opens after
			// the next successful unlock, once the door animation ends.
			if (isChecked) {
				isCalculatorOpened = true;
				sliding_layout.setPanelState(PanelState.COLLAPSED);
			}
		} else if (buttonView.equals(camera_btn)) {
			camera_btn.setChecked(isChecked);

			if (isChecked) {
				isCameraOpened = true;
				sliding_layout.setPanelState(PanelState.COLLAPSED);
			}
		}
	}

	protected void initBatteryWidget(LinearLayout batteryLayout,
			int levelIconsId, int chargeIcon, int levelPosition, int fontSize,
			int textColor) {
		// Passes tf to the widget, so it must run after the typeface is loaded.
		this.batteryWidget = new BatteryWidget(this, batteryLayout,
				levelIconsId, chargeIcon, tf, levelPosition, fontSize, textColor);
	}

	/** Initializes the clock widget. */
	protected void initClockWidget(TextView time, TextView date, Typeface tf) {
		// Stores the views and typeface only. initClock, called from onResume, applies them and
		// starts the time updates.
		this.timeTxt = time;
		this.dateTxt = date;
		this.tf = tf;
	}

	public void openSetting() {
		try {
			Intent intent = new Intent(
					android.content.Intent.ACTION_MAIN, null);
			// Opens the settings data usage screen by explicit component. If that activity does
			// not exist, the exception is swallowed.
			intent.setComponent(new ComponentName(SETTINGS_PACKAGE,
					SETTINGS_CLASS_DATA_USAGE_SETTINGS));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void attachSliderListener() {
		sliding_layout.addPanelSlideListener(this);
	}

	@Override
	public void onPanelStateChanged(View panel, PanelState previousState,
			PanelState newState) {

		// A drag starting from collapsed clears mSliderOpened, so the bell can expand the panel
		// again, and keeps touch off. Reaching expanded from a drag turns touch on.
		if (previousState.equals(PanelState.COLLAPSED)
				&& newState.equals(PanelState.DRAGGING)) {
			mSliderOpened = false;
			sliding_layout.setTouchEnabled(false);
		} else if (newState.equals(PanelState.EXPANDED)
				&& previousState.equals(PanelState.DRAGGING)) {
			sliding_layout.setTouchEnabled(true);
		}

		// A drag starting from expanded keeps touch on so the panel can be pushed closed. Settling
		// in collapsed turns touch off again.
		if (previousState.equals(PanelState.EXPANDED)
				&& newState.equals(PanelState.DRAGGING)) {
			sliding_layout.setTouchEnabled(true);
		} else if (newState.equals(PanelState.COLLAPSED)
				&& previousState.equals(PanelState.DRAGGING)) {
			sliding_layout.setTouchEnabled(false);
		}

		// The anchored state is never kept. Settling there collapses the panel, and dragging out
		// of it expands the panel.
		if (previousState.equals(PanelState.DRAGGING)
				&& newState.equals(PanelState.ANCHORED)) {
			sliding_layout.setTouchEnabled(false);
			sliding_layout.setPanelState(PanelState.COLLAPSED);
		}

		if (previousState.equals(PanelState.ANCHORED)
				&& newState.equals(PanelState.DRAGGING)) {
			sliding_layout.setTouchEnabled(true);
			sliding_layout.setPanelState(PanelState.EXPANDED);
		}

	}

	private void getAnonymouseBtnStatus() {

	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}
}
