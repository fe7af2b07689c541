package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for the engine's Box2D extension world: hands on to libGDX's Box2D World, steps it each
 * frame and then lets the connectors copy the bodies onto their shapes. 32 pixels make a metre.
 */
public class PhysicsWorld implements IUpdateHandler {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

	private final World world;
	private final List<PhysicsConnector> connectors = new ArrayList<PhysicsConnector>();

	public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
		world = new World(pGravity, pAllowSleep);
	}

	public void setWarmStarting(boolean pWarmStarting) {
		world.setWarmStarting(pWarmStarting);
	}

	public void setContactListener(ContactListener pListener) {
		world.setContactListener(pListener);
	}

	public void clearForces() {
		world.clearForces();
	}

	public Body createBody(BodyDef pDef) {
		return world.createBody(pDef);
	}

	/** A copy, so bodies can be destroyed while iterating. */
	public Iterator<Body> getBodies() {
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		List<Body> copy = new ArrayList<Body>();
		for (int i = 0; i < bodies.size; i++) {
			copy.add(bodies.get(i));
		}
		return copy.iterator();
	}

	/** Its connectors go too, so no shape reads a destroyed body. */
	public void destroyBody(Body pBody) {
		for (PhysicsConnector connector : new ArrayList<PhysicsConnector>(connectors)) {
			if (connector.getBody() == pBody) {
				connectors.remove(connector);
			}
		}
		world.destroyBody(pBody);
	}

	public void registerPhysicsConnector(PhysicsConnector pConnector) {
		connectors.add(pConnector);
	}

	public void clearPhysicsConnectors() {
		connectors.clear();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		world.step(pSecondsElapsed, 8, 8);
		for (PhysicsConnector connector : new ArrayList<PhysicsConnector>(connectors)) {
			connector.onUpdate();
		}
	}

	@Override
	public void reset() {
	}
}
