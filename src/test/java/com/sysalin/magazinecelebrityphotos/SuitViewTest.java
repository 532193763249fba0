/*
 * Tests the two result screens, SuitView and ViewImage, which show MainActivity.fxBitmap and offer
 * saving, sharing, setting the wallpaper and navigation. The static fxBitmap is shared state:
 * result launches the capture screen, fills fxBitmap with one colour and then opens the chosen
 * screen over it. The folder helper empties the app's picture folder on external storage so that
 * file counts start at zero. savesOnceAndSharesThatFile holds the save and share checks that both
 * screens must pass. Each navigation step opens a new screen, because the previous one has already
 * been left.
 */
package com.sysalin.magazinecelebrityphotos;

import static com.sysalin.magazinecelebrityphotos.Screens.assertColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitViewTest {

	/** The app's folder of saved pictures, emptied. */
	static File folder() {
		File folder = new File(Environment.getExternalStorageDirectory(), MainActivity.FOLDER_NAME);
		File[] files = folder.listFiles();
		// listFiles gives null when the folder does not exist yet, so the loop is skipped and the
		// folder is returned as it is.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		return folder;
	}

	/** A result screen for a display-sized picture of one colour, after the capture screen has run. */
	static <T extends Activity> T result(Class<T> type, int colour) {
		Screens.launch();
		// The bitmap is assigned after the launch and is sized from MainActivity's display fields
		// as they stand at that point.
		MainActivity.fxBitmap = Bitmap.createBitmap(MainActivity.dispWidth, MainActivity.dispHeight,
				Bitmap.Config.ARGB_8888);
		MainActivity.fxBitmap.eraseColor(colour);
		return Screens.open(type, new Intent(Screens.app(), type));
	}

	/** Save twice and share twice: one file, written once, is what share sends each time. */
	static void savesOnceAndSharesThatFile(Activity screen, File folder) {
		screen.findViewById(R.id.save).performClick();
		// Exactly one file is expected, which holds only because folder() emptied the folder
		// first.
		assertEquals(1, folder.listFiles().length);
		File saved = folder.listFiles()[0];
		// The pixel check expects magenta, so callers must build the screen with Color.MAGENTA, as
		// both tests do.
		assertColour(Color.MAGENTA, BitmapFactory.decodeFile(saved.getPath()).getPixel(10, 10));
		screen.findViewById(R.id.save).performClick();
		// A second save writes nothing and only reports the folder in a toast.
		assertEquals("Your Image is already saved in /sdcard/Cover Photos", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 2; i++) {
			screen.findViewById(R.id.share).performClick();
			Intent chooser = Screens.next();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		// There is still one file after two shares, so sharing reuses the saved file rather than
		// writing another.
		assertEquals(1, folder.listFiles().length);
	}

	@Test
	public void showsThePictureSavesOnceAndSharesTheSavedFile() {
		File folder = folder();
		SuitView view = result(SuitView.class, Color.MAGENTA);

		assertTrue(Screens.shown(view).sameAs(MainActivity.fxBitmap));
		savesOnceAndSharesThatFile(view, folder);
	}

	@Test
	public void shareSavesFirstWhenNothingIsSaved() {
		File folder = folder();
		SuitView view = result(SuitView.class, Color.CYAN);

		// No save button was pressed, so the single file found below can only have come from
		// share.
		view.share.performClick();

		assertEquals(1, folder.listFiles().length);
		Intent send = Screens.next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(folder.listFiles()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void setMakesThePictureTheWallpaper() {
		SuitView view = result(SuitView.class, Color.GREEN);

		view.set.performClick();

		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(view)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertNotNull(wallpaper);
		// The wallpaper keeps the screen's full display size, and pixel (5,5) keeps the picture's
		// green.
		assertEquals(view.dispWidth, wallpaper.getWidth());
		assertEquals(view.dispHeight, wallpaper.getHeight());
		assertColour(Color.GREEN, wallpaper.getPixel(5, 5));
	}

	@Test
	public void camGalleryAndBackNavigate() {
		SuitView view = result(SuitView.class, Color.RED);
		view.cam.performClick();
		Screens.assertLeftFor(view, MainActivity.class);

		view = result(SuitView.class, Color.RED);
		view.viewImage.performClick();
		Screens.assertLeftFor(view, SuitGallery.class);

		view = result(SuitView.class, Color.RED);
		view.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit to main menu?", shadowOf(dialog).getTitle());
		// The negative button dismisses the dialog and keeps the screen open; only the positive
		// button, after a second back press, leaves for the capture screen.
		Screens.press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(view.isFinishing());
		view.onBackPressed();
		Screens.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Screens.assertLeftFor(view, MainActivity.class);
	}

	@Test
	public void viewImageShowsSavesSharesAndGoesBackToTheCaptureScreen() {
		File folder = folder();
		ViewImage view = result(ViewImage.class, Color.MAGENTA);

		assertTrue(Screens.shown(view).sameAs(MainActivity.fxBitmap));
		savesOnceAndSharesThatFile(view, folder);
		view.findViewById(R.id.cam).performClick();
		Screens.assertLeftFor(view, MainActivity.class);
		view = result(ViewImage.class, Color.MAGENTA);
		// Unlike SuitView, back on this screen leaves for the capture screen with no confirmation
		// dialog pressed.
		view.onBackPressed();
		Screens.assertLeftFor(view, MainActivity.class);
	}
}
