/*
 * Wraps the legacy android.hardware.Camera in a SurfaceView, so the preview draws into this view's
 * surface. When the surface is created, cameraOpen opens the default camera, sets flash mode from
 * fl, sets preview and picture sizes and attaches the holder. surfaceChanged then starts the
 * preview, and surfaceDestroyed releases the camera. front() and back() close the current camera
 * and open the other lens, and each records a rotation that getAngle reports to whoever rotates
 * the captured JPEG. If opening fails, a dialog appears that cannot be cancelled, and its OK
 * button ends the process.
 */
package com.sysalin.magazinecelebrityphotos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	SurfaceHolder holder;
	Camera camera;
	boolean isConnected = false;
	/**
	 * Display size passed in by the constructor; the size pickers match supported sizes against
	 * its area, not its exact shape.
	 */
	int width, height;
	int wd, ht;
	/**
	 * Value returned by back(): set to 1 whenever back() finds any camera, and also by front() on
	 * devices that have only one camera.
	 */
	int x = 0;
	boolean front = false;
	boolean flash = false;
	Context ctx;
	/**
	 * Reported by getAngle: 90 after the default or back camera is opened, 270 after front(); the
	 * caller uses it to rotate the captured image.
	 */
	int rotation = 90;
	/**
	 * Flash state kept across camera reopens: 0 off, 1 on, 2 auto (only back() tells 2 apart).
	 * Only flash() writes it; cameraOpen and back() read it.
	 */
	int fl = 0;

	CameraSurfaceView(Context context, int wid, int hg) {
		super(context);
		ctx = context;
		width = wid;
		height = hg;
		holder = getHolder();
		holder.addCallback(this);
		// Push-buffer type is what older Android versions need for a camera preview surface; newer
		// versions set it automatically and ignore this call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		// cameraOpen attaches the display but never starts the preview, so this callback is what
		// first shows frames, and only if opening succeeded.
		if (isConnected) {
			camera.setDisplayOrientation(90);
			camera.startPreview();
		}
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {
		cameraOpen();
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// The body runs at most once, because camera is set to null inside it; stopping the
		// preview before release frees the surface before the camera goes.
		while (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	
	/**
	 * Left empty because this view has no children to lay out.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	public void takePicture(Camera.PictureCallback ct) {
		// Only the JPEG callback is supplied; shutter and raw callbacks are null. The camera stops
		// its preview after a capture, so the callback has to restart it.
		camera.takePicture(null, null, ct);
	}

	@SuppressLint("NewApi")
	private int findFrontFacingCamera() {
		// Stays -1 when no camera reports front facing; otherwise it holds the first front-facing
		// index.
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				Log.d("cam", "Camera found");
				break;
			}
		}
		return cameraId;
	}

	@SuppressLint("NewApi")
	private int findBackFacingCamera() {
		int cameraId = -1;
		// Search for the back facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				Log.d("cam", "Camera found");
				break;
			}
		}
		return cameraId;
	}

	/**
	 * Swaps to the front lens only when the device reports more than one camera, and it expects a
	 * camera to be open already. It returns true on such devices even if opening fails, because
	 * front is set after the catch.
	 */
	@SuppressLint("NewApi")
	public boolean front() {
		int num = Camera.getNumberOfCameras();
		if (num > 1) {
			camera.stopPreview();
			camera.release();
			int id = findFrontFacingCamera();
			try {
				String model = getDeviceName();
				camera = Camera.open(id);
				camera.setPreviewDisplay(holder);
				Camera.Parameters params = camera.getParameters();
				// On models whose name contains this string the driver's default sizes are kept;
				// every other model gets sizes matched to the display area.
				if (!(model.contains("XT910"))) {
					Camera.Size size = getBestPreviewSize(width, height, params);
					params.setPreviewSize(size.width, size.height);
					Camera.Size picture = getBestPictureSize(width, height, params);
					params.setPictureSize(picture.width, picture.height);
				}
				camera.setParameters(params);
				camera.setDisplayOrientation(90);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
				AlertDialog ad = new AlertDialog.Builder(ctx).create();
				ad.setCancelable(false); // This blocks the 'BACK' button
				ad.setTitle("Camera Failed!");
				ad.setMessage(
						"Sorry could not connect to camera service.Camera is in use by another application please restart your phone!");
				ad.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
				ad.show();

				e.printStackTrace();
				isConnected = false;
			}
			front = true;
			rotation = 270;
		} else {
			// With one camera there is no lens to switch to, so this returns false and the caller
			// shows its "No front facing camera" toast.
			x = 1;
			front = false;
		}
		return front;
	}

	@SuppressLint("NewApi")
	public int back() {
		int num = Camera.getNumberOfCameras();
		if (num > 0) {
			camera.stopPreview();
			camera.release();
			int id = findBackFacingCamera();
			try {
				String model = getDeviceName();
				camera = Camera.open(id);
				camera.setPreviewDisplay(holder);
				camera.setDisplayOrientation(90);
				Camera.Parameters params = camera.getParameters();
				// 0 turns flash off and 2 sets auto. For 1, models matching the string use torch
				// mode; the rest use plain on.
				if (fl == 0) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				} else if (fl == 1) {
					Log.d("max", "moel---" + model);
					if (model.contains("Nexus 4")) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					} else {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					}

				} else if (fl == 2) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				}
				if (!(model.contains("XT910"))) {
					Camera.Size size = getBestPreviewSize(width, height, params);
					params.setPreviewSize(size.width, size.height);
					Camera.Size picture = getBestPictureSize(width, height, params);
					params.setPictureSize(picture.width, picture.height);
				}

				camera.setParameters(params);
				camera.startPreview();
				rotation = 90;
			} catch (Exception e) {
				e.printStackTrace();
				AlertDialog ad = new AlertDialog.Builder(ctx).create();
				ad.setCancelable(false); // This blocks the 'BACK' button
				ad.setTitle("Camera Failed!");
				ad.setMessage(
						"Sorry could not connect to camera service.Camera is in use by another application please restart your phone!");
				ad.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
				ad.show();

				e.printStackTrace();
				isConnected = false;
			}
			// Set to 1 whenever a camera exists, even if opening failed in the catch above.
			x = 1;
		}
		return x;
	}

	public String getDeviceName() {
		String model = Build.MODEL;
		Log.d("max", model);
		return model;
	}

	/**
	 * Toggles the flash: input 0 turns it on, returns 1 and sets fl=1; input 1 turns it off and
	 * returns 0. Any other input leaves the mode and fl unchanged and returns the input as given.
	 */
	public int flash(int flash) {
		Camera.Parameters parameters = camera.getParameters();
		if (flash == 0) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			flash = 1;

			fl = 1;
		}

		else if (flash == 1) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			flash = 0;
			fl = 0;
		}
		// The preview size is reapplied along with the new flash mode, because setParameters
		// applies the whole parameter set at once.
		Camera.Size size = getBestPreviewSize(width, height, parameters);
		parameters.setPreviewSize(size.width, size.height);
		camera.setParameters(parameters);
		return flash;
	}

	/**
	 * Starts with the first supported size, then takes the last later entry whose pixel area
	 * equals width*height. For a 480x800 display the target area is 384000, so an 800x480 entry
	 * matches. If nothing matches, entry 0 is kept.
	 */
	private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
		Camera.Size result = null;

		List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
		result = sizeList.get(0);

		for (int i = 1; i < sizeList.size(); i++) {
			if ((sizeList.get(i).width * sizeList.get(i).height) == (width * height)) {
				result = sizeList.get(i);
				Log.d("siz", "w" + result.width + "h" + result.height);
			}
		}

		return result;
	}

	/**
	 * Same area match as the preview picker, but over supported picture sizes, so the saved image
	 * has about as many pixels as the display.
	 */
	private Camera.Size getBestPictureSize(int width, int height, Camera.Parameters parameters) {
		Camera.Size result = null;

		List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
		result = sizeList.get(0);

		for (int i = 1; i < sizeList.size(); i++) {
			if ((sizeList.get(i).width * sizeList.get(i).height) == (width * height)) {
				result = sizeList.get(i);
				Log.d("siz", "wjk" + result.width + "hkl" + result.height);
			}
		}

		return result;
	}

	/**
	 * The null check lets callers use this even after release or a failed open.
	 */
	public void stopPreview() {
		if (camera != null)
			camera.stopPreview();
	}

	public void startPreview() {
		if (camera != null)
			camera.startPreview();
	}

	/**
	 * 90 means the back or default camera and 270 means the front; the caller treats anything
	 * other than 90 as front-facing.
	 */
	public int getAngle() {
		return rotation;
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * Synchronized on this, like cameraRelease, so a release cannot run between the old camera
	 * closing and the new one opening. Camera.open() without an id opens the first back-facing
	 * camera. It returns whether the camera was set up.
	 */
	public boolean cameraOpen() {
		synchronized (this) {
			cameraRelease();

			try {

				camera = Camera.open();

				Camera.Parameters parameters = camera.getParameters();
				String model = getDeviceName();
				Log.d("max", "moel---" + model);
				// Unlike back(), any nonzero fl here (including 2) gives on, or torch on models
				// matching the string.
				if (fl == 0) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				} else if (model.contains("Nexus 4")) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				} else {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				}
				if (!(model.contains("XT910"))) {

					Camera.Size size = getBestPreviewSize(width, height, parameters);
					parameters.setPreviewSize(size.width, size.height);
					Camera.Size picture = getBestPictureSize(width, height, parameters);
					parameters.setPictureSize(picture.width, picture.height);

				}
				camera.setParameters(parameters);

				// The display is attached but the preview is not started here; surfaceChanged
				// starts it once isConnected is true.
				camera.setPreviewDisplay(holder);
				camera.setDisplayOrientation(90);
				isConnected = true;

			}

			catch (Exception e) {
				AlertDialog ad = new AlertDialog.Builder(ctx).create();
				ad.setCancelable(false); // This blocks the 'BACK' button
				ad.setTitle("Camera Failed!");
				ad.setMessage(
						"Sorry could not connect to camera service.Camera is in use by another application please restart your phone!");
				ad.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
				ad.show();

				e.printStackTrace();
				isConnected = false;
			}

		}

		return isConnected;

	}

	/**
	 * Releases without stopping the preview first, then sets camera to null so the null checks
	 * elsewhere hold.
	 */
	public void cameraRelease() {
		synchronized (this) {
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

}
