/*
 * Static helpers that build game entities and their Box2D bodies from level XML attributes,
 * animate sprites in and out, and drive moving platforms each frame. createGameEntity and
 * createWallEntity read a SAX Attributes set, scale the coordinates through GameRepository, pick a
 * texture region and attach a body to the PhysicsWorld, with createWall doing the shared sprite
 * and static-body work for walls. Moving walls keep their start point and destination on the
 * GameEntity, and controlMovingEntities later reads those back to steer each kinematic body. The
 * fade, note and cleanup helpers pass finished shapes to the LevelScene deletion queue instead of
 * detaching them directly.
 */
package com.draravex.ballsofdroid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.FadeInModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.SAXUtils;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.IModifier.IModifierListener;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.xml.sax.Attributes;

public class Utils {
	//ENTITY
	private static final String TAG_ATTRIBUTE_X = "x";
	private static final String TAG_ATTRIBUTE_Y = "y";	
	private static final String TAG_ATTRIBUTE_X1 = "x1";
	private static final String TAG_ATTRIBUTE_Y1 = "y1";
	private static final String TAG_ATTRIBUTE_X2 = "x2";
	private static final String TAG_ATTRIBUTE_Y2 = "y2";
	private static final String TAG_ATTRIBUTE_TYPE = "type";
	private static final String TAG_ATTRIBUTE_BODY = "body";
	/**
	 * Read only for TENDIDO entities; "h" selects the horizontal line texture, "v1" and "v2" the
	 * two vertical ones.
	 */
	private static final String TAG_POSITION = "pos";
	private static final String TAG_ATTRIBUTE_MOVE_X = "movX";
	private static final String TAG_ATTRIBUTE_MOVE_Y = "movY";
	private static final String TAG_ATTRIBUTE_TEMPORAL = "temp";
	
