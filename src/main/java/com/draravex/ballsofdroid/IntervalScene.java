package com.draravex.ballsofdroid;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Escena de intervalo que se muestra al acabar un nivel.
 */
public class IntervalScene extends Scene implements GameScene {
	
	/**
	 * Animación de actualización de puntuación de la escena de intervalo.
	 */
	private TimerHandler timerHandler;
	
	/**
	 * Indica si se aceptan entradas táctiles.
	 */
	private boolean touchActived;
	
	/**
	 * Nivel actual.
	 */
	private int level;
	
	/**
	 * Información sobre el nivel.
	 */
	private Level levelInfo;
	
	/**
	 * Puntuación actual del jugador.
	 */
	private int levelScore;
	
	/**
	 * Tiempo restante.
	 */
	private int time;
	
	/**
	 * Resultado del nivel. 0-Suspenso; 1-Casette; 2-Ipod; 3-Vinilo.
	 */
	private int levelOfSuccess;
	
	/**
	 * Peticion de actualizar la escena.
	 */
	boolean moreUpd = true;
	
	/**
	 * Texto de la puntuación actual del nivel.
	 */
	private ChangeableText levelScoreText;
	private ChangeableText levelRecordScoreText;
	private String levelScoreString, levelRecordString;
	
	/**
	 * Base del juego.
	 */
	private Jukeboy baseGame;
	
	/**
	 * Repositorio de imagenes.
	 */
	private GameRepository gameRepository;
	
	/**
	 * BBDD.
	 */
	private BallsDB db;
	
	/**
	 * Constructor de la escena de intervalo.
	 * @param base Actividad principal.
	 * @param ballsDb BBDD.
	 */
	public IntervalScene(Jukeboy base, BallsDB ballsDb) {
		baseGame = base;
		gameRepository = baseGame.getGameRepository();
		db = ballsDb;
	}
	
	/**
	 * Carga la escena de intervalo de nivel.
	 * @param lvl Nivel que se acaba de realizar.
	 * @param score Puntuación con la que ha acabado el jugador.
	 * @param time Tiempo restante.
	 * @param success Resultado del nivel.
	 * @param superado Nivel superado o no.
	 */
	public void loadScene(int lvl, int score, int time, int success, boolean superado) {
		level = lvl;
		levelScore = score;
		this.time = time;
		levelOfSuccess = success;
		baseGame.hideAdmobAds();
		
		levelInfo = db.getLevelInfo(level);
		
		// After a passed level the buttons stay inert until the score animation ends and the timer
		// enables them. After a failed level they work at once.
		touchActived = !superado;
		
		String levelString = null;
		
		/* Activa las entradas táctiles */
		this.setTouchAreaBindingEnabled(true);
		
		levelScoreString = baseGame.getString(R.string.level_score);
		levelRecordString = baseGame.getString(R.string.level_record);
		
		/* Imagen de fondo del juego */
		SpriteBackground backgroundBase = new SpriteBackground(
				new Sprite (
					0, 0, 
					baseGame.getCameraWidth(), baseGame.getCameraHeight(), 
					gameRepository.getFondoTextureRegion()));
		this.setBackground(backgroundBase);
		
		/* Inicializa y añade botón de repetir nivel */
		Sprite replayButt = new Sprite (
				0, 0,
				gameRepository.getReplayButtTextureRegion()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
              if (touchActived) {
            	  if (pSceneTouchEvent.isActionUp()) {
            		  baseGame.changeLevel(level);
            	  }
              }
              // Returns false on every touch, so the event is never reported as handled.
              return false;
			}
		};
		GameRepository.postProcessSprite(replayButt);
		
