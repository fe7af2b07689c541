package com.draravex.ballsofdroid;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Clase que almacenará toda la información y forma de las escenas de los menus.
 */
public class MenuScene extends Scene implements GameScene {
	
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
	 * Constructor de la escena de menú.
	 * @param base Actividad principal.
	 * @param ballsDb BBDD.
	 */
	public MenuScene(Jukeboy base, BallsDB ballsDb) {
		baseGame = base;
		gameRepository = baseGame.getGameRepository();
		db = ballsDb;
	}
	
	/**
	 * Carga el menú de juego.
	 * @param world Indica que mundo.
	 */
	public void loadScene(final int world) {
		// Called with world 1 or 2. Any value other than 1 gets the world-two title.
		baseGame.hideAdmobAds();
		String worldMenuString = null;
		
		if (world==1) {
			worldMenuString = baseGame.getString(R.string.world_one);
		} else {
			worldMenuString = baseGame.getString(R.string.world_two);
		}
		
		/* Imagen de fondo del juego */
        SpriteBackground background = new SpriteBackground(
        	new Sprite(
        		0, 0, 
        		baseGame.getCameraWidth(), baseGame.getCameraHeight(), 
			        gameRepository.getFondoTextureRegion()));
        this.setBackground(background);
        
        /* Activa las entradas táctiles */
        this.setTouchAreaBindingEnabled(true);
        
        /* Añade la flecha derecha que llevará al mundo siguiente (si lo hubiere) */
        if (world<2) {
        	// The right arrow appears only when world is below 2, so two worlds are reachable.
        	Sprite arrowR = new Sprite(
            	GameRepository.getScreenProportion(98, true) - gameRepository.getArrowRTextureRegion().getWidth(),
            	GameRepository.getScreenProportion(3, false), 
                gameRepository.getArrowRTextureRegion()) {
                  @Override
                  public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
                		  float pTouchAreaLocalX, float pTouchAreaLocalY) {
                      if (pSceneTouchEvent.isActionUp()) {
                    	  baseGame.setActualWorld(world+1);
                    	  baseGame.gotoMenu();
                      }
                      // Returns true, marking the touch as handled.
                      return true;
                  }
      		};
      		
      		GameRepository.postProcessSprite(arrowR);
			// The x position is recomputed from the sprite's own width after postProcessSprite,
			// keeping its right edge at 98% of the screen width.
			GameRepository.postReallocateSprite(arrowR,
				GameRepository.getScreenProportion(98, true) - arrowR.getWidth(),
				arrowR.getY());
            
      		this.attachChild(arrowR);
      		this.registerTouchArea(arrowR);
        }
        
