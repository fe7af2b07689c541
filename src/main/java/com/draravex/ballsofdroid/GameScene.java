/*
 * Common scene type, so the activity can forward back and MENU presses to whichever scene is
 * showing.
 */
package com.draravex.ballsofdroid;

public interface GameScene {
	void finish();
}
