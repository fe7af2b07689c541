package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/**
 * Stand-in for the engine's touch event: an action at a point of the scene.
 */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final int action;
	private final float x, y;

	/**
	 * Carries no pointer id or MotionEvent, unlike the engine's pooled touch events.
	 */
	public TouchEvent(int pAction, float pX, float pY) {
		action = pAction;
		x = pX;
		y = pY;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isActionDown() {
		return action == ACTION_DOWN;
	}

	public boolean isActionUp() {
		return action == ACTION_UP;
	}

	public boolean isActionMove() {
		return action == ACTION_MOVE;
	}
}
