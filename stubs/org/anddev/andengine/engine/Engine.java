/*
 * Drives the game in tests from the main looper; the runnable queue is copied and cleared before
 * each run, so runnables added meanwhile wait a frame.
 */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for the engine (no renderer: nothing is drawn). Its update loop runs on the main looper
 * at a fixed frame time: the runnables queued for the update thread, then the current scene. The
 * render view's touches reach the scene, on the update thread when the touch options ask for it.
 */
public class Engine {
	public static final long FRAME_MILLIS = 20;

	public static class TextureManager {
		private final List<Texture> textures = new ArrayList<Texture>();

		public void loadTextures(Texture... pTextures) {
			Collections.addAll(textures, pTextures);
		}
	}

	public static class FontManager {
		private final List<Font> fonts = new ArrayList<Font>();

		public void loadFonts(Font... pFonts) {
			Collections.addAll(fonts, pFonts);
		}
	}

	private final EngineOptions options;
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private final List<Runnable> updateThreadRunnables = new ArrayList<Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			onUpdate(FRAME_MILLIS / 1000f);
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};
	private Scene scene;
	private boolean running;

	public Engine(EngineOptions pEngineOptions) {
		options = pEngineOptions;
	}

	public void start() {
		if (!running) {
			running = true;
			handler.postDelayed(frame, FRAME_MILLIS);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(frame);
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene pScene) {
		scene = pScene;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public FontManager getFontManager() {
		return fontManager;
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		updateThreadRunnables.add(pRunnable);
	}

	protected void onUpdate(float pSecondsElapsed) {
		List<Runnable> queued = new ArrayList<Runnable>(updateThreadRunnables);
		updateThreadRunnables.clear();
		for (Runnable runnable : queued) {
			runnable.run();
		}
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onTouch(MotionEvent pEvent) {
		// The scene gets the view's raw pixel coordinates, while AndEngine's engine first converts
		// them through the camera.
		final TouchEvent touchEvent = new TouchEvent(pEvent.getActionMasked(), pEvent.getX(), pEvent.getY());
		Runnable dispatch = new Runnable() {
			@Override
			public void run() {
				if (scene != null) {
					scene.onSceneTouchEvent(touchEvent);
				}
			}
		};
		if (options.getTouchOptions().isRunOnUpdateThread()) {
			runOnUpdateThread(dispatch);
		} else {
			dispatch.run();
		}
		return true;
	}
}
