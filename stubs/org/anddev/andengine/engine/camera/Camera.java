package org.anddev.andengine.engine.camera;

/**
 * Stand-in for the engine's camera: the visible rectangle of the scene.
 */
public class Camera {
	private final float x, y, width, height;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}
}
