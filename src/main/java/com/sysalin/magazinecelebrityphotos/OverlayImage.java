/*
 * Draws the static MainActivity.fxBitmap at the top-left on every draw, so MainActivity changes
 * what it shows by replacing that field and invalidating this view.
 */
package com.sysalin.magazinecelebrityphotos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

public class OverlayImage extends ImageView {

	Paint mPaint;

	public OverlayImage(Context context) {
		super(context);
		mPaint = new Paint();
		mPaint.setDither(false);
	}

	@Override
	protected void onDraw(Canvas pCanvas) {

		pCanvas.drawBitmap(MainActivity.fxBitmap, 0, 0, mPaint);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.setImageBitmap(MainActivity.fxBitmap);
	}

}
