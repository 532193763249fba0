/*
 * Acts as the detector's own callback target and forwards only flings that pass both a distance
 * and a speed check, classed by the axis of larger travel, plus every double tap; nothing is
 * reported unless the owner passes its touch events to onTouchEvent.
 */
package com.sysalin.magazinecelebrityphotos;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity dispatches into swipes and double taps for its
 * SimpleGestureListener. A swipe is a fling that travels at least SWIPE_MIN_DISTANCE pixels along
 * its main axis.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
	public final static int SWIPE_UP = 1;
	public final static int SWIPE_DOWN = 2;
	public final static int SWIPE_LEFT = 3;
	public final static int SWIPE_RIGHT = 4;
	/**
	 * Both thresholds are raw values, pixels of travel and pixels per second, not scaled for
	 * screen density.
	 */
	static final int SWIPE_MIN_DISTANCE = 100;
	static final int SWIPE_MIN_VELOCITY = 100;

	private GestureDetector detector;
	private SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
		detector = new GestureDetector(context, this);
		listener = sgl;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The detector can hand over no start event; then no swipe is reported.
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Ties go to the horizontal axis. Example: (250,100) to (50,110) gives dx -200 and dy 10,
		// so a left swipe; (250,100) to (200,100) travels only 50 and is dropped.
		if (Math.abs(dx) >= Math.abs(dy)) {
			if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY) {
				return false;
			}
			listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		} else {
			if (Math.abs(dy) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY) {
				return false;
			}
			listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
		}
		// Returning true marks the fling as used.
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
