package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

/**
 * Stand-in for the engine's fade-in: alpha from 0 to 1.
 */
public class FadeInModifier extends EntityModifier {
	public FadeInModifier(float pDuration, EaseLinear pEase) {
		super(pDuration, 0, 1, pEase);
	}

	@Override
	protected void onSetValue(Entity pEntity, float pValue) {
		pEntity.setAlpha(pValue);
	}
}
