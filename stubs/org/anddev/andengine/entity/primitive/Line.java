package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Stand-in for the engine's line (no renderer): two end points; its bounds span both.
 */
public class Line extends Shape {
	private float x2, y2;

	public Line(float pX1, float pY1, float pX2, float pY2) {
		this(pX1, pY1, pX2, pY2, 1);
	}

	/**
	 * The line width is ignored here, while the engine's line keeps it for drawing.
	 */
	public Line(float pX1, float pY1, float pX2, float pY2, float pLineWidth) {
		super(pX1, pY1, 0, 0);
		setPosition(pX1, pY1, pX2, pY2);
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		super.setPosition(pX1, pY1);
		x2 = pX2;
		y2 = pY2;
		mWidth = Math.abs(pX2 - pX1);
		mHeight = Math.abs(pY2 - pY1);
	}

	@Override
	public void setPosition(float pX, float pY) {
		setPosition(pX, pY, x2 + pX - getX(), y2 + pY - getY());
	}

	public float getX1() {
		return getX();
	}

	public float getY1() {
		return getY();
	}

	public float getX2() {
		return x2;
	}

	public float getY2() {
		return y2;
	}

	@Override
	protected float[] getBounds() {
		return new float[] { Math.min(getX(), x2), Math.min(getY(), y2), Math.max(getX(), x2), Math.max(getY(), y2) };
	}
}
