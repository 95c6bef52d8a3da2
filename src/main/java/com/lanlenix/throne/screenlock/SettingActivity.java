/*
 * Runs the settings screen: it reads and writes the "lock_prefs" preferences, sends lock toggles
 * to SetPatternActivity and, on each return, mirrors the saved state into the lock checkbox and
 * starts or stops ScreenLockService. It also keeps one interstitial loaded for showInterstitial.
 * It sets up the billing helper held in Constant, whose successful setup registers a
 * purchases-updated receiver and queries the inventory into Constant.mIsPremium. onDestroy undoes
 * that setup, so the receiver and helper live only as long as this screen.
 */
package com.lanlenix.throne.screenlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lanlenix.throne.screenlock.util.IabBroadcastReceiver;
import com.lanlenix.throne.screenlock.util.IabHelper;
import com.lanlenix.throne.screenlock.util.IabResult;
import com.lanlenix.throne.screenlock.util.Inventory;

/**
 * The launcher: turns the lock on or off through SetPatternActivity, switches the lock screen's
 * sounds, opens the theme picker and the privacy policy, and sells the removal of ads.
 */
public class SettingActivity extends Activity implements View.OnClickListener,
		IabBroadcastReceiver.IabBroadcastListener {

	/**
	 * Static so other screens can call showInterstitial without a reference to this activity; each
	 * onCreate replaces it with a new ad.
	 */
	private static InterstitialAd mInterstitialAd;
	SharedPreferences prefs;
	CheckBox cbLock, cbSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		prefs = getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
		cbLock = (CheckBox) findViewById(R.id.cbLock);
		cbSound = (CheckBox) findViewById(R.id.cbSound);
		// Sound counts as on when the key has never been written.
		cbSound.setChecked(prefs.getBoolean("isSound", true));
		cbLock.setOnClickListener(this);
		cbSound.setOnClickListener(this);
		findViewById(R.id.btnTheme).setOnClickListener(this);
		findViewById(R.id.btnPolicy).setOnClickListener(this);
		findViewById(R.id.btnRemoveAds).setOnClickListener(this);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
		// Each close loads the next ad, so a later showInterstitial call finds one ready again.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		// The helper is kept in Constant so the purchase flow, the broadcast handler and
		// onActivityResult all use the same instance.
		Constant.mHelper = new IabHelper(this);
		Constant.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					// A purchase made elsewhere (another device, the store) arrives as this broadcast.
					Constant.mBroadcastReceiver = new IabBroadcastReceiver(SettingActivity.this);
					registerReceiver(Constant.mBroadcastReceiver, new IntentFilter(
							IabBroadcastReceiver.ACTION));
					// Fills Constant.mIsPremium from purchases already owned, before the user
					// presses the remove-ads button.
					Constant.mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	/**
	 * The lock is on exactly while a combination is saved, so a cancelled or wrong entry in
	 * SetPatternActivity leaves everything as it was.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boolean isActivate = prefs.getBoolean("isPassword", false);
		// isActivate is the flag the service tests switch to decide whether screen-off shows the
		// lock screen, so it is rewritten from isPassword on every return here.
		prefs.edit().putBoolean("isActivate", isActivate).commit();
		cbLock.setChecked(isActivate);
		Intent service = new Intent(this, ScreenLockService.class);
		if (isActivate) {
			startService(service);
		} else {
			stopService(service);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbLock:
			Intent pattern = new Intent(this, SetPatternActivity.class);
			// The click has already toggled the box. Checked now means turn on, so a new
			// combination is asked for ("1st"); unchecked means turn off, which asks for the saved
			// one ("disable"). The box keeps this toggled state only until onResume resets it.
			pattern.putExtra("which", cbLock.isChecked() ? "1st" : "disable");
			startActivity(pattern);
			break;
		case R.id.cbSound:
			prefs.edit().putBoolean("isSound", cbSound.isChecked()).commit();
			break;
		case R.id.btnTheme:
			startActivity(new Intent(this, SetThemeActivity.class));
			break;
		case R.id.btnPolicy:
			startActivity(new Intent(this, DoorPolicy.class));
			break;
		case R.id.btnRemoveAds:
			// The outcome arrives in mPurchaseFinishedListener; onActivityResult hands the store's
			// reply to the helper first.
			Constant.mHelper.launchPurchaseFlow(this, Constant.SKU_PREMIUM,
					Constant.RC_REQUEST, mPurchaseFinishedListener);
			break;
		}
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isSuccess()) {
				// Only a successful query changes the flag, so a failed one keeps the earlier
				// value.
				Constant.mIsPremium = inventory.hasPurchase(Constant.SKU_PREMIUM);
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result) {
			if (result.isFailure()) {
				// On failure the flag is left as it was and the message is shown to the user.
				Constant.complain(SettingActivity.this, "Error purchasing: " + result.getMessage());
			} else {
				Constant.mIsPremium = true;
			}
		}
	};

	@Override
	public void receivedBroadcast() {
		// Re-reads the inventory so that a purchase made outside this screen updates
		// Constant.mIsPremium.
		Constant.mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper returns true when the result belongs to its purchase flow; only other results
		// reach the default handling.
		if (!Constant.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only if billing setup succeeded; clearing it means a second
		// onDestroy would not unregister it again.
		if (Constant.mBroadcastReceiver != null) {
			unregisterReceiver(Constant.mBroadcastReceiver);
			Constant.mBroadcastReceiver = null;
		}
		// Releases the helper and clears the shared reference, so the next onCreate starts a new
		// one.
		Constant.mHelper.dispose();
		Constant.mHelper = null;
	}

	/** Shows the interstitial made in onCreate, when one has loaded. */
	public static void showInterstitial() {
		// The null check covers calls made before any onCreate has run. When no ad has finished
		// loading, nothing is shown.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
}
