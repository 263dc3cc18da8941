/*
 * Holds an egg's position and visibility with no behaviour of its own; the constructor overrides
 * the field initializer, so a new egg starts hidden.
 */
package com.BriteMex.Xperm;

public class ObjectEgg {

	private float _x;
	private float _y;

	private boolean _isVisible = true;

	public ObjectEgg(float x, float y) {
		_x = x;
		_y = y;

		_isVisible = false;		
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
