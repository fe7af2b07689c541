package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for the engine's bitmap font (no renderer): measures text with the typeface and size.
 */
public class Font {
	private final Texture texture;
	private final Paint paint = new Paint();

	public Font(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		texture = pTexture;
		paint.setTypeface(pTypeface);
		paint.setTextSize(pSize);
		paint.setAntiAlias(pAntiAlias);
		paint.setColor(pColor);
	}

	public int getLineHeight() {
		return (int) Math.ceil(paint.getTextSize());
	}

	public int getStringWidth(String pText) {
		return (int) Math.ceil(paint.measureText(pText));
	}
}
