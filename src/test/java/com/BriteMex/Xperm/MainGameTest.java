/*
 * Drives MainGame through Robolectric's activity lifecycle and key events. The tests check the
 * starting menu and music, Back handling in each mode, pausing on onPause, music on stop and
 * restart, and player release on destroy. startGame and panelOf are shared with the other tests.
 * Panel's flags are static, so each test starts from the values a new Panel sets.
 */
package com.BriteMex.Xperm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.view.KeyEvent;

@RunWith(RobolectricTestRunner.class)
public class MainGameTest {

	private ActivityController<MainGame> _controller;
	private MainGame _game;

	/**
	 * Starts MainGame as the launcher does. Robolectric's MediaPlayer needs media info for
	 * R.raw.music.
	 */
	static ActivityController<MainGame> startGame() {
		// MediaInfo with a 1000 ms duration and no preparation delay, for every data source.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(MainGame.class).setup();
	}

	static Panel panelOf(MainGame game) {
		// The panel is the first child of the activity's layout.
		return (Panel) game.rl.getChildAt(0);
	}

	@Before
	public void setUp() {
		_controller = startGame();
		_game = _controller.get();
	}

	/**
	 * Returns whether the activity handled the Back key.
	 */
	private boolean back() {
		return _game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startShowsTheMenuWithMusic() {
		assertTrue(_game.rl.getChildAt(0) instanceof Panel);
		assertEquals(0, Panel._stateCore);
		assertTrue(Panel.mp.isPlaying());
		assertTrue(Panel._isMusicPlaying);
	}

	@Test
	public void backClosesHelpAndPausesTheRace() {
		Panel._isHelp = true;
		assertTrue(back());
		assertFalse(Panel._isHelp);

		Panel._stateCore = 1;
		back();
		assertTrue(MainGame.isPaused);
		back();
		assertFalse(MainGame.isPaused);
		// When the finish screen is shown, Back does not pause.
		Panel._finishedVisible = true;
		back();
		assertFalse(MainGame.isPaused);

		// In the dance states, with _finishedVisible still set from above, two presses in a row
		// end paused.
		for (int state : new int[] { 5, 6 }) {
			Panel._stateCore = state;
			back();
			back();
			assertTrue(MainGame.isPaused);
			MainGame.isPaused = false;
		}
	}

	@Test
	public void menuAndSearchKeysAreSwallowed() {
		assertTrue(_game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(_game.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		assertFalse(_game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void onPausePausesARunningRace() {
		// Pausing the activity on the menu leaves the race flags alone.
		_controller.pause();
		assertFalse(Panel._isPaused);
		_controller.resume();
		Panel._stateCore = 1;
		_controller.pause();
		assertTrue(MainGame.isPaused);
		assertTrue(Panel._isPaused);
	}

	@Test
	public void stopPausesTheMusicAndRestartPlaysIt() {
		_controller.pause().stop();
		assertFalse(Panel.mp.isPlaying());
		_controller.restart();
		assertTrue(Panel.mp.isPlaying());
	}

	@Test
	public void destroyReleasesThePlayerOnlyAfterQuit() {
		_controller.pause().stop().destroy();
		// Without quit, destroy leaves the player paused rather than released. END is the released
		// state.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(Panel.mp).getState());

		_controller = startGame();
		Panel._isQuit = true;
		_controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Panel.mp).getState());
	}
}
