/*
 * Shows the bitmap from MainActivity.fxBitmap with buttons to save it, share it or return to
 * MainActivity, using the same layout and save-once logic as SuitView. Save and share share
 * isSaved and forShare, so the image is written once and reused after that. Back leaves straight
 * for MainActivity without asking.
 */
package com.sysalin.magazinecelebrityphotos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Uses the same layout as SuitView; onClick dispatches by view id.
 */
public class ViewImage extends Activity implements View.OnClickListener{
	ImageButton set, save, share, cam;
	File forShare;
	Bitmap max;
	/**
	 * Set by the first save or share; forShare then holds that file for later shares.
	 */
	boolean isSaved = false;
	int dispWidth, dispHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		dispWidth = displaymetrics.widthPixels;
		dispHeight = displaymetrics.heightPixels;
		
		ImageView im=(ImageView)this.findViewById(R.id.imageview);
		// MainActivity.fxBitmap must hold a bitmap before this activity starts.
		max = Bitmap.createBitmap(MainActivity.fxBitmap);
		im.setImageBitmap(max);
		
		set = (ImageButton) this.findViewById(R.id.set);
		set.setOnClickListener(this);
		save = (ImageButton) this.findViewById(R.id.save);
		save.setOnClickListener(this);
		share = (ImageButton) this.findViewById(R.id.share);
		share.setOnClickListener(this);
		cam = (ImageButton) this.findViewById(R.id.cam);
		cam.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Only the first press writes the file; later presses show the folder path in a toast.
			if (!isSaved) {
					forShare = BitmapUtils.saveBitmap(max, MainActivity.FOLDER_NAME, "suit",
							ViewImage.this);
					isSaved = true;
				} else {
					Toast.makeText(this,
							"Your Image is already saved in /sdcard/"+MainActivity.FOLDER_NAME,
							Toast.LENGTH_LONG).show();
				}
				break;
		case R.id.share:
			// Saves first if needed, so shareImage always gets the file from the single write.
			if (!isSaved) {
				forShare = BitmapUtils.saveBitmap(max, MainActivity.FOLDER_NAME, "suit",
						ViewImage.this);
				isSaved = true;
				BitmapUtils.shareImage(forShare, this);
			} else {

				BitmapUtils.shareImage(forShare, this);
			}
			break;
		case R.id.cam:
			Intent cam = new Intent(ViewImage.this, MainActivity.class);
			startActivity(cam);
			finish();
			break;
		}
	}
	/**
	 * Unlike SuitView there is no confirmation: back opens MainActivity and finishes this screen.
	 */
	public void onBackPressed() {
		Intent cam = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(cam);
		finish();
	}
}