        /* Añade la flecha izquierda que llevará al mundo anterior (si lo hubiere) o saldrá de la aplicación en el caso del primer mundo */
        Sprite arrowL = new Sprite(
	      	GameRepository.getScreenProportion(2, true),
        	GameRepository.getScreenProportion(3, false), 
	        gameRepository.getArrowLTextureRegion()) {
	          @Override
	          public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
	        		  float pTouchAreaLocalX, float pTouchAreaLocalY) {
	              if (pSceneTouchEvent.isActionUp()) {
	            	  // In world 1 the left arrow closes the app; in later worlds it steps back
	            	  // one world.
	            	  if (world==1) {
	            		  baseGame.realFinish();
	            	  } else {
		            	  baseGame.setActualWorld(world-1);
		            	  baseGame.gotoMenu();
	            	  }
	              }
	              return true;
	          }
      	};
      	GameRepository.postProcessSprite(arrowL);
        
  		this.attachChild(arrowL);
  		this.registerTouchArea(arrowL);
        
        /* Añade el texto del escenario */
  		Text textTitle = new Text(0, 0, gameRepository.getFont("B"), worldMenuString, HorizontalAlign.CENTER);
  		textTitle.setPosition(
  			baseGame.getCameraWidth()/2 - textTitle.getWidth()/2,
  			GameRepository.getScreenProportion(5, false));
  		this.attachChild(textTitle);
  		
  		/* Obtiene los niveles a lo largo del mundo */
  		ArrayList<Level> levels =  db.getLevelsDone(world);
  		
  		// Row offset as a percentage of screen height, increased by 20 at the start of each row.
  		int actualPosLevelFila = 0; // En que linea de niveles se encuentra
  		for(Level l :  levels) {
  			final int idLevel = l.getId();
  			// A remainder of 1 is the left column and starts a new row, 2 is the middle and 0 is
  			// the right. Ids 1 to 3 sit at 20% height and ids 4 to 6 at 40%. This assumes the ids
  			// arrive in ascending order.
  			int posLevel = idLevel % 3; // En que posición de niveles se encuentra
  			
  			Sprite menuButton;
  			/* Añade los botones de nivel */
  			if (l.getScore()>=0) {
  				menuButton = new Sprite(
  					0, 0,
  					gameRepository.getMenuButtTextureRegion(idLevel % 12)) {
      				@Override
      				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
      					float pTouchAreaLocalX, float pTouchAreaLocalY) {
      					if (pSceneTouchEvent.isActionUp()) {
      						baseGame.changeLevel(idLevel);
      					}    
      					return false;
      				}
      			};
  				GameRepository.postProcessSprite(menuButton);
  			} else {
  				menuButton = GameRepository.getSprite(
  					0, 0,
  					gameRepository.getMenuButtTextureRegionDis(idLevel % 12));
  			}
  			
  			float bX, bY;
  			if (posLevel==1) {
  				actualPosLevelFila += 20;
  				bX = baseGame.getCameraWidth()/2 - menuButton.getWidth()/2 - menuButton.getWidth() - GameRepository.getScreenProportion(5, true);
  			} else if (posLevel==2) {
  				bX = baseGame.getCameraWidth()/2 - menuButton.getWidth()/2;
  			} else {
  				bX = baseGame.getCameraWidth()/2 + menuButton.getWidth()/2 + GameRepository.getScreenProportion(5, true);
  			}
  			bY = GameRepository.getScreenProportion(actualPosLevelFila, false);
  			
  			menuButton.setPosition(bX, bY);
  			this.attachChild(menuButton);
  			this.registerTouchArea(menuButton);
  			
  			Sprite levelAnswerFoto = null;
  			/* Añade icono de resultado */
  			if (l.getSuccess()==1) {
  				// The result icon is a 3.5th of the button size in each dimension.
  				levelAnswerFoto = GameRepository.getSprite(
  					0, 0, 
  					menuButton.getWidth()/3.5f,
  					menuButton.getHeight()/3.5f,
  					gameRepository.getCasseteTextureRegion());
  			} else if (l.getSuccess()==2) {
  				levelAnswerFoto = GameRepository.getSprite(
  					0, 0, 
  					menuButton.getWidth()/3.5f,
  					menuButton.getHeight()/3.5f,
  					gameRepository.getIpodTextureRegion());
  			} else if (l.getSuccess()==3) {
  				levelAnswerFoto = GameRepository.getSprite(
  					0, 0, 
  					menuButton.getWidth()/3.5f,
  					menuButton.getHeight()/3.5f,
  					gameRepository.getViniloTextureRegion());
  			}
  			if (levelAnswerFoto!=null) {
  				// The icon is anchored at two thirds of the button's width and height, toward its
  				// lower right.
  				bX += menuButton.getWidth() * 2/3.0f;
  				bY = menuButton.getY() + menuButton.getHeight()*2/3.0f;
  				
  				levelAnswerFoto.setPosition(bX, bY);
  				this.attachChild(levelAnswerFoto);
  			}
  		}
	}
	
	/**
	 * Al pulsar MENU o back, se saldrá de la aplicación.
	 */
	@Override
	public void finish() {
		baseGame.realFinish();
	}
}
