package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for the engine's texture atlas (no renderer): its size, options and whether it was
 * loaded.
 */
public class Texture {
	private final int width, height;
	private final TextureOptions options;
	private boolean loaded;

	public Texture(int pWidth, int pHeight, TextureOptions pOptions) {
		width = pWidth;
		height = pHeight;
		options = pOptions;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean pLoaded) {
		loaded = pLoaded;
	}
}
