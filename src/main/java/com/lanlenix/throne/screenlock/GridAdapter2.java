/*
 * ArrayAdapter that renders Gridmodel entries as grid_item cells. Each cell shows a background
 * image and, for checked entries, a blur overlay and a tick. Cell and overlay sizes come from
 * SetThemeActivity.getSize, so they scale with the activity's measurements. The list given to the
 * constructor is held by reference, so changing an entry's check flag and refreshing the adapter
 * redraws its tick state.
 */
package com.lanlenix.throne.screenlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class GridAdapter2 extends ArrayAdapter<Gridmodel> {

	/**
	 * Caches a cell's three image views in its tag, so recycled cells skip findViewById.
	 */
	public static class ViewHolder {
		public ImageView grid_image;
		public ImageView grid_tick;
		public ImageView blur_image;
	}

	ArrayList<Gridmodel> model;
	SetThemeActivity context;

	public GridAdapter2(Context context, int resource, ArrayList<Gridmodel> list, SetThemeActivity context2) {
		super(context, resource, list);
		model = list;
		this.context = context2;
	}

	@Override
	public int getCount() {
		// Reads the size from the list given to the constructor.
		return model.size();
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override

	public View getView(int pos, View view, ViewGroup parent) {

		// A new holder is made on every call, but it is discarded when a view is reused and that
		// view's tag holder is taken instead.
		ViewHolder holder = new ViewHolder();

		Gridmodel item = null;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {

			view = mInflater.inflate(R.layout.grid_item, null);

			// The tag is set before the holder's fields are filled; because the tag is the same
			// object, later calls read back the filled fields.
			view.setTag(holder);
			holder.grid_image = (ImageView) view.findViewById(R.id.grid_image);
			holder.blur_image = (ImageView) view.findViewById(R.id.blur_image);
			holder.grid_tick = (ImageView) view.findViewById(R.id.grid_tick);

			// Both images get a 46 by 46 size scaled through getSize, centred horizontally with
			// zero margins.
			holder.grid_image.setLayoutParams(AppLayoutParam(46, 46, 0, 0, 0,
					0, null));
			holder.blur_image.setLayoutParams(AppLayoutParam(46, 46, 0, 0, 0,
					0, null));

		} else {

			holder = (ViewHolder) view.getTag();

		}
		item = model.get(pos);
		holder.grid_image.setImageResource(item.getBg());
		holder.grid_tick.setImageResource(item.getTick());

		// The overlays use INVISIBLE rather than GONE, so they keep their space and the cell
		// layout doesn't shift between checked and unchecked.
		if (item.isCheck()) {
			holder.blur_image.setVisibility(View.VISIBLE);
			holder.grid_tick.setVisibility(View.VISIBLE);
		} else {
			holder.blur_image.setVisibility(View.INVISIBLE);
			holder.grid_tick.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Width is scaled with "w" and height with "h", and all four margins use "h". Height is the
	 * first argument, so AppLayoutParam(46, 46, ...) gives 46 to both.
	 */
	public RelativeLayout.LayoutParams AppLayoutParam(float height, float width,
			float left, float top, float right, float bottom, View view) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				context.getSize("w", width), context.getSize("h", height));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.setMargins(context.getSize("h", left),
				context.getSize("h", top), context.getSize("h", right),
				context.getSize("h", bottom));
		return params;
	}
}
