/*
 * When the screen turns off and the isActivate flag in lock_prefs is set, opens LockScreenActivity
 * in a new task. This way the lock is already showing when the screen next turns on.
 */
package com.lanlenix.throne.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences sharedPref =context.getSharedPreferences("lock_prefs"
		,Context.MODE_PRIVATE);

		if(sharedPref.getBoolean("isActivate", false)) {

			if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
					&& intent.getAction().equals(Intent.ACTION_SCREEN_ON)){

				Intent i = new Intent(context,LockScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			}

			// Launching on screen-off rather than screen-on means the lock activity is up before
			// the user sees the display.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Intent i = new Intent(context, LockScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			}

		}
	}

}
