/*
 * Holds a screen button's position, pressed flag and visibility as plain mutable state; it has no
 * drawing or hit-testing of its own, so callers read and set every value.
 */
package com.BriteMex.Xperm;

public class FxButton {

	private float _x;
	private float _y;
	/**
	 * Starts false; nothing in this class clears it, so whoever presses it must also reset it.
	 */
	private boolean _pressed;

	private boolean _isVisible = true;

	public FxButton(float x, float y) {
		_x = x;
		_y = y;
		_pressed = false;
		_isVisible = true;
	}

	public void setPressed(boolean pressed) {
		_pressed = pressed;
	}

	public boolean getPressed() {
		return _pressed;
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
