/*
 * Lets the user set or clear a four-slider lock combination, with the mode chosen by the "which"
 * intent extra. Each slider move plays a click and records the position in valueofseekBar through
 * onProgressChanged. In "1st" mode, the first press of the OK text captures the sliders into
 * matchvalueofseekBar and clears them for a confirm pass. The second press saves the combination
 * to the "lock_prefs" preferences, with isPassword set, only if both passes match. In "disable"
 * mode the entry is checked against the stored combination, and isPassword is cleared on a match.
 */
package com.lanlenix.throne.screenlock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SetPatternActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Positions entered on the four sliders at indexes 0 to 3; onProgressChanged is the only place
	 * that updates them.
	 */
	Integer[] valueofseekBar;
	/**
	 * The values the entry is checked against: the first pass in "1st" mode, or the stored
	 * combination in "disable" mode.
	 */
	Integer[] matchvalueofseekBar;
	SeekBar firstSeekBar, secondSeekBar, thirldSeekBar, fourSeekBar;
	TextView tvMessage,tvOk;
	ImageView newdoor;
	SharedPreferences prefs;
	String mode;
	int value=0;
	private InterstitialAd mInterstitialAd;
	private static Activity act;
	private ImageView ivBanner;
	MediaPlayer mediaPlayer;
	/**
	 * True between the first and second OK press in "1st" mode; a mismatch sets it back to false
	 * so the user starts over.
	 */
	boolean confirming;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main2);

		confirming = false;
		ivBanner = (ImageView) findViewById(R.id.ivBanner);
		// finding views.
		prefs = getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
		// One editor is made here and reused by the click listener for every save or clear.
		SharedPreferences.Editor editor = prefs.edit();
		firstSeekBar = (SeekBar) findViewById(R.id.firstSeekBar);
		secondSeekBar = (SeekBar) findViewById(R.id.secondSeekBar);
		thirldSeekBar = (SeekBar) findViewById(R.id.thirldSeekBar);
		fourSeekBar = (SeekBar) findViewById(R.id.fourSeekBar);
		tvOk = (TextView) findViewById(R.id.imageView1);
		tvMessage = (TextView) findViewById(R.id.imageView3);
		newdoor=(ImageView)findViewById(R.id.newdoor);

		Typeface face = Typeface.createFromAsset(getAssets(),
				"GOTHAM-LIGHT.OTF");
		tvOk.setTypeface(face);
		tvMessage.setTypeface(face);
		mode = getIntent().getStringExtra("which");
		// Both arrays start with four zeros, so compareArray never meets a null element.
		valueofseekBar = new Integer[] { 0, 0, 0, 0 };
		matchvalueofseekBar = new Integer[] { 0, 0, 0, 0 };
		tvMessage.setTextColor(Color.parseColor("#ffffff"));
		if (mode.equals("1st")) {
			tvMessage.setText("Please Enter the New\nLock Combination");
			
		} 
		else if (mode.equals("disable")) 
		{
			tvMessage.setText("Enter Lock Combination\nFor Disable Lock");
		}

		InitAdmobBanner();
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		

		// listening to different user interactions
		firstSeekBar.setOnSeekBarChangeListener(this);
		secondSeekBar.setOnSeekBarChangeListener(this);
		thirldSeekBar.setOnSeekBarChangeListener(this);
		fourSeekBar.setOnSeekBarChangeListener(this);
		tvOk.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (mode.equals("1st")) {
							
							if(!confirming){
								matchvalueofseekBar[0] = firstSeekBar.getProgress();
								matchvalueofseekBar[1] = secondSeekBar.getProgress();
								matchvalueofseekBar[2] = thirldSeekBar.getProgress();
								matchvalueofseekBar[3] = fourSeekBar.getProgress();
								
								// setProgress fires onProgressChanged for each slider that moves,
								// so valueofseekBar also drops back to zeros and the confirm pass
								// starts fresh.
								firstSeekBar.setProgress(0);
								secondSeekBar.setProgress(0);
								thirldSeekBar.setProgress(0);
								fourSeekBar.setProgress(0);
								
								confirming = true;
								tvMessage
										.setText("Please Confirm the New\nLock Combination");
							} else {
								
								// Example: a first pass of {2,5,1,7} and a confirm of {2,5,1,7}
								// saves; a confirm of {2,5,1,6} takes the mismatch branch.
								if (compareArray(matchvalueofseekBar,
										valueofseekBar)) {
									
									// The interstitial is offered before the activity finishes.
									InitAdmobInterstitial();
									editor.putInt("firstSeekBar", valueofseekBar[0]);
									editor.putInt("secondSeekBar", valueofseekBar[1]);
									editor.putInt("thirldSeekBar",
											valueofseekBar[2]);
									editor.putInt("fourSeekBar",
											valueofseekBar[3]);
									editor.putBoolean("isPassword", true);
									editor.commit();
									finish();
								} else {
									Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
									vibrator.vibrate(300);
									Toast.makeText(getApplicationContext(),
											"Wrong Passcode",
											Toast.LENGTH_SHORT).show();
									tvMessage
											.setText("Please Enter the New Lock\nCombination");
									firstSeekBar.setProgress(0);
									secondSeekBar.setProgress(0);
									thirldSeekBar.setProgress(0);
									fourSeekBar.setProgress(0);
									mode = "1st";
									confirming = false;
								}
							}
						} 
						else if (mode.equals("disable")) 
						{
							// Stored values are read with the current array contents as defaults,
							// so a missing key leaves that entry at zero.
							matchvalueofseekBar[0] = prefs.getInt(
									"firstSeekBar", matchvalueofseekBar[0]);
							matchvalueofseekBar[1] = prefs.getInt(
									"secondSeekBar", matchvalueofseekBar[1]);
							matchvalueofseekBar[2] = prefs.getInt(
									"thirldSeekBar", matchvalueofseekBar[2]);
							matchvalueofseekBar[3] = prefs.getInt(
									"fourSeekBar", matchvalueofseekBar[3]);
							
							if (compareArray(matchvalueofseekBar, valueofseekBar)) 
							{
								// Only isPassword is cleared; the four stored positions stay in
								// the preferences.
								editor.putBoolean("isPassword", false);
								editor.commit();
								finish();
							} 
							else 
							{
								Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								vibrator.vibrate(300);
								Toast.makeText(getApplicationContext(),
										"Wrong Passcode", Toast.LENGTH_SHORT)
										.show();
								tvMessage.setText("Enter Lock Combination\nFor Disable Lock");
								firstSeekBar.setProgress(0);
								secondSeekBar.setProgress(0);
								thirldSeekBar.setProgress(0);
								fourSeekBar.setProgress(0);
							}
						}
					}
				});
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// The previous click player is stopped and released before a new one is made, so at most
		// one is held at a time.
		stopPlaying(mediaPlayer);
		mediaPlayer = MediaPlayer.create(SetPatternActivity.this,R.raw.click);
		mediaPlayer.seekTo(0);
		mediaPlayer.start();

		// The slider's view id picks the array slot; a slider with any other id changes nothing.
		switch (seekBar.getId()) 
		{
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

	/**
	 * Returns true only when both arrays have the same length and every pair is equal by equals;
	 * the loop does not stop at the first difference. Example: {1,2,3,4} against {1,2,0,4} gives
	 * false at index 2.
	 */
	private boolean compareArray(Object[] objects, Object[] values) {
		boolean isSame = true;
		if (objects.length != values.length) {
			isSame = false;
		} else {

			for (int x = 0; x < objects.length; x++) {
				if (!objects[x].equals(values[x]))
					isSame = false;
			}
		}
		return isSame;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onDestroy() {
		// Releases the last click player, which onProgressChanged leaves in place after starting
		// it.
		stopPlaying(mediaPlayer);
		super.onDestroy();
	}

	// Stops and releases the given player, if any.
	private void stopPlaying(MediaPlayer mp) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
	}

	private void InitAdmobBanner() {

		AdView mAdViewBottom = (AdView) findViewById(R.id.adViewBottom);
		AdRequest adRequestBottom = new AdRequest.Builder().build();
		mAdViewBottom.loadAd(adRequestBottom);
	}

	/**
	 * Shows the ad only when one is ready and then requests the next; otherwise it only starts a
	 * load, so nothing is shown on this call.
	 */
	private void InitAdmobInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		} else
			mInterstitialAd.loadAd(new AdRequest.Builder().build());

	}

}
