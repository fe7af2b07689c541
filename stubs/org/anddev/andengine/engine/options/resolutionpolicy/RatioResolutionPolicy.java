package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for the engine's resolution policy: the ratio the surface keeps.
 */
public class RatioResolutionPolicy {
	private final float ratio;

	public RatioResolutionPolicy(float pWidth, float pHeight) {
		ratio = pWidth / pHeight;
	}
}
