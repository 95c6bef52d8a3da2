/*
 * Shows the twelve background images in a grid and lets the user pick the lock screen theme,
 * stored as the grid position under "theme_bg" in "lock_prefs". onCreate first records the display
 * size in Constant, which getSize and AppLayoutParam then use to size the title bar as fractions
 * of the screen. Each Gridmodel carries its image, the tick drawable and whether it is the saved
 * choice. A tap moves the tick to the tapped item, refreshes GridAdapter2 and saves the position.
 */
package com.lanlenix.throne.screenlock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SetThemeActivity extends Activity {

	/**
	 * Grid order matters: the saved theme is an index into this array, so reordering changes which
	 * image a stored value selects.
	 */
	public Integer[] bgs = new Integer[] {
			R.drawable.grid_img1,
			R.drawable.grid_img2,
			R.drawable.grid_img3,
			R.drawable.grid_img4,
			R.drawable.grid_img5,
			R.drawable.grid_img6,
			R.drawable.grid_img7,
			R.drawable.grid_img8,
			R.drawable.grid_img9,
			R.drawable.grid_img10,
			R.drawable.grid_img11, 
			R.drawable.grid_img12};

	ArrayList<Gridmodel> model;
	SharedPreferences sharedpreferences;
	private AdView mAdView;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.set_them_layout);

		// Must run before AppLayoutParam, since getSize scales by the screen size it stores.
		getScreenSize();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}
		});

		this.sharedpreferences = getSharedPreferences("lock_prefs",
				Context.MODE_PRIVATE);

		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		// Title bar height is 10% of screen height and its width is 100% of screen width; for a
		// 1080x1920 display that is 1080 by 192 pixels.
		titlebar.setLayoutParams(AppLayoutParam(10f, 100f, 0f, 0f, 0f, 0f,
				null));

		model = new ArrayList<Gridmodel>();
		for (int i = 0; i < bgs.length; i++) {
			// With no saved theme, the default of 4 marks bg5, the lock screen's default.
			if (i != sharedpreferences.getInt("theme_bg", 4)) {
				model.add(new Gridmodel(bgs[i], R.drawable.tick, false));

			} else
				model.add(new Gridmodel(bgs[i], R.drawable.tick, true));

		}

		final GridAdapter2 adapter = new GridAdapter2(this, R.layout.grid_item,
				model, this);
		GridView mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> av, final View view, int pos,
					long id) {
				Constant.showAdmobInter(SetThemeActivity.this);
				// Clearing every item first keeps exactly one tick shown.
				for (int i = 0; i < model.size(); i++) {
					model.get(i).setCheck(false);
				}
				model.get(pos).setCheck(true);
				adapter.notifyDataSetChanged();

				// commit writes synchronously, so the choice is stored before the handler returns.
				sharedpreferences.edit().putInt("theme_bg", pos).commit();
			}
		});

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequestBottom = new AdRequest.Builder().build();
		mAdView.loadAd(adRequestBottom);

	}

	public void getScreenSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		Constant.screenWidth = displaymetrics.widthPixels;
		Constant.screenHeight = displaymetrics.heightPixels;
		Log.e("MainActivity", "width=" + Constant.screenWidth + " height="
				+ Constant.screenHeight);

	}

	public RelativeLayout.LayoutParams AppLayoutParam(float height, float width, float pLeft,
			float pTop, float pRight, float pBottom, View view) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				getSize("w", width), getSize("h", height));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// All four margins scale by screen height, even the left and right ones.
		params.setMargins(getSize("h", pLeft), getSize("h", pTop),
				getSize("h", pRight), getSize("h", pBottom));
		return params;
	}

	/**
	 * Treats value as a percent: "w" scales screen width, any other type scales screen height, and
	 * the result is truncated. Example: 12.5 with a height of 800 gives 100.
	 */
	public int getSize(String type, float value) {
		float size;
		if (type.equals("w")) {
			size = (value / 100) * Constant.screenWidth;
		} else {
			size = (value / 100) * Constant.screenHeight;
		}
		return (int) size;
	}

}
