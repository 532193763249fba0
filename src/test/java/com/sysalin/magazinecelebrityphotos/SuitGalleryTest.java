/*
 * Robolectric tests of the saved-pictures screen: with nothing saved it shows a placeholder,
 * otherwise it shows one thumbnail per saved picture that opens in SuitView, and back returns to
 * the capture screen.
 */
package com.sysalin.magazinecelebrityphotos;

import static com.sysalin.magazinecelebrityphotos.Screens.assertColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitGalleryTest {

	@Test
	public void withNothingSavedThePlaceholderShows() {
		MainActivity main = Screens.launch();
		// With the save folder deleted after launch, the gallery must show its placeholder, and
		// opening it finishes the capture screen.
		SuitViewTest.folder().delete();

		main.viewImage.performClick();
		SuitGallery gallery = Screens.open(SuitGallery.class, Screens.next());

		assertEquals(View.VISIBLE, gallery.im.getVisibility());
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedPicturesShowAsThumbnailsAndOpenInSuitView() {
		SuitViewTest.folder();
		// Saving from two SuitView screens, one red and one blue, must give the gallery two
		// pictures.
		SuitViewTest.result(SuitView.class, Color.RED).save.performClick();
		SuitView view = SuitViewTest.result(SuitView.class, Color.BLUE);
		view.save.performClick();

		view.viewImage.performClick();
		SuitGallery gallery = Screens.open(SuitGallery.class, Screens.next());
		assertEquals(View.GONE, gallery.im.getVisibility());
		GridView grid = (GridView) gallery.findViewById(R.id.suitgrid);
		assertEquals(2, grid.getAdapter().getCount());
		// The test does not rely on the order of the two thumbnails, so it finds the blue one by
		// its blue channel before checking and clicking it.
		int blue = Color.blue(((Bitmap) grid.getAdapter().getItem(0)).getPixel(5, 5)) > 128 ? 0 : 1;
		assertColour(Color.BLUE, ((Bitmap) grid.getAdapter().getItem(blue)).getPixel(5, 5));

		grid.performItemClick(grid.getChildAt(blue), blue, blue);
		Bitmap shown = Screens.shown(Screens.open(SuitView.class, Screens.next()));
		// The clicked picture opens at display size, not thumbnail size.
		assertEquals(MainActivity.dispWidth, shown.getWidth());
		assertEquals(MainActivity.dispHeight, shown.getHeight());
		assertColour(Color.BLUE, shown.getPixel(5, 5));
	}

	@Test
	public void backOpensTheCaptureScreen() {
		SuitGallery gallery = Screens.open(SuitGallery.class, new Intent(Screens.app(), SuitGallery.class));

		gallery.onBackPressed();

		Screens.assertLeftFor(gallery, MainActivity.class);
	}
}
