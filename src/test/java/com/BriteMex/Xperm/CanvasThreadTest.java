/*
 * Runs CanvasThread against a fake SurfaceHolder that counts canvas locks and posts on an
 * off-screen bitmap. The test checks that the loop moves the race, stops posting while paused,
 * reports FPS and stops cleanly. At the end every locked canvas must have been posted.
 */
package com.BriteMex.Xperm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class CanvasThreadTest {

	private final Canvas _canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
	private final AtomicInteger _locked = new AtomicInteger();
	private final AtomicInteger _posted = new AtomicInteger();

	/**
	 * Robolectric's own holder gives no canvas; this one gives a Bitmap's.
	 */
	private final SurfaceHolder _holder = new SurfaceHolder() {
		// Counts locks and always hands out the same bitmap canvas.
		public Canvas lockCanvas(Rect dirty) {
			_locked.incrementAndGet();
			return _canvas;
		}

		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		// Fails if a canvas other than the locked one is posted.
		public void unlockCanvasAndPost(Canvas canvas) {
			assertEquals(_canvas, canvas);
			_posted.incrementAndGet();
		}

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Rect getSurfaceFrame() {
			return null;
		}

		public Surface getSurface() {
			return null;
		}
	};

	/**
	 * Polls every 10 ms until the condition holds or the time runs out, then asserts it, so a
	 * timeout fails the test.
	 */
	private static void waitFor(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void loopUpdatesDrawsPausesAndReportsFps() throws InterruptedException {
		Panel panel = MainGameTest.panelOf(MainGameTest.startGame().get());
		// State 1 lets updateGame move the player. The panel opens on the menu, where the race
		// stays still.
		Panel._stateCore = 1;
		ObjectSperm player = panel._sperms[0];
		CanvasThread thread = new CanvasThread(_holder, panel);
		thread.setRunning(true);
		thread.start();
		waitFor(2000, () -> _posted.get() >= 3);
		assertTrue(player.getY() < 0);

		thread.setPause(true);
		// The 100 ms wait lets any frame in progress finish before the post count is read.
		Thread.sleep(100);
		int posted = _posted.get();
		Thread.sleep(300);
		assertEquals(posted, _posted.get());
		thread.setPause(false);
		waitFor(2000, () -> _posted.get() > posted);

		waitFor(3000, () -> panel._avgFps > 0);
		thread.setRunning(false);
		thread.join(2000);
		assertFalse(thread.isAlive());
		assertEquals(_locked.get(), _posted.get());
	}
}
