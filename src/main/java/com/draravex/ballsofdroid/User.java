/*
 * Holds one ranking entry's rank, user name and score as strings, which the adapter sets directly
 * as row text.
 */
package com.draravex.ballsofdroid;

public class User {
	private String rank;
	private String user;
	private String score;
	public User(String rank, String user, String score) {
		super();
		this.rank = rank; 
		this.user = user;
		this.score = score;
	}
	public String getRank() {
		return rank;
	}
	public String getUser() {
		return user;
	}
	public String getScore() {
		return score;
	} 
}
