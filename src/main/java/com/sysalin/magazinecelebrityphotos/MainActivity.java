/*
 * Main screen of an overlay camera: a live camera preview sits under a full-screen overlay picked
 * from 20 drawables. The user changes the overlay by swiping or through SuitSelection, and either
 * takes a photo or picks a gallery image. The current overlay lives in the static fxBitmap that
 * OverlayImage draws; onPictureTaken puts the camera frame and a snapshot of the overlay layer
 * together into that same field before opening SuitView. The chosen overlay index is saved in
 * SharedPreferences under "time" and restored on the next launch. Ad SDKs are set up in onCreate
 * and called again on resume and on back press.
 */
package com.sysalin.magazinecelebrityphotos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aakuq.nhrap129516.AdListener;
import com.aakuq.nhrap129516.Prm;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener, Camera.PictureCallback,
		SimpleGestureFilter.SimpleGestureListener {
	ImageButton suit, camera, rate, more, gallery, flipCam, viewImage;
	CameraSurfaceView preView;
	RelativeLayout commonView, suitView, cameraView;
	/**
	 * Shared with OverlayImage and the next activities: first the scaled overlay, then after
	 * capture the combined photo.
	 */
	public static Bitmap fxBitmap;
	public static Uri imageUri;
	Canvas can;
	Paint mPaint, sPaint;
	SharedPreferences myPrefs;
	OverlayImage overlaypre;
	Matrix mat;
	boolean tog = false;
	private int flip = 0;
	public boolean picChecker = false;
	/**
	 * Request codes that onActivityResult uses to tell the suit picker's result from the gallery
	 * picker's.
	 */
	public static int SUIT_SELECTION = 8956;
	public static int SELECT_PICTURE = 8754;
	/**
	 * Index into fxImages; kept in 0..19 by the swipe wrap-around and saved under "time".
	 */
	int suitNum = 0;
	private SimpleGestureFilter detector;
	public static int dispWidth, dispHeight;
	public static String FOLDER_NAME = "FOLDERNAME", PUB_NAME="SYSALIN";
	private StartAppAd startAppAd;
	/**
	 * Uniform scale by display width over bitmap width, built once in onCreate and reused each
	 * time an overlay is decoded.
	 */
	Matrix matrix;
	int[] fxImages = { R.drawable.cut01, R.drawable.cut02, R.drawable.cut03, R.drawable.cut04, R.drawable.cut05,
			R.drawable.cut06, R.drawable.cut07, R.drawable.cut08, R.drawable.cut09, R.drawable.cut10, R.drawable.cut11,
			R.drawable.cut12, R.drawable.cut13, R.drawable.cut14, R.drawable.cut15, R.drawable.cut16, R.drawable.cut17,
			R.drawable.cut18, R.drawable.cut19, R.drawable.cut20 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StartAppSDK.init(this,
				"101513224",
				"206914575");
		setContentView(R.layout.activity_main);
		air = new Prm(MainActivity.this, null, true);
		air.runSmartWallAd();
		boolean launchedFromMain = false;
		try {
			// If getAction() returns null, the exception is caught and launchedFromMain stays false,
			// so the splash shows only for a MAIN launch.
			launchedFromMain = this.getIntent().getAction().contains(Intent.ACTION_MAIN);

		} catch (Exception e) {
		}
		if (launchedFromMain) {
			StartAppAd.showSplash(this, savedInstanceState);
		}
	
		FOLDER_NAME=getResources().getString(R.string.app_name);
		startAppAd = new StartAppAd(this);
	

		Display disp = getWindowManager().getDefaultDisplay();
		dispWidth = disp.getWidth();
		dispHeight = disp.getHeight();
		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);
		sPaint = new Paint(mPaint);
		// The saved overlay index read here must be a valid index into fxImages, because it is
		// used without a range check.
		myPrefs = this.getSharedPreferences("myPrefs", MODE_WORLD_READABLE);
		suitNum = myPrefs.getInt("time", 0);
		fxBitmap = BitmapFactory.decodeResource(this.getResources(), fxImages[suitNum]);
		// Only scw is applied, to both axes, so the aspect ratio is kept: a 960-wide drawable on a
		// 480-wide display becomes 0.5x in both directions.
		float scw = (float) dispWidth / (float) fxBitmap.getWidth();
		float sch = (float) dispHeight / (float) fxBitmap.getHeight();
		matrix = new Matrix();
		matrix.postScale(scw, scw);
		fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
		// Defining Views
		commonView = (RelativeLayout) findViewById(R.id.commonview);
		cameraView = (RelativeLayout) findViewById(R.id.cameraview);
		suitView = (RelativeLayout) findViewById(R.id.suitview);

		// Defining ImageButtons
		viewImage = (ImageButton) findViewById(R.id.viewimage);
		viewImage.setOnClickListener(this);
		suit = (ImageButton) findViewById(R.id.suit);
		suit.setOnClickListener(this);
		camera = (ImageButton) findViewById(R.id.camera);
		camera.setOnClickListener(this);
		rate = (ImageButton) findViewById(R.id.rate);
		rate.setOnClickListener(this);
		more = (ImageButton) findViewById(R.id.more);
		more.setOnClickListener(this);
		gallery = (ImageButton) findViewById(R.id.gal);
		gallery.setOnClickListener(this);
		flipCam = (ImageButton) findViewById(R.id.flip);
		flipCam.setOnClickListener(this);
		overlaypre = new OverlayImage(MainActivity.this);
		// The display size given here is the area the camera size pickers try to match.
		preView = new CameraSurfaceView(MainActivity.this, dispWidth, dispHeight);
		// Add Camera Preview View And Overlay View
		try {
			// The overlay goes into suitView, which onPictureTaken later snapshots, and the
			// preview goes into cameraView below it.
			suitView.addView(overlaypre);
			cameraView.addView(preView);

		} catch (Exception e) {
			e.printStackTrace();
		}
		detector = new SimpleGestureFilter(MainActivity.this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.gc();
	}

	@Override
	public void onClick(View v) {
		Intent i, suitSelection;
		switch (v.getId()) {
		case R.id.viewimage:
			i = new Intent(getApplicationContext(), SuitGallery.class);
			startActivity(i);
			finish();
			break;
		case R.id.gal:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			MainActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
			break;
		case R.id.suit:
			suitSelection = new Intent(getApplicationContext(), SuitSelection.class);
			startActivityForResult(suitSelection, SUIT_SELECTION);
			break;
		case R.id.camera:
			preView.takePicture(MainActivity.this);
			break;
		case R.id.rate:
			AUtils.rate(this);
			break;
		case R.id.more:
			AUtils.moreapps(getApplicationContext(),PUB_NAME);
			break;
		case R.id.flip:
			// front() already switches to the front lens when it returns true. On the first press
			// tog becomes true and front() runs again; on the next press tog is false, so back()
			// reopens the back lens.
			if (preView.front()) {
				tog = !tog;
				if (tog) {
					preView.front();
				} else {
					preView.back();
				}

			} else {
				Toast.makeText(getApplicationContext(), "No front facing camera", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	// SWIPE LISTENER
	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Every touch goes to the swipe detector first, then normal dispatch carries on so buttons
		// still get their clicks.
		this.detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	@Override
	public void onSwipe(int direction) {
		switch (direction) {
		case SimpleGestureFilter.SWIPE_LEFT:
			// Wraps around: at index 19 a left swipe gives 20, which is past the last index, so it
			// goes back to 0; a right swipe at 0 goes to 19.
			suitNum = suitNum + 1;
			if (suitNum > fxImages.length - 1) {
				suitNum = 0;
			}
			fxBitmap = BitmapFactory.decodeResource(this.getResources(), fxImages[suitNum]);
			fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
			overlaypre.invalidate();
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			suitNum = suitNum - 1;
			if (suitNum < 0) {
				suitNum = fxImages.length - 1;
			}
			fxBitmap = BitmapFactory.decodeResource(this.getResources(), fxImages[suitNum]);
			fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
			overlaypre.invalidate();
			break;
		}

	}

	@Override
	public void onDoubleTap() {
		Toast.makeText(this, "Double Tap", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == SUIT_SELECTION) {
			// Saved so onCreate restores this overlay on the next launch.
			suitNum = data.getIntExtra("suit", 0);
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			prefsEditor.putInt("time", suitNum);
			prefsEditor.commit();
			fxBitmap = BitmapFactory.decodeResource(this.getResources(), fxImages[suitNum]);
			fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
			overlaypre.invalidate();
		} else if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
			if (data != null) {
				// The Uri is kept in the static imageUri for SuitCreator; only the overlay index
				// travels as an extra.
				imageUri = data.getData();
				picChecker = true;
			} else {
				picChecker = false;
				Toast.makeText(getApplicationContext(), "can't load this image please choose another image",
						Toast.LENGTH_LONG).show();
			}
			if (picChecker) {
				Intent effect = new Intent(MainActivity.this, SuitCreator.class);
				effect.putExtra("suit", suitNum);
				startActivity(effect);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "can't load this image please choose another image",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Bitmap max = BitmapUtils.decodeByteArray(data, 480, 800);
		int rotation = preView.getAngle();
		// 90 means the back camera: rotate upright. Otherwise it is the front camera: rotate 270,
		// then mirror.
		if (rotation == 90) {
			mat = new Matrix();
			mat.postRotate(90);
			max = Bitmap.createBitmap(max, 0, 0, max.getWidth(), max.getHeight(), mat, false);
		} else {
			mat = new Matrix();
			mat.postRotate(270);
			max = Bitmap.createBitmap(max, 0, 0, max.getWidth(), max.getHeight(), mat, true);

			// This matrix negates x, flipping the image left to right so the front shot matches
			// the mirrored preview.
			float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };// Create a Matrix
																// for the
																// manipulation

			Matrix matrix = new Matrix();
			Matrix matrixMirrorY = new Matrix();
			matrixMirrorY.setValues(mirrorY);
			matrix.postConcat(matrixMirrorY);

			max = Bitmap.createBitmap(max, 0, 0, max.getWidth(), max.getHeight(), matrix, true);
		}
		// Scales each axis on its own to fill the display exactly: a 600x800 frame on a 480x800
		// display gives scw 0.8 and sch 1.0.
		float scw = (float) dispWidth / (float) max.getWidth();
		float sch = (float) dispHeight / (float) max.getHeight();
		mat = new Matrix();
		mat.postScale(scw, sch);
		max = Bitmap.createBitmap(max, 0, 0, max.getWidth(), max.getHeight(), mat, true);
		// The copy gives a mutable bitmap, which Canvas needs; the white fill shows through
		// wherever the photo is transparent.
		Bitmap bmp = Bitmap.createBitmap(max.getWidth(), max.getHeight(), max.getConfig());
		bmp = bmp.copy(bmp.getConfig(), true);
		can = new Canvas(bmp);
		can.drawColor(Color.WHITE);
		can.drawBitmap(max, 0, 0, sPaint);

		// A snapshot of the overlay layer is drawn over the photo, so the result looks like what
		// was on screen.
		can.drawBitmap(BitmapUtils.TakeShotOfView(suitView), 0, 0, mPaint);
		fxBitmap = Bitmap.createBitmap(bmp);
		// Preview is restarted because the camera stops it after each capture.
		preView.startPreview();
		Intent i = new Intent(getApplicationContext(), SuitView.class);
		startActivity(i);
		finish();
	}

	private Prm air;

	@Override
	public void onBackPressed() {
		try {
			// If the cached ad call throws, the other ad SDK handles the back press instead.
			// Either way, the exit dialog below is still shown.
			air.runCachedAd(MainActivity.this, AdListener.AdType.smartwall);
		} catch (Exception e1) {
			e1.printStackTrace();
			
			startAppAd.onBackPressed();
		}

		final AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();

		alertDialog1.setTitle("Do u really want to exit?");
		alertDialog1.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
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

	protected void onResume() {
		super.onResume();

		// Forwards the lifecycle event to the ad object created in onCreate.
		startAppAd.onResume();
	}
}
