package com.sysalin.magazinecelebrityphotos;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding at a fitting size, snapshots of views, and saving, sharing and setting pictures as the
 * wallpaper.
 */
public class BitmapUtils {

	public static Bitmap decodeByteArray(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The largest power of two that keeps both sides at least as large as requested. */
	static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/** What the view draws, at its size. */
	public static Bitmap TakeShotOfView(View view) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	/**
	 * Writes the picture as a new JPEG named from the prefix into the folder of that name on the
	 * external storage, and returns the file.
	 */
	public static File saveBitmap(Bitmap bmp, String folder, String prefix, Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = null;
		try {
			file = File.createTempFile(prefix, ".jpg", dir);
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			Toast.makeText(context, "Image saved in /sdcard/" + folder, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "Could not save the image", Toast.LENGTH_LONG).show();
		}
		return file;
	}

	public static void shareImage(File file, Context context) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		context.startActivity(Intent.createChooser(share, "Share Image"));
	}

	public static void SetWallpaper(Bitmap bmp, int width, int height, Context context) {
		try {
			WallpaperManager.getInstance(context).setBitmap(Bitmap.createScaledBitmap(bmp, width, height, true));
			Toast.makeText(context, "Wallpaper set", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "Could not set the wallpaper", Toast.LENGTH_LONG).show();
		}
	}
}
