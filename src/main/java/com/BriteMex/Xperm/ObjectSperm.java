/*
 * Holds one sperm's position, speeds, counters and flags. addAnimation advances the frame counter
 * by a step chosen by the speed level (0, 1 or 2). When not dancing it also drives the fire
 * counter; when dancing, every level steps by one over a longer 20-frame cycle. The hit and
 * triping counters count down through addHit and addTriping and stop at zero. The other members
 * are plain values that the caller reads and writes.
 */
package com.BriteMex.Xperm;

public class ObjectSperm {

	private float _x;
	private float _y;
	private int _animationCnt;
	private int _fireCnt;
	private int _hitCnt;

	private float _speedY;
	private float _speedX;
	private float _maxSpeedX;
	/**
	 * Speed level used by addAnimation; only 0, 1 and 2 change the counters, and any other value
	 * leaves them as they are.
	 */
	private int _speed;

	private float _normalSpeed;
	private float _fastSpeed;
	private float _turbo;
	private int _turn;
	private boolean _finished;
	private boolean _isDead;
	private int _triping;
	private int _type;
	private boolean _dancing;

	private boolean _isVisible = true;

	public ObjectSperm(float x, float y) {
		_x = x;
		_y = y;
		_animationCnt = 0;
		_fireCnt = 0;
		_hitCnt = 0;
		_speedY = 0f;
		_speedX = 0f;
		// Default speeds are 6 for max X, 8 for normal and 12 for fast; this class stores them but
		// does not apply them.
		_maxSpeedX = 6f;
		_speed = 1;
		_normalSpeed = 8f;
		_fastSpeed = 12f;
		_turbo = 0f;
		_turn = 0;
		_isVisible = true;
		_finished = false;
		_isDead = false;
		_triping = 0;
		_type = 0;
		_dancing = false;
	}

	public void addAnimation() {
		if (!_dancing) {
			switch (_speed) {
			case 0:

				_animationCnt += 1;

				break;
			case 1:

				_animationCnt += 2;
				// Level 1 resets the fire counter to 0 on each call, so fire frames advance only
				// while level 2 is held.
				_fireCnt = 0;

				break;
			case 2:

				_animationCnt += 3;
				_fireCnt += 1;

				break;
			}

			// Example at level 2: the counter goes 0, 3, 6, 9, 12, 15, and then 18 wraps to 0; at
			// level 1 it goes 0, 2, and so on up to 14 before wrapping.
			if (_animationCnt >= 16) {
				_animationCnt = 0;
			}
			// Fire frames loop between 21 and 26: at level 2 from 0, the 27th call reaches 27 and
			// drops back to 21, then the count climbs to 26 again.
			if (_fireCnt >= 27) {
				_fireCnt = 21;
			}
		} else {
			switch (_speed) {
			case 0:
				_animationCnt += 1;
				break;
			case 1:
				_animationCnt += 1;

				break;
			case 2:
				_animationCnt += 1;

				break;
			}

			// While dancing, every level shows frames 0 to 19 one at a time, and the fire counter
			// is left untouched.
			if (_animationCnt >= 20) {
				_animationCnt = 0;
			}
		}
	}

	public void setDancing(boolean danceTemp) {
		_dancing = danceTemp;
	}

	public boolean getDancing() {
		return _dancing;
	}

	public void setType(int typeTemp) {
		_type = typeTemp;
	}

	public int getType() {
		return _type;
	}

	public void addTriping() {
		_triping -= 1;
		// Counts down by one per call and stays at 0, so extra calls are harmless.
		if (_triping < 0) {
			_triping = 0;
		}
	}

	public void setTriping(int tripTemp) {
		_triping = tripTemp;
	}

	public int getTriping() {
		return _triping;
	}

	public void setFinished(boolean winnerTemp) {
		_finished = winnerTemp;
	}

	public boolean getFinished() {
		return _finished;
	}

	public void setHit(int hitTemp) {
		_hitCnt = hitTemp;
	}

	public int getHit() {
		return _hitCnt;
	}

	public void addHit() {
		_hitCnt -= 1;

		// Like addTriping, this clamps at zero instead of going negative.
		if (_hitCnt <= 0) {
			_hitCnt = 0;
		}
	}

	public void setDead(boolean isDead) {
		_isDead = isDead;
	}

	public boolean getDead() {
		return _isDead;
	}

	public void setFireAnimation(int tempAnimation) {
		_fireCnt = tempAnimation;
	}

	public int getFireAnimation() {
		return _fireCnt;
	}

	public int getTurn() {
		return _turn;
	}

	public void setTurn(int turn) {
		_turn = turn;
	}

	public float getTurbo() {
		return _turbo;
	}

	public void setTurbo(float turbo) {
		_turbo = turbo;
	}

	public float getMaxSpeedX() {
		return _maxSpeedX;
	}

	public void setMaxSpeedX(float speed) {
		_maxSpeedX = speed;
	}

	public float getSpeedY() {
		return _speedY;
	}

	public void setSpeedY(float speed) {
		_speedY = speed;
	}

	public float getSpeedX() {
		return _speedX;
	}

	public void setSpeedX(float speed) {
		_speedX = speed;
	}

	public int getSpeed() {
		return _speed;
	}

	public void setSpeed(int speed) {
		_speed = speed;
	}

	public float getNormalSpeed() {
		return _normalSpeed;
	}

	public void setNormalSpeed(float speedTemp) {
		_normalSpeed = speedTemp;
	}

	public float getFastSpeed() {
		return _fastSpeed;
	}

	public void setFastSpeed(float speedTemp) {
		_fastSpeed = speedTemp;
	}

	public void setAnimation(int tempAnimation) {
		_animationCnt = tempAnimation;
	}

	public int getAnimation() {
		return _animationCnt;
	}

	public void setX(float tempx) {
		_x = tempx;
	}

	public float getX() {
		return _x;
	}

	public void setY(float tempy) {
		_y = tempy;
	}

	public float getY() {
		return _y;
	}

	public boolean getVisible() {
		return _isVisible;
	}

	public void setVisible(boolean itemVisible) {
		_isVisible = itemVisible;
	}
}