		/* Inicializa y añade botón de menú */
		Sprite menuButt = new Sprite (
				0, 0,
				gameRepository.getMenuButtTextureRegion()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
              if (touchActived) {
            	  if (pSceneTouchEvent.isActionUp()) {
            		  baseGame.gotoMenu();
            	  }
              }
              return false;
			}
		};
		GameRepository.postProcessSprite(menuButt);
		menuButt.setPosition(
			baseGame.getCameraWidth()/2 - menuButt.getWidth()/2, 
			GameRepository.getScreenProportion(83, false));
				
		Sprite levelAnswerFoto = null;
				
		// When superado is true, success must be 1, 2 or 3. Only those values set levelAnswerFoto,
		// which is used right after this block.
		if (superado) { /* Si se pasó el nivel */
			levelString = baseGame.getString(R.string.level_success);
			if (levelOfSuccess==1) {
				levelAnswerFoto = GameRepository.getSprite(
						0, 0,
						gameRepository.getGanaCasseteTextureRegion());
			} else if (levelOfSuccess==2) {
				levelAnswerFoto = GameRepository.getSprite(
						0, 0,
						gameRepository.getGanaIpodTextureRegion());
			} else if (levelOfSuccess==3) {
				levelAnswerFoto = GameRepository.getSprite(
						0, 0,
						gameRepository.getGanaViniloTextureRegion());
			}
			levelAnswerFoto.setPosition(
				baseGame.getCameraWidth()/2 - levelAnswerFoto.getWidth()/2, 
				GameRepository.getScreenProportion(30, false));
			
			// A stored score of 0 marks a level never passed before, so the next level is
			// initialised only on the first pass. levelInfo must not be null here.
			if (levelInfo.getScore() == 0) { /* Si el nivel es nuevo, se añade el siguiente a la BBDD */
				db.initializeLevel(level+1);
			}
			
			Sprite nextButt = new Sprite (
					0, 0,
					gameRepository.getNextButtTextureRegion()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (touchActived) {
						if (pSceneTouchEvent.isActionUp()) {
							// Level 24 is treated as the last one: its next button opens the
							// finish scene instead of another level.
							if (level==24) {
								baseGame.openFinish();
							} else {
								// The pre-increment also advances the field, so later touches on
								// this scene use the new level.
								baseGame.changeLevel(++level);
							}
						}
	              	}
	              	return false;
	            }
			};
			GameRepository.postProcessSprite(nextButt);
			nextButt.setPosition(
					baseGame.getCameraWidth()/2 + GameRepository.getScreenProportion(3, true), 
					GameRepository.getScreenProportion(64, false));
	
			replayButt.setPosition(
				baseGame.getCameraWidth()/2 - replayButt.getWidth() - GameRepository.getScreenProportion(3, true),
				GameRepository.getScreenProportion(64, false));
			
			// The capacity is the length of the initial string. "%05d" pads to five digits, so a
			// score of 42 shows as "00042".
			levelScoreText = new ChangeableText(
					0, 0, 
					gameRepository.getFont("M"), 
					String.format(levelScoreString + "%05d", score), String.format(levelScoreString + "%05d", score).length());
			levelScoreText.setPosition(
				baseGame.getCameraWidth()/2 - levelScoreText.getWidth()/2,
				GameRepository.getScreenProportion(14, false));
			
			levelRecordScoreText = new ChangeableText(
					0, 0, 
					gameRepository.getFont("M"), 
					String.format(levelRecordString + "%05d", levelInfo.getScore()), String.format(levelRecordString + "%05d", levelInfo.getScore()).length());
			levelRecordScoreText.setPosition(
				baseGame.getCameraWidth()/2 - levelRecordScoreText.getWidth()/2,
				GameRepository.getScreenProportion(20, false));
			
			// The score animation runs only for passed levels. A failed level never registers it.
			timerHandler = getTimeHandler();
			this.registerUpdateHandler(timerHandler);
			
			this.attachChild(levelScoreText);
			this.attachChild(levelRecordScoreText);
			this.attachChild(nextButt);
			this.registerTouchArea(nextButt);
		} else {
			levelString = baseGame.getString(R.string.level_fail);
			levelAnswerFoto = GameRepository.getSprite(
				0, 0,
				gameRepository.getFailFaceTextureRegion());
			levelAnswerFoto.setPosition(
				baseGame.getCameraWidth()/2 - levelAnswerFoto.getWidth()/2,
				GameRepository.getScreenProportion(18, false));
			
			replayButt.setPosition(
				baseGame.getCameraWidth()/2 - replayButt.getWidth()/2, 
				GameRepository.getScreenProportion(64, false));
		}
		
		Text textTitle = new Text(0, 0, gameRepository.getFont("B"), levelString, HorizontalAlign.CENTER);
		textTitle.setPosition(
				baseGame.getCameraWidth()/2 - textTitle.getWidth()/2,
				GameRepository.getScreenProportion(4, false));
		
		/* Añade los sprite a la escena */
		this.attachChild(levelAnswerFoto);
		this.attachChild(textTitle);
		this.attachChild(replayButt);
		this.attachChild(menuButt);
		
		/* Areas de entrada tactiles */
		this.registerTouchArea(replayButt);
		this.registerTouchArea(menuButt);
	}
	
	/** 
	 * Maneja los puntos y el contador de la escena de intervalo y el nivel.
	 * @return Temporizador que actualizará la pantalla.
	 */
	private TimerHandler getTimeHandler() {
		// Fires every 0.05 s, about 20 ticks a second. Each tick adds levelOfSuccess to the score
		// and takes 1 from time. For example, time 40 with success 3 runs for about 2 s and adds
		// 120 points.
		TimerHandler handler = new TimerHandler(0.05f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (moreUpd) {
					levelScore += levelOfSuccess;
					
					// The record text starts following the animated score only once that score
					// beats the stored one.
					if (levelScore > levelInfo.getScore()) {
						levelRecordScoreText.setText(String.format(levelRecordString + "%05d", levelScore));
					}
					
					levelScoreText.setText(String.format(levelScoreString + "%05d", levelScore));
					
					time--;
					// The check comes after the increment, so time 0 or below still yields one
					// tick that adds levelOfSuccess once.
					if (time <= 0) {
						moreUpd = false;
						unregisterUpdateHandler(timerHandler);
						
						// Score and success are each kept at their own best, so a saved row may
						// mix two runs. For example, stored 500/3 and new 600/1 save as 600/3.
						if (levelScore > levelInfo.getScore() || levelOfSuccess >= levelInfo.getSuccess()) {
							levelScore = (levelScore > levelInfo.getScore())?levelScore:levelInfo.getScore();
							levelOfSuccess = (levelOfSuccess >= levelInfo.getSuccess())?levelOfSuccess:levelInfo.getSuccess();
							db.updateLevelScore(level, levelScore, levelOfSuccess);
						}
						
						// The buttons are enabled only after the result has been written to the
						// database.
						touchActived = true;
					}
				}
			}
		});
		
		return handler;
	}

	@Override
	public void finish() {
		/* No hace nada */
	}
}
