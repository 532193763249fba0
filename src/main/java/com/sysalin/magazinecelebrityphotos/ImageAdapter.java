/*
 * Serves a fixed table of twenty thumbnail drawables to a grid, reusing cells as ImageViews and
 * returning the position as the id.
 */
package com.sysalin.magazinecelebrityphotos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One grid cell per suit thumbnail; position i stands for the overlay fxImages[i].
 */
public class ImageAdapter extends BaseAdapter {
	Context context;
	/**
	 * The number of cells comes from this array's length, and its order decides which overlay
	 * index each cell selects, so entries must stay in step with the overlays.
	 */
	int[] thumbs = { R.drawable.ct1, R.drawable.ct2, R.drawable.ct3, R.drawable.ct4, R.drawable.ct5,
			R.drawable.ct6, R.drawable.ct7, R.drawable.ct8, R.drawable.ct9, R.drawable.ct10, R.drawable.ct11,
			R.drawable.ct12, R.drawable.ct13, R.drawable.ct14, R.drawable.ct15, R.drawable.ct16, R.drawable.ct17,
			R.drawable.ct18, R.drawable.ct19, R.drawable.ct20 };

	public ImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return thumbs.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id boxed as an Integer, not a loaded image.
		return thumbs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell can be cast because only ImageViews are created here; adjusting bounds
		// keeps each thumbnail's aspect ratio.
		ImageView thumb = convertView == null ? new ImageView(context) : (ImageView) convertView;
		thumb.setAdjustViewBounds(true);
		thumb.setImageResource(thumbs[position]);
		return thumb;
	}
}
