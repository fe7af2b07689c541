package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

/**
 * Stand-in for the engine's scale modifier around a point: scale from one value to another. The
 * point only matters to drawing, which the stand-in does not do.
 */
public class ScaleAtModifier extends EntityModifier {
	public ScaleAtModifier(float pDuration, float pFromScale, float pToScale, float pScaleCenterX, float pScaleCenterY) {
		super(pDuration, pFromScale, pToScale, EaseLinear.getInstance());
	}

	@Override
	protected void onSetValue(Entity pEntity, float pValue) {
		pEntity.setScale(pValue);
	}
}
