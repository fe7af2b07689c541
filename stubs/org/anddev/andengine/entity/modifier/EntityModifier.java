package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

/**
 * Stand-in for the engine's timed entity modifier (no renderer): moves a value from one end to the
 * other over its duration, telling its listener when it starts and when it has finished.
 */
public abstract class EntityModifier implements IModifier<IEntity> {
	private final float duration;
	private final float from, to;
	private final EaseLinear ease;
	private float elapsed;
	private boolean started;
	private IModifierListener<IEntity> listener;

	protected EntityModifier(float pDuration, float pFrom, float pTo, EaseLinear pEase) {
		duration = pDuration;
		from = pFrom;
		to = pTo;
		ease = pEase;
	}

	public void setModifierListener(IModifierListener<IEntity> pListener) {
		listener = pListener;
	}

	protected abstract void onSetValue(Entity pEntity, float pValue);

	/** Returns true once finished. */
	public boolean onUpdate(float pSecondsElapsed, Entity pEntity) {
		if (!started) {
			started = true;
			if (listener != null) {
				listener.onModifierStarted(this, pEntity);
			}
		}
		elapsed = Math.min(duration, elapsed + pSecondsElapsed);
		onSetValue(pEntity, from + (to - from) * ease.getPercentage(elapsed, duration));
		if (elapsed >= duration) {
			if (listener != null) {
				listener.onModifierFinished(this, pEntity);
			}
			return true;
		}
		return false;
	}
}
