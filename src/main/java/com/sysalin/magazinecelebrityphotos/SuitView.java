/*
 * Shows the bitmap held in MainActivity.fxBitmap full screen, with an ad slider, and wires five
 * buttons to this activity's onClick. The buttons set the image as wallpaper, save it, share it,
 * go back to MainActivity, or open SuitGallery. Save and share use the shared isSaved and forShare
 * fields, so the bitmap is written to MainActivity.FOLDER_NAME once and later presses reuse that
 * file. Back asks for confirmation before returning to MainActivity.
 */
package com.sysalin.magazinecelebrityphotos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.io.File;

public class SuitView extends Activity implements View.OnClickListener{
	ImageButton save,  share, cam, set, viewImage;
	File forShare;
	Bitmap max;
	/**
	 * Set by whichever of save or share writes first; after that neither writes again while this
	 * activity lives, and forShare keeps the file from that single write.
	 */
	boolean isSaved = false;
	int dispWidth, dispHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		StartAppAd.showSlider(this);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		// Screen size is kept only for setMyWallpaper, which passes it on to
		// BitmapUtils.SetWallpaper.
		dispWidth = displaymetrics.widthPixels;
		dispHeight = displaymetrics.heightPixels;
		
		ImageView im=(ImageView)this.findViewById(R.id.imageview);
		// MainActivity.fxBitmap must already hold a bitmap when this activity starts; the bitmap
		// built from it is what every button acts on.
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

		viewImage = (ImageButton) this.findViewById(R.id.viewimage);
		viewImage.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.set:
			setMyWallpaper();
			break;
		case R.id.save:
			// The first press writes the bitmap under the name "suit"; later presses only show a
			// toast with the folder path.
			if (!isSaved) {
				forShare = BitmapUtils.saveBitmap(max, MainActivity.FOLDER_NAME, "suit",
							SuitView.this);
					isSaved = true;
				} else {
					Toast.makeText(this,
							"Your Image is already saved in /sdcard/"+MainActivity.FOLDER_NAME,
							Toast.LENGTH_LONG).show();
				}
				break;
		case R.id.share:
			// Sharing saves first when nothing is saved yet, so forShare is set before shareImage
			// in both branches.
			if (!isSaved) {
				forShare = BitmapUtils.saveBitmap(max, MainActivity.FOLDER_NAME, "suit",
						SuitView.this);
				isSaved = true;
				BitmapUtils.shareImage(forShare, this);
			} else {

				BitmapUtils.shareImage(forShare, this);
			}
			break;
		case R.id.cam:
			Intent cam = new Intent(SuitView.this, MainActivity.class);
			startActivity(cam);
			// Finishing removes this screen, so back from MainActivity does not return here.
			finish();
			break;
		case R.id.viewimage:
			Intent viewImage = new Intent(getApplicationContext(),
					SuitGallery.class);
			startActivity(viewImage);
			finish();
			break;
		}
	}
	private void setMyWallpaper(){
		BitmapUtils.SetWallpaper(max, dispWidth, dispHeight, SuitView.this);

	}
	
	/**
	 * Does not call super, so back never closes the screen directly: "Yes" opens MainActivity and
	 * finishes, while "NO" only dismisses the dialog.
	 */
	public void onBackPressed() {
		System.gc();
		final AlertDialog alertDialog1 = new AlertDialog.Builder(SuitView.this).create();
		alertDialog1.setTitle("Quit to main menu?");
		alertDialog1.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent cam = new Intent(SuitView.this, MainActivity.class);
				startActivity(cam);
				finish();
			}
		});

		alertDialog1.setButton2("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog1.cancel();
			}
		});
		alertDialog1.show();
	}
}
