package com.draravex.ballsofdroid;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Clase base de todo el juego. Desde aquí se llamarán al resto de las clases, que se
 * encargan de cada una de las escenas del juego.
 */
public class Jukeboy extends LayoutGameActivity {
	
	/**
	 * Parámetros de la cámara, que determinan el tamaño de escena de juego.
	 */
	private int camera_width;
	private int camera_height;
	
	/**
	 * Motor de juego.
	 */
	private Engine engine;
	
	/**
	 * Camara de juego.
	 */
	private Camera camera;
	
	/**
	 * Define la escena actual.
	 */
	private GameScene actualScene;
	
	/**
	 * Base de datos del juego. Guarda todos los niveles con sus respectivas puntuaciones.
	 */
	private BallsDB ballsDb;
	
	/**
	 * Repositorio del juego. Carga y facilita las fuentes, las texturas y los sprites.
	 */
	private GameRepository gameRepository;
	
	private View admobAds;
	
	/**
	 * Actual mundo en el que se encuentra el jugador.
	 */
	private int actualWorld = 1;
	
	/**
	 * Actual nivel.
	 */
	private int actualLevel = 1;	
	/**
	 * Carga la base de datos.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	    
	    ballsDb = new BallsDB(this);
	    ballsDb.open();
	}
	
	/**
	 * Genera el motor del juego.
	 */
	@Override
	public Engine onLoadEngine() {
		@SuppressWarnings("deprecation")
		Display display = this.getWindowManager().getDefaultDisplay();
		
		// The camera takes the display size, so scene coordinates and sizes are in screen pixels.
		camera_width = display.getWidth();
		camera_height = display.getHeight();
		camera = new Camera(0, 0, camera_width, camera_height);
		
		EngineOptions engOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, 
				new RatioResolutionPolicy(camera_width, camera_height), camera);
		
		// Touch events run on the update thread, the same thread as the timer handlers and the
		// setScene calls they trigger.
		engOptions.getTouchOptions().setRunOnUpdateThread(true);
		engOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		engine = new Engine(engOptions);
		
		return engine;
	}

	/**
	 * Carga todos los recursos que luego usarán el resto de las clases.
	 */
	@Override
	public void onLoadResources() {
		gameRepository = new GameRepository(this);
		gameRepository.loadResources(engine);
	}

	/**
	 * Carga el menú principal.
	 */
	@Override
	public Scene onLoadScene() {
		MenuScene menuScene = new MenuScene(this, ballsDb);
		menuScene.loadScene(actualWorld);
		actualScene = menuScene;
		return menuScene;
	}

	@Override
	public void onLoadComplete() { }
	
	/**
	 * Carga una escena de juego.
	 * @param level Índice de nivel.
	 */
	public void changeLevel(int level) {
		// After this block actualLevel always equals level. finishLevel later passes it to the
		// interval scene.
		if (actualLevel!=level) {
			actualLevel = level;
		}
		
		// A new scene is built on every call; the previous one is simply replaced.
		LevelScene levelScene = new LevelScene(this, ballsDb);
		levelScene.loadScene(actualLevel);
		actualScene = levelScene;
	    engine.setScene(levelScene);
	}
	
	/**
	 * Carga la escena final del juego.
	 */
	public void openFinish() {
		FinishScene finishScene = new FinishScene(this);
		finishScene.loadScene();
		actualScene = finishScene;
	    engine.setScene(finishScene);
	}
	
	/**
	 * Muestra la escena de intervalo entre niveles.
	 * @param puntuacion Puntuación del jugador.
	 * @param tiempo Tiempo restante.
	 * @param resultado Resultado del nivel.
	 * @param superado Nivel superado (true) o suspendido (false).
	 */
	public void finishLevel(int puntuacion, int tiempo, int resultado, boolean superado) {
		IntervalScene levelDoneOrFail = new IntervalScene(this, ballsDb);
		levelDoneOrFail.loadScene(actualLevel, puntuacion, tiempo, resultado, superado);
		actualScene = levelDoneOrFail;
	    engine.setScene(levelDoneOrFail);
	}
	
	/**
	 * Navega al menú principal del juego.
	 */
	public void gotoMenu() {
		MenuScene menuScene = new MenuScene(this, ballsDb);
		menuScene.loadScene(actualWorld);
		actualScene = menuScene;
	    engine.setScene(menuScene);
	}
	
	/**
	 * Acciones a realizar al pulsar el botón back.
	 */
	@Override
    public void finish() {
		// Back reaches Activity.finish(), so this override hands the decision to the current
		// scene. Only realFinish closes the activity.
		actualScene.finish();
    }
	
	/**
	 * Acciones a realizar al pulsar algún botón.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU runs the scene's finish, and the key is still passed on to the superclass.
        if (keyCode==KeyEvent.KEYCODE_MENU) {
        	actualScene.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Acción acabar la aplicación.
	 */
	public void realFinish() {
		// Calls the superclass method directly, bypassing the scene delegation in finish().
		super.finish();
	}
	
	/**
	 * Al destruir el juego, cerrará la base de datos.
	 */
	@Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the activity is torn down.
        ballsDb.close();
        super.onDestroy();
    }
	
	/**
	 * Devuelve como layout el juego.
	 */
	@Override
	protected int getLayoutID() {
	    return R.layout.game;
	}

	/**
	 * Devuelve la vista de renderizado del juego.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
	    return R.id.game_rendersurfaceview;
	}
	
	/**
	 * Al configurar el contenido de la escena de juego.
	 */
	@Override
	protected void onSetContentView() {
	    super.onSetContentView();
	    admobAds = this.findViewById(R.id.adView);
	}
	
	/**
	 * Devuelve el tamaño de altura de la barra de anuncios.
	 * @return Tamaño de altura de la barra asociada a la API de Admob.
	 */
	public int getAdmobAdsHeight() {
	    // 50 dp converted to pixels for the current density. For example, a density of 1.5 gives
	    // 75 px.
	    float dipsHeight = 50; /* 50dps */
	    int pixelsHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipsHeight, this.getResources().getDisplayMetrics());
	   
	    return pixelsHeight;
	}
	
	/**
	 * Permite acceder al repositorio desde cualquier clase.
	 * @return Repositorio de imagenes.
	 */
	public GameRepository getGameRepository() {
		return gameRepository;
	}
	
	/**
	 * Ancho de pantalla.
	 * @return Ancho de pantalla.
	 */
	public int getCameraWidth() {
		return camera_width;
	}
	
	/**
	 * Alto de pantalla.
	 * @return Alto de pantalla.
	 */
	public int getCameraHeight() {
		return camera_height;
	}
	
	/**
	 * Almacena el actual mundo en el que se encuentra el jugador.
	 * @param world Índice de mundo.
	 */
	public void setActualWorld(int world) {
		actualWorld = world;
	}
	
	/**
	 * Oculta la barra de anuncios.
	 */
	public void hideAdmobAds() {
		// The height change runs on the calling thread. The visibility change is posted to the UI
		// thread, because Android views may only be changed there.
		gameRepository.increaseHeight();
		
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				admobAds.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Muestra la barra de anuncios.
	 */
	public void showAdmobAds() {
		gameRepository.reduceHeight();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				admobAds.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Al reanudar el juego, corrige la velocidad de las bolas.
	 */
	@Override
    protected void onResume() {
      // The velocity is corrected before super.onResume, and only when a level is the current
      // scene.
      if(actualScene instanceof LevelScene){
        ((LevelScene)actualScene).correctVelocity();
      }
        super.onResume();
    }
}
