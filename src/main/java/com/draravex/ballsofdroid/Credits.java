package com.draravex.ballsofdroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Pantalla de créditos. Muestra quién ha hecho el juego y vuelve al menú con el botón atrás.
 */
public class Credits extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);
	}

	public void clickButtonHandler(View target) {
		switch(target.getId()) {
			case R.id.backbutton:
				finish();
				break;
		}
	}
}
