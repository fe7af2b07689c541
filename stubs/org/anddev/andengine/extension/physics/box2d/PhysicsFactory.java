package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.shape.Shape;

/**
 * Stand-in for the engine's body factory: makes libGDX Box2D bodies where their shapes show, in
 * metres (32 pixels each). Boxes and circles take the shape's rotation about its rotation centre;
 * polygon vertices are given as they stand on screen, around the shape's centre.
 */
public class PhysicsFactory {
	private static final float RATIO = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;

	public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	/** From the shape's position to its shown centre, its rotation about its rotation centre included. */
	static float[] getCenterOffset(Shape pShape) {
		double angle = Math.toRadians(pShape.getRotation());
		float rx = pShape.getRotationCenterX(), ry = pShape.getRotationCenterY();
		float dx = pShape.getWidth() / 2 - rx, dy = pShape.getHeight() / 2 - ry;
		return new float[] { (float) (rx + Math.cos(angle) * dx - Math.sin(angle) * dy),
				(float) (ry + Math.sin(angle) * dx + Math.cos(angle) * dy) };
	}

	private static Body createBody(PhysicsWorld pWorld, Shape pShape, BodyType pType, com.badlogic.gdx.physics.box2d.Shape pBox2DShape,
			FixtureDef pFixtureDef, float pAngle) {
		float[] offset = getCenterOffset(pShape);
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = pType;
		bodyDef.position.set((pShape.getX() + offset[0]) / RATIO, (pShape.getY() + offset[1]) / RATIO);
		bodyDef.angle = pAngle;
		Body body = pWorld.createBody(bodyDef);
		pFixtureDef.shape = pBox2DShape;
		body.createFixture(pFixtureDef);
		pBox2DShape.dispose();
		return body;
	}

	public static Body createBoxBody(PhysicsWorld pWorld, Shape pShape, BodyType pType, FixtureDef pFixtureDef) {
		PolygonShape box = new PolygonShape();
		// Half sizes come from the unscaled width and height, so a scaled shape gets a body of its
		// unscaled size; the engine's factory uses the scaled size.
		box.setAsBox(pShape.getWidth() / 2 / RATIO, pShape.getHeight() / 2 / RATIO);
		return createBody(pWorld, pShape, pType, box, pFixtureDef, (float) Math.toRadians(pShape.getRotation()));
	}

	public static Body createCircleBody(PhysicsWorld pWorld, Shape pShape, BodyType pType, FixtureDef pFixtureDef) {
		CircleShape circle = new CircleShape();
		// The radius also comes from the unscaled width, where the engine uses the scaled width.
		circle.setRadius(pShape.getWidth() / 2 / RATIO);
		return createBody(pWorld, pShape, pType, circle, pFixtureDef, (float) Math.toRadians(pShape.getRotation()));
	}

	public static Body createPolygonBody(PhysicsWorld pWorld, Shape pShape, Vector2[] pVertices, BodyType pType, FixtureDef pFixtureDef) {
		PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		return createBody(pWorld, pShape, pType, polygon, pFixtureDef, 0);
	}

	public static Body createLineBody(PhysicsWorld pWorld, Line pLine, FixtureDef pFixtureDef) {
		EdgeShape edge = new EdgeShape();
		edge.set(pLine.getX1() / RATIO, pLine.getY1() / RATIO, pLine.getX2() / RATIO, pLine.getY2() / RATIO);
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		Body body = pWorld.createBody(bodyDef);
		pFixtureDef.shape = edge;
		body.createFixture(pFixtureDef);
		edge.dispose();
		return body;
	}
}
