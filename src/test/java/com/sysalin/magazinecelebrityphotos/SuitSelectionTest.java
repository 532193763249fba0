/*
 * Drives the suit picker from both screens that open it: the capture screen and the editor. The
 * pick helper plays the picker's side by opening the requested grid, checking its thumbnails,
 * tapping one cell and returning the result intent. Each test hands that intent back through
 * receiveResult, as the system would, then checks the saved preference and the suit drawn near the
 * bottom of the caller's suit view.
 */
package com.sysalin.magazinecelebrityphotos;

import static com.sysalin.magazinecelebrityphotos.Screens.cutColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitSelectionTest {

	/** Opens the grid that the caller asked for, checks its thumbnails and taps position pos. */
	static Intent pick(ShadowActivity.IntentForResult request, int pos) {
		SuitSelection selection = Screens.open(SuitSelection.class, request.intent);
		GridView grid = (GridView) selection.findViewById(R.id.suitgrid);
		// The grid holds twenty cells, and cell i must show resource ct(i+1), so position 0 shows
		// ct1 and position 19 shows ct20.
		assertEquals(20, grid.getAdapter().getCount());
		for (int i = 0; i < 20; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			int thumb = shadowOf(((ImageView) cell).getDrawable()).getCreatedFromResId();
			assertEquals("ct" + (i + 1), selection.getResources().getResourceEntryName(thumb));
		}
		// The tap passes pos as both the position and the id.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
		assertTrue(selection.isFinishing());
		return shadowOf(selection).getResultIntent();
	}

	@Test
	public void pickFromTheCaptureScreenShowsAndKeepsTheSuit() {
		MainActivity main = Screens.launch();

		main.suit.performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		Intent result = pick(request, 7);
		// The extra carries the grid position itself, 7, not the thumbnail number ct8.
		assertEquals(7, result.getIntExtra("suit", -1));
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);

		assertEquals(7, Screens.prefs().getInt("time", -1));
		// The colour is sampled at x 160, two rows above the suit view's bottom edge.
		assertEquals(cutColour(7), Screens.pixel(main.suitView, 160, main.suitView.getHeight() - 2));
		// A fresh capture screen must draw the same suit, so the choice has to outlive the
		// activity through the preferences.
		MainActivity again = Screens.launch();
		assertEquals(cutColour(7), Screens.pixel(again.suitView, 160, again.suitView.getHeight() - 2));
	}

	@Test
	public void pickFromTheEditorChangesItsOverlayAndTheSavedSuit() throws Exception {
		SuitCreator editor = SuitCreatorTest.openEditor();

		editor.suit.performClick();
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		// Because pick runs as an argument, the picker has answered and finished before the editor
		// receives the result.
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, pick(request, 12));

		assertEquals(12, Screens.prefs().getInt("time", -1));
		assertEquals(cutColour(12), Screens.pixel(editor.suitView, 160, editor.suitView.getHeight() - 2));
	}
}
