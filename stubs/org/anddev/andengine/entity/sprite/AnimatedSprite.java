package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for the engine's animated sprite (no renderer): shows one tile of its tiled region and
 * plays frames by their durations, looping or a given number of times, then tells its listener.
 */
public class AnimatedSprite extends BaseSprite {
	private int currentTileIndex;
	private long[] durations;
	private int[] frames;
	private int playsLeft;
	private long elapsedMillis;
	private boolean animating;
	private IAnimationListener listener;

	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	/** Every tile, each for the same time. */
	public void animate(long pFrameDurationEach, boolean pLoop) {
		int count = ((TiledTextureRegion) getTextureRegion()).getTileCount();
		long[] each = new long[count];
		java.util.Arrays.fill(each, pFrameDurationEach);
		animate(each, 0, count - 1, pLoop);
	}

	/** Tiles first to last. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		int[] tiles = new int[pLastTileIndex - pFirstTileIndex + 1];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = pFirstTileIndex + i;
		}
		animate(pFrameDurations, tiles, pLoop ? -1 : 0, null);
	}

	/** A loop count of 0 plays once, -1 without end. */
	public void animate(long[] pFrameDurations, int[] pFrames, int pLoopCount, IAnimationListener pListener) {
		durations = pFrameDurations;
		frames = pFrames;
		playsLeft = pLoopCount < 0 ? -1 : pLoopCount + 1;
		listener = pListener;
		elapsedMillis = 0;
		animating = true;
		currentTileIndex = frames[0];
	}

	public void stopAnimation(int pTileIndex) {
		animating = false;
		currentTileIndex = pTileIndex;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (!animating) {
			return;
		}
		elapsedMillis += Math.round(pSecondsElapsed * 1000);
		long total = 0;
		for (long d : durations) {
			total += d;
		}
		while (elapsedMillis >= total) {
			if (playsLeft > 0 && --playsLeft == 0) {
				animating = false;
				currentTileIndex = frames[frames.length - 1];
				if (listener != null) {
					listener.onAnimationEnd(this);
				}
				return;
			}
			elapsedMillis -= total;
		}
		long t = elapsedMillis;
		int i = 0;
		while (t >= durations[i]) {
			t -= durations[i++];
		}
		currentTileIndex = frames[i];
	}
}
