package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.BaseSprite;

/**
 * Stand-in for the engine's sprite background (no renderer): holds the sprite that would be drawn
 * behind the scene.
 */
public class SpriteBackground {
	private final BaseSprite sprite;

	public SpriteBackground(BaseSprite pSprite) {
		sprite = pSprite;
	}
}
