package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Stand-in for the engine's changeable text (no renderer): a text whose string can be replaced.
 */
public class ChangeableText extends Text {
	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
		super(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	public void setText(String pText) {
		setTextAndSize(pText);
	}
}
