/*
 * Tracks a monster's position, type, dead and exploded flags, and an animation counter. Each
 * addAnimation call advances the counter by one, and passing 60 both resets it and marks the
 * monster dead, so the animation doubles as a lifetime timer.
 */
package com.BriteMex.Xperm;

public class ObjectMonster {


	private float _x;
	private float _y;
	private int _animationCnt;
	private int _type;
	private boolean _isDead;	
	private boolean _exploded;
	
	private boolean _isVisible = true;

	public ObjectMonster(float x, float y) {
		_x = x;
		_y = y;
		_animationCnt = 0;
		_type = 0;
		_isDead = false;
		// New monsters start hidden; the exploded flag changes only through setExploded.
		_isVisible = false;	
		_exploded = false;
	}

	public void setType(int type) {
		_type = type;
	}

	public int getType() {
		return _type;
	}

	public void setDead(boolean dead) {
		_isDead = dead;
	}

	public boolean getDead() {
		return _isDead;
	}
	
	public void setExploded(boolean exploded) {
		_exploded = exploded;
	}

	public boolean getExploded() {
		return _exploded;
	}

	public void addAnimation() {
		_animationCnt += 1;

		// Example: starting from 0, the 61st call reaches 61, resets to 0 and sets _isDead.
		if (_animationCnt >= 61) {		
			_animationCnt = 0;
			_isDead = true;
		}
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

	public void setZ(float tempz) {
		_y = tempz;
	}

	public boolean getVisible() {
		return _isVisible;
	}

	public void setVisible(boolean itemVisible) {
		_isVisible = itemVisible;
	}
}
