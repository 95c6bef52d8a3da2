package com.lanlenix.throne.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Refreshes the lock screen's clock on each ACTION_TIME_TICK, once a minute.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

	private TextView time, date;

	public TimeChangeReceiver(TextView time, TextView date) {
		this.time = time;
		this.date = date;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new TimeAndDateSetter(context, time, date).setTimeAndDate();
	}
}
