package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for the engine's texture options: whether the texture repeats.
 */
public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(false);
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	public final boolean repeating;

	private TextureOptions(boolean pRepeating) {
		repeating = pRepeating;
	}
}
