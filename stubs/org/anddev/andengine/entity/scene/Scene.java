package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for the engine's scene (no renderer): a root entity with a background, touch areas and
 * a scene touch listener.
 */
public class Scene extends Entity {
	private final List<Shape> touchAreas = new ArrayList<Shape>();
	private SpriteBackground background;
	private IOnSceneTouchListener onSceneTouchListener;
	private boolean touchAreaBindingEnabled;

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	public void setBackground(SpriteBackground pBackground) {
		background = pBackground;
	}

	public void setTouchAreaBindingEnabled(boolean pEnabled) {
		touchAreaBindingEnabled = pEnabled;
	}

	public void registerTouchArea(Shape pArea) {
		touchAreas.add(pArea);
	}

	public boolean unregisterTouchArea(Shape pArea) {
		return touchAreas.remove(pArea);
	}

	public List<Shape> getTouchAreas() {
		return new ArrayList<Shape>(touchAreas);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		onSceneTouchListener = pListener;
	}

	/**
	 * The touch areas under the point, last registered (topmost) first, until one returns true;
	 * then the scene's touch listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		List<Shape> areas = getTouchAreas();
		for (int i = areas.size() - 1; i >= 0; i--) {
			Shape area = areas.get(i);
			if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY())) {
				return true;
			}
		}
		return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
