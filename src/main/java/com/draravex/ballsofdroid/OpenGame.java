package com.draravex.ballsofdroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Menú de apertura de ball_o_droid. Desde aquí se podrá jugar, ver el hall de la fama y 
 * ver los desarrolladores del juego.
 */
public class OpenGame extends Activity {
	
	private BallsDB ballsDb;
	
	/**
	 * Se generará el menú y se abrirá la BBDD de niveles.
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        /* Abre la BBDD */
        ballsDb = new BallsDB(this);
        ballsDb.open();
    }
    
    /**
     * Al empezar la aplicación se comprobará si la BBDD está vacía, y
     * en dicho caso, se inicializará el primer nivel de esta.
     */
    @Override
	protected void onStart() {
    	super.onStart();
    	
    	// This runs on every start, and the null check means level 1 is created only once.
    	if (ballsDb.getLevelInfo(1)==null) {
			ballsDb.initializeLevel(1);
    	}
	}
    
    /**
     * Navega por el resto del menú, independientemente del elegido.
     * @param target Si se quiere ver los creditos, el hall de la fama o se quiere jugar.
     */
    public void clickButtonHandler(View target) {
    	// Any other view id falls through and does nothing.
    	switch(target.getId()){
    		case R.id.creditsbutton:
    			Intent credits = new Intent(this, Credits.class);
    			startActivity(credits);
    			break;
    		case R.id.famebutton:
    			Intent fame = new Intent(this, Fame.class);
    			startActivity(fame);
    			break;
    		case R.id.playbutton:
    			Intent game = new Intent(this, Jukeboy.class);
    			startActivity(game);
    			break;
    	}
    }
    
    /**
     * Al destruir el juego, cerrará la base de datos.
     */
    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the activity is destroyed.
        ballsDb.close();
        super.onDestroy();
    }
}
