package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for the engine's texture atlas (no renderer): its size and options.
 */
public class Texture {
	private final int width, height;
	private final TextureOptions options;

	public Texture(int pWidth, int pHeight, TextureOptions pOptions) {
		width = pWidth;
		height = pHeight;
		options = pOptions;
	}
}
