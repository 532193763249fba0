/*
 * Robolectric tests of the photo editor, which opens when the capture screen's gallery button gets
 * a picked image back. The helpers build that whole path: a JPEG with an EXIF turn goes into the
 * media provider, pickImage answers the chooser with its Uri, and openEditor follows the started
 * intent into SuitCreator. Touch tests build multi-pointer events by hand and compare the photo's
 * matrix with one built from the expected moves, to within 0.01 per value.
 */
package com.sysalin.magazinecelebrityphotos;

import static com.sysalin.magazinecelebrityphotos.Screens.assertColour;
import static com.sysalin.magazinecelebrityphotos.Screens.cutColour;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitCreatorTest {

	/** Sends the gal button's chooser and answers it as the gallery would, with the given image. */
	static void pickImage(Activity screen, Uri image) {
		screen.findViewById(R.id.gal).performClick();
		// Screens.next takes the same chooser off the plain list of started activities, so a later
		// call returns the screen the result opens.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		Screens.next();
		assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
		assertEquals("Select Picture", request.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent get = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());
		// A null image sends an OK result with no intent at all, the no-data case.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, image == null ? null : new Intent().setData(image));
	}

	/** A 200x100 photo, red left and blue right, taken turned: its EXIF says to turn it by 90. */
	static SuitCreator openEditor(MainActivity main) throws Exception {
		// The bytes go through a temporary file because ExifInterface writes the orientation tag
		// into a file; the tagged bytes then go into the media provider.
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), Screens.jpeg(200, 100, Color.RED, Color.BLUE));
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Uri photo = Screens.mediaImage("photo", Files.readAllBytes(file.toPath()));
		pickImage(main, photo);
		return Screens.open(SuitCreator.class, Screens.next());
	}

	static SuitCreator openEditor() throws Exception {
		return openEditor(Screens.launch());
	}

	static MotionEvent fingers(int action, float... xy) {
		// xy holds x,y pairs, one per finger; pointer ids run from 0 in the same order, and
		// pressure 1 marks each finger as touching.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		// Both times are 0 and precision is 1 on both axes; meta state, buttons, device, edge
		// flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static void assertMatrix(Matrix expected, Matrix actual) {
		float[] e = new float[9], a = new float[9];
		expected.getValues(e);
		actual.getValues(a);
		assertArrayEquals(e, a, 0.01f);
	}

	@Test
	public void pickedImageOpensTurnedFittedAndCentredUnderTheOverlay() throws Exception {
		SuitCreator editor = openEditor();

		// The EXIF turn of 90 swaps the sides: the 200x100 file loads as 100 wide and 200 high.
		assertEquals(100, editor.image.onImage().getWidth());
		assertEquals(200, editor.image.onImage().getHeight());
		// Fitted to the height, 235 wide, centred across; the red half of the photo is on top.
		assertColour(Color.RED, Screens.pixel(editor.commonView, 160, 100));
		assertColour(Color.BLUE, Screens.pixel(editor.commonView, 160, 280));
		// With 160 as the middle column, a 235-wide photo spans about x 42 to 277, so x 30 is
		// transparent and x 60 is photo.
		assertEquals(0, Color.alpha(Screens.pixel(editor.commonView, 30, 100)));
		assertColour(Color.RED, Screens.pixel(editor.commonView, 60, 100));
		assertEquals(cutColour(0), Screens.pixel(editor.commonView, 160, editor.commonView.getHeight() - 2));
	}

	@Test
	public void pickWithNoDataToasts() {
		MainActivity main = Screens.launch();

		// A result with no data must toast and start no editor.
		pickImage(main, null);

		assertEquals("can't load this image please choose another image", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.next());
	}

	@Test
	public void dragMovesThePhotoOnlyFromInsideAndPinchScalesAndTurnsIt() throws Exception {
		TouchImageView image = openEditor().image;
		Matrix before = new Matrix(image.matrix);

		// A one-finger drag that starts on the photo adds its offset, (20, 30), to the matrix.
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 160, 100));
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 180, 130));
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 180, 130));
		before.postTranslate(20, 30);
		assertMatrix(before, image.matrix);

		// A drag that starts at x 20, left of the photo's edge, is ignored and the matrix stays as
		// it was.
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 20, 100));
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 120, 100));
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 120, 100));
		assertMatrix(before, image.matrix);

		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// secondDown puts pointer index 1 in the action's index bits; the fingers start 100 apart
		// on a horizontal line and move to 200 apart on a vertical one.
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 110, 200));
		image.dispatchTouchEvent(fingers(secondDown, 110, 200, 210, 200));
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 160, 100, 160, 300));
		// Twice the spacing, turned by 90 degrees, about the pinch's middle (160, 200).
		before.postScale(2, 2, 160, 200);
		before.postRotate(90, 160, 200);
		assertMatrix(before, image.matrix);
	}

	@Test
	public void prevAndNextWrapAndGalReplacesThePhoto() throws Exception {
		// Overlay 0 is stored and a left swipe moves the capture screen to 1, so the editor opens
		// on overlay 1.
		Screens.prefs().edit().putInt("time", 0).commit();
		MainActivity main = Screens.launch();
		Screens.swipe(main, 250, 100, 50, 110);
		SuitCreator editor = openEditor(main);
		int bottom = editor.suitView.getHeight() - 2;

		assertEquals(cutColour(1), Screens.pixel(editor.suitView, 160, bottom));
		// Two prevs go from 1 to 0 and then wrap to 19; next wraps 19 back to 0.
		editor.prev.performClick();
		editor.prev.performClick();
		assertEquals(cutColour(19), Screens.pixel(editor.suitView, 160, bottom));
		editor.next.performClick();
		assertEquals(cutColour(0), Screens.pixel(editor.suitView, 160, bottom));

		// Picking again from the editor replaces the photo; this 300x100 JPEG has no EXIF turn, so
		// it keeps its width.
		pickImage(editor, Screens.mediaImage("wide", Screens.jpeg(300, 100, Color.GREEN, Color.YELLOW)));
		assertEquals(300, editor.image.onImage().getWidth());
		// Fitted to the width, 107 high, centred down the screen.
		assertColour(Color.GREEN, Screens.pixel(editor.commonView, 80, 235));
		assertColour(Color.YELLOW, Screens.pixel(editor.commonView, 240, 235));
		assertEquals(0, Color.alpha(Screens.pixel(editor.commonView, 80, 170)));
		// The drag test follows the new photo: a move starting at (80,235), inside it, shifts the
		// matrix 10 across.
		Matrix before = new Matrix(editor.image.matrix);
		editor.image.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 80, 235));
		editor.image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 90, 235));
		before.postTranslate(10, 0);
		assertMatrix(before, editor.image.matrix);
	}

	@Test
	public void doneComposesPhotoAndOverlayAndOpensSuitView() throws Exception {
		SuitCreator editor = openEditor();

		// Done draws the photo under the overlay into fxBitmap, finishes the editor and starts
		// SuitView showing that bitmap.
		editor.done.performClick();

		Bitmap picture = MainActivity.fxBitmap;
		assertColour(Color.RED, picture.getPixel(160, 100));
		assertEquals(cutColour(0), picture.getPixel(160, picture.getHeight() - 2));
		assertTrue(editor.isFinishing());
		assertTrue(Screens.shown(Screens.open(SuitView.class, Screens.next())).sameAs(picture));
	}
}