	/**
	 * Arguments are density, elasticity and friction, so every body here bounces fully and slides
	 * without friction. Walls differ only by their density of 3. These instances are shared by
	 * every body created below.
	 */
	private static final FixtureDef LOW_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 1.0f, 0.0f);
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 1.0f, 0f);
	private static final FixtureDef CLOUD_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 1f, 0.0f);
	private static final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(3f, 1f, 0.0f);	
	
	public static GameEntity createGameEntity(final Attributes pAttributes, GameRepository gameRepository, final PhysicsWorld physicsWorld){			
		// valueOf throws IllegalArgumentException when the "type" text matches no EntityKind name
		// exactly, so a misspelt level tag stops parsing.
		GameEntity.EntityKind entityKind = GameEntity.EntityKind.valueOf(SAXUtils.getAttributeOrThrow(pAttributes,TAG_ATTRIBUTE_TYPE));
		final int x = GameRepository.getScreenProportion(SAXUtils.getIntAttributeOrThrow(pAttributes,TAG_ATTRIBUTE_X),true);
		final int y = GameRepository.getScreenProportion(SAXUtils.getIntAttributeOrThrow(pAttributes,TAG_ATTRIBUTE_Y),false);
		// An empty or missing "body" attribute means the entity gets no physics body, only a
		// sprite and a collision shape.
		final String body = SAXUtils.getAttribute(pAttributes,TAG_ATTRIBUTE_BODY, "");
		final String temporal = SAXUtils.getAttribute(pAttributes,TAG_ATTRIBUTE_TEMPORAL, "false");
		
		BaseSprite sprite = null;
		Shape collisionShape = null;
		
		if(entityKind.equals(GameEntity.EntityKind.HERO)){			
			sprite = GameRepository.getSprite(x,y,gameRepository.getHeroTextureRegion());
		}
		else if(entityKind.equals(GameEntity.EntityKind.TREASURE)){
			sprite = GameRepository.getSprite(x,y,gameRepository.getCasseteTextureRegion());
		}	
		else if(entityKind.equals(GameEntity.EntityKind.PILA)){
			sprite = GameRepository.getSprite(x,y,gameRepository.getPilaTextureRegion());
		}	
		else if(entityKind.equals(GameEntity.EntityKind.COIN)){	
			sprite = GameRepository.getSprite(x,y,gameRepository.getCoinTextureRegion());
		}	
		else if(entityKind.equals(GameEntity.EntityKind.PILL_E)){	
			sprite = GameRepository.getSprite(x,y,gameRepository.getPillEnergyTextureRegion());
		}	
		else if(entityKind.equals(GameEntity.EntityKind.PILL_R)){	
			sprite = GameRepository.getSprite(x,y,gameRepository.getPillRelaxTextureRegion());			
		}	
		else if(entityKind.equals(GameEntity.EntityKind.RADIO)){	
			sprite = GameRepository.getSprite(x,y,gameRepository.getRadiocasseteTextureRegion());				
		}
		else if(entityKind.equals(GameEntity.EntityKind.TENDIDO)){			
			// Falls back to "h" when the attribute is absent.
			final String pos = SAXUtils.getAttribute(pAttributes,TAG_POSITION, "h");
			if("h".equals(pos)){
				sprite = GameRepository.getAnimatedSprite(x,y,gameRepository.getTendidoHTextureRegion());
			}else if("v1".equals(pos)){
				sprite = GameRepository.getAnimatedSprite(x,y,gameRepository.getTendidoV1TextureRegion());
			}else if("v2".equals(pos)){
				sprite = GameRepository.getAnimatedSprite(x,y,gameRepository.getTendidoV2TextureRegion());				
			}	
			((AnimatedSprite) sprite).animate(300, true);
			// The wire collides through a 5-pixel line drawn across the middle of its sprite, not
			// through the whole sprite rectangle.
			collisionShape = createCollisionShape(sprite, pos);
		}
		else if(entityKind.equals(GameEntity.EntityKind.BAFLE)){	
			// Cloned because AndEngine keeps an animated sprite's current tile in its region, so
			// each speaker gets its own frame state.
			sprite = GameRepository.getAnimatedSprite(x,y,gameRepository.getBafleTextureRegion().clone());
		}	
		boolean hasBody = ! "".equals(body);
		
		GameEntity gEntity = new GameEntity(entityKind,sprite);			
		gEntity.setX(x);
		gEntity.setY(y);			
		gEntity.setHasBody(hasBody);	
		gEntity.setTemporal(temporal);
		
		// Every kind except TENDIDO collides with its sprite itself.
		if(collisionShape==null){
			collisionShape = sprite;
		}
		gEntity.setCollisionShape(collisionShape);		

		if(hasBody){	
			Body theBody;
			// A "circle..." value gives a dynamic circle body, and any other non-empty value gives
			// a static box body. A trailing "D", as in "circleD", also links the sprite to the
			// body so the sprite follows the simulation.
			if(body.startsWith("circle")){
				theBody = PhysicsFactory.createCircleBody(physicsWorld, sprite, BodyType.DynamicBody, FIXTURE_DEF);
			}
			else {
				theBody = PhysicsFactory.createBoxBody(physicsWorld, sprite, BodyType.StaticBody,LOW_FIXTURE_DEF);
			}
			
			if(body.endsWith("D")){
				final PhysicsConnector c = new PhysicsConnector(sprite, theBody);			
				physicsWorld.registerPhysicsConnector(c);			
			}			
			
			gEntity.setBody(theBody);
			// Storing the entity as user data lets contact callbacks map a Box2D body back to its
			// GameEntity.
			theBody.setUserData(gEntity);
			
		}			
		return gEntity;   	
	}
	
	public static GameEntity createWallEntity(final Attributes pAttributes, GameRepository gameRepository, final PhysicsWorld physicsWorld){		
		GameEntity.EntityKind entityKind = GameEntity.EntityKind.WALL;
		// movX and movY are offsets from the start point, in the same units as x1 and y1; a
		// missing value of "0" on both axes leaves the wall static.
		final float x1 =  GameRepository.getSideBorder(SAXUtils.getAttributeOrThrow(pAttributes,TAG_ATTRIBUTE_X1),true);	
		final float x2 =  GameRepository.getSideBorder(SAXUtils.getAttributeOrThrow(pAttributes,TAG_ATTRIBUTE_X2),true);
		final float y1 =  GameRepository.getSideBorder(SAXUtils.getAttributeOrThrow(pAttributes,TAG_ATTRIBUTE_Y1),false);
		final float y2 =  GameRepository.getSideBorder(SAXUtils.getAttributeOrThrow(pAttributes,TAG_ATTRIBUTE_Y2),false);
		final float movX =  GameRepository.getSideBorder(SAXUtils.getAttribute(pAttributes,TAG_ATTRIBUTE_MOVE_X,"0"),true);
		final float movY =  GameRepository.getSideBorder(SAXUtils.getAttribute(pAttributes,TAG_ATTRIBUTE_MOVE_Y,"0"),false);
	
		GameEntity wall = createWall(entityKind, x1, y1, x2, y2, gameRepository, physicsWorld);			
		
		// Only walls with a non-zero offset become kinematic. The stored x1 and y1 act as the
		// return point, and setMove holds the far end that controlMovingEntities steers toward.
		if(movX!=0 || movY!=0){
			wall.setMoves(true);
			
			wall.setX(x1);
			wall.setY(y1);
			
			wall.setMove(movX,movY);
			wall.getBody().setType(BodyType.KinematicBody);
			// The two true flags copy both position and rotation from the body to the sprite, so
			// the sprite follows the kinematic motion.
			physicsWorld.registerPhysicsConnector(new PhysicsConnector(wall.getShape(), wall.getBody(), true, true));
		}
		
		return wall;
	}
	
	public static GameEntity createWall(GameEntity.EntityKind entityKind, float x1, float y1, float x2, float y2, GameRepository gameRepository, final PhysicsWorld physicsWorld){
		Sprite sprite = null;
		float a = Math.abs(x2 - x1);
		float b = Math.abs(y2 - y1);	
		// Length is truncated to whole pixels; for example, (0,0) to (30,40) gives a = 30, b = 40
		// and len = 50.
		int len = (int)Math.sqrt(a*a+b*b);			
		FixtureDef fixture = null;
		
		if(entityKind.equals(GameEntity.EntityKind.WALL)){	
			TextureRegion lineTextureRegion = null;
			// An angle of 0 means a horizontal wall, which gets a len × 24 brick strip. Any other
			// angle gets the vertical brick texture as 24 × len, with no rotation applied.
			if(GameRepository.getAngle(x1, y1, x2, y2)==0){
				// The region is cloned before resizing, so each wall's width and height leave the
				// shared brick region untouched.
				lineTextureRegion = gameRepository.getBrickTextureRegion().clone();
				lineTextureRegion.setWidth(len);
				lineTextureRegion.setHeight(24);							
				sprite = GameRepository.getSpriteWall(x1, y1, len, 24, true, lineTextureRegion);				
			}else{
				lineTextureRegion = gameRepository.getBrickVTextureRegion().clone();
				lineTextureRegion.setWidth(24);
				lineTextureRegion.setHeight(len);							
				sprite = GameRepository.getSpriteWall(x1, y1, 24, len, false, lineTextureRegion);				
			}	
			fixture = WALL_FIXTURE_DEF;
		}		
		else if(entityKind.equals(GameEntity.EntityKind.CLOUD)){	
			TextureRegion lineTextureRegion = gameRepository.getNubeTextureRegion().clone();
			lineTextureRegion.setHeight(32);
			lineTextureRegion.setWidth(len);
			sprite = GameRepository.getSprite(x1, y1, len, 32, lineTextureRegion);						
			fixture = CLOUD_FIXTURE_DEF;
			// Rotating about the top-left corner keeps the cloud's start at (x1, y1) while it
			// turns toward (x2, y2).
			sprite.setRotationCenter(0, 0);
			sprite.setRotation(GameRepository.getAngle(x1, y1, x2, y2));						
		}	
		// The body is always created static here; createWallEntity switches it to kinematic
		// afterwards when the wall moves.
		Body body = PhysicsFactory.createBoxBody(physicsWorld, sprite, BodyType.StaticBody,fixture);			
		GameEntity gEntity = new GameEntity(entityKind,sprite);			
		gEntity.setBody(body);
		return gEntity;
	}
	
	public static void showNotePoint(final LevelScene scene, TextureRegion textureRegion, float x, float y){
		// The note is drawn at two thirds of its texture size.
		final Sprite note = GameRepository.getSprite(x,y,textureRegion.getWidth()*0.6666667f,textureRegion.getHeight()*0.6666667f,textureRegion);
		// Scales from 1 to 2 over one second, anchored at the sprite's top-left corner.
		ScaleAtModifier entityModifier = new ScaleAtModifier(1f, 1f, 2f, 0f, 0f);			
		note.registerEntityModifier(entityModifier);					
		
		IModifierListener<IEntity> listener = new IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {							
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {							
				// The finished note goes to the scene's deletion queue, so each call leaves
				// nothing behind on the back layer.
				scene.addToDeleteShape(note);
			}
	     };
	    
	     entityModifier.setModifierListener(listener);		
	     scene.getLayerBack().attachChild(note);
	}
	
	public static void fadeOut(final LevelScene scene,GameEntity ge, float speed){    
        final Shape s = ge.getShape();                
       
        // Clearing first stops a running fade or scale from fighting the new fade-out.
        s.clearEntityModifiers();

        // speed is the fade duration in seconds, with alpha falling linearly.
        FadeOutModifier prFadeOutModifier = new FadeOutModifier(speed,EaseLinear.getInstance());
        // Standard alpha blending is needed so the falling alpha actually makes the shape
        // translucent.
        s.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        s.registerEntityModifier(prFadeOutModifier);                
        prFadeOutModifier.setModifierListener(new IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {							
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {							
				// Removal waits until alpha reaches zero; the body, if any, is not touched here.
				scene.addToDeleteShape(s);												
			}
	     });  	                
	}
	
	public static void fadeIn(GameEntity ge, float speed, Vector<GameEntity> v){    
        final Shape s = ge.getShape();                
        // The entity is added to the caller's list at once, before the fade has run, and nothing
        // removes it when the fade ends.
        v.add(ge);
        s.clearEntityModifiers();
                
        FadeInModifier prFadeInModifier = new FadeInModifier(speed,EaseLinear.getInstance());
        s.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        s.registerEntityModifier(prFadeInModifier);                                
	}

	public static void cleanPhysicsWorld(PhysicsWorld physicsWorld){
		physicsWorld.clearForces();		
		// Connectors are cleared before the bodies are destroyed, so no connector is left pointing
		// at a destroyed body on the next update.
		physicsWorld.clearPhysicsConnectors();		
		Iterator<Body> it2 = physicsWorld.getBodies();
		while(it2.hasNext()){
			Body b = it2.next();
			physicsWorld.destroyBody(b);			
		}		
	}
	
	/**
	 * Builds a random permutation by drawing a uniformly random index from the entries still left.
	 * The input vector is emptied, and an empty input returns an empty output.
	 */
	public static Vector<GameEntity> mixupElements(Vector<GameEntity> v){
		Vector<GameEntity> output = new Vector<GameEntity>();
		while(v.size()>0){
			// Math.random() is below 1, so n always lies in 0 to size-1.
			int n = (int)(Math.random()*v.size());						
			output.add(v.get(n));
			v.remove(n);
		}
		return output;
	}		
	
	public static void controlRotation(GameEntity hero){
		Shape s = hero.getShape();
		Body b = hero.getBody();		
		// atan2 is given (dx, dy), so the angle is measured from the y axis between the stored
		// entity point and the shape's current position. For example, a shape straight below gives
		// 0° and one straight to the right gives 90°.
		float pRotationRad = (float) Math.atan2(s.getX()-hero.getX(), s.getY()-hero.getY());
		float pRotationDegrees = MathUtils.radToDeg(pRotationRad);
		s.setRotation(pRotationDegrees);   			
		// The body keeps its world centre and only takes the new angle, in radians, so physics and
		// sprite rotation agree.
		b.setTransform(b.getWorldCenter(), pRotationRad);			
	}
	
	public static void controlMovingEntities(Vector<GameEntity> movingEntities){		
		// Entities with a non-zero movX move only along x; all others move only along y, using
		// movY.
		for(int i=0; i<movingEntities.size(); i++){
			GameEntity gEntity = movingEntities.get(i);
			if(gEntity.getMovX()!=0){
				// Box2D works in metres, so the position is multiplied by 32 to compare it in
				// pixels with the stored targets.
				float posX = gEntity.getBody().getPosition().x*32;
				float destX;
				if(gEntity.isGoing()){
					destX = gEntity.getMovX();
				}else{
					destX = gEntity.getX();
				}

				float diff = destX - posX;
				float sign = (diff!=0) ? diff/Math.abs(diff) : 0;
				// Speed is the remaining distance in pixels per second, floored at 40, then
				// divided by 32 for metres. For example, diff = 200 gives 6.25 m/s, and diff = 10
				// gives 40/32 = 1.25 m/s.
				gEntity.getBody().setLinearVelocity(new Vector2(Math.max(40, Math.abs(diff))*sign / 32f,0));
			
				// Without reverse, the outward target is expected to lie at a larger coordinate,
				// so passing it flips the direction. Reverse swaps the comparisons for targets
				// that lie at a smaller coordinate.
				if(!gEntity.isReverse() && (gEntity.isGoing() && destX <= posX || !gEntity.isGoing() && destX >= posX)){
					gEntity.setGoing(!gEntity.isGoing());							
				}else if(gEntity.isReverse() && (gEntity.isGoing() && destX >= posX || !gEntity.isGoing() && destX <= posX)){
					gEntity.setGoing(!gEntity.isGoing());
				}

			}else{
				// Same steering as the x branch, applied to the y axis.
				float posY = gEntity.getBody().getPosition().y*32;
				float destY;
				if(gEntity.isGoing()){
					destY = gEntity.getMovY();
				}else{
					destY = gEntity.getY();
				}

				float diff = destY - posY;
				float sign = (diff!=0) ? diff/Math.abs(diff) : 0;
				gEntity.getBody().setLinearVelocity(new Vector2(0,Math.max(40, Math.abs(diff))*sign / 32f));

				if(!gEntity.isReverse() && (gEntity.isGoing() && destY <= posY || !gEntity.isGoing() && destY >= posY)){
					gEntity.setGoing(!gEntity.isGoing());							
				}else if(gEntity.isReverse() && (gEntity.isGoing() && destY >= posY || !gEntity.isGoing() && destY <= posY)){
					gEntity.setGoing(!gEntity.isGoing());
				}

			}				
		}		
	}
	
	public static Sprite createTriangleBody(PhysicsWorld pPhysicsWorld, GameRepository gameRepository, int corner){
		Sprite sprite = null;
		if (corner==1){
			// Corners run 1 top-left, 2 top-right, 3 bottom-right and 4 bottom-left. The top
			// corners sit at 8 percent of the height, and the sprite's rotation is 0, 90, 180 or
			// 270 to match.
			float x = GameRepository.getScreenProportion(0,true);
			float y = GameRepository.getScreenProportion(8,false);
			sprite = GameRepository.getSprite(x,y,gameRepository.getCornerTextureRegion());
		}else if(corner==2){
			float x = GameRepository.getScreenProportion(100,true)-gameRepository.getCornerTextureRegion().getWidth();
			float y = GameRepository.getScreenProportion(8,false);
			sprite = GameRepository.getSprite(x,y,gameRepository.getCornerTextureRegion());	
			sprite.setRotation(90);
			GameRepository.postReallocateSprite(sprite,GameRepository.getScreenProportion(100,true)-sprite.getWidth(),y);
		}else if(corner==3){
			float x = GameRepository.getScreenProportion(100,true)-gameRepository.getCornerTextureRegion().getWidth();
			float y = gameRepository.getBottomBorder()-gameRepository.getCornerTextureRegion().getHeight();
			sprite = GameRepository.getSprite(x,y,gameRepository.getCornerTextureRegion());
			sprite.setRotation(180);
			GameRepository.postReallocateSprite(sprite,GameRepository.getScreenProportion(100,true)-sprite.getWidth(),gameRepository.getBottomBorder()-sprite.getHeight());
		}else if(corner==4){
			float x = GameRepository.getScreenProportion(0,true);
			float y = gameRepository.getBottomBorder()-gameRepository.getCornerTextureRegion().getHeight();
			sprite = GameRepository.getSprite(x,y,gameRepository.getCornerTextureRegion());
			sprite.setRotation(270);
			GameRepository.postReallocateSprite(sprite,x,gameRepository.getBottomBorder()-sprite.getHeight());
		}
	
		// Half extents are converted from pixels to metres (32 px per metre), so the vertices
		// below are local to the body centre.
		float w = sprite.getWidthScaled() * 0.5f / 32f;
		float h = sprite.getHeightScaled() * 0.5f / 32f;
		float top = -h ;
		float bottom = h ;
		float left = -w ;
		float right = w ;

		// Right-angled triangle in body-local metres, the right angle sitting in the given screen corner
		Vector2[] vectors = new Vector2[3] ;
		if(corner==1){
			vectors[0] = new Vector2(left,top) ;
			vectors[1] = new Vector2(right,top) ;
			vectors[2] = new Vector2(left,bottom) ;
		}else if(corner==2){
			vectors[0] = new Vector2(left,top) ;
			vectors[1] = new Vector2(right,top) ;
			vectors[2] = new Vector2(right,bottom) ;
		}else if(corner==3){
			vectors[0] = new Vector2(right,top) ;
			vectors[1] = new Vector2(right,bottom) ;
			vectors[2] = new Vector2(left,bottom) ;
		}else if(corner==4){
			vectors[0] = new Vector2(left,top) ;
			vectors[1] = new Vector2(right,bottom) ;
			vectors[2] = new Vector2(left,bottom) ;
		}
		// The body is static and is not returned; only the sprite comes back, and the body stays
		// in the world until the world is cleaned.
		PhysicsFactory.createPolygonBody(pPhysicsWorld, sprite,vectors , BodyType.StaticBody , FIXTURE_DEF);   
			
		return sprite ;
	}	
	
	//Transform a shape to a line to detect collision
	private static Shape createCollisionShape(Shape original, String pos){		
		Shape collisionShape;
		if("h".equals(pos)){
			// For "h", the line crosses the sprite at mid-height; for example, a 60×20 sprite at
			// (100,50) gives a line from (100,60) to (160,60). Any other pos gives a vertical line
			// through the horizontal middle.
			collisionShape = new Line(original.getX(),original.getY()+original.getHeight()/2,
						original.getX()+original.getWidth(),original.getY()+original.getHeight()/2,5f);
		}else{
			collisionShape = new Line(original.getX()+original.getWidth()/2,original.getY(),
					original.getX()+original.getWidth()/2,original.getY()+original.getHeight(),5f);
		}
		return collisionShape;
	}
	
	//NETWORK
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Returns true whenever Android reports an active default network, without checking
	    // whether it is actually connected.
	    return activeNetworkInfo != null;
	}
}
