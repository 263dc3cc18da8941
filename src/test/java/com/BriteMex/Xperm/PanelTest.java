/*
 * Tests Panel directly by sending it MotionEvents and calling updateGame one tick at a time, with
 * no drawing thread running. play() clears the track, so each test places the monster, bonus or
 * egg it needs next to the player. Tick counts are chosen to land just before and just after a
 * counter runs out. The last tests check real drawn pixels and the counters in the object classes.
 */
package com.BriteMex.Xperm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {

	private MainGame _game;
	private Panel _panel;
	private ObjectSperm _player;

	@Before
	public void setUp() {
		_game = MainGameTest.startGame().get();
		_panel = MainGameTest.panelOf(_game);
	}

	private void touch(int action, float x, float y) {
		// The arguments are downTime, eventTime, action, x, y and metaState.
		_panel.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap(FxButton button) {
		// Presses and releases 1 px inside the button's corner.
		touch(MotionEvent.ACTION_DOWN, button.getX() + 1, button.getY() + 1);
		touch(MotionEvent.ACTION_UP, button.getX() + 1, button.getY() + 1);
	}

	private void ticks(int count) {
		for (int i = 0; i < count; i++) {
			_panel.updateGame();
		}
	}

	/**
	 * Starts a race with every monster and bonus out of the player's way.
	 */
	private void play() {
		// Moves every monster and bonus far to the left, off screen. Their x never changes, so the
		// player cannot touch them.
		tap(_panel._buttonPlay);
		_player = _panel._sperms[0];
		for (ObjectMonster monster : _panel._monsters) {
			monster.setX(-1000);
			monster.setY(-4000);
		}
		for (ObjectBonus bonus : _panel._bonuses) {
			bonus.setX(-1000);
			bonus.setY(-4000);
		}
	}

	@Test
	public void menuButtons() {
		FxButton play = _panel._buttonPlay;
		touch(MotionEvent.ACTION_DOWN, play.getX() + 1, play.getY() + 1);
		assertTrue(play.getPressed());
		// A release outside the button clears the pressed look without a click.
		touch(MotionEvent.ACTION_UP, 0, 0);
		assertFalse(play.getPressed());
		assertEquals(0, Panel._stateCore);

		tap(_panel._buttonHelp);
		assertTrue(Panel._isHelp);
		// While help is shown, Quit only closes help.
		tap(_panel._buttonQuit);
		assertFalse(Panel._isHelp);
		assertFalse(Panel._isQuit);

		tap(_panel._buttonMusic);
		assertFalse(Panel._isMusicPlaying);
		assertFalse(Panel.mp.isPlaying());
		tap(_panel._buttonMusic);
		assertTrue(Panel.mp.isPlaying());

		tap(_panel._buttonQuit);
		assertTrue(Panel._isQuit);
		assertTrue(_game.isFinishing());

		tap(play);
		assertEquals(1, Panel._stateCore);
	}

	@Test
	public void steeringFollowsTheFingerAndTripReversesIt() {
		play();
		float x = _player.getX();
		// x 300 lies to the right of the player's lane at width/8.
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		ticks(10);
		assertEquals(_player.getMaxSpeedX(), _player.getSpeedX(), 0);
		assertEquals(1, _player.getTurn());
		assertTrue(_player.getX() > x + 40);
		touch(MotionEvent.ACTION_UP, 300, 300);
		// At 1 per tick, six ticks bring any speed up to 6 back to 0.
		ticks(6);
		assertEquals(0, _player.getSpeedX(), 0);

		_player.setTriping(75);
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		ticks(2);
		// With a trip, two ticks of -1 from 0 give -2.
		assertEquals(-2, _player.getSpeedX(), 0);
		assertEquals(-1, _player.getTurn());
	}

	@Test
	public void monsterBumpHitsAndSlowsThePlayerUnlessAtTurbo() {
		play();
		ObjectMonster monster = _panel._monsters[0];
		monster.setX(_player.getX());
		monster.setY(_player.getY() - 8);
		ticks(1);
		assertTrue(monster.getExploded());
		assertEquals(25, _player.getHit());
		float y = _player.getY();
		ticks(1);
		assertEquals(0, _player.getSpeed());
		// A hit player moves at half its normal speed.
		assertEquals(y - _player.getNormalSpeed() / 2, _player.getY(), 0.01);

		// the player stays where the explosion is still on screen
		_player.setNormalSpeed(0);
		// The explosion starts on the first tick and animates from the second, so 60 steps still
		// leave it exploded and the 61st kills it and respawns it.
		ticks(59);
		assertTrue(monster.getExploded());
		ticks(1);
		assertFalse(monster.getExploded());
		assertFalse(monster.getDead());
		assertTrue(monster.getY() < _player.getY() - 300);

		_player.setTurbo(75);
		ObjectMonster other = _panel._monsters[1];
		other.setX(_player.getX());
		other.setY(_player.getY() - 12);
		ticks(1);
		assertTrue(other.getExploded());
		assertEquals(0, _player.getHit());
	}

	@Test
	public void bonusesGiveTurboOrTripAndComeBack() {
		play();
		ObjectBonus turbo = _panel._bonuses[0];
		turbo.setType(0);
		turbo.setX(_player.getX());
		turbo.setY(_player.getY() - 8);
		// Taking the bonus sets turbo, which takes effect on the next tick.
		ticks(1);
		assertTrue(turbo.getDead());
		float y = _player.getY();
		ticks(1);
		assertEquals(2, _player.getSpeed());
		assertEquals(y - _player.getFastSpeed(), _player.getY(), 0.01);

		ObjectBonus trip = _panel._bonuses[1];
		trip.setType(1);
		trip.setX(_player.getX());
		trip.setY(_player.getY() - 12);
		ticks(1);
		assertTrue(_player.getTriping() > 70);

		// the player stays where the taken bonus is still on screen
		_player.setFastSpeed(0);
		// The dead count runs from the second tick: 2 + 17 = 19 counts leave the bonus dead, and
		// the 20th respawns it.
		ticks(17);
		assertTrue(turbo.getDead());
		ticks(1);
		assertFalse(turbo.getDead());
		assertTrue(turbo.getY() < _player.getY() - 300);
	}

	@Test
	public void finishShowsTheWinnerThenRetryOrMenu() {
		play();
		// The egg's lower edge, width/4 below its y, is already past the player.
		_panel._egg.setY(_player.getY() - 50);
		ticks(1);
		assertEquals(5, Panel._stateCore);
		assertTrue(_player.getDancing());
		// 59 ticks, then the 60th ends the dance.
		ticks(59);
		assertEquals(5, Panel._stateCore);
		ticks(1);
		assertEquals(1, Panel._stateCore);
		assertTrue(Panel._finishedVisible);
		tap(_panel._buttonRetry);
		assertFalse(Panel._finishedVisible);
		// Retry rebuilds the sperms at y 0.
		assertEquals(0, _panel._sperms[0].getY(), 0);

		ObjectSperm rival = _panel._sperms[2];
		// Only rival 2 is placed within reach of the egg. The player stays near 0.
		rival.setY(-1000);
		_panel._egg.setY(-1050);
		ticks(1);
		assertEquals(6, Panel._stateCore);
		assertTrue(rival.getFinished());
		assertFalse(_panel._sperms[0].getFinished());
		ticks(60);
		assertTrue(Panel._finishedVisible);
		tap(_panel._buttonMenu);
		assertEquals(0, Panel._stateCore);
	}

	@Test
	public void pauseHoldsTheRaceUntilResume() {
		play();
		Panel._isPaused = true;
		MainGame.isPaused = true;
		ticks(5);
		assertEquals(0, _player.getY(), 0);
		tap(_panel._buttonResume);
		assertFalse(Panel._isPaused);
		assertFalse(MainGame.isPaused);
		ticks(1);
		assertTrue(_player.getY() < 0);

		// MainGame's flag alone is enough to show the pause menu.
		MainGame.isPaused = true;
		tap(_panel._buttonMenu);
		assertEquals(0, Panel._stateCore);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsTheMenuAndTheRace() {
		// Native graphics mode makes the pixels real.
		Bitmap bitmap = Bitmap.createBitmap(_panel.getWidth(), _panel.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		FxButton play = _panel._buttonPlay;
		_panel.onDraw(canvas);
		assertEquals(Color.BLUE, bitmap.getPixel((int) play.getX() + 2, (int) play.getY() + 2));

		play();
		_panel.onDraw(canvas);
		// The player's world y is 0, so the head is drawn at 3/4 of the height.
		assertEquals(Color.WHITE, bitmap.getPixel((int) _player.getX(), _panel.getHeight() * 3 / 4));
	}

	@Test
	public void objectCounters() {
		// Each step adds speed + 1. Animation wraps to 0 at the end of its cycle, which is longer
		// while dancing. The fire animation drops by 5 at turbo and resets at normal speed. A
		// monster dies on its 61st step, and a bonus comes back on its 20th addDead.
		ObjectSperm sperm = new ObjectSperm(0, 0);
		int[] steps = { 1, 2, 3 };
		for (int speed = 0; speed < 3; speed++) {
			sperm.setSpeed(speed);
			sperm.setAnimation(0);
			sperm.addAnimation();
			assertEquals(steps[speed], sperm.getAnimation());
		}
		sperm.setAnimation(15);
		sperm.addAnimation();
		assertEquals(0, sperm.getAnimation());
		sperm.setFireAnimation(26);
		sperm.addAnimation();
		assertEquals(21, sperm.getFireAnimation());
		sperm.setSpeed(1);
		sperm.addAnimation();
		assertEquals(0, sperm.getFireAnimation());
		sperm.setDancing(true);
		sperm.setAnimation(19);
		sperm.addAnimation();
		assertEquals(0, sperm.getAnimation());

		ObjectMonster monster = new ObjectMonster(0, 0);
		for (int i = 0; i < 60; i++) {
			monster.addAnimation();
		}
		assertFalse(monster.getDead());
		monster.addAnimation();
		assertTrue(monster.getDead());

		ObjectBonus bonus = new ObjectBonus(0, 0);
		bonus.setDead(true);
		for (int i = 0; i < 19; i++) {
			bonus.addDead();
		}
		assertTrue(bonus.getDead());
		bonus.addDead();
		assertFalse(bonus.getDead());
	}
}
