package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.util.MathUtils;

/**
 * Stand-in for the engine's connector: after each step it puts the shape where its body is, the
 * shape's shown centre on the body's position, and gives it the body's rotation.
 */
public class PhysicsConnector {
	private final Shape shape;
	private final Body body;
	private final boolean updatePosition, updateRotation;

	public PhysicsConnector(Shape pShape, Body pBody) {
		this(pShape, pBody, true, true);
	}

	public PhysicsConnector(Shape pShape, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
		shape = pShape;
		body = pBody;
		updatePosition = pUpdatePosition;
		updateRotation = pUpdateRotation;
	}

	public Body getBody() {
		return body;
	}

	public void onUpdate() {
		if (updateRotation) {
			shape.setRotation(MathUtils.radToDeg(body.getAngle()));
		}
		if (updatePosition) {
			Vector2 position = body.getPosition();
			float[] offset = PhysicsFactory.getCenterOffset(shape);
			shape.setPosition(position.x * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT - offset[0],
					position.y * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT - offset[1]);
		}
	}
}
