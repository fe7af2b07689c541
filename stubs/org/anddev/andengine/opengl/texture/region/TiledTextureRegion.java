package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for the engine's tiled region: a region split into columns x rows of equal tiles.
 */
public class TiledTextureRegion extends TextureRegion {
	private final int columns, rows;

	public TiledTextureRegion(Texture pTexture, int pX, int pY, int pWidth, int pHeight, int pColumns, int pRows) {
		super(pTexture, pX, pY, pWidth, pHeight);
		columns = pColumns;
		rows = pRows;
	}

	public int getTileWidth() {
		return getWidth() / columns;
	}

	public int getTileHeight() {
		return getHeight() / rows;
	}

	public int getTileCount() {
		return columns * rows;
	}

	@Override
	public TiledTextureRegion clone() {
		return new TiledTextureRegion(getTexture(), getX(), getY(), getWidth(), getHeight(), columns, rows);
	}
}
