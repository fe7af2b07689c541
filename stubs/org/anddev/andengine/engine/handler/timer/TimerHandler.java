package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for the engine's timer (no renderer): calls back each time the period has passed,
 * again and again when auto-reset, once otherwise.
 */
public class TimerHandler implements IUpdateHandler {
	private final float seconds;
	private final boolean autoReset;
	private final ITimerCallback callback;
	private float elapsed;
	private boolean fired;

	public TimerHandler(float pSeconds, boolean pAutoReset, ITimerCallback pCallback) {
		seconds = pSeconds;
		autoReset = pAutoReset;
		callback = pCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (fired && !autoReset) {
			return;
		}
		elapsed += pSecondsElapsed;
		while (elapsed >= seconds && !(fired && !autoReset)) {
			elapsed -= seconds;
			fired = true;
			callback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		elapsed = 0;
		fired = false;
	}
}
