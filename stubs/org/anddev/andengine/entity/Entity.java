package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.EntityModifier;

/**
 * Stand-in for the engine's scene-graph node (no renderer): children, position, rotation, scale,
 * alpha, visibility, user data, update handlers and entity modifiers, updated once a frame.
 */
public class Entity implements IEntity {
	private final List<Entity> children = new ArrayList<Entity>();
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final List<EntityModifier> modifiers = new ArrayList<EntityModifier>();
	protected float mX, mY;
	private float rotation, rotationCenterX, rotationCenterY;
	private float scale = 1;
	private float alpha = 1;
	private boolean visible = true;
	private Object userData;

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	/**
	 * Records no parent on the child, unlike the engine's entity, so nothing here stops one entity
	 * from being attached under several parents.
	 */
	public void attachChild(Entity pChild) {
		children.add(pChild);
	}

	public boolean detachChild(Entity pChild) {
		return children.remove(pChild);
	}

	public List<Entity> getChildren() {
		return new ArrayList<Entity>(children);
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		updateHandlers.add(pHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pHandler) {
		return updateHandlers.remove(pHandler);
	}

	public void registerEntityModifier(EntityModifier pModifier) {
		modifiers.add(pModifier);
	}

	public void clearEntityModifiers() {
		modifiers.clear();
	}

	/** One frame: update handlers, then modifiers, then children, each over a copy. */
	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(updateHandlers)) {
			if (updateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (EntityModifier modifier : new ArrayList<EntityModifier>(modifiers)) {
			if (modifiers.contains(modifier) && modifier.onUpdate(pSecondsElapsed, this)) {
				modifiers.remove(modifier);
			}
		}
		for (Entity child : new ArrayList<Entity>(children)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float pRotation) {
		rotation = pRotation;
	}

	public float getRotationCenterX() {
		return rotationCenterX;
	}

	public float getRotationCenterY() {
		return rotationCenterY;
	}

	public void setRotationCenter(float pX, float pY) {
		rotationCenterX = pX;
		rotationCenterY = pY;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float pScale) {
		scale = pScale;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float pAlpha) {
		alpha = pAlpha;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean pVisible) {
		visible = pVisible;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object pUserData) {
		userData = pUserData;
	}
}
