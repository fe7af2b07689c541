package org.anddev.andengine.util;

/**
 * Stand-in for the engine's math helpers.
 */
public class MathUtils {
	public static float radToDeg(float pRad) {
		return (float) Math.toDegrees(pRad);
	}
}
