package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for the engine's textured rectangle (no renderer): a shape showing a texture region.
 */
public abstract class BaseSprite extends Shape {
	private final TextureRegion textureRegion;

	public BaseSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		textureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return textureRegion;
	}
}
