/*
 * Adapter that supplies eight fixed drawable thumbnails to a GridView, one square ImageView per
 * cell, sized through SetThemeActivity.getSize. Views handed back for reuse keep their size and
 * padding and only get a new image.
 */
package com.lanlenix.throne.screenlock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class GridAdapter extends BaseAdapter {

	public Integer[] mThumbIds = { R.drawable.grid_img1,
			R.drawable.grid_img2, R.drawable.grid_img3, R.drawable.grid_img4,
			R.drawable.grid_img5, R.drawable.grid_img6, R.drawable.grid_img7,
			R.drawable.grid_img8 };

	private Context mContext;
	private GridView grid;
	private SetThemeActivity ActContext;

	public GridAdapter(Context c, GridView grid, SetThemeActivity context) {
		mContext = c;
		this.grid = grid;
		ActContext = context;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	/**
	 * No item objects or stable ids are offered, so callers work with positions, which index
	 * mThumbIds directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;
		// Size, scaling and padding are set only when a view is created, because a recycled view
		// already carries them.
		if (convertView == null) {

			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ActContext.getSize("w", 45), ActContext.getSize("h", 45)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}
		// Position runs from 0 to 7, since getCount returns the array length.
		imageView.setImageResource(mThumbIds[position]);
		return imageView;

	}

}
