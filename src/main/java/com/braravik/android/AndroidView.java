package com.braravik.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.text.DecimalFormat;

/**
 * Surface view that runs the native engine on its own render thread, created in surfaceCreated and
 * joined in surfaceDestroyed. Surface events from the UI thread are passed to the render thread
 * through the mSurface* flags and mCur* fields.
 */
public class AndroidView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private static final String LOG_TAG = "ege_" + AndroidView.class.getSimpleName();
	private Context mContext;
	private AssetManager mAssetManager;
	private String mInternalDataPath;
	private String mExternalDataPath;
	private String mPackageName;
	private String mSourceDir;
	private int mSDKVersion;
	private byte[] mSavedState;
	private int mWidth;
	private int mHeight;

	private AndroidSensor mAndroidSensor;

	private static final int	MAX_FRAME_SKIPS		= 5;
	private static final int	FRAME_PERIOD		= 16;	// Milliseconds (60f/s)
	private Thread				thread;
	private volatile boolean	running;
	private SurfaceHolder		sfh; 
	
	// Some stats variables
	private DecimalFormat	df					= new DecimalFormat("0.##");	// 2
																			// dp
	private long			lastStatusStore		= 0;				// the last
																	// time the
																	// status was
																	// stored
	private long			statusIntervalTimer	= 0l;				// the status
																	// time
																	// counter
	private long			totalFramesSkipped	= 0l;				// number of
																	// frames
																	// skipped
																	// since the
																	// game
																	// started
	private long			framesSkippedPerStatCycle	= 0l;	// number of
																// frames
																// skipped in a
																// store cycle
																// (1 second)
	private int				frameCountPerStatCycle	= 0;		// number of
																// rendered
																// frames in an
																// interval
	private long			totalFrameCount		= 0l;				// total
																	// number of
																	// rendered
																	// frames
																	// since the
																	// start of
																	// the game
	private double			fpsStore[];										// the
																			// last
																			// FPS_HISTORY_NR
																			// FPS
																			// values
	private long			statsCount			= 0;				// number of
																	// times
																	// the
																	// statistics
																	// have
																	// been
																	// calculated
	private double			averageFps			= 0.0;				// the
																	// average
																	// FPS since
																	// the game
																	// started
	private static final int	MAX_FPS				= 60;			// desired
																	// fps
	private static final int	FPS_HISTORY_NR		= 10;			// we use an
																	// average
																	// fps value
																	// over the
																	// last ten
																	// times
																	// (1 sec
																	// cycle)
	private static final int	STAT_INTERVAL		= 1000;			// average
																	// FPS every
																	// 1 sec

	private boolean mSurfaceChanged = false;
	private boolean mSurfaceCreated = false;
	private SurfaceHolder mCurSurfaceHolder = null;
	private int mCurFormat = 0;
	private int mCurWidth = 0;
	private int mCurHeight = 0;
	private boolean mSurfaceDestoryed = false;

	public AndroidView(Context context) {
		super(context);

		sfh = getHolder();
		sfh.addCallback(this);
		setFocusable(true);

		Log.d(LOG_TAG, "AndroidView is invaliated");
	}

	/**
	 * Must be called before the surface is created, since run() passes these values to
	 * OnCreateActivity at the start of each outer loop pass.
	 */
	public void init(Context context, AssetManager asset_manager, 
			String internal_data_path, String external_data_path, String package_name, String source_dir,
			int sdk_version, byte[] saved_state, int width, int height) {
		mContext = context;
		mAssetManager = asset_manager;
		mInternalDataPath = internal_data_path;
		mExternalDataPath = external_data_path;
		mPackageName = package_name;
		mSourceDir = source_dir;
		mSDKVersion = sdk_version;
		mSavedState = saved_state;
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Runs on the render thread before each frame. A pending create takes priority over a pending
	 * resize, so a change that arrives with a create is consumed by the create call, which already
	 * carries the current size.
	 */
	private void updateNativeSurface() {
		if (mSurfaceCreated) {
			AndroidJNILib.OnCreateSurface(mCurSurfaceHolder.getSurface(), mCurWidth, mCurHeight);
			mSurfaceCreated = false;
		} else if (mSurfaceChanged) {
			AndroidJNILib.OnResizeSurface(mCurWidth, mCurHeight);
			mSurfaceChanged = false;
		}
	}

	public void setSurface(SurfaceHolder holder, int format, int width, int height) {
		mCurSurfaceHolder = holder;
		mCurFormat = format;
		mCurWidth = width;
		mCurHeight = height;
	}

	/**
	 * The statistics: - the number of frames skipped - the number of rendered
	 * frames - the average FPS This method is called every game loop - but the
	 * values are only stored every second
	 */
	private void storeStats() {
		frameCountPerStatCycle++;
		totalFrameCount++;

		// Check the actual time
		statusIntervalTimer += System.currentTimeMillis() - statusIntervalTimer;

		// Every second (see STAT_INTERVAL) the frame rates are calculated and
		// stored
		if (statusIntervalTimer >= lastStatusStore + STAT_INTERVAL) {
			// Calculate the actual frames pers status check interval
			double actualFps = frameCountPerStatCycle / (STAT_INTERVAL / 1000);

			// Store the latest Frames per second
			fpsStore[(int)statsCount % FPS_HISTORY_NR] = actualFps;

			// Increase the number of times statistics have been calculated
			statsCount++;

			double totalFps = 0.0;
			// Sum up the stored fps values
			for (int i = 0; i < FPS_HISTORY_NR; i++) {
				// Slots not yet filled are still 0.0, which is why the sum is divided by
				// statsCount until the history fills.
				totalFps += fpsStore[i];
			}

			// Obtain the average FPS over the last FPS_HISTORY_NR times (1
			// second by default)
			if (statsCount < FPS_HISTORY_NR) {
				// Average total
				averageFps = totalFps / statsCount;
			}
			else {
				// Average of the last FPS_HISTORY_NR FPS values
				averageFps = totalFps / FPS_HISTORY_NR;
			}
			// Reset the counters after the status interval of 1 second (by
			// default)
			// Add the number of frames skipped during the last status interval
			totalFramesSkipped += framesSkippedPerStatCycle;
			// Reset the store cycle values
			framesSkippedPerStatCycle = 0l;
			statusIntervalTimer = 0l;
			frameCountPerStatCycle = 0;

			statusIntervalTimer = System.currentTimeMillis();
			// Restarts the one-second window from the moment of this store, e.g. a store at 5000
			// ms makes the next one due at 6000 ms.
			lastStatusStore = statusIntervalTimer;
		}
	}

	/**
	 * The statistics: - the number of frames skipped - the number of rendered
	 * frames - the average FPS This method must be called before the first
	 * update-render cycle
	 */
	private void initTimingElements() {
		// Initialise timing elements
		fpsStore = new double[FPS_HISTORY_NR];
		for (int i = 0; i < FPS_HISTORY_NR; i++) {
			fpsStore[i] = 0.0;
		}

		Log.d(LOG_TAG + ".initTimingElements()", "Timing elements for stats initialised");
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d(LOG_TAG, "surfaceChanged: " + width + " x " + height);

		mSurfaceChanged = true;
		setSurface(holder, format, width, height);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(LOG_TAG, "surfaceCreated");

		mSurfaceCreated = true;
		mCurSurfaceHolder = holder;

		// A fresh thread is started on every surface creation, and stopRunning joins and clears it
		// on destruction.
		thread = new Thread(this);
		running = true;
		thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(LOG_TAG, "surfaceDestroyed");

		// The native side releases the surface before the render thread is stopped.
		AndroidJNILib.OnDestroySurface(holder.getSurface());

		// Tells run() not to recreate or destroy the native activity while it winds down.
		mSurfaceDestoryed = true;

		stopRunning();
	}

	/**
	 * Blocks the caller until the render thread exits, retrying the join if interrupted, so no
	 * native render call outlives the surface.
	 */
	private void stopRunning() {
		running = false;
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			}
			catch (InterruptedException ex) {
			}
		}
		thread = null;
	}

	@Override
	public void run() {
		long beginTime; // the time when the cycle begun
		long timeDiff; // the time it took for the cycle to execute
		int sleepTime; // ms to sleep (<0 if we're behind)
		int framesSkipped; // number of frames being skipped

		int ret;

		Log.d(LOG_TAG, "Starting game loop");

		initTimingElements();

		// Outer loop: each pass sets up the native activity and runs the render loop. A non-zero
		// OnRender result starts a new pass.
		while (running) {
			// On a restart after a destroyed surface, the activity and sensor are not set up
			// again.
			if (!mSurfaceDestoryed) {
				AndroidJNILib.OnCreateActivity(mContext, mAssetManager, mInternalDataPath, mExternalDataPath,
						mPackageName, mSourceDir, mSDKVersion, mSavedState, mWidth, mHeight);

				mAndroidSensor = new AndroidSensor(mContext);
				mAndroidSensor.registerListener();
			}

			while (running) {
				beginTime = System.currentTimeMillis();
				framesSkipped = 0; // resetting the frames skipped

				// render state to the screen
				updateNativeSurface();
				ret = AndroidJNILib.OnRender();
				if (ret != 0) {
					// leave the render loop and set up the activity and surface again
					mSurfaceDestoryed = false;
					mSurfaceCreated = true;
					mSurfaceChanged = true;

					break;
				}

				// calculate how long did the cycle take
				timeDiff = System.currentTimeMillis() - beginTime;
				// calculate sleep time
				sleepTime = (int) (FRAME_PERIOD - timeDiff);

				if (sleepTime > 0) {
					// if sleepTime > 0 we're OK
					try {
						// send the thread to sleep for a short period
						Thread.sleep(sleepTime);
					}
					catch (InterruptedException e) {
					}
				}

				// Only counts how many periods the frame overran, capped at MAX_FRAME_SKIPS. No
				// update is run for them. For example, a 40 ms frame gives -24, which takes 2
				// steps to reach 8.
				while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
					// Count the frame periods the cycle ran over
					sleepTime += FRAME_PERIOD;
					framesSkipped++;
				}
				// For statistics purposes: number of frames that have been
				// skipped so far in total
				framesSkippedPerStatCycle += framesSkipped;

				// Update statistics each loop
				storeStats();
			}
			
			// One more render call after leaving the render loop, before the activity is torn
			// down.
			AndroidJNILib.OnRender();

			if (!mSurfaceDestoryed) {
				AndroidJNILib.OnDestroyActivity();
				mAndroidSensor.unregisterListener();
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (AndroidJNILib.OnKeyUp(keyCode)) {
			Log.d(LOG_TAG, "View: AndroidJNILib.OnKeyUp()" + keyCode);
			return true;
		}
		else {
			Log.d(LOG_TAG, "View: super.onKeyUp(keyCode, event)" + keyCode);
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (AndroidJNILib.OnKeyDown(keyCode)) {
			Log.d(LOG_TAG, "View: AndroidJNILib.OnKeyDown()" + keyCode);
			return true;
		}
		else {
			Log.d(LOG_TAG, "View: super.onKeyDown(keyCode, event)" + keyCode);
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent e) {
		return super.onTrackballEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action_index = e.getActionIndex();

		// Coordinates and id belong to the pointer that caused this action. For ACTION_MOVE that
		// is only the pointer at the action index, not every pointer in the event.
		int x = (int) e.getX(action_index);
		int y = (int) e.getY(action_index);
		int pointer_id = e.getPointerId(action_index);
		int action = e.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			AndroidJNILib.OnHandleTouchBegin(pointer_id, x, y);
			break;

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
			AndroidJNILib.OnHandleTouchEnd(pointer_id, x, y);
			break;

		case MotionEvent.ACTION_MOVE:
			AndroidJNILib.OnHandleTouchMove(pointer_id, x, y);
			break;
		}

		// Every touch is reported as consumed, including unhandled actions.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
