package org.anddev.andengine.engine.handler;

/**
 * Stand-in for the engine's per-frame callback (no renderer).
 */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
