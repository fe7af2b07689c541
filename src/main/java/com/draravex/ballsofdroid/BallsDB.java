package com.draravex.ballsofdroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Wraps the SQLite file holding per-level scores and a local copy of the online ranking. open()
 * must be called before any query, because db stays null until then.
 */
public class BallsDB {

	public static final String KEY_LEVEL_ID = "levelId";
	public static final String KEY_LEVEL_SCORE = "levelScore";
	public static final String KEY_LEVEL_SUCCESS = "levelSuccess";
	
	public static final String KEY_RANK = "rank";
	public static final String KEY_USER = "user";
	public static final String KEY_SCORE = "score";

	/**
	 * These indexes follow the column order of the projections in getRanking, getLevelInfo and
	 * getLevelsDone, so they must change together.
	 */
	public static final int LEVEL_ID_COLUMN = 0;
	public static final int LEVEL_SCORE_COLUMN = 1;
	public static final int LEVEL_SUCCESS_COLUMN = 2;
	
	public static final int RANK_COLUMN = 0;
	public static final int USER_COLUMN = 1;
	public static final int SCORE_COLUMN = 2;

	private static final String RANKING_TABLE = "ranking";
	private static final String LEVEL_TABLE = "levels";
	private static final String DATABASE_NAME = "BallsDatabase.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
	 * file.
	 */
	private static final int DATABASE_VERSION = 42;

	// SQL Statement to create a new database.
	private static final String CREATE_LEVELS_TABLE =
	  "create table " + LEVEL_TABLE
	    + " (" 
	    + KEY_LEVEL_ID + " integer primary key, " 
	    + KEY_LEVEL_SCORE + " integer not null, "
	    + KEY_LEVEL_SUCCESS + " integer not null"
	    + ")";
	
	/**
	 * Score is stored as text, so sorting by it would be by characters. getRanking sorts by the
	 * integer rank key instead.
	 */
	private static final String CREATE_RANKING_TABLE =	
		  "create table " + RANKING_TABLE
		    + " (" 
		    + KEY_RANK + " integer primary key, " 
		    + KEY_USER + " text not null, "
		    + KEY_SCORE + " text not null"
		    + ")";

	private BallsDBOpenHelper dbHelper;
	private SQLiteDatabase db;

