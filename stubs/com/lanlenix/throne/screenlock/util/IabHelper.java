/*
 * Stand-in for the in-app billing helper: the store's billing service is not rebuilt here. It
 * answers unpaid: setup succeeds, the inventory holds no purchase, and every purchase flow ends in
 * a failure, as billing is not available on this device.
 */
package com.lanlenix.throne.screenlock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result);
	}

	public IabHelper(Context context) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
				"Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(
				BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(new IabResult(
				BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing is not available on this device."));
	}

	/** No purchase flow ever reaches the store here, so no result is the helper's own. */
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		return false;
	}

	public void dispose() {
	}
}
