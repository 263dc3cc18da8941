/*
 * Stores one dot's position, an int colour, a pair of X and Y distance values and a visibility
 * flag. It has no behaviour beyond getters and setters, so all movement and drawing is left to the
 * caller.
 */
package com.BriteMex.Xperm;

public class FxDot {

	private float _x;
	private float _y;
	private int _color;
	/**
	 * Both distances start at zero and are only stored here; how they affect the position is up to
	 * the caller.
	 */
	private float _distanceX;
	private float _distanceY;

	private boolean _isVisible = true;

	public FxDot(float x, float y) {
		_x = x;
		_y = y;
		_color = 0;
		_distanceX = 0;
		_distanceY = 0;
		_isVisible = true;
	}

	public void setColor(int color) {
		_color = color;
	}

	public int getColor() {
		return _color;
	}

	public void setDistanceX(float dist) {
		_distanceX = dist;
	}

	public float getDistanceX() {
		return _distanceX;
	}

	public void setDistanceY(float dist) {
		_distanceY = dist;
	}

	public float getDistanceY() {
		return _distanceY;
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
