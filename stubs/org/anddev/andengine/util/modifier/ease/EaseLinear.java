package org.anddev.andengine.util.modifier.ease;

/**
 * Stand-in for the engine's linear easing: the share of the duration passed.
 */
public class EaseLinear {
	private static final EaseLinear INSTANCE = new EaseLinear();

	public static EaseLinear getInstance() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		return pSecondsElapsed / pDuration;
	}
}
