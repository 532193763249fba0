/*
 * Robolectric tests of the capture screen: each starts it through Screens.launch, which also
 * builds the preview surface, and checks what the user sees by sampling drawn pixels against the
 * cut drawables. The FrameCamera shadow plays the device camera, so a test sets its frame or busy
 * id before the click that uses it. Several tests store an overlay index under the "time"
 * preference before launching, since the screen starts on that overlay.
 */
package com.sysalin.magazinecelebrityphotos;

import static com.sysalin.magazinecelebrityphotos.Screens.assertColour;
import static com.sysalin.magazinecelebrityphotos.Screens.cutColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Screens.FrameCamera.class)
public class MainActivityTest {

	/**
	 * Samples the middle column two pixels above the suit view's bottom edge, the same spot
	 * cutColour reads in the cut drawables, so an equal colour tells which overlay is drawn.
	 */
	int overlayColourOnScreen(MainActivity main) {
		return Screens.pixel(main.suitView, MainActivity.dispWidth / 2, main.suitView.getHeight() - 2);
	}

	@Test
	public void startsWithAdsPreviewAndTheSavedOverlayAtDisplayWidth() {
		Screens.prefs().edit().putInt("time", 5).commit();
		MainActivity main = Screens.launch();

		// Launch writes exactly one log under each of these ad tags, and the first ad call shows
		// the splash.
		assertEquals(1, ShadowLog.getLogsForTag("StartAppSDK").size());
		assertEquals(1, ShadowLog.getLogsForTag("Prm").size());
		assertEquals("showSplash", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
		// The preview is the camera frame's first child and has a camera connected once the
		// surface exists.
		assertSame(main.preView, main.cameraView.getChildAt(0));
		assertTrue(main.preView.isConnected);
		assertEquals(MainActivity.dispWidth, MainActivity.fxBitmap.getWidth());
		assertEquals(cutColour(5), overlayColourOnScreen(main));
	}

	@Test
	public void swipesStepThroughTheOverlaysWrappingAndDoubleTapToasts() {
		Screens.prefs().edit().putInt("time", 19).commit();
		MainActivity main = Screens.launch();

		// With overlay 19 showing, a left swipe (dx -200) wraps forward to 0 and a right swipe
		// wraps back to 19.
		Screens.swipe(main, 250, 100, 50, 110);
		assertEquals(cutColour(0), overlayColourOnScreen(main));
		Screens.swipe(main, 50, 100, 250, 110);
		assertEquals(cutColour(19), overlayColourOnScreen(main));
		// A downward swipe (dy 250) and a 50-pixel left swipe both leave the overlay as it was;
		// the second is under the 100-pixel minimum.
		Screens.swipe(main, 150, 50, 160, 300);
		assertEquals(19, main.suitNum);
		Screens.swipe(main, 250, 100, 200, 100);
		assertEquals(19, main.suitNum);

		// Two taps at one spot 120 ms apart make a double tap, which the activity answers with a
		// toast.
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(Screens.touch(t, t, MotionEvent.ACTION_DOWN, 100, 100));
		main.dispatchTouchEvent(Screens.touch(t, t + 50, MotionEvent.ACTION_UP, 100, 100));
		main.dispatchTouchEvent(Screens.touch(t + 120, t + 120, MotionEvent.ACTION_DOWN, 100, 100));
		main.dispatchTouchEvent(Screens.touch(t + 120, t + 160, MotionEvent.ACTION_UP, 100, 100));
		assertEquals("Double Tap", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void captureCompositesTheTurnedFrameUnderTheOverlayAndOpensSuitView() {
		Screens.prefs().edit().putInt("time", 2).commit();
		MainActivity main = Screens.launch();
		Screens.FrameCamera.frame = Screens.jpeg(640, 480, Color.RED, Color.BLUE);

		// The click makes FrameCamera hand the prepared 640x480 frame to the picture callback,
		// which builds fxBitmap at display size.
		main.camera.performClick();

		Bitmap shot = MainActivity.fxBitmap;
		assertEquals(MainActivity.dispWidth, shot.getWidth());
		assertEquals(MainActivity.dispHeight, shot.getHeight());
		// The back camera's frame is turned by 90: its left half comes out on top.
		assertColour(Color.RED, shot.getPixel(160, 40));
		assertColour(Color.BLUE, shot.getPixel(160, 280));
		// Overlay 2 covers the frame at the bottom; capturing finishes this screen and starts
		// SuitView showing the same bitmap.
		assertEquals(cutColour(2), shot.getPixel(160, shot.getHeight() - 2));
		assertTrue(main.isFinishing());
		SuitView view = Screens.open(SuitView.class, Screens.next());
		assertTrue(Screens.shown(view).sameAs(shot));
	}

	/** A device whose camera 0 faces back and camera 1 faces front. */
	static void backAndFrontCameras() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers two camera infos with the shadow so the activity finds two cameras with these
		// facings.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
	}

	@Test
	public void flipSwitchesBetweenFrontAndBackCameras() {
		backAndFrontCameras();
		MainActivity main = Screens.launch();

		// Each flip opens the other camera and sets the preview angle: 270 for the front one, 90
		// for the back.
		main.flipCam.performClick();
		assertEquals(270, main.preView.getAngle());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// A front frame is turned by 270, so its right half comes out on top.
		Screens.FrameCamera.frame = Screens.jpeg(640, 480, Color.RED, Color.BLUE);
		main.camera.performClick();
		assertColour(Color.BLUE, MainActivity.fxBitmap.getPixel(160, 40));

		main.flipCam.performClick();
		assertEquals(90, main.preView.getAngle());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void cameraOpensWithASupportedPictureSizeAndTheFlashOff() {
		// The added preview size is no picture size, and FrameCamera.setParameters throws on an
		// unsupported picture size, so staying connected shows the picture size came from the
		// supported list.
		Screens.previewSizeAtDisplaySize(0);
		MainActivity main = Screens.launch();

		assertTrue(main.preView.isConnected);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, main.preView.getCamera().getParameters().getFlashMode());
	}

	@Test
	public void flipKeepsASupportedPictureSizeAndABusyFrontCameraShowsTheFailure() {
		backAndFrontCameras();
		Screens.previewSizeAtDisplaySize(0);
		Screens.previewSizeAtDisplaySize(1);
		MainActivity main = Screens.launch();

		// Two flips return to camera 0 with both cameras' parameters accepted.
		main.flipCam.performClick();
		main.flipCam.performClick();
		assertTrue(main.preView.isConnected);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// Marking camera 1 busy makes its open throw; the flip must then show the failure dialog
		// and leave the preview without a camera.
		Screens.FrameCamera.busy = 1;
		main.flipCam.performClick();
		assertEquals("Camera Failed!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(main.preView.isConnected);
	}

	@Test
	public void flipWithOneCameraToasts() {
		// Only one camera info is registered, so flipping toasts and keeps the back camera's
		// angle.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		MainActivity main = Screens.launch();

		main.flipCam.performClick();

		assertEquals("No front facing camera", ShadowToast.getTextOfLatestToast());
		assertEquals(90, main.preView.getAngle());
	}

	@Test
	public void rateAndMoreAppsOpenTheStore() {
		MainActivity main = Screens.launch();

		// Each button starts a store view intent, read back in start order by Screens.next.
		main.rate.performClick();
		Intent rate = Screens.next();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.sysalin.magazinecelebrityphotos", rate.getDataString());
		main.more.performClick();
		assertEquals("market://search?q=pub:SYSALIN", Screens.next().getDataString());
	}

	@Test
	public void backAsksBeforeExiting() {
		MainActivity main = Screens.launch();

		// Back shows a confirmation and runs a cached ad, logged second under its tag;
		// Screens.press idles the main looper so the button's posted work runs before the checks.
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do u really want to exit?", shadowOf(dialog).getTitle());
		assertEquals("runCachedAd smartwall", ShadowLog.getLogsForTag("Prm").get(1).msg);
		Screens.press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		Screens.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
