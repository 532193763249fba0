/*
 * Serves a caller's list of bitmaps to a grid, one ImageView per entry, with the position used as
 * the item id.
 */
package com.sysalin.magazinecelebrityphotos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One grid cell per thumbnail of a saved picture, in the order given.
 */
public class GalleryAdapter extends BaseAdapter {
	Context context;
	/**
	 * Kept by reference as passed, so any later change the caller makes to this list is what the
	 * grid reads next.
	 */
	ArrayList<Bitmap> thumbs;

	public GalleryAdapter(Context context, ArrayList<Bitmap> thumbs) {
		this.context = context;
		this.thumbs = thumbs;
	}

	@Override
	public int getCount() {
		return thumbs.size();
	}

	@Override
	public Object getItem(int position) {
		return thumbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell can be cast because this adapter only ever creates ImageViews; adjusting
		// view bounds keeps each thumbnail's aspect ratio.
		ImageView thumb = convertView == null ? new ImageView(context) : (ImageView) convertView;
		thumb.setAdjustViewBounds(true);
		thumb.setImageBitmap(thumbs.get(position));
		return thumb;
	}
}
