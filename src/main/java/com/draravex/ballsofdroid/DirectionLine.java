/*
 * Draws a straight line from a fixed origin to a moving end point, and carries a physics body and
 * a shape alongside it for callers to store and read back.
 */
package com.draravex.ballsofdroid;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.shape.Shape;

public class DirectionLine {
	private Line line;
	private Body theBody;
	private Shape theSprite;
	private float xOrigin;
	private float yOrigin;
	
	public DirectionLine(float x1, float y1) {
		createLine(x1, y1);
	}
	
	/**
	 * Starts as a zero-length line of width 2 at the origin; updateCoord then moves only the far
	 * end, because it always reuses the stored origin.
	 */
	public void createLine(float x1, float y1) {
		this.xOrigin = x1;
		this.yOrigin = y1;
		line = new Line(x1, y1, x1, y1, 2);
		line.setVisible(true);
	}

	public void updateCoord(float x2, float y2) {
		line.setPosition(this.xOrigin, this.yOrigin, x2, y2);
	}
	
	public Line getLine() {
		return line;
	}
	
	public Body getBody() {
		return theBody;
	}
	
	public void setBody(Body theBody) {
		this.theBody = theBody;
	}
	
	public Shape getSprite() {
		return theSprite;
	}
	
	public void setSprite(Shape theSprite) {
		this.theSprite = theSprite;
	}
}
