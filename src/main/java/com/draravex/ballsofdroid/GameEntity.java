/*
 * Holds the state of one object in a level: its kind, its drawn shape, an optional physics body,
 * the appear and disappear times of temporary objects, and the end point of a back-and-forth
 * movement along one axis.
 */
package com.draravex.ballsofdroid;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.shape.Shape;

public class GameEntity {
	
	public enum EntityKind {
		HERO, TREASURE, WALL, CLOUD, PILA, COIN, PILL_E, PILL_R, RADIO, TENDIDO, BAFLE;
	}
	
	private Shape shape;
	private EntityKind kind;
	private Body body;
	private boolean hasBody;
	private boolean temporal;
	private int appTime;
	private int desTime;
	private float x;
	private float y;
	private float movX;
	private float movY;
	private boolean moves = false;
	private boolean going;
	private boolean reverse;
	private int numOfCol = 0;
	private Shape collisionShape;

	public GameEntity(EntityKind kind, Shape shape) {
		this.shape = shape;
		this.kind = kind;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public Shape getShape() {
		return this.shape;
	}

	public EntityKind getKind() {
		return kind;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public Body getBody() {
		return body;
	}
	
	public boolean hasBody() {
		return hasBody;
	}
	
	public void setHasBody(boolean hasBody) {
		this.hasBody = hasBody;
	}
	
	public boolean isTemporal() {
		return temporal;
	}
	
	/**
	 * "false" makes the entity permanent, "true" picks a random appear time from 0 to 59, and any
	 * other string is parsed as the appear time. The disappear time is always 3 to 10 below it:
	 * appTime 40 gives desTime between 30 and 37.
	 */
	public void setTemporal(String time) {
		if("false".equals(time)) {
			temporal = false;
		} else {
			temporal = true;
		}
		if(temporal) {
			if("true".equals(time)) {
				appTime = (int)(Math.random()*60);
			} else {
				appTime = Integer.parseInt(time);
			}
			desTime = appTime - ((int)(Math.random()*8) + 3);
		}
	}
	
	/**
	 * The appear time falls 1 or 2 below the given time, and the disappear time another 3 to 10
	 * below that.
	 */
	public void setTemporalTime(int time) {
		appTime = time - ((int)(Math.random()*2) + 1);
		desTime = appTime - ((int)(Math.random()*8) + 3);
	}
	
	public int getAppTime() {
		return appTime;
	}
	
	public void setAppTime(int appTime) {
		this.appTime = appTime;
	}
	
	public int getDesTime() {
		return desTime;
	}
	
	public void setDesTime(int desTime) {
		this.desTime = desTime;
	}
	
	public float getX() {
		return x;
	}

	/**
	 * Moving entities store their center, so setMoves must come before setX and setY for the
	 * half-width offset to apply.
	 */
	public void setX(float x) {
		if(moves) {
			this.x = x + shape.getWidth()/2;
		} else {
			this.x = x;
		}
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		if(moves) {
			this.y = y + shape.getHeight()/2;
		} else {
			this.y = y;
		}
	}
	
	/**
	 * Needs x and y set first, since the target is offset from them. A non-zero movX wins, and
	 * movY is then ignored; a negative offset on either axis marks the movement as reversed.
	 */
	public void setMove(float movX, float movY) {
		if(movX < 0 || movY < 0) {
			reverse = true;
		} else {
			reverse = false;
		}
		going = false;
		if(movX != 0) {
			this.movX = this.x + movX;
		} else {
			this.movY = this.y + movY;
		}
	}
	
	public float getMovX() {
		return movX;
	}

	public float getMovY() {
		return movY;
	}
	
	public void setMoves(boolean moves) {
		this.moves = moves;
	}
	
	public boolean isMoves() {
		return moves;
	}
	
	public boolean isGoing() {
		return going;
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setGoing(boolean going) {
		this.going = going;
	}
	
	/**
	 * Returns the count including this collision, so the first call returns 1.
	 */
	public int addCollision() {
		numOfCol++;
		return numOfCol;
	}
	
	public int getNumOfCollisions() {
		return numOfCol;
	}
	
	public void setCollisionShape(Shape collisionShape) {
		this.collisionShape = collisionShape;
	}

	public Shape getCollisionShape() {
		return collisionShape;
	}
	
}
