/*
 * Runs the game as a portrait, full-screen, screen-on activity whose only content is a Panel sized
 * to the display, and turns key presses and lifecycle events into static flags shared with Panel.
 * Back pauses or toggles pause according to Panel._stateCore, and menu and search are swallowed.
 * Stop and restart pause and resume Panel.mp while music is flagged, and onDestroy frees resources
 * only when Panel._isQuit is set.
 */
package com.BriteMex.Xperm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class MainGame extends Activity {

	private Panel _panelView;
	private float screenWidth;
	private float screenHeight;
	/**
	 * Static, so other classes read and write it directly; in this class it is changed by back
	 * presses and onPause.
	 */
	public static boolean isPaused;
	FrameLayout rl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// Window features must be requested before setContentView, so this setup runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Assigned before the Panel is constructed, so it is already set while the Panel
		// constructor runs.
		baseContext = this;
		_panelView = new Panel(this, screenWidth, screenHeight);
		rl = new FrameLayout(this);
		rl.addView(_panelView);

		setContentView(rl);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean eventProcessed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			eventProcessed = true;
			break;
		case KeyEvent.KEYCODE_SEARCH:
			eventProcessed = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			// cases are values of Panel._stateCore
			switch (Panel._stateCore) {
			case 0:
				if (Panel._isHelp) {
					Panel._isHelp = false;
				}
				break;
			case 1:
				// When Panel._finishedVisible is set, back does nothing in this state; otherwise
				// it flips the pause flag.
				if (!Panel._finishedVisible) {
					if (isPaused == false) {
						isPaused = true;
					} else {
						isPaused = false;
					}
				}
				break;
			case 5:
				isPaused = true;
				break;
			case 6:
				isPaused = true;
				break;
			default:
				break;
			}
			// Back is reported as handled in every state, so the default back action is not run;
			// keys other than menu, search and back return false.
			eventProcessed = true;
			break;
		}

		return eventProcessed;
	}

	@Override
	public void onStop() {
		if (!Panel._isQuit && Panel._isMusicPlaying) {
			Panel.mp.pause();
		}
		super.onStop();
	}

	@Override
	public void onRestart() {
		if (Panel._isMusicPlaying)
			Panel.mp.start();
		super.onRestart();
	}

	@Override
	public void onResume() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
			}
		}, 1500);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (Panel._isQuit) {
			if (Panel.mp != null) {
				Panel.mp.release();
			}
			rl.removeAllViews();
			_panelView = null;
			rl = null;
			baseContext = null;
			System.gc();			
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// state 1 is the running game
		if (Panel._stateCore == 1 && !Panel._finishedVisible) {
			isPaused = true;
			Panel._isPaused = true;
		}
		super.onPause();
	}

	/* Objects */
	public static Context baseContext;
}
