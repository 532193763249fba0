/*
 * Shows the pictures saved in the MainActivity.FOLDER_NAME folder on external storage as a grid of
 * thumbnails and opens the tapped one in SuitView. onCreate fills two lists in step, one thumbnail
 * and one absolute path per file, so a grid position indexes both. A tap decodes that file at
 * display size into MainActivity.fxBitmap and passes its path as the "suit" extra. If the folder
 * is not there, only the im view is shown.
 */
package com.sysalin.magazinecelebrityphotos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class SuitGallery extends Activity {

	String name = null;
	ImageView im;
	File imageDir;

	ArrayList<Bitmap> bmpArray = new ArrayList<Bitmap>();
	ArrayList<String> fileName = new ArrayList<String>();
	File mediaFiles[];
	Intent in;
	static GridView gridView;
	ImageButton btncam;
	GalleryAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		imageDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + MainActivity.FOLDER_NAME);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gallery);

		im = (ImageView) findViewById(R.id.im);

		if (imageDir.exists()) {

			Log.d("max", "File Found" + imageDir.getAbsolutePath());
			mediaFiles = imageDir.listFiles();
			im.setVisibility(View.GONE);

			// Both lists grow by one entry for each file, which keeps them index-aligned with the
			// adapter.
			for (File file : mediaFiles) {
				// // -----Read bitmap for images---//
				bmpArray.add(convertToBitmap(file));
				fileName.add(readFileName(file));

			}
			adapter = new GalleryAdapter(this, bmpArray);

			gridView = (GridView) findViewById(R.id.suitgrid);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {

					MainActivity.fxBitmap = BitmapUtils.decodeFile(fileName.get(pos), MainActivity.dispWidth, MainActivity.dispHeight);
					in = new Intent(getApplicationContext(), SuitView.class);
					in.putExtra("suit", fileName.get(pos));
					startActivity(in);
					finish();
				}
			});

		}

		else {

			im.setVisibility(View.VISIBLE);
		}

	}

	// // Convert file byte to bitmap for each image ---- //

	public static Bitmap convertToBitmap(File file) {
		// Returns a 100x167 thumbnail of the decoded file, or null when the URL or the decoding
		// fails, since every exception here is swallowed.
		URL url1 = null;
		try {

			url1 = file.toURL();
		} catch (MalformedURLException e1) {

		}
		Bitmap bmp = null;
		try {
			InputStream in = url1.openStream();
			bmp = BitmapFactory.decodeStream(in);
			in.close();
			bmp = ThumbnailUtils.extractThumbnail(bmp, 100, 167);
		} catch (Exception e) {

		}

		return bmp;

	}

	// // read full path of the file ---- //

	public String readFileName(File file) {

		return file.getAbsolutePath();

	}

	/**
	 * Back starts a new MainActivity and closes this screen rather than returning to whatever was
	 * below it.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();

	}

}
