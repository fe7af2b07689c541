package com.draravex.ballsofdroid;

/**
 * Clase que sirve para encapsular la información de cada nivel.
 */
public class Level {

	/**
	 * These fields are set only in the constructor and have no setters. score is the best score,
	 * and success is the best result, from 0 to 3.
	 */
	private int id;
	private int score;
	private int success;
	
	/**
	 * Constructor del nivel.
	 * @param _id Identificador del nivel.
	 * @param _score Puntuación conseguida en ese nivel.
	 * @param _success Resultado.
	 */
	public Level(int _id, int _score, int _success) {
		id = _id;
		score = _score;
		success = _success;
	}
	
	/**
	 * Obtiene el identificador.
	 * @return Identificador del nivel.
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Obtiene la puntuación conseguida en ese nivel.
	 * @return Puntuación conseguida en ese nivel.
	 */
	public int getScore() {
		return score;
	}
	
	/**
	 * Obtiene el resultado del nivel.
	 * @return Resultado del nivel.
	 */
	public int getSuccess() {
		return success;
	}
}
