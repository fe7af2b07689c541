package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Stand-in for the engine's text (no renderer): its size is the font's measure of the text.
 */
public class Text extends Shape {
	private final Font font;
	private String text;

	public Text(float pX, float pY, Font pFont, String pText, HorizontalAlign pAlign) {
		super(pX, pY, 0, 0);
		font = pFont;
		setTextAndSize(pText);
	}

	protected void setTextAndSize(String pText) {
		text = pText;
		mWidth = font.getStringWidth(pText);
		mHeight = font.getLineHeight();
	}

	public String getText() {
		return text;
	}
}
