/*
 * Lets the user lay a suit cut-out over a photo and capture the combined view. onCreate loads the
 * cut at the current index, scaled to screen width, and shows the picture named by
 * MainActivity.imageUri in a TouchImageView. The prev and next buttons and a returned
 * SuitSelection choice change the index and write a rescaled cut into the static
 * MainActivity.fxBitmap. The done button stores a capture of commonView in that same field and
 * opens SuitView. The gallery button swaps the photo by storing a new URI and rebuilding the
 * bitmap with createBitmap.
 */
package com.sysalin.magazinecelebrityphotos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;

public class SuitCreator extends Activity implements View.OnClickListener {
	/**
	 * onActivityResult uses these request codes to tell a returned suit choice from a returned
	 * picture.
	 */
	public static int SUIT_SELECTION = 8956;
	public static int SELECT_PICTURE = 8754;
	/**
	 * Index into fxImages of the cut on show; the wrap-around in onClick keeps it in 0..19.
	 */
	int suitNum = 0;
	ImageButton gallery, suit, prev, next, done;

	RelativeLayout suitView;
	SharedPreferences myPrefs;
	RelativeLayout galleryImage;
	RelativeLayout commonView;
	OverlayImage overlaypre;
	TouchImageView image;
	Bitmap bmp;
	int dispWidth, dispHeight;
	Bitmap fxBitmap;
	/**
	 * Built once in onCreate from the first decoded cut and reused for every later cut, so each
	 * cut is scaled by that same factor.
	 */
	Matrix matrix;
	int[] fxImages = { R.drawable.cut01, R.drawable.cut02, R.drawable.cut03,
			R.drawable.cut04, R.drawable.cut05, R.drawable.cut06,
			R.drawable.cut07, R.drawable.cut08, R.drawable.cut09,
			R.drawable.cut10, R.drawable.cut11, R.drawable.cut12,
			R.drawable.cut13, R.drawable.cut14, R.drawable.cut15,
			R.drawable.cut16, R.drawable.cut17, R.drawable.cut18,
			R.drawable.cut19, R.drawable.cut20 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suit_creator);
		Display disp = getWindowManager().getDefaultDisplay();
		dispWidth = disp.getWidth();
		dispHeight = disp.getHeight();
		gallery = (ImageButton) findViewById(R.id.gal);
		gallery.setOnClickListener(this);
		suit = (ImageButton) findViewById(R.id.suit);
		suit.setOnClickListener(this);
		prev = (ImageButton) findViewById(R.id.prev);
		prev.setOnClickListener(this);
		done = (ImageButton) findViewById(R.id.done);
		done.setOnClickListener(this);
		next = (ImageButton) findViewById(R.id.next);
		next.setOnClickListener(this);
		commonView = (RelativeLayout) findViewById(R.id.commonview);
		galleryImage = (RelativeLayout) findViewById(R.id.stickerview);
		suitView = (RelativeLayout) findViewById(R.id.suitview);

		myPrefs = getSharedPreferences("myPrefs", MODE_WORLD_READABLE);
		// The index MainActivity hands on, else the saved one, must lie within 0..19, the range of
		// fxImages. 0 is used when nothing has been saved yet.
		suitNum = getIntent().getIntExtra("suit", myPrefs.getInt("time", 0));