	public BallsDB(Context context) {
		this.dbHelper = new BallsDBOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static class BallsDBOpenHelper extends SQLiteOpenHelper {
		public BallsDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}
		
		// Called when no database exists in disk and the helper class needs
		// to create a new one. 
		@Override
		public void onCreate(SQLiteDatabase db) {
		  db.execSQL(CREATE_LEVELS_TABLE);
		  db.execSQL(CREATE_RANKING_TABLE);
		}
		
		// Called when there is a database version mismatch meaning that
		// the version of the database on disk needs to be upgraded to 
		// the current version.
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		  // Only the ranking table is created on upgrade.
		  db.execSQL(CREATE_RANKING_TABLE);
		}
	}

	// Create a new level row with no score.
	public void initializeLevel(int levelId) {
		// Calling this twice for the same id leaves the first row as it is, because the primary
		// key makes the second insert fail.
		ContentValues newLevelValues = new ContentValues();
		// Assign values for each column.
  		newLevelValues.put(KEY_LEVEL_ID, levelId);
  		newLevelValues.put(KEY_LEVEL_SCORE, 0);
  		newLevelValues.put(KEY_LEVEL_SUCCESS, 0);

		// Insert the row.
		db.insert(LEVEL_TABLE, null, newLevelValues);
	}

	public Cursor getRanking() {
		// Rows come back in ascending rank order. The caller owns the cursor and must close it.
		return db.query(RANKING_TABLE, 
				new String[] { KEY_RANK, KEY_USER, KEY_SCORE }, 
			    null,
			    null, 
			    null, 
			    null, 
			    KEY_RANK);
	}
	
	public void cleanRankings() {
		db.execSQL("delete from " + RANKING_TABLE);
	}
	
	// Create a new ranking entry.
	public boolean insertRanking(String rank, String user, String score) {
		ContentValues newUserValues = new ContentValues();
		// Assign values for each column.
  		newUserValues.put(KEY_RANK, Integer.parseInt(rank));
  		newUserValues.put(KEY_USER, user);
  		newUserValues.put(KEY_SCORE, score);

		// Insert the row.
		return db.insert(RANKING_TABLE, null, newUserValues) != -1;
	}

	public Level getLevelInfo(int levelIdS) {
		Level l;
		String qry = "SELECT levelId, levelScore, levelSuccess from levels where levelId = ? ";
		String[] params = { String.valueOf(levelIdS) };
		Cursor c = db.rawQuery(qry, params);
		// Returns null when no row exists for the id.
		if(c.getCount() == 0 || !c.moveToFirst()) { 
			c.close();
			return null;
		}
		int levelId = c.getInt(LEVEL_ID_COLUMN);
		int levelScore = c.getInt(LEVEL_SCORE_COLUMN);
		int levelSuccess = c.getInt(LEVEL_SUCCESS_COLUMN);
		l = new Level(levelId, levelScore, levelSuccess);
		c.close();
		return l;
	}
	
	public String getScore() {
		int levelScores = 0;
		String qry = "SELECT levelScore from levels";
		Cursor c = db.rawQuery(qry, null);
		if(c.moveToFirst()) { //recorrer el cursor hasta que no haya más registros 
            do { 
            	int levelScore = c.getInt(0);
            	levelScores = levelScores + levelScore;
            	} while(c.moveToNext()); 
		}
		c.close();
		// The sum is zero-padded to seven digits, so 1234 becomes "0001234". Fame parses it back
		// with Integer.parseInt. Sums above 9999999 print more digits.
		return String.format("%07d", levelScores);
	}
	
	public ArrayList<Level> getLevelsDone(int world) {
		// Twelve levels per world. For world 2, first = 13 and last = 25 (exclusive), which
		// selects ids 13 to 24.
		int first = ((world - 1) * 12) + 1;
		int last = (world * 12) + 1;
		String qry = "SELECT levelId, levelScore, levelSuccess  from levels where levelId >= " + first + " and levelId < " + last + " order by levelId";
		Cursor c = db.rawQuery(qry, null);
		Level l;
		ArrayList<Level> levels = new ArrayList<Level>();
		if(c.moveToFirst()) { //recorrer el cursor hasta que no haya más registros 
            do { 
            	l = new Level(c.getInt(LEVEL_ID_COLUMN), c.getInt(LEVEL_SCORE_COLUMN), c.getInt(LEVEL_SUCCESS_COLUMN));
            	levels.add(l);
            	} while(c.moveToNext()); 
		}
		c.close();
		// Pads the list to exactly 12 entries with score -1. Their ids count on within the world
		// from the number of rows found plus one.
		if(levels.size() < 12) {
			for(int i = levels.size() + 1; i <= 12; i++) {
				l = new Level(first + i - 1, -1, 0);
				levels.add(l);
			}
			return levels;
		} else {
			return levels;
		}
	}

	// Update an existing level.
	public boolean updateLevelScore(int levelId, int levelScore, int levelSuccess) {
		ContentValues newLevelValues = new ContentValues();
		// Assign values for each column.
		newLevelValues.put(KEY_LEVEL_SCORE, levelScore);
  		newLevelValues.put(KEY_LEVEL_SUCCESS, levelSuccess);

		// Update the row.
		return db.update(LEVEL_TABLE, newLevelValues, KEY_LEVEL_ID + " = " + levelId, null) > 0;
	}

	// Open the database connection.
	public void open() throws SQLiteException {
		try {
			// Falls back to a read-only connection when the writable one cannot be opened.
			// Inserts, updates and deletes then fail.
			db = dbHelper.getWritableDatabase();
		}
		catch (SQLiteException ex) {
			db = dbHelper.getReadableDatabase();
		}
	}

	// Close the database connection. 
	public void close() {
		db.close();
	}
}
