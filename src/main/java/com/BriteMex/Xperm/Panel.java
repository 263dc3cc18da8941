/*
 * Runs one screen of a swimming race: the menu, the race, its pause screen and the finish screen.
 * A frame is one call to updateGame followed by one call to onDraw. onTouchEvent records the
 * finger for steering and handles button clicks, and updateGame reads that finger state on the
 * next tick. Game mode, pause, help, quit and music flags are static, so MainGame and the tests
 * read and set them directly. Monsters and bonuses are never created again during a race: once
 * they leave the bottom of the screen or their effect ends, they are moved back above the visible
 * area.
 */
package com.BriteMex.Xperm;

import java.util.Random;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game view: menu, race, pause and finished screens. CanvasThread calls updateGame and onDraw
 * once a frame. World y falls as things swim up; the camera keeps the player at 3/4 of the height.
 */
public class Panel extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * 0 the menu, 1 the race, 5 the player reached the egg first, 6 a rival did.
	 */
	public static int _stateCore;
	/**
	 * On the menu, true shows the HELP lines in place of the buttons. Any release of the finger
	 * clears it.
	 */
	public static boolean _isHelp;
	/**
	 * Set once the 60 dance ticks after a finish have run out. While it is true the race stays
	 * frozen and touches go to Retry and Menu.
	 */
	public static boolean _finishedVisible;
	/**
	 * Set by the Quit button just before finish(). MainGameTest shows that the media player is
	 * released on destroy only when this flag is set.
	 */
	public static boolean _isQuit;
	public static boolean _isMusicPlaying;
	/**
	 * Either this flag or MainGame.isPaused freezes updateGame and shows the pause screen, except
	 * on the menu.
	 */
	public static boolean _isPaused;
	/**
	 * Built in the constructor and shared statically, so the activity can pause, restart or
	 * release it.
	 */
	public static MediaPlayer mp;

	private static final String[] HELP = { "Hold a finger where to swim", "Green monsters slow you",
			"Yellow: turbo, purple: trip", "Reach the egg first!", "Touch to close" };

	private CanvasThread _thread;
	private float _width;
	private float _height;
	/**
	 * The unit for collision boxes and object sizes. For example, a width of 320 gives 20.
	 */
	private float _size;
	/**
	 * Set through setAvgFps and drawn only in debug builds.
	 */
	double _avgFps;
	private int _danceCnt;
	/**
	 * True from any non-UP touch action until an ACTION_UP arrives. _touchX holds the last x seen.
	 */
	private boolean _touching;
	private float _touchX;
	private Paint _paint = new Paint();
	private Random _random = new Random();

	/* Objects */
	ObjectSperm[] _sperms = new ObjectSperm[4];
	ObjectMonster[] _monsters = new ObjectMonster[3];
	ObjectBonus[] _bonuses = new ObjectBonus[2];
	FxDot[] _dots = new FxDot[20];
	ObjectEgg _egg;
	FxButton _buttonPlay;
	FxButton _buttonHelp;
	FxButton _buttonMusic;
	FxButton _buttonQuit;
	FxButton _buttonResume;
	FxButton _buttonRetry;
	FxButton _buttonMenu;

	/**
	 * isClicked and drawButton make each button half the width wide, so an x of width/4 centres
	 * it. Resume and Retry share one spot, and Menu shares Music's spot; these pairs appear on
	 * different screens.
	 */
	public Panel(Context context, float width, float height) {
		super(context);
		getHolder().addCallback(this);
		_width = width;
		_height = height;
		_size = width / 16;

		float buttonX = width / 4;
		_buttonPlay = new FxButton(buttonX, height * 4 / 10);
		_buttonHelp = new FxButton(buttonX, height * 5 / 10);
		_buttonMusic = new FxButton(buttonX, height * 6 / 10);
		_buttonQuit = new FxButton(buttonX, height * 7 / 10);
		_buttonResume = new FxButton(buttonX, height * 5 / 10);
		_buttonRetry = new FxButton(buttonX, height * 5 / 10);
		_buttonMenu = new FxButton(buttonX, height * 6 / 10);

		// Dots start at random places in purple tones. They drift sideways by less than half a
		// pixel a tick and downward by 0 to 2.
		for (int i = 0; i < _dots.length; i++) {
			_dots[i] = new FxDot(_random.nextFloat() * width, _random.nextFloat() * height);
			_dots[i].setColor(Color.rgb(80 + _random.nextInt(80), 20, 80 + _random.nextInt(80)));
			_dots[i].setDistanceX(_random.nextFloat() - 0.5f);
			_dots[i].setDistanceY(_random.nextFloat() * 2);
		}

		// newRace creates the race objects and clears the race flags; the game opens on the menu.
		newRace();
		// Must come after newRace, which sets the state to 1.
		_stateCore = 0;
		_isHelp = false;
		_isQuit = false;

		mp = MediaPlayer.create(context, R.raw.music);
		mp.setLooping(true);
		mp.start();
		_isMusicPlaying = true;
	}

	/**
	 * The sperms are built first because placeMonster and placeBonus call top(), which reads
	 * _sperms[0]. Lanes sit at 1/8, 3/8, 5/8 and 7/8 of the width, with the player in the first
	 * lane.
	 */
	private void newRace() {
		for (int i = 0; i < _sperms.length; i++) {
			_sperms[i] = new ObjectSperm(_width * (2 * i + 1) / 8, 0);
			_sperms[i].setType(i);
			if (i > 0) {
				// Only rivals get a random normal speed, in [7, 9).
				_sperms[i].setNormalSpeed(7 + _random.nextFloat() * 2);
			}
		}
		for (int i = 0; i < _monsters.length; i++) {
			_monsters[i] = new ObjectMonster(0, 0);
			placeMonster(_monsters[i]);
		}
		for (int i = 0; i < _bonuses.length; i++) {
			_bonuses[i] = new ObjectBonus(0, 0);
			placeBonus(_bonuses[i]);
		}
		// The finish is reached at y <= egg y + width/4, which is the egg's lower edge as drawn.
		_egg = new ObjectEgg(_width / 2, -5000);
		_stateCore = 1;
		_finishedVisible = false;
		_isPaused = false;
		// Both pause flags are cleared so that a race started from the pause menu runs.
		MainGame.isPaused = false;
		_touching = false;
	}

	/**
	 * World y at the top of the screen.
	 */
	private float top() {
		// Screen y is world y minus this value. For example, with height 480 and the player at
		// -100, top is -460 and the player is drawn at 360, which is 3/4 of 480.
		return _sperms[0].getY() - _height * 3 / 4;
	}

	private void placeMonster(ObjectMonster monster) {
		monster.setX(_random.nextFloat() * _width);
		// The object spawns between one and height + 1 _size above the top edge, so it scrolls
		// into view.
		monster.setY(top() - _size - _random.nextFloat() * _height);
		monster.setVisible(true);
		monster.setDead(false);
		monster.setExploded(false);
		monster.setAnimation(0);
	}

	private void placeBonus(ObjectBonus bonus) {
		bonus.setX(_random.nextFloat() * _width);
		bonus.setY(top() - _size - _random.nextFloat() * _height);
		// 0 gives turbo and 1 gives a trip, as applied in updateGame.
		bonus.setType(_random.nextInt(2));
		bonus.setVisible(true);
		bonus.setDead(false);
	}

	private boolean touches(ObjectSperm sperm, float x, float y) {
		// Uses a square box of half-side _size around the sperm's centre. Both axes must be inside
		// it.
		return Math.abs(sperm.getX() - x) < _size && Math.abs(sperm.getY() - y) < _size;
	}

	public void updateGame() {
		// The menu is exempt from this guard, so the background dots keep drifting there even if a
		// pause flag was left set.
		if (_stateCore != 0 && (MainGame.isPaused || _isPaused)) {
			return;
		}
		for (FxDot dot : _dots) {
			// Adding _width before % keeps the result non-negative. For example, x 0.2 with a
			// drift of -0.5 gives (-0.3 + 320) % 320 = 319.7.
			dot.setX((dot.getX() + dot.getDistanceX() + _width) % _width);
			dot.setY((dot.getY() + dot.getDistanceY() + _height) % _height);
		}
		if (_stateCore == 5 || _stateCore == 6) {
			for (ObjectSperm sperm : _sperms) {
				if (sperm.getDancing()) {
					sperm.addAnimation();
				}
			}
			_danceCnt++;
			// After 60 dance ticks the state returns to 1 with _finishedVisible set, so the race
			// scene stays drawn under the result.
			if (_danceCnt >= 60) {
				_stateCore = 1;
				_finishedVisible = true;
			}
		}
		if (_stateCore != 1 || _finishedVisible) {
			return;
		}

		ObjectSperm player = _sperms[0];
		float speedX = player.getSpeedX();
		// Held, the sideways speed moves 1 per tick toward the finger, clamped to ±maxSpeedX; a
		// trip reverses the direction. Released, it drops by 1 toward 0. For example, with a
		// finger on the right, speed goes 0, 1, 2, 3; after release it goes 2, 1, 0.
		if (_touching) {
			float toward = Math.signum(_touchX - player.getX());
			if (player.getTriping() > 0) {
				toward = -toward;
			}
			speedX = Math.max(-player.getMaxSpeedX(), Math.min(player.getMaxSpeedX(), speedX + toward));
		} else {
			speedX -= Math.signum(speedX);
		}
		player.setSpeedX(speedX);
		player.setTurn((int) Math.signum(speedX));
		player.setX(Math.max(0, Math.min(_width, player.getX() + speedX)));
		// Speed level 0 means hit, 2 means turbo and 1 means normal. Only the player's turbo
		// counts down here.
		if (player.getHit() > 0) {
			player.setSpeed(0);
		} else if (player.getTurbo() > 0) {
			player.setSpeed(2);
			player.setTurbo(player.getTurbo() - 1);
		} else {
			player.setSpeed(1);
		}

		for (ObjectSperm sperm : _sperms) {
			// Level 0 swims at half normal speed, level 1 at normal speed and level 2 at
			// fastSpeed.
			sperm.setSpeedY(sperm.getSpeed() == 0 ? sperm.getNormalSpeed() / 2
					: sperm.getSpeed() == 1 ? sperm.getNormalSpeed() : sperm.getFastSpeed());
			sperm.setY(sperm.getY() - sperm.getSpeedY());
			sperm.addAnimation();
			sperm.addHit();
			sperm.addTriping();
			// The first sperm in array order to reach the egg wins, so the player wins a tie. The
			// return leaves later sperms unmoved on that tick.
			if (sperm.getY() <= _egg.getY() + _width / 4) {
				sperm.setFinished(true);
				sperm.setDancing(true);
				_stateCore = sperm.getType() == 0 ? 5 : 6;
				_danceCnt = 0;
				return;
			}
		}

		// Objects more than one _size below the screen bottom are respawned above the screen.
		float bottom = top() + _height + _size;
		// The egg becomes visible once its lower edge passes the top of the screen.
		if (_egg.getY() + _width / 4 > top()) {
			_egg.setVisible(true);
		}
		for (ObjectMonster monster : _monsters) {
			// An exploded monster only animates. ObjectMonster marks it dead after 61 steps, and
			// then it is respawned.
			if (monster.getExploded()) {
				monster.addAnimation();
			} else if (touches(player, monster.getX(), monster.getY())) {
				// At turbo, hitting a monster explodes it without slowing the player.
				if (player.getSpeed() != 2) {
					player.setHit(25);
				}
				monster.setExploded(true);
			}
			if (monster.getDead() || monster.getY() > bottom) {
				placeMonster(monster);
			}
		}
		for (ObjectBonus bonus : _bonuses) {
			// Read before this tick's changes. A bonus taken this tick waits in its dead state and
			// is respawned only on the tick when addDead clears it.
			boolean wasDead = bonus.getDead();
			bonus.addAnimation();
			if (wasDead) {
				bonus.addDead();
			} else if (touches(player, bonus.getX(), bonus.getY())) {
				if (bonus.getType() == 0) {
					player.setTurbo(75);
				} else {
					player.setTriping(75);
				}
				bonus.setDead(true);
			}
			// Because && binds tighter than ||, this means: the dead phase just ended, or the
			// bonus fell below the screen.
			if (wasDead && !bonus.getDead() || bonus.getY() > bottom) {
				placeBonus(bonus);
			}
		}
	}

	/**
	 * ACTION_DOWN inside the button presses it, and an ACTION_UP inside it is a click.
	 */
	private boolean isClicked(FxButton button, int action, float x, float y) {
		// Uses the same rectangle that drawButton fills: half the width by 1/12 of the height,
		// from the button's corner.
		boolean inside = x >= button.getX() && x <= button.getX() + _width / 2 && y >= button.getY()
				&& y <= button.getY() + _height / 12;
		if (action == MotionEvent.ACTION_DOWN && inside) {
			button.setPressed(true);
		}
		// The pressed look lasts from this down until any release, because onTouchEvent clears
		// every button on ACTION_UP.
		return inside && action == MotionEvent.ACTION_UP;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events arrive on the UI thread. Locking the holder keeps these changes from
		// interleaving with other code that locks the same object.
		synchronized (getHolder()) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			// ACTION_MOVE keeps steering active.
			_touching = action != MotionEvent.ACTION_UP;
			_touchX = x;
			if (action == MotionEvent.ACTION_UP) {
				for (FxButton button : new FxButton[] { _buttonPlay, _buttonHelp, _buttonMusic, _buttonQuit,
						_buttonResume, _buttonRetry, _buttonMenu }) {
					button.setPressed(false);
				}
			}

			// The help check comes first, so while help is shown the first release only closes it
			// and no button fires.
			if (_stateCore == 0 && _isHelp) {
				if (action == MotionEvent.ACTION_UP) {
					_isHelp = false;
				}
			} else if (_stateCore == 0) {
				// These are separate ifs. After Play starts a race, the later checks still test
				// the same point, and they cannot match because the buttons do not overlap.
				if (isClicked(_buttonPlay, action, x, y)) {
					newRace();
				}
				if (isClicked(_buttonHelp, action, x, y)) {
					_isHelp = true;
				}
				if (isClicked(_buttonMusic, action, x, y)) {
					if (_isMusicPlaying) {
						mp.pause();
					} else {
						mp.start();
					}
					_isMusicPlaying = !_isMusicPlaying;
				}
				if (isClicked(_buttonQuit, action, x, y)) {
					_isQuit = true;
					((Activity) getContext()).finish();
				}
			} else if (MainGame.isPaused || _isPaused) {
				if (isClicked(_buttonResume, action, x, y)) {
					MainGame.isPaused = false;
					_isPaused = false;
				}
				if (isClicked(_buttonMenu, action, x, y)) {
					_stateCore = 0;
				}
			} else if (_finishedVisible) {
				if (isClicked(_buttonRetry, action, x, y)) {
					newRace();
				}
				if (isClicked(_buttonMenu, action, x, y)) {
					_stateCore = 0;
				}
			}
		}
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(50, 0, 30));
		for (FxDot dot : _dots) {
			_paint.setColor(dot.getColor());
			canvas.drawCircle(dot.getX(), dot.getY(), 2, _paint);
		}
		if (_stateCore == 0) {
			drawText(canvas, "Xperm", _height / 5, _height / 8);
			if (_isHelp) {
				for (int i = 0; i < HELP.length; i++) {
					drawText(canvas, HELP[i], _height * (4 + i) / 10, _height / 30);
				}
			} else {
				drawButton(canvas, _buttonPlay, "Play");
				drawButton(canvas, _buttonHelp, "Help");
				drawButton(canvas, _buttonMusic, _isMusicPlaying ? "Music: on" : "Music: off");
				drawButton(canvas, _buttonQuit, "Quit");
			}
		} else {
			// The race is drawn first so that the pause or finish overlay lands on top of it.
			drawRace(canvas);
			if (MainGame.isPaused || _isPaused) {
				drawText(canvas, "Paused", _height * 3 / 10, _height / 12);
				drawButton(canvas, _buttonResume, "Resume");
				drawButton(canvas, _buttonMenu, "Menu");
			} else if (_finishedVisible) {
				drawText(canvas, _sperms[0].getFinished() ? "You win!" : "You lose", _height * 3 / 10,
						_height / 12);
				drawButton(canvas, _buttonRetry, "Retry");
				drawButton(canvas, _buttonMenu, "Menu");
			}
		}
		if (BuildConfig.DEBUG) {
			_paint.setColor(Color.WHITE);
			_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("FPS: " + (int) _avgFps, 4, _height / 30, _paint);
		}
	}

	/**
	 * Every world y is shifted by top() to put it on screen.
	 */
	private void drawRace(Canvas canvas) {
		float top = top();
		if (_egg.getVisible()) {
			_paint.setColor(Color.rgb(255, 220, 160));
			// The egg is the full width wide and half the width tall, centred on the egg's y.
			canvas.drawOval(0, _egg.getY() - top - _width / 4, _width, _egg.getY() - top + _width / 4, _paint);
		}
		for (ObjectMonster monster : _monsters) {
			// an explosion grows with the animation
			_paint.setColor(monster.getExploded() ? Color.rgb(255, 140, 0) : Color.GREEN);
			// The radius grows from _size and doubles at animation 20.
			canvas.drawCircle(monster.getX(), monster.getY() - top, _size * (1 + monster.getAnimation() / 20f),
					_paint);
		}
		for (ObjectBonus bonus : _bonuses) {
			_paint.setColor(bonus.getType() == 0 ? Color.YELLOW : Color.rgb(180, 60, 255));
			if (bonus.getDead()) {
				_paint.setStyle(Paint.Style.STROKE);
				// setAlpha comes after setColor, because setColor replaces the alpha. For example,
				// a count of 10 gives alpha 120 and a radius of 2*_size - 10.
				_paint.setAlpha(bonus.getDeadCnt() * 12);
				canvas.drawCircle(bonus.getX(), bonus.getY() - top, _size * 2 - bonus.getDeadCnt(), _paint);
				// The shared paint goes back to FILL for the shapes drawn after this one.
				_paint.setStyle(Paint.Style.FILL);
			} else {
				// save and restore keep the rotation from carrying over to later shapes.
				canvas.save();
				canvas.rotate(bonus.getAnimation() * 10, bonus.getX(), bonus.getY() - top);
				canvas.drawRect(bonus.getX() - _size / 2, bonus.getY() - top - _size / 2, bonus.getX() + _size / 2,
						bonus.getY() - top + _size / 2, _paint);
				canvas.restore();
			}
		}
		// Sets the tail's thickness. The shared paint keeps this width afterwards.
		_paint.setStrokeWidth(_size / 4);
		for (ObjectSperm sperm : _sperms) {
			// blinking while hit
			if (sperm.getHit() % 4 >= 2) {
				continue;
			}
			float x = sperm.getX();
			float y = sperm.getY() - top;
			if (sperm.getDancing()) {
				// A dancing sperm sways ±_size with a period of 20 animation steps.
				x += (float) Math.sin(sperm.getAnimation() * Math.PI / 10) * _size;
			}
			if (sperm.getSpeed() == 2) {
				_paint.setColor(Color.RED);
				// At turbo a flame is drawn below the head, with a radius scaled by
				// fireAnimation/26.
				canvas.drawCircle(x, y + _size * 3, _size * sperm.getFireAnimation() / 26, _paint);
			}
			_paint.setColor(sperm.getTriping() > 0 ? Color.MAGENTA
					: sperm.getType() == 0 ? Color.WHITE : Color.rgb(120, 180, 255));
			// The tail swings ±_size/2 with a period of 16 steps and leans against the turn
			// direction.
			float wiggle = (float) Math.sin(sperm.getAnimation() * Math.PI / 8) * _size / 2;
			canvas.drawLine(x, y, x - sperm.getTurn() * _size + wiggle, y + _size * 2, _paint);
			canvas.drawCircle(x, y, _size / 2, _paint);
		}
	}

	private void drawButton(Canvas canvas, FxButton button, String text) {
		_paint.setColor(button.getPressed() ? Color.DKGRAY : Color.BLUE);
		canvas.drawRect(button.getX(), button.getY(), button.getX() + _width / 2, button.getY() + _height / 12,
				_paint);
		// The text baseline sits height/20 below the button top, inside its height/12 box.
		drawText(canvas, text, button.getY() + _height / 20, _height / 30);
	}

	/**
	 * Text is centred horizontally, and this method resets the colour and size each time.
	 */
	private void drawText(Canvas canvas, String text, float y, float size) {
		_paint.setColor(Color.WHITE);
		_paint.setTextSize(size);
		_paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, _width / 2, y, _paint);
	}

	public void setAvgFps(double avgFps) {
		_avgFps = avgFps;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made for each surface, because a finished Thread cannot be started
		// again.
		_thread = new CanvasThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		_thread.setRunning(false);
		boolean retry = true;
		// Keeps joining until the thread has ended, ignoring interrupts, so no drawing outlives
		// the surface.
		while (retry) {
			try {
				_thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
}
