/*
 * Draws a battery indicator into a caller-supplied LinearLayout and keeps it current from
 * ACTION_BATTERY_CHANGED broadcasts. registerBatteryWidget installs a private receiver on the
 * stored Context. Each broadcast is turned into a percentage and a charging flag and passed to
 * updateWidget, which rebuilds the layout from scratch. The receiver stays registered until
 * unregisterBatteryWidget is called.
 */
package com.lanlenix.throne.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This class contains functions related to Widgets.
 *
 */
public class BatteryWidget {
    private Context mContext;

    private BatteryStateReceiver mBatteryStateReceiver;
    private LinearLayout views;
    private int batteryBackground;
    private int chargingBackground;
    private Typeface tf;
    private int levelPosition;
    private float fontSize;
    private int fontColor;

    /**
     * Ids of the five text slots in the battery layout; levelPosition selects which one shows the
     * percentage.
     */
    private int[] levelView = new int[]{R.id.level1,R.id.level2,R.id.level3,R.id.level4,R.id.level5};

	public BatteryWidget(Context context, LinearLayout v,int batteryBG,
						 int chargingBG,
						 Typeface typeface,int levelPos,float fSize,int fColor) {
		this.views = v;
		this.mContext = context;
        this.batteryBackground = batteryBG;
        this.chargingBackground = chargingBG;
        this.tf = typeface;
        // The caller passes a 1-based slot number, which is stored 0-based; for example 3 becomes
        // index 2, which is R.id.level3.
        this.levelPosition = levelPos-1;
        this.fontSize = fSize;
        this.fontColor = fColor;
	}

    private class BatteryStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Missing extras default to -1, so the percentage stays 0 unless both a
                // non-negative level and a positive scale arrive. The scale check also keeps the
                // division below from dividing by zero.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                boolean charging = false;
                int batteryStatus = 0;
                if (level >= 0) {
                    if (scale > 0) {
                        // Integer division rounds down: a level of 37 on a scale of 50 gives 3700
                        // / 50 = 74.
                        batteryStatus = (level * 100) / scale;
                    }
                }
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // Being plugged in at 100% is not reported as charging, so the lightning icon
                // hides once the battery is full.
                if (plugged > 0 && batteryStatus < 100) {
                    charging = true;
                }

                updateWidget(context, batteryStatus, charging);
            }
        }

    }

    public void registerBatteryWidget() {
        // Returns early if a receiver is already registered, so repeated calls don't register a
        // second one.
        if (null != mBatteryStateReceiver) {
            return;
        }
        mBatteryStateReceiver = new BatteryStateReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(mBatteryStateReceiver, filter);
    }

    public void unregisterBatteryWidget() {
        if (null != mBatteryStateReceiver) {
            mContext.unregisterReceiver(mBatteryStateReceiver);
            // Clearing the field lets a later register call create and register a fresh receiver.
            mBatteryStateReceiver = null;
        }
    }

    public void updateWidget(Context context, int batteryStatus, boolean charging) {
        String level = "   "+String.valueOf(batteryStatus)+"%";
        // Every update clears and re-inflates the layout, so the child views are looked up again
        // each time rather than cached.
        views.removeAllViews();
        View.inflate(context,R.layout.battery_appearance, views);
        ImageView battery = (ImageView) views.findViewById(R.id.battery);
        ImageView lightning = (ImageView) views.findViewById(R.id.lightning);
        battery.setImageResource(batteryBackground);
        // The raw percentage, 0 to 100, is passed as the image level for the battery drawable to
        // react to.
        battery.setImageLevel(batteryStatus);

        // A slot number from 1 to 5 in the constructor shows the percentage text; larger values
        // skip the text entirely.
        if(levelPosition < levelView.length) {
            TextView num = (TextView) views.findViewById(levelView[levelPosition]);
            num.setText(level);
            num.setTypeface(this.tf);
            num.setTextSize(fontSize);
            num.setTextColor(fontColor);
            num.setVisibility(View.VISIBLE);
        }

        lightning.setImageResource(chargingBackground);

        if (charging) {
            lightning.setVisibility(View.VISIBLE);
        } else {
            lightning.setVisibility(View.GONE);
        }
    }

}
