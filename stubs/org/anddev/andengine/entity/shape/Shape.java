package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for the engine's sized entity (no renderer): width, height, bounds, touch and collision
 * by bounds.
 */
public abstract class Shape extends Entity {
	protected float mWidth, mHeight;

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		setRotationCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
		setRotationCenter(mWidth / 2, getRotationCenterY());
	}

	public void setHeight(float pHeight) {
		mHeight = pHeight;
		setRotationCenter(getRotationCenterX(), mHeight / 2);
	}

	public float getWidthScaled() {
		return mWidth * getScale();
	}

	public float getHeightScaled() {
		return mHeight * getScale();
	}

	/** Bounds as left, top, right, bottom. */
	protected float[] getBounds() {
		return new float[] { getX(), getY(), getX() + mWidth, getY() + mHeight };
	}

	/**
	 * Tests the unscaled, unrotated bounds; the engine's shapes test the point against their
	 * rotated and scaled outline.
	 */
	public boolean contains(float pX, float pY) {
		float[] b = getBounds();
		return pX >= b[0] && pX <= b[2] && pY >= b[1] && pY <= b[3];
	}

	/**
	 * Compares unscaled, unrotated bounds; the engine checks the rotated and scaled outlines of
	 * both shapes.
	 */
	public boolean collidesWith(Shape pOther) {
		float[] a = getBounds();
		float[] b = pOther.getBounds();
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	/**
	 * Empty in this stub; the engine's shape keeps both blend functions for drawing.
	 */
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}
}
