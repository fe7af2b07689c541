/*
 * Builds the end screen when loadScene is called: it hides the ads, fills the camera with a
 * background sprite and adds a back button that returns to the menu. The constructor only keeps
 * the game and its repository, so nothing is created before loadScene runs.
 */
package com.draravex.ballsofdroid;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class FinishScene extends Scene implements GameScene {

	private Jukeboy baseGame;
	private GameRepository gameRepository;

	public FinishScene(Jukeboy game) {
		this.baseGame = game;
		this.gameRepository = game.getGameRepository();
	}

	public void loadScene() {
		baseGame.hideAdmobAds();
		SpriteBackground bg = new SpriteBackground(new Sprite(0, 0, baseGame.getCameraWidth(), baseGame.getCameraHeight(), gameRepository.getFondoFinTextureRegion()));
		this.setBackground(bg);
		// Acts on touch release only, and returning false reports the touch as not handled.
		Sprite backButt= new Sprite(0, 0, gameRepository.getBackTextureRegion()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					baseGame.gotoMenu();
				}
                return false;
            }
        };
        GameRepository.postProcessSprite(backButt);
        // Centered horizontally by subtracting half the sprite's width from half the camera width.
        backButt.setPosition((baseGame.getCameraWidth()/2)-(backButt.getWidth()/2), GameRepository.getScreenProportion(87, false));
		this.attachChild(backButt);
		// Without registering the touch area, onAreaTouched would never be called for this sprite.
		this.registerTouchArea(backButt);
	}

	@Override
	public void finish() {
	}

}
