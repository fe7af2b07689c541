package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for the engine's font factory: opens the font asset, as a device would, and makes a
 * font of the given size on the atlas.
 */
public class FontFactory {
	private static String assetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		assetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(Texture pTexture, Context pContext, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		String path = assetBasePath + pAssetPath;
		try {
			pContext.getAssets().open(path).close();
		} catch (IOException e) {
			throw new RuntimeException("Font asset not found " + path, e);
		}
		return new Font(pTexture, Typeface.createFromAsset(pContext.getAssets(), path), pSize, pAntiAlias, pColor);
	}
}