		fxBitmap = BitmapFactory
				.decodeResource(getResources(), fxImages[suitNum]);
		// Uniform scale that makes the cut as wide as the screen: a 480-pixel-wide cut on a
		// 720-pixel display gives 1.5, so 480x800 becomes 720x1200.
		float scw = (float) dispWidth / (float) fxBitmap.getWidth();
		matrix = new Matrix();
		matrix.postScale(scw, scw);
		fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(),
				fxBitmap.getHeight(), matrix, false);

		overlaypre = new OverlayImage(this);
		suitView.addView(overlaypre);


		// Reads the picture at MainActivity.imageUri, so that URI must be set before this activity
		// starts; a failure is only logged and bmp keeps its old value.
		try {
			bmp = createBitmap();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The photo view is sized to the full display measured above.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(dispWidth, dispHeight);
		image = new TouchImageView(this);
		image.setImage(bmp, dispWidth, dispHeight);
		galleryImage.addView(image, param);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gal:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					Intent.createChooser(intent, "Select Picture"),
					SELECT_PICTURE);
			break;
		case R.id.suit:
			Intent suitSelection = new Intent(getApplicationContext(),
					SuitSelection.class);
			startActivityForResult(suitSelection, SUIT_SELECTION);
			break;
		case R.id.prev:
			// Steps back with wrap-around: from 0 it reaches -1 and becomes 19, the last cut.
			suitNum--;
			if (suitNum < 0) {
				suitNum = fxImages.length-1;
			}

			fxBitmap = BitmapFactory.decodeResource(getResources(),
					fxImages[suitNum]);
			// The result goes into the static field shared with MainActivity, and the overlay is
			// then invalidated so it redraws.
			MainActivity.fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0,
					fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
			overlaypre.invalidate();
			break;
		case R.id.done:
			
			// The capture replaces the cut in the shared field before SuitView starts; finish
			// removes this screen, so back does not return to it.
			MainActivity.fxBitmap = BitmapUtils.TakeShotOfView(commonView);
			Intent suitView = new Intent(getApplicationContext(), SuitView.class);
			startActivity(suitView);
			finish();
			break;
		case R.id.next:
			// Steps forward with wrap-around: from 19 it reaches 20 and resets to 0.
			suitNum++;
			if (suitNum > fxImages.length-1) {
				suitNum = 0;
			}

			fxBitmap = BitmapFactory.decodeResource(getResources(),
					fxImages[suitNum]);
			MainActivity.fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0,
					fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
			overlaypre.invalidate();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == SUIT_SELECTION) {
			Log.d("max", "Suit");
			// The chosen position is saved under "time", so a later start without a "suit" extra
			// opens on this cut.
			suitNum = data.getIntExtra("suit", 0);
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			prefsEditor.putInt("time", suitNum);
			prefsEditor.commit();
			Log.d("max", "Suit num is" + "---" + suitNum);

			fxBitmap = BitmapFactory.decodeResource(getResources(),
					fxImages[suitNum]);

			MainActivity.fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0,
					fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
			overlaypre.invalidate();

		} else if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {

			// The returned URI replaces MainActivity.imageUri, and createBitmap then reads the new
			// picture into the existing TouchImageView.
			boolean picChecker = false;
			if (data != null) {
				// Get the Image from data
				Log.d("max", "Suit");
				MainActivity.imageUri = data.getData();
				picChecker = true;

			} else {
				picChecker = false;
				Toast.makeText(getApplicationContext(),
						"can't load this image please choose another image",
						Toast.LENGTH_LONG).show();
			}

			if (picChecker) {
				try {
					bmp = createBitmap();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				image.setImage(bmp, dispWidth, dispHeight);
				
				galleryImage.invalidate();
			} else {
				Toast.makeText(getApplicationContext(),
						"can't load this image please choose another image",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Turns MainActivity.imageUri into an upright bitmap. It looks up the file path in the
	 * MediaStore DATA column, decodes the file bounded by the display size and reads the EXIF
	 * orientation. Any exception in that lookup falls back to MediaStore.Images.Media.getBitmap on
	 * the URI, including a null cursor, or a failed ExifInterface that leaves exif null. In the
	 * fallback rotate is still 0, because it is set only in the last step of the try.
	 */
	Bitmap createBitmap() throws FileNotFoundException, IOException {

		Bitmap bmp;
		int rotate = 0;
		try {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Get the cursor
			Cursor cursor = getContentResolver().query(MainActivity.imageUri,
					filePathColumn, null, null, null);
			// Move to first row
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			bmp = BitmapUtils.decodeFile(picturePath, dispWidth, dispHeight);

			// exif telling rotated or not //
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(picturePath);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// rotate bitmap to original position from exif
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// A missing tag reads as normal. Flipped and other orientations also leave rotate
			// at 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}

		} catch (Exception e) {
			// --------------------else bitmap normal will work -----------------------///

			bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
					MainActivity.imageUri);

		}

		// With rotate at 90, a 600x800 bitmap comes back 800x600; with 0 the copy keeps its size
		// and orientation.
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);

		return Bitmap
				.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}


}
