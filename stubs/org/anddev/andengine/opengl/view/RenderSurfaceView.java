package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/**
 * Stand-in for the engine's GL surface (no renderer: nothing is drawn): a plain view that hands
 * its touches to the engine.
 */
public class RenderSurfaceView extends View {
	private Engine engine;

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(Engine pEngine) {
		engine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		return engine != null && engine.onTouch(pEvent);
	}
}
