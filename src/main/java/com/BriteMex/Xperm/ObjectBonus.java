/*
 * Tracks a bonus item's position, type, an animation counter cycling from 0 to 35, and a dead
 * state that lasts for a countdown. setDead(true) arms the countdown at 20, and each addDead call
 * lowers it until the item is no longer dead.
 */
package com.BriteMex.Xperm;

public class ObjectBonus {


	private float _x;
	private float _y;
	private int _animationCnt;
	private int _type;
	private boolean _isDead;
	private int _deadCnt;
	
	private boolean _isVisible = true;

	public ObjectBonus(float x, float y) {
		_x = x;
		_y = y;
		_animationCnt = 0;
		_type = 0;
		_isDead = false;
		_deadCnt = 0; 

		// Overrides the field initializer, so a new bonus starts hidden.
		_isVisible = false;

	}

	public void addDead() {
		// Example: after setDead(true), the twentieth addDead brings 20 down to 0 and clears
		// _isDead; further calls keep the count at 0.
		_deadCnt--;

		if (_deadCnt <= 0) {
			_deadCnt = 0;
			_isDead = false;
		}
	}

	public int getDeadCnt() {
		return _deadCnt;
	}

	public void setDead(boolean dead) {
		_isDead = dead;
		// setDead(false) clears the flag but leaves the count unchanged.
		if (dead) {
			_deadCnt = 20;
		}
	}

	public boolean getDead() {
		return _isDead;
	}

	public void setType(int type) {
		_type = type;
	}

	public int getType() {
		return _type;
	}

	public void addAnimation() {
		_animationCnt ++;
		if (_animationCnt >= 36) {
			_animationCnt = 0;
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
