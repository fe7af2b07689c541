package com.draravex.ballsofdroid;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.io.IOException;
import java.util.Vector;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.level.LevelLoader.IEntityLoader;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class LevelScene extends Scene implements IOnSceneTouchListener, GameScene{
	
	private static final String TAG_LEVEL = "level";
	private static final String TAG_CHAR = "char";
	private static final String TAG_WALL = "wall";
	private static final String TAG_TIME = "time";
	
	private Jukeboy baseGame;
	private BallsDB db;
	private GameRepository gameRepository;
	private GameEntity treasure; //Tesoro a encontrar en el nivel.
	private GameEntity hero; //Heroe de nuestra jugada.
	private Sprite replayButt,reloadButt, menuButt;
	private volatile int time; //tiempo en el juego en segundos.
	private int iniTime;
	private int velocityControl;
	private int level; //Numero de nivel actual.
	/**
	 * Index 0 is the first coin note, 1 the first pill note and 2 the first PILA note. They are
	 * only shown in level 1 before it has ever been completed.
	 */
	private boolean[] tutorialShown = new boolean[3];
	private TimerHandler chronoHandler;
	private Entity layerBack, layerFront;
	private Vector<GameEntity> temporalEntities = new Vector<GameEntity>(); //Listado de entidades que aparecen en el transcurso del juego
	private Vector<GameEntity> visibleEntities = new Vector<GameEntity>(); //Listado de entidades visibles
	private Vector<GameEntity> coinEntities = new Vector<GameEntity>(); //Listado de monedas para conseguir
	private Vector<GameEntity> radioEntities = new Vector<GameEntity>(); //Listado de radios
	private Vector<GameEntity> movingEntities = new Vector<GameEntity>(); //Listado de entidades en movimiento
	private Vector<Shape> temporalShapes = new Vector<Shape>(); //Listado de figuras a eliminar
	private boolean gamePaused;
	private boolean levelFinished;
	private boolean killed = false;
	private int levelScore;
	private int totalCoins;
	private int coins;
	private ChangeableText scoreText;
	private ChangeableText cronoText;
	private PhysicsWorld physicsWorld;
	private int achievedTreasure; //Control sobre que tesoros ya se poseen, o -1 si el nivel no se ha completado nunca
	private int activedTreasure; //Control sobre que tesoros estan activos en forma momentanea para pasar el nivel
	private boolean touchActived;
	private DirectionLine directionLine; 
	private boolean lineStarted;
	
	boolean oneMoreSecond = true; //Controla un segundo de retardo para cambiar de nivel
	Vector<GameEntity> toDelete = new Vector<GameEntity>(); //Vector de elementos a ser eliminados.
	
	float touchX = 0, touchY = 0; //X e Y del ultimo toque pulsado.

	//Listener de colisiones.
	private ContactListener contactListener = new ContactListener() {
		
		@Override
		public void preSolve(Contact contact, Manifold oldManifold) {
		}
		
		@Override
		public void endContact(Contact contact) {
			//nothing to do
		}	
		
		@Override
		public void beginContact(Contact contact) {
			Body ba = contact.getFixtureA().getBody();
			Body bb = contact.getFixtureB().getBody();
			
			// Bodies whose user data is not a GameEntity, such as the border lines, are ignored.
			if(!(ba.getUserData() instanceof GameEntity) || !(bb.getUserData() instanceof GameEntity)) return;
			
			// Box2D gives the two fixtures in no fixed order, so the hero is looked for on either
			// side.
			if(((GameEntity)ba.getUserData()).getKind().equals(GameEntity.EntityKind.HERO)){
				if(((GameEntity)bb.getUserData()).getKind().equals(GameEntity.EntityKind.RADIO)){
					processRadioContact(bb);
				}else if(((GameEntity)bb.getUserData()).getKind().equals(GameEntity.EntityKind.BAFLE)){
					processBafleContact((GameEntity)bb.getUserData());
				}
			}else if(((GameEntity)bb.getUserData()).getKind().equals(GameEntity.EntityKind.HERO)){
				if(((GameEntity)ba.getUserData()).getKind().equals(GameEntity.EntityKind.RADIO)){
					processRadioContact(ba);
				}else if(((GameEntity)ba.getUserData()).getKind().equals(GameEntity.EntityKind.BAFLE)){
					processBafleContact((GameEntity)ba.getUserData());
				}
			}
		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) {
			//nothing yet
		}
	}; 
	
	public LevelScene(Jukeboy gameBase, BallsDB db) {
		
		this.baseGame = gameBase;
		this.db = db;
		gameRepository = gameBase.getGameRepository();
		this.touchActived = false; //Deactivate touch.
	}
	
	public void loadScene(int level){
		this.level = level; //numero de nivel
		this.baseGame.showAdmobAds();
		this.levelScore = 0;
		this.totalCoins = 0;
		this.coins = 0;
		this.gamePaused = false;
		this.levelFinished = false;
		this.lineStarted = false;
		this.killed = false;
		Level l = db.getLevelInfo(level); //Get Level from db.
		// A success value of 0 or less counts as never completed.
		if(l != null && l.getSuccess() > 0){
			this.achievedTreasure = l.getSuccess();
		}else{
			this.achievedTreasure = -1;
		}
		this.activedTreasure = -1; //No hay activado ninguno
		//limpieza inicial de las listas internas
		this.temporalEntities.clear();
		this.visibleEntities.clear();
		this.temporalShapes.clear();
		this.coinEntities.clear();
		this.radioEntities.clear();
		this.movingEntities.clear();
		
		//Inicializamos el cronometro de backgrounds:
		cronoText = gameRepository.getChrono(this.time);
		this.attachChild(cronoText);
		//Inicializamos la puntuacion
		scoreText = gameRepository.getScore(levelScore);
		this.attachChild(scoreText);
		this.physicsWorld = gameRepository.getPhysicsWorld();
		//Acciones de inicializacion sobre el physicsWorld
		Utils.cleanPhysicsWorld(physicsWorld);
		physicsWorld.setContactListener(contactListener); //Se registra el listener de colisiones
		registerUpdateHandler(this.physicsWorld); //Siempre activo
		registerUpdateHandler(getCollisionHandler()); //Registramos el manejador de los choques
		//TimeHandler
		this.chronoHandler = getTimeHandler();
		registerUpdateHandler(this.chronoHandler);  //Registramos el manejador de tiempo
		//Program evento de pantalla.
		this.setOnSceneTouchListener(this);
		
		//Creacion de los bordes base.
		Line[] borders = gameRepository.getLineBorders();
		FixtureDef FIXTURE_DEF_WALL = PhysicsFactory.createFixtureDef(0.5f, 1f, 0f);
		PhysicsFactory.createLineBody(physicsWorld, borders[0], FIXTURE_DEF_WALL);
		PhysicsFactory.createLineBody(physicsWorld, borders[1], FIXTURE_DEF_WALL);
		PhysicsFactory.createLineBody(physicsWorld, borders[2], FIXTURE_DEF_WALL);
		PhysicsFactory.createLineBody(physicsWorld, borders[3], FIXTURE_DEF_WALL);
		
		//Creamos los figuras de los triangulos de las esquinas.
		Sprite triang = Utils.createTriangleBody(physicsWorld, gameRepository, 1);
		this.attachChild(triang);
		triang = Utils.createTriangleBody(physicsWorld, gameRepository, 2);
		this.attachChild(triang);
		triang = Utils.createTriangleBody(physicsWorld, gameRepository, 3);
		this.attachChild(triang);
		triang = Utils.createTriangleBody(physicsWorld, gameRepository, 4);
		this.attachChild(triang);

		float width = gameRepository.getRightBorder() - gameRepository.getLeftBorder();
		float height = gameRepository.getBottomBorder() - gameRepository.getTopBorder();
		
		//Fondo: para el primer mundo y el segundo mundo
		TextureRegion ft;
		// Levels below 13 use the first world's background; every level from 13 on uses the
		// second.
		if(level < 13){ //Primer mundo
			ft = gameRepository.getFondoW1TextureRegion();
		}else{ //Segundo mundo
			ft = gameRepository.getFondoW2TextureRegion();
		}
		Sprite fondo = new Sprite(gameRepository.getLeftBorder(), gameRepository.getTopBorder(),  width, height, ft);
		this.attachChild(fondo);
		
		//Nube bajo la banda de adds.
		Sprite nubeAdd = new Sprite(0,baseGame.getCameraHeight()-baseGame.getAdmobAdsHeight()-10,baseGame.getCameraWidth(),
				baseGame.getAdmobAdsHeight() , gameRepository.getNubeAddTextureRegion());
		this.attachChild(nubeAdd);
		
		layerFront = new Entity();
		layerBack = new Entity();
		
		this.attachChild(layerBack);
		this.attachChild(layerFront);
		
		//Carga el nivel.
		loadLevel(level);
		
		//Ordenar elementos aleatoriamente
		coinEntities = Utils.mixupElements(coinEntities);
		//Programar el momento en aparecer la primera moneda
		coinEntities.get(0).setTemporalTime(time);
		
		this.touchActived = true; //Activar eventos de toque de pantalla
	}
	
	private void loadLevel(int pLevelID){
		LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");
		levelLoader.registerEntityLoader(TAG_LEVEL, new IEntityLoader() {
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				//nothing yet
			}
		});

		levelLoader.registerEntityLoader(TAG_CHAR, new IEntityLoader() {
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
	
				//Creamos entidad de juego.
				GameEntity gEntity = Utils.createGameEntity(pAttributes, gameRepository, physicsWorld);

				//Agregamos a la entidad a la pantalla.
				if(gEntity.getKind().equals(GameEntity.EntityKind.HERO)){ //Es un heroe
					hero = gEntity;
					// Starting speed of magnitude 7, the value controlVelocity later restores.
					hero.getBody().setLinearVelocity(new Vector2(0,7f));
					attachChild(gEntity.getShape());
				}else if(gEntity.getKind().equals(GameEntity.EntityKind.TREASURE)){ //Es un Tesoro
					treasure = gEntity;
				}else if(gEntity.getKind().equals(GameEntity.EntityKind.COIN)){ //Es una moneda
					totalCoins++;
					coinEntities.add(gEntity); //Agregamos a listado de monedas disponibles
				}else if(gEntity.getKind().equals(GameEntity.EntityKind.BAFLE)){ //Es un Baffle
					((AnimatedSprite)gEntity.getShape()).stopAnimation(0);
					layerBack.attachChild(gEntity.getShape());
				}else if(gEntity.getKind().equals(GameEntity.EntityKind.RADIO)){ //Es una radio
					radioEntities.add(gEntity);
					layerFront.attachChild(gEntity.getShape());
				}else if(gEntity.getKind().equals(GameEntity.EntityKind.TENDIDO)){
					visibleEntities.add(gEntity);
					layerFront.attachChild(gEntity.getShape());
				}else{ //Agregamos a listados de activacion por tiempo.
					temporalEntities.add(gEntity);
				}
			}
		});

		levelLoader.registerEntityLoader(TAG_WALL, new IEntityLoader() {
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				GameEntity gEntity = Utils.createWallEntity(pAttributes, gameRepository, physicsWorld);
				if(gEntity.isMoves()){
					movingEntities.add(gEntity);
				}
				attachChild(gEntity.getShape());
			}
		});
		
		levelLoader.registerEntityLoader(TAG_TIME, new IEntityLoader(){
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				// The level's time attribute is read as t, defaulting to 60 seconds.
				iniTime = SAXUtils.getIntAttribute(pAttributes, "t", 60);
				if(achievedTreasure == -1){
					time = iniTime;
				}else{
					// Each treasure already earned adds 30 seconds, capped at two: with t=60,
					// achievedTreasure 1 gives 90 and achievedTreasure 3 gives 120. A level never
					// completed (-1) keeps the file value.
					time = (iniTime + 30 * (achievedTreasure < 3 ? achievedTreasure : 2));
				}
				// iniTime takes the extended time, so the radio threshold of iniTime/2 is measured
				// against it: 90 seconds starts the radios moving below 45.
				iniTime = time;
				// The first speed correction happens 15 seconds into the level.
				velocityControl = time - 15;
				cronoText.setText(GameRepository.getTime(time));
			}
		});

		try {
			levelLoader.loadLevelFromAsset(this.baseGame, "level" + pLevelID + ".lvl");
		} catch (IOException e) {
			Debug.e(e);
		}
	}
	
	private void createWall(DirectionLine line) {
		Line l = line.getLine();
		float x1 = l.getX1();
		float y1 = l.getY1();
		float x2 = l.getX2();
		float y2 = l.getY2();

		GameEntity wall = Utils.createWall(GameEntity.EntityKind.CLOUD, x1, y1, x2, y2, gameRepository, physicsWorld);
		
		line.setSprite(wall.getShape());
		line.setBody(wall.getBody());
		
		attachChild(wall.getShape());
	}

	private void finishGame(final boolean success) {
		// Stopping the chronometer here keeps later ticks from reporting the result again.
		unregisterUpdateHandler(chronoHandler);
		try {
			baseGame.runOnUpdateThread(new Runnable() {
				public void run() {
					baseGame.finishLevel(levelScore, time, activedTreasure, success);
				}
			});
		} catch (Exception e) {
			Debug.d(e.toString());
		}
	}
	
	private IUpdateHandler getCollisionHandler() {
		IUpdateHandler collisionHandler = new IUpdateHandler() {

			public void reset() {
			}

			public void onUpdate(float pSecondsElapsed) {
				// Shapes queued through addToDeleteShape are detached here, on the update thread.
				cleanShapes(); //Elimina todos los Shapes
				Utils.controlRotation(hero);
				Utils.controlMovingEntities(movingEntities); //Controla los movimientos de objetos
				if(!levelFinished){
					// The treasure only ends the level once some tier is active; touching it
					// before that does nothing.
					if(hero != null && treasure != null  && activedTreasure != -1 && hero.getShape().collidesWith(treasure.getShape())){
						destroyGameEntity(treasure); //Usamos directamente esta funcion.
						Utils.fadeOut(LevelScene.this, hero, 1);
						touchActived = false; //Se desactiva el touch.
						levelFinished = true; //Sea logra el exito en el nivel
					}
					if(hero != null && visibleEntities.size() > 0){
						checkTemporalCollision(hero.getShape()); //Funcion temporal.
					}
				}
			}
		};
		return collisionHandler;
	}

	private TimerHandler getTimeHandler() {
		TimerHandler chronoHandler = new TimerHandler(1, true, new ITimerCallback() {

			// Runs once per second. After the level ends, the first tick only clears oneMoreSecond
			// and the next one reports the result, which gives a one-second delay before leaving
			// the level.
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if(levelFinished){ //Cuando el nivel ya esta terminado.
					if(!oneMoreSecond){
						// The result is success unless a TENDIDO was touched, which sets killed.
						finishGame(!killed); //Envia la notificacion de exito
					}
					oneMoreSecond = false;
					
				}else{
					// Temporal entities are matched against the value shown this second, before
					// the decrement.
					processTemporalEntities(time);
					if(time >= 0){
						cronoText.setText(GameRepository.getTime(time));
						time -= 1;
					}
					// The tick that takes time to -1 only clears oneMoreSecond; the following tick
					// ends the level as a failure.
					if(time < 0){
						if(!oneMoreSecond){
							finishGame(false);
						}
						oneMoreSecond = false;
					}
					// Equality works because time moves by whole seconds. A PILA can push time
					// back above velocityControl, and the check then fires once time counts down
					// to it again.
					if(time == velocityControl) controlVelocity();
				}
			}
		});
		return chronoHandler;
	}
	
	public void correctVelocity(){
		// Moves the next speed correction to 3 seconds from now.
		velocityControl = time - 3; //Control despues de 3 segundos luego de la ultima correccion
	}
	
	private void controlVelocity(){
		Vector2 velocity = hero.getBody().getLinearVelocity();
		double actualVel = Math.sqrt(Math.pow(velocity.x, 2) + Math.pow(velocity.y, 2));
		// 7 is the starting speed given to the hero on load, so this rescales the current velocity
		// back to magnitude 7 and keeps its direction. A velocity of (6,8) has speed 10, ratio
		// 0.7, and becomes (4.2,5.6).
		double originVel = Math.sqrt(Math.pow(7, 2));
		float ratio = (float) (originVel / actualVel);
		velocity.x = velocity.x * ratio;
		velocity.y = velocity.y * ratio;
		hero.getBody().setLinearVelocity(velocity);
		hero.getBody().setAngularVelocity(7f);
		velocityControl = time - 15; //Siguiente control despues de 15 segundos.
	}
	
	private void processTemporalEntities(int time){
		//Listado de Pills y Piales.
		GameEntity gEntity;
		for(int i = 0; i < temporalEntities.size(); i++){
			gEntity = temporalEntities.get(i);
			if(time == gEntity.getAppTime()){ //Aparece en ese momento
				//Hay 2 pantallas dependiendo de la pill.
				if((gEntity.getKind().equals(GameEntity.EntityKind.PILL_E) || gEntity.getKind().equals(GameEntity.EntityKind.PILL_R)) &&
						level == 1 && !tutorialShown[1] && achievedTreasure == -1){
					tutorialShown[1] = true;
					showTutorialNote(LevelScene.this, gameRepository, 2);
				}
				//Notificacion de pantalla para la primera pila
				if(gEntity.getKind().equals(GameEntity.EntityKind.PILA) && level == 1 && !tutorialShown[2] && achievedTreasure == -1){
					tutorialShown[2] = true;
					showTutorialNote(LevelScene.this, gameRepository, 3);
				}
				showTempEntity(gEntity);
			}else if(time == gEntity.getDesTime()){ //Desaparece en ese momento
				hideTempEntity(gEntity);
			}
		}
		//Listado de radios
		if(time < iniTime/2){
			for(int i = 0; i < radioEntities.size(); i++){
				gEntity = radioEntities.get(i);
				if(gEntity.getBody().getType().equals(BodyType.StaticBody)){
					gEntity.getBody().setType(BodyType.DynamicBody);
					gEntity.getBody().setLinearVelocity(new Vector2(7f,7f));
				}
			}
		}
				
		//Listado de monedas
		if(coinEntities.size() > 0){
			gEntity = coinEntities.get(0);
			if(time == gEntity.getAppTime()){ //Aparece en ese momento
				//Trabajar sobre la primera moneda
				if(level == 1 && !tutorialShown[0] && achievedTreasure == -1){
					tutorialShown[0] = true;
					showTutorialNote(LevelScene.this, gameRepository, 1);
				}
				showTempEntity(gEntity);
			}else if(time == gEntity.getDesTime() && coinEntities.size() > 1){ //Desaparece en ese momento
				hideTempEntity(gEntity);
				nextCoin(false); //Es una moneda fallida.
			}
		}
	}

	private void showTempEntity(GameEntity gEntity) {
		layerBack.attachChild(gEntity.getShape());
		Utils.fadeIn(gEntity, 0.5f, visibleEntities);
		// -100 is a time the countdown never reaches, so the appearance check cannot fire again
		// for this entity.
		gEntity.setAppTime(-100);
	}

	private void hideTempEntity(GameEntity gEntity) {
		//Desaparecerla
		Shape s = gEntity.getShape();
		layerBack.detachChild(s);
		visibleEntities.remove(gEntity);
	}
	
	private void checkTemporalCollision(Shape heroShape) {
		toDelete.clear();
		for(int i = 0; i < visibleEntities.size(); i++){
			GameEntity gEntity = visibleEntities.get(i); //Tomamos una entidad visible
			if(heroShape.collidesWith(gEntity.getCollisionShape())){
				if(gEntity.getKind().equals(GameEntity.EntityKind.PILA)){ //Aumento de tiempo de la moneda.
					time += 10;
					// Each PILA adds 10 seconds. If the next coin is not on screen yet, its
					// appearance is rescheduled from the new time so the extra seconds do not skip
					// it.
					if(coinEntities.size() > 0 && coinEntities.get(0) != null && !visibleEntities.contains(coinEntities.get(0))) coinEntities.get(0).setTemporalTime(time);
					Utils.showNotePoint(LevelScene.this, gameRepository.getNote10TextureRegion(), gEntity.getShape().getX(), gEntity.getShape().getY());
				}
				if(gEntity.getKind().equals(GameEntity.EntityKind.COIN)){ //Es una moneda positiva
					coins++; //Se incrementa el numero de monedas
					nextCoin(true); //Es una moneda transitoria
					//Miramos si se esta para desbloquear el siguiente tesoro
					if(coins == totalCoins / 2 && activedTreasure == -1 && achievedTreasure == -1){
						layerBack.attachChild(treasure.getShape());
						activedTreasure = 1; //Radio activada
					}else if(coins == totalCoins * 3 / 4 && (activedTreasure == 1 || (activedTreasure == -1 && achievedTreasure == 1))){
						Sprite ts = GameRepository.getSprite(treasure.getX(), treasure.getY(), gameRepository.getIpodTextureRegion());
						// On a replay with achievedTreasure 1, the first treasure shape was never
						// attached, so there is nothing to detach.
						if(achievedTreasure !=  1) layerBack.detachChild(treasure.getShape());
						layerBack.attachChild(ts);
						treasure.setShape(ts);
						activedTreasure = 2; //Ipod activado
					}else if(coins == totalCoins && (activedTreasure == 2 || (activedTreasure == -1 && achievedTreasure>= 2))){
						Sprite ts = GameRepository.getSprite(treasure.getX(), treasure.getY(), gameRepository.getViniloTextureRegion());
						if(achievedTreasure != 2) layerBack.detachChild(treasure.getShape());
						layerBack.attachChild(ts);
						treasure.setShape(ts);
						activedTreasure = 3; //Vinilo activado
					}
					levelScore = levelScore + 5;
					gameRepository.getScore(levelScore);
					Utils.showNotePoint(LevelScene.this, gameRepository.getNote5TextureRegion(), gEntity.getShape().getX(), gEntity.getShape().getY());
				}
				if(gEntity.getKind().equals(GameEntity.EntityKind.PILL_E)){ //Pill Energia
					Vector2 v = hero.getBody().getLinearVelocity();
					v.set(v.x * 2, v.y * 2); //Duplicar la velocidad.
					hero.getBody().setLinearVelocity(v);
					// The doubled speed is rescaled to 7 after 15 seconds.
					velocityControl = time - 15; //Debe hacer un control por las dudas!
				}
				if(gEntity.getKind().equals(GameEntity.EntityKind.PILL_R)){ //Pill Relax
					Vector2 v = hero.getBody().getLinearVelocity();
					v.set(v.x / 2, v.y / 2); //Dividir la velocidad en 2.
					hero.getBody().setLinearVelocity(v);
					// The halved speed is rescaled to 7 after 15 seconds.
					velocityControl = time - 15; //Debe hacer un control por las dudas!
				}
				if(gEntity.getKind().equals(GameEntity.EntityKind.TENDIDO)){ //Tendido: fin del nivel
					Utils.fadeOut(LevelScene.this, hero, 1);
					hero.getBody().setLinearVelocity(new Vector2(0,0)); //Se bajan las velocidades
					killed = true;
					touchActived = false;
					levelFinished = true;
				}
				//Ahora se borra la figura y el elemento si coincidio la funcion
				toDelete.add(gEntity);
			}
		}
		//Ahora destruimos los GameEntity de la lista anterior
		for(int j = 0; j < toDelete.size(); j++){
			GameEntity gEntity = toDelete.get(j);
			// Both times are moved to -100 so a destroyed entity can neither reappear nor be
			// hidden again.
			gEntity.setAppTime(-100);
			gEntity.setDesTime(-100);
			destroyGameEntity(gEntity);
			visibleEntities.remove(gEntity);
		}
	}
	
	private void nextCoin(boolean right){
		if(!right){
			// A missed coin goes back to the end of the queue before the head is removed, so it
			// will come round again. A collected coin is simply dropped.
			coinEntities.add(coinEntities.get(0));
		}
		coinEntities.remove(0); //Se pasa al siguiente
		if(coinEntities.size() > 0){
			// The new head coin is scheduled relative to the current time.
			coinEntities.get(0).setTemporalTime(time); //Programar para la siguiente moneda
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(touchActived){ //se el evento de toque esta habilitado
			//Controlar si esta dentro de los bordes o no para analizar si linea o nada hacer.
			boolean outOfBounds = gameRepository.isOutOfBounds(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			if(!outOfBounds){
				// The touch point is only updated inside the playing area, so a drag that leaves
				// it keeps the line's end at the last point inside.
				touchX = pSceneTouchEvent.getX();
				touchY = pSceneTouchEvent.getY();
			}
			// A press outside the playing area never starts a line.
			if(pSceneTouchEvent.isActionDown() && !outOfBounds){
				//Comienzo de la linea
				startLine(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				return true;
			}
			if(pSceneTouchEvent.isActionMove() && lineStarted){
				directionLine.updateCoord(touchX, touchY); //Actualizar las coordenadas de la linea
				return true;
			}
			if(pSceneTouchEvent.isActionUp() && lineStarted){
				//Crear la linea como una pared dura
				finishLine();
			}
		}
		try {
			Thread.sleep(32);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		//Delay para evitar toques semiseguidos.
		return false;
	}
	
	private void startLine(float pX, float pY) {
		lineStarted = true;
		// Only one drawn wall exists at a time: starting a new line removes the previous wall's
		// sprite and body.
		if(directionLine != null){ //Tiene una linea previa
			this.destroyLine(directionLine);
			directionLine.createLine(pX, pY); //vuelve a setear el inicio para el mismo objeto linea
		}else{
			directionLine = new DirectionLine(pX, pY);
		}
		createLine(directionLine);
	}

	private void finishLine(){
		//Finaliza la creacion de la linea y la solidifica.
		lineStarted = false;
		solidifyLine(directionLine);
	}
	
	private void createLine(DirectionLine l){
		this.attachChild(l.getLine());
	}
	
	private void solidifyLine(DirectionLine l){
		Line nl = l.getLine();
		// The preview line is replaced by a solid CLOUD wall with the same endpoints.
		detachChild(nl);
		createWall(l);
	}
	
	private void destroyLine(DirectionLine l){
		if(l.getSprite() != null) detachChild(l.getSprite());
		if(l.getBody() != null) physicsWorld.destroyBody(l.getBody());
	}
	
	private void destroyGameEntity(GameEntity gEntity){
		layerBack.detachChild(gEntity.getShape());
		if(gEntity.hasBody()) physicsWorld.destroyBody(gEntity.getBody());
	}
	
	public void addToDeleteShape(Shape s){
		temporalShapes.add(s);
	}
	
	private void cleanShapes(){
		if(temporalShapes.size() > 0){
			for(int i = 0; i < temporalShapes.size(); i++){
				layerBack.detachChild(temporalShapes.get(i));
			}
			temporalShapes.clear();
		}
	}
	
	private void processRadioContact(final Body body) {
		//Cambio de estado del cuerpo, desde el thread de update: dentro del contacto el mundo esta bloqueado.
		baseGame.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				if(body.getType().equals(BodyType.StaticBody)){
					body.setType(BodyType.DynamicBody);
				}
			}
		});
	}
	
	private void processBafleContact(GameEntity gEntity) {
		int collisionCount = gEntity.addCollision();
		AnimatedSprite anmSprite = (AnimatedSprite) gEntity.getShape();
		// The first two hits step the baffle one frame each. The third plays frames 3 to 8 once
		// and then destroys it. Later hits change nothing.
		if(collisionCount < 3){
			anmSprite.animate(new long[]{100,100}, collisionCount - 1, collisionCount, false);
		}else if (collisionCount == 3){
			anmSprite.setUserData(gEntity);
			anmSprite.animate(new long[]{100,100,100,100,100,100}, new int[]{3,4,5,6,7,8}, 0,
					new IAnimationListener() {
				
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					//Destruimos el sprite y el cuerpo desde el thread de update
					final AnimatedSprite finalAnim = pAnimatedSprite;
					// The destruction is posted to the update thread instead of being done inside
					// the animation callback.
					baseGame.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							destroyGameEntity((GameEntity) finalAnim.getUserData());
						}
					});
				}
			});
		}
	}
	
	@Override
	public void finish() {
		// A second call while already paused does nothing.
		if(!gamePaused){ //El juego no esta pausado
			//Al cerrar el juego vamos a hacer una pausa antes de cerrar definitivamente.
			gamePaused = true; //Pausamos el juego
			touchActived = false;
			//Detenemos el correr e la fisica del juego
			unregisterUpdateHandler(physicsWorld);
			unregisterUpdateHandler(chronoHandler);
			
			//Mostramos las opciones para replay, reload y menu
			replayButt = new Sprite(0,0,gameRepository.getReplayButtTextureRegion()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp()){
						// Replay only resumes play; reload restarts the level; menu leaves it.
						finishPause();
					}
					return false;
				}
			};
			GameRepository.postProcessSprite(replayButt);
			
			reloadButt = new Sprite(0,0,gameRepository.getReloadTextureRegion()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp()){
						baseGame.changeLevel(level);
					}
					return false;
				}
			};
			GameRepository.postProcessSprite(reloadButt);
			
			menuButt = new Sprite(0,0,gameRepository.getMenuButtTextureRegion()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp()){
						baseGame.gotoMenu();
					}
					return false;
				}
			};
			GameRepository.postProcessSprite(menuButt);
			
			//Posiciones de los elementos
			replayButt.setPosition((baseGame.getCameraWidth()/2 - replayButt.getWidth()) - GameRepository.getScreenProportion(3, true), GameRepository.getScreenProportion(50, false));
			reloadButt.setPosition(baseGame.getCameraWidth()/2 + GameRepository.getScreenProportion(3, true), GameRepository.getScreenProportion(50, false));
			menuButt.setPosition((baseGame.getCameraWidth()/2 - menuButt.getWidth()/2), GameRepository.getScreenProportion(53, false) + replayButt.getHeight());
			
			//Attach y evento de touch para las opciones.
			this.attachChild(replayButt);
			this.registerTouchArea(replayButt);
			this.attachChild(reloadButt);
			this.registerTouchArea(reloadButt);
			this.attachChild(menuButt);
			this.registerTouchArea(menuButt);
		}
	}

	private void finishPause(){
		try {
			baseGame.runOnUpdateThread(new Runnable() {
				public void run() {
					gamePaused = false;
					touchActived = true;
					detachChild(replayButt);
					detachChild(reloadButt);
					detachChild(menuButt);
					unregisterTouchArea(replayButt);
					unregisterTouchArea(reloadButt);
					unregisterTouchArea(menuButt);
					registerUpdateHandler(physicsWorld);
					registerUpdateHandler(chronoHandler);
				}
			});
		} catch (Exception e) {
			Debug.d(e.toString());
		}
	}
	
	/***************************** 
	 * GETTERS Y SETTERS
	 ****************************/
	
	public Entity getLayerBack() {
		return layerBack;
	}

	public Entity getLayerFront() {
		return layerFront;
	}

	/**
	 * Funcion que muestra una notificacion sobre el juego.
	 * @param tutorial Es el numero de gif a mostrar: comenzando desde 1
	 */
	private void showTutorialNote(final LevelScene scene, final GameRepository gameRepository, int tutorial){
		//pausamos el juego
		pauseGame();
		
		//Para controles en x e y
		float x = ((gameRepository.getRightBorder()/2 - gameRepository.getTutorial1TextureRegion().getWidth()/2));
		float y = ((gameRepository.getBottomBorder()/2 - gameRepository.getTutorial1TextureRegion().getHeight()/2));
		TextureRegion tutTR = null;
		
		//Ver que notificacion sale.
		if(tutorial == 1){
			tutTR = gameRepository.getTutorial1TextureRegion();
		}else if(tutorial == 2){
			tutTR = gameRepository.getTutorial2TextureRegion();
		}else if(tutorial == 3){
			tutTR = gameRepository.getTutorial3TextureRegion();
		}
		//Sprite para el cuadro de dialogo.
		final Sprite tutorialSprite = new Sprite(x, y, tutTR) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					continueGame(this);
				}
				return false;
			}
		};
		//Posicionarlos en pantalla y attacharlo a la pantalla.
		GameRepository.postReallocateSprite(tutorialSprite, ((gameRepository.getRightBorder()/2 - tutorialSprite.getWidth() /2)), 
				((gameRepository.getBottomBorder()/2 - tutorialSprite.getHeight()/2)));
		this.attachChild(tutorialSprite);
		//Registrar area tactil
		this.registerTouchArea(tutorialSprite);
	}
	
	private void pauseGame(){
		//Borramos el intento de linea si existe
		if(lineStarted){
			lineStarted = false;
			//Se borra la linea
			this.detachChild(directionLine.getLine());
		}
		// Physics and the chronometer are stopped from the update thread, as continueGame restarts
		// them.
		baseGame.runOnUpdateThread(new Runnable() {
			public void run() {
				gamePaused = true;
				touchActived = false;
				unregisterUpdateHandler(physicsWorld);
				unregisterUpdateHandler(chronoHandler);
			}
		});		
	}
	
	private void continueGame(final Sprite tutorialSprite) {
		baseGame.runOnUpdateThread(new Runnable() {
			public void run() {
				gamePaused = false;
				touchActived = true;
				detachChild(tutorialSprite);
				unregisterTouchArea(tutorialSprite);
				registerUpdateHandler(physicsWorld);
				registerUpdateHandler(chronoHandler);
			}
		});	
	}
}
