/*
 * On any broadcast it receives, reads the isActivate flag from the private lock_prefs store. When
 * the flag is set, it starts ScreenLockService and opens LockScreenActivity in a new task.
 */
package com.lanlenix.throne.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sharedPref =context.getSharedPreferences("lock_prefs",
                Context.MODE_PRIVATE);

        if(sharedPref.getBoolean("isActivate", false)) {
            Intent in = new Intent(context, ScreenLockService.class);
            context.startService(in);
            Intent pushIntent = new Intent(context,LockScreenActivity.class);
            // A receiver has no activity task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pushIntent);

        }

    }

}
