package com.BriteMex.Xperm;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

public class CanvasThread extends Thread {

	/**
	 * The constants used for timing.
	 * 
	 * MAX_FPS: the maximum number of frames per second.
	 * 
	 * MAX_FRAME_SKIPS: the maximum number of frames that can be skipped in
	 * order to catch up.
	 * 
	 * FRAME_PERIOD: the number of milliseconds between
	 * the start of each frame. In this way, the framerate is approximately
	 * constant, and is independent of the speed of the device.
	 */
	private final static int MAX_FPS = 25;
	/**
	 * Caps the catch-up updates in one loop pass at 2, so a slow frame cannot trigger an unbounded
	 * run of updates.
	 */
	private final static int MAX_FRAME_SKIPS = 2;
	/**
	 * Integer division: 1000 / 25 gives a 40 ms frame period.
	 */
	private final static int FRAME_PERIOD = 1000 / MAX_FPS;

	/**
	 * Statistics.
	 * 
	 * STAT_INTERVAL: how many milliseconds comprise a single stat interval.
	 * 
	 * FPS_HISTORY_NR: the number of past stat intervals that are remembered
	 * to calculate an realistic average.
	 * 
	 * statsCount: number of statistics calculated.
	 * 
	 * fpsStore: the actual recorded fps.
	 * 
	 */
	private final static int STAT_INTERVAL = 1000;
	private final static int FPS_HISTORY_NR = 10;

	private SurfaceHolder _surfaceHolder;
	private Panel _panel;
	private volatile boolean _run = false;
	private volatile boolean _paused = false;

	private long lastStatusStore = 0;
	private long statusIntervalTimer = 0l;
	private double[] fpsStore;
	private long totalFramesSkipped = 0l;
	private long framesSkippedPerStatCycle = 0l;

	private int frameCountPerStatCycle = 0;
	private long totalFrameCount = 0l;
	private long statsCount = 0;
	private double averageFps = 0.0;

	public CanvasThread(SurfaceHolder surfaceHolder, Panel panel) {
		_surfaceHolder = surfaceHolder;
		_surfaceHolder.setFormat(PixelFormat.RGBA_8888);

		_panel = panel;

	}

	/**
	 * Clearing the flag ends run() after the current frame. The pause wait loop does not check it,
	 * so a paused thread keeps waiting until it is unpaused.
	 */
	public void setRunning(boolean run) {
		_run = run;
	}

	public void setPause(boolean pause) {
		_paused = pause;
	}

	public boolean getPause() {
		return _paused;
	}

	public SurfaceHolder getSurfaceHolder() {
		return _surfaceHolder;
	}

	@Override
	public void run() {

		Canvas c;

		// Urgent display priority keeps frame timing ahead of background threads.
		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

		initTimingElements();
		while (_run) {
			c = null;
			// While paused, the loop polls every 100 ms and holds no canvas.
			while (_paused) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
			try {

				// The finally block posts only a non-null canvas.
				c = _surfaceHolder.lockCanvas(null);

				// The update, draw and sleep all run while holding the holder's lock, so other
				// code synchronizing on the holder can wait up to a frame period.
				synchronized (_surfaceHolder) {

					long beginTime = System.currentTimeMillis();
					int framesSkipped = 0;

					_panel.updateGame();
					_panel.onDraw(c);

					// calculate how long did the cycle take
					long timeDiff = System.currentTimeMillis() - beginTime;

					// calculate sleep time
					int sleepTime = (int) (FRAME_PERIOD - timeDiff);

					if (sleepTime > 0) {
						// if sleepTime > 0 we're OK
						try {
							// send the thread to sleep for a short period
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
						}
					}

					// Example: a 100 ms frame gives 40 - 100 = -60. The loop runs two extra
					// updates, to -20 and then +20, and stops. Any lag beyond two frames is
					// dropped.
					while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
						// we need to catch up
						_panel.updateGame(); // update without rendering
						sleepTime += FRAME_PERIOD; // add frame period to
													// check if in next frame
						framesSkipped++;
					}
					storeStats();

				}

			} finally {
				// in case of an exception the surface is not left in
				// an inconsistent state
				if (c != null) {
					_surfaceHolder.unlockCanvasAndPost(c);
				}
			}

		}

	}

	private void storeStats() {
		frameCountPerStatCycle++;
		totalFrameCount++;

		// check the actual time
		statusIntervalTimer += (System.currentTimeMillis() - statusIntervalTimer);

		// Until ten intervals are stored, the sum is divided by the count filled so far. The
		// unfilled slots hold 0.0 and add nothing.
		if (statusIntervalTimer >= lastStatusStore + STAT_INTERVAL) {
			// calculate the actual frames pers status check interval
			double actualFps = frameCountPerStatCycle / (STAT_INTERVAL / 1000);

			// stores the latest fps in the array
			fpsStore[(int) statsCount % FPS_HISTORY_NR] = actualFps;

			// increase the number of times statistics were calculated
			statsCount++;

			double totalFps = 0.0;
			// sum stored fps values
			for (int i = 0; i < FPS_HISTORY_NR; i++) {
				totalFps += fpsStore[i];
			}

			// obtain the average
			if (statsCount < FPS_HISTORY_NR) {
				// in case of the first 10 triggers
				averageFps = totalFps / statsCount;
			} else {
				averageFps = totalFps / FPS_HISTORY_NR;
			}

			// saving the number of total frames skipped
			totalFramesSkipped += framesSkippedPerStatCycle;
			// resetting the counters after a status record (1 sec)
			framesSkippedPerStatCycle = 0;
			statusIntervalTimer = 0;
			frameCountPerStatCycle = 0;

			statusIntervalTimer = System.currentTimeMillis();
			lastStatusStore = statusIntervalTimer;
			_panel.setAvgFps(averageFps);
		}
	}

	/**
	 * fpsStore must be allocated before storeStats indexes it.
	 */
	private void initTimingElements() {
		// initialise timing elements
		fpsStore = new double[FPS_HISTORY_NR];
		for (int i = 0; i < FPS_HISTORY_NR; i++) {
			fpsStore[i] = 0.0;
		}
	}

}
