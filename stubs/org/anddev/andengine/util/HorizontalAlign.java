package org.anddev.andengine.util;

/**
 * Stand-in for the engine's text alignment.
 */
public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
