package com.lanlenix.throne.screenlock;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Date;

/**
 * Writes the current time (hours and minutes, in the device's 12 or 24 hour format) and date into
 * the lock screen's clock views.
 */
public class TimeAndDateSetter {

	private Context context;
	private TextView time, date;

	public TimeAndDateSetter(Context context, TextView time, TextView date) {
		this.context = context;
		this.time = time;
		this.date = date;
	}

	public void setTimeAndDate() {
		Date now = new Date();
		time.setText(DateFormat.getTimeFormat(context).format(now));
		date.setText(DateFormat.format("EEEE, MMMM d", now));
	}
}
