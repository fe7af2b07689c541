package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

/**
 * Stand-in for the engine's fade-out: alpha from 1 to 0.
 */
public class FadeOutModifier extends EntityModifier {
	public FadeOutModifier(float pDuration, EaseLinear pEase) {
		super(pDuration, 1, 0, pEase);
	}

	@Override
	protected void onSetValue(Entity pEntity, float pValue) {
		pEntity.setAlpha(pValue);
	}
}
