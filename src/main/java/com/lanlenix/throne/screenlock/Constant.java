/*
 * Holds process-wide static state shared across screens: banner and redirect strings, screen
 * dimensions and purchase-related fields. It also has small helpers for dialogs, interstitial
 * display and network checks. All fields are plain mutable statics without synchronization, so the
 * last write wins.
 */
package com.lanlenix.throne.screenlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlenix.throne.screenlock.util.IabBroadcastReceiver;
import com.lanlenix.throne.screenlock.util.IabHelper;

public class Constant {

	/**
	 * Request code used to match a purchase flow result to its caller.
	 */
	static final int RC_REQUEST = 10001;
	public static String bannerImage_url;
	public static String bannerRedirect_url;
	public static String bannerStatus;
	public static String status;
	public static String redirect_url;
	public static int screenHeight;
	public static int screenWidth;
	static IabHelper mHelper;
	static final String SKU_PREMIUM = "com.lanlenix.doorlock.screen.removeads";
	/**
	 * Starts false in each new process; nothing here persists it.
	 */
	static boolean mIsPremium = false;

	static IabBroadcastReceiver mBroadcastReceiver;

	/**
	 * Prefixes the message with "Error: " and shows it through alert.
	 */
	static void complain(Activity act, String message) {
		alert(act, "Error: " + message);
	}

	static void alert(Activity act, String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(act);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	/**
	 * Both ad helpers call SettingActivity.showInterstitial and then finish the given activity, so
	 * the caller closes right after.
	 */
	public static void showVideoAd(Activity activity){
		SettingActivity.showInterstitial();
		activity.finish();
	}

	public static void showAdmobInter(Activity activity){
		SettingActivity.showInterstitial();
		activity.finish();
	}

	public static boolean isNetworkAvailable(Activity act) {
		ConnectivityManager connectivityManager = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// A null from getActiveNetworkInfo means no active network and is treated as offline.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}
}
