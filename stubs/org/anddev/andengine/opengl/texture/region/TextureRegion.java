package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for the engine's texture region: a rectangle of an atlas.
 */
public class TextureRegion {
	private final Texture texture;
	private final int x, y;
	private int width, height;

	public TextureRegion(Texture pTexture, int pX, int pY, int pWidth, int pHeight) {
		texture = pTexture;
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	public Texture getTexture() {
		return texture;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int pWidth) {
		width = pWidth;
	}

	public void setHeight(int pHeight) {
		height = pHeight;
	}

	@Override
	public TextureRegion clone() {
		return new TextureRegion(texture, x, y, width, height);
	}
}
