/*
 * An ImageView that the user drags with one finger and scales and rotates with two, while keeping
 * a four-corner hit polygon in step with the image's on-screen position. setImage fits and centres
 * a bitmap and stores its corners in bitmap coordinates. onUpdt maps those corners through the
 * live matrix into rect, and the touch listener tests each down against rect to set touchInside,
 * which gates all movement. setImage must run before the first touch, because onUpdt and the
 * listener use the arrays and polygon it creates. touchInside and loc are static, so every
 * instance shares them.
 */
package com.sysalin.magazinecelebrityphotos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

@SuppressLint({ "DrawAllocation", "FloatMath" })
public class TouchImageView extends ImageView {
	/** Whether the last touch landed inside the image's polygon */
	public static boolean touchInside=true;
	// Static position of the latest down or pointer-down, shared by every instance.
	public static PointF loc=new PointF();
	Bitmap org;
	float startAngle = 0f;
	// matrix is the live transform; savedMatrix snapshots it when a gesture starts, so each move
	// is applied to the snapshot and does not add up over events.
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	final int NONE = 0;
	final int DRAG = 1;
	final int ZOOM = 2;
	// DRAG is set on the first finger, ZOOM on a second finger placed far enough away, and NONE
	// when any finger lifts.
	int mode = NONE;
	int[] xpoints;
	int[] ypoints;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	float angle;
	int width, height;
	Context context;
	float globalX;
	float globalY;
	boolean polygonMapped=false;
	Polygon rect;
	// point1 to point4 hold the image corners in bitmap coordinates, apoint1 to apoint4 receive
	// them after mapping, and vertices is the flat x,y list passed to Polygon.
	float[] point1 = new float[2];
	float[] point2 = new float[2];
	float[] point3 = new float[2];
	float[] point4 = new float[2];
	float[] apoint1 = new float[2];
	float[] apoint2 = new float[2];
	float[] apoint3 = new float[2];
	float[] apoint4 = new float[2];
	float[] vertices = new float[8];
	float imgwidth,imgheight;
	public TouchImageView(Context context) {
		super(context);
		
		setClickable(true);
		this.context = context;
		matrix.setTranslate(1f, 1f);
		setImageMatrix(matrix);
		setFocusable(true);
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new OnTouchListener() {
			@SuppressLint("FloatMath")
			@Override
			public boolean onTouch(View v,  MotionEvent rawEvent) {
				WrapMotionEvent event = WrapMotionEvent.wrap(rawEvent);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// setImage clears polygonMapped, so the first down after a new image maps the
					// corners before the hit test.
					if(!polygonMapped){
						onUpdt();
					}
					loc.set(event.getX(),event.getY());
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					if(rect.contains(event.getX(), event.getY())){
						touchInside=true;
					}
					else{
						touchInside=false;
					}
					polygonMapped=true;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					loc.set(event.getX(),event.getY());
					if(rect.contains(event.getX(), event.getY())){
						touchInside=true;
					}
					else{
						touchInside=false;
					}
					oldDist = spacing(event);
					// Fingers closer than 10 px start no pinch, and mode keeps its previous value.
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						startAngle = rotation(event);
						midPoint(mid, event);
						mode = ZOOM;
					}
					break;
				case MotionEvent.ACTION_UP:
						// A lift within 8 px of start on both axes counts as a tap; with no break,
						// control falls into ACTION_POINTER_UP and resets mode.
						int xDiff = (int) Math.abs(event.getX() - start.x);
						int yDiff = (int) Math.abs(event.getY() - start.y);
						if (xDiff < 8 && yDiff < 8)
						performClick();
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;
				case MotionEvent.ACTION_MOVE:
					// Moves act only when the last down landed inside the polygon; a drag
					// translates the snapshot by the total offset from start.
					if (mode == DRAG && touchInside) {
						setFocusableInTouchMode(true);
						requestFocusFromTouch();
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
					}
					else if (mode == ZOOM && touchInside) {
						// angle lies in [0, 360) but startAngle comes straight from atan2. For
						// startAngle = -10 and a current angle of -5, angle is 355 and the rotation
						// is 365°, which equals 5°.
						angle = rotation(event);
						angle=ClipAngle(angle);
						float newDist = spacing(event);
						// Example: fingers 100 px apart at the pinch start and 150 px now give
						// scale 1.5 about mid. Below 21 px the matrix is left unchanged.
						if (newDist > 20f) {
							// Resetting start here means a later lift measures the tap distance
							// from the last pinch move.
							start.set(event.getX(), event.getY());
							matrix.set(savedMatrix);
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y);
							matrix.postRotate(angle - startAngle, mid.x, mid.y);
						}
					}
					break;
				}
				// Every event reapplies the matrix and re-maps the polygon, so rect always matches
				// what is drawn.
				setImageMatrix(matrix);
				onUpdt();
				return true;
			}
		});
	}
	/** Angle in degrees of the line between the first two fingers */
	private float rotation(WrapMotionEvent event) {
		// atan2 gives degrees in [-180, 180]; the event needs at least two pointers.
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	// Wraps any angle into [0, 360) by whole turns: -90 becomes 270 and 720 becomes 0.
	float ClipAngle(float Angle) {
		while (Angle < 0)
			Angle += 360.0;
		while (Angle >= 360.0)
			Angle -= 360.0;
		return Angle;
	}
	
	public void setImage(Bitmap bm, int displayWidth, int displayHeight){
		super.setImageBitmap(bm);
		
		org = bm;
		
		width = org.getWidth();
		height = org.getHeight();
		float scale;
		// Picks the smaller of the two axis ratios so the whole bitmap fits. Example: 1000x500 on
		// 720x1280 gives 2.56 against 0.72, so scale is 0.72 and the image is shown at 720x360.
		if ((displayHeight / (float) bm.getHeight()) >= (displayWidth / (float) bm.getWidth()))
			scale = (float) displayWidth / (float) bm.getWidth();
		else
			scale = (float) displayHeight / (float) bm.getHeight();

		float redundantYSpace = displayHeight - (scale * bm.getHeight());
		float redundantXSpace = displayWidth - (scale * bm.getWidth());
		// A new image starts from the constructor's matrix and is scaled about the origin, and the
		// first touch maps its polygon again.
		matrix.setTranslate(1f, 1f);
		mid.set(0, 0);
		polygonMapped = false;
		savedMatrix.set(matrix);
		matrix.set(savedMatrix);
		matrix.postScale(scale, scale, mid.x, mid.y);
		setImageMatrix(matrix);
		
		// Half the spare space centres the image; in the example above, 920 spare pixels become a
		// vertical offset of 460.
		redundantYSpace /= 2;
		redundantXSpace /= 2;

		savedMatrix.set(matrix);
		matrix.set(savedMatrix);
		matrix.postTranslate(redundantXSpace, redundantYSpace);
		setImageMatrix(matrix);

		float[] values = new float[9];
		matrix.getValues(values);
		// The translation includes the scaled (1,1) start, so in the example above it is (0.72,
		// 460.72).
		globalX = values[Matrix.MTRANS_X];
		globalY = values[Matrix.MTRANS_Y];
		
		imgwidth=onImage().getWidth();
		imgheight=onImage().getHeight();
		
		imgwidth=imgwidth*values[Matrix.MSCALE_X];
		imgheight=imgheight*values[Matrix.MSCALE_Y];

		// Corners run (0,0), (0,h), (w,h), (w,0). The rect built here is still in bitmap
		// coordinates until the first down calls onUpdt.
		xpoints = new int[]{ 0, 0, width, width };
		ypoints = new int[]{ 0,height,height ,0};
		vertices[0] = (float) xpoints[0];
		vertices[1] = (float) ypoints[0];
		vertices[2] = (float) xpoints[1];
		vertices[3] = (float) ypoints[1];
		vertices[4] = (float) xpoints[2];
		vertices[5] = (float) ypoints[2];
		vertices[6] = (float) xpoints[3];
		vertices[7] = (float) ypoints[3];
		rect = new Polygon(vertices);
		
		point1[0] = (float) xpoints[0];
		point1[1] = (float) ypoints[0];
		point2[0] = (float) xpoints[1];
		point2[1] = (float) ypoints[1];
		point3[0] = (float) xpoints[2];
		point3[1] = (float) ypoints[2];
		point4[0] = (float) xpoints[3];
		point4[1] = (float) ypoints[3];		
	}

	/** Determine the space between the first two fingers */
	@SuppressLint("FloatMath")
	private float spacing(WrapMotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Straight-line distance: dx 30 and dy 40 give 50.
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, WrapMotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** Maps the image corners through the current matrix and rebuilds the hit polygon */
	public void onUpdt(){
		// Casting the mapped corners to int truncates them to whole pixels before the polygon is
		// rebuilt.
		matrix.mapPoints(apoint1, point1);
		matrix.mapPoints(apoint2, point2);
		matrix.mapPoints(apoint3, point3);
		matrix.mapPoints(apoint4, point4);
		xpoints[0]=(int) apoint1[0];
		xpoints[1]=(int) apoint2[0];
		xpoints[2]=(int) apoint3[0];
		xpoints[3]=(int) apoint4[0];
		ypoints[0]=(int) apoint1[1];
		ypoints[1]=(int) apoint2[1];
		ypoints[2]=(int) apoint3[1];
		ypoints[3]=(int) apoint4[1];
		vertices[0] = (float) xpoints[0];
		vertices[1] = (float) ypoints[0];
		vertices[2] = (float) xpoints[1];
		vertices[3] = (float) ypoints[1];
		vertices[4] = (float) xpoints[2];
		vertices[5] = (float) ypoints[2];
		vertices[6] = (float) xpoints[3];
		vertices[7] = (float) ypoints[3];
		rect = new Polygon(vertices);
	}
	
	// Returns the latest mapped polygon, or the unmapped one built by setImage before any touch.
	public Polygon onLock(){
		return rect;
	}
	
	// Returns the bitmap last passed to setImage, or null before the first call.
	public Bitmap onImage(){
		return org;
	}
}
