package com.sysalin.magazinecelebrityphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.io.OutputStream;

/** What the tests share: the host's part (launch, surface, camera frames, media provider) and checks. */
class Screens {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	/** Starts the app as the launcher does, then creates the preview surface as the system would. */
	static MainActivity launch() {
		FrameCamera.busy = -1;
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		SurfaceHolder holder = main.preView.getHolder();
		main.preView.surfaceCreated(holder);
		main.preView.surfaceChanged(holder, 0, MainActivity.dispWidth, MainActivity.dispHeight);
		return main;
	}

	/** A device whose camera offers a preview size of the display's pixel count that is no picture size. */
	static void previewSizeAtDisplaySize(int cameraId) {
		DisplayMetrics display = app().getResources().getDisplayMetrics();
		shadowOf(Camera.open(cameraId).getParameters()).addSupportedPreviewSize(display.widthPixels,
				display.heightPixels);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen closed itself and opened the given one. */
	static void assertLeftFor(Activity from, Class<? extends Activity> to) {
		assertEquals(to.getName(), next().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A JPEG whose left half has one colour and right half another, as a camera or gallery holds it. */
	static byte[] jpeg(int width, int height, int left, int right) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(right);
		Paint paint = new Paint();
		paint.setColor(left);
		canvas.drawRect(0, 0, width / 2, height, paint);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	/** Enters a JPEG into Robolectric's media provider, as a gallery app finds it, and returns its Uri. */
	static Uri mediaImage(String name, byte[] jpeg) throws IOException {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream out = app().getContentResolver().openOutputStream(uri);
		out.write(jpeg);
		out.close();
		return uri;
	}

	/** The colour of overlay cut number index+1 where its shape is, at the bottom. */
	static int cutColour(int index) {
		int id = app().getResources().getIdentifier(String.format("cut%02d", index + 1), "drawable",
				app().getPackageName());
		return BitmapFactory.decodeResource(app().getResources(), id).getPixel(240, 790);
	}

	/** What the view shows at x, y. */
	static int pixel(View view, int x, int y) {
		return BitmapUtils.TakeShotOfView(view).getPixel(x, y);
	}

	static Bitmap shown(Activity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageview)).getDrawable()).getBitmap();
	}

	static void assertColour(int expected, int actual) {
		int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(String.format("expected #%08x, was #%08x", expected, actual), d < 60);
	}

	/** Taps a dialog's button and lets the main thread run what it posts. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MotionEvent touch(long down, long time, int action, float x, float y) {
		return MotionEvent.obtain(down, time, action, x, y, 0);
	}

	/** A fling from (x1, y1) to (x2, y2) handed to the activity as the system does. */
	static void swipe(Activity activity, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x1, y1));
		activity.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2));
		activity.dispatchTouchEvent(touch(t, t + 40, MotionEvent.ACTION_UP, x2, y2));
	}

	/**
	 * The device's camera: it hands each picture callback the frame the test puts here, fails to open
	 * the busy camera, and refuses a picture size it does not offer.
	 */
	@Implements(Camera.class)
	public static class FrameCamera extends ShadowCamera {
		static byte[] frame;
		/** The id of a camera that another app holds; each launch starts with none. */
		static int busy = -1;
		@RealObject
		Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(frame, camera);
		}

		@Implementation
		protected static Camera open(int cameraId) {
			if (cameraId == busy) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(cameraId);
		}

		@Implementation
		protected void setParameters(Camera.Parameters params) {
			if (!params.getSupportedPictureSizes().contains(params.getPictureSize())) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(params);
		}
	}
}
