/*
 * Robolectric tests of the hall-of-fame screen. Each test does three things: it queues canned
 * answers on a local ScoreServer, may store a registration in the REGISTER preferences, and then
 * opens Fame. It checks the shown score, the ranking list and what was saved. Setup runs in a
 * fixed order: it publishes the server URL as a system property, makes AsyncTasks run inline and
 * starts the launcher. Only then does it open the database and give level 1 score 10, which is the
 * local total the screen shows as 0000010.
 */
package com.draravex.ballsofdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;

/**
 * The hall of fame against the score server stand-in, started on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class FameTest {
	private ScoreServer server;
	private BallsDB db;
	private ActivityController<OpenGame> launcher;
	private ActivityController<Fame> controller;
	private Fame fame;

	@Before
	public void startServer() throws Exception {
		server = new ScoreServer(0);
		server.start();
		System.setProperty("scoreserver.url", server.getBaseUrl());
		// The background work of every AsyncTask runs inline on the caller, but results still
		// arrive through the main looper, which is why tests idle it after opening the screen or
		// clicking.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The launcher is built first because, as OpenGameTest shows, it creates the level 1 row
		// that the score update below changes.
		launcher = Robolectric.buildActivity(OpenGame.class).setup();
		db = new BallsDB(RuntimeEnvironment.getApplication());
		db.open();
		db.updateLevelScore(1, 10, 1);
	}

	@After
	public void stopServer() {
		db.close();
		launcher.pause().stop().destroy();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		server.stop();
		System.clearProperty("scoreserver.url");
	}

	/**
	 * The looper is idled right after setup so the server calls started on create have delivered
	 * their results before any assertion.
	 */
	private void openFame() {
		controller = Robolectric.buildActivity(Fame.class).setup();
		fame = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A null score leaves the key unset, and stored then reads it back as empty.
	 */
	private void register(String username, String score) {
		SharedPreferences.Editor editor = registration().edit();
		editor.putString("username", username);
		if (score != null) {
			editor.putString("score", score);
		}
		editor.commit();
	}

	/**
	 * Queues two server answers for one player: createPlayer for the form with the fixed api_key,
	 * game_id and username, then createScore for that form with the score added.
	 */
	private void serverPlayer(String username, int score) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("api_key", "key");
		form.put("game_id", "game");
		form.put("username", username);
		server.answer("createPlayer", form);
		form.put("score", String.valueOf(score));
		server.answer("createScore", form);
	}

	private String row(int position, int viewId) {
		ListView ranking = (ListView) fame.findViewById(R.id.ranking);
		// Rows are built straight from the adapter, so any position can be read whether or not the
		// ListView has laid it out.
		View item = ranking.getAdapter().getView(position, null, ranking);
		return ((TextView) item.findViewById(viewId)).getText().toString();
	}

	private int rankingSize() {
		return ((ListView) fame.findViewById(R.id.ranking)).getAdapter().getCount();
	}

	private static SharedPreferences registration() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("REGISTER", Context.MODE_PRIVATE);
	}

	private String stored(String key) {
		return registration().getString(key, "");
	}

	@Test
	public void offlineShowsLocalScoreAndCachedRanking() {
		register("ana", "0000010");
		db.insertRanking("1", "bob", "50");
		db.insertRanking("2", "ana", "10");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen work offline from the registered score and the
		// ranking rows already cached in the database.
		shadowOf(cm).setActiveNetworkInfo(null);
		openFame();
		TextView score = (TextView) fame.findViewById(R.id.userScore);
		assertEquals("ana:0000010", score.getText().toString());
		assertEquals(View.VISIBLE, score.getVisibility());
		assertEquals(2, rankingSize());
		assertEquals("bob", row(0, R.id.itemUser));
		assertEquals("50", row(0, R.id.itemScore));
	}

	@Test
	public void registerChainsCreateUploadAndRanking() {
		serverPlayer("bob", 50);
		openFame();
		Button button = (Button) fame.findViewById(R.id.registerbutton);
		EditText name = (EditText) fame.findViewById(R.id.usernameText);
		// The register button follows the name field: it is disabled while the field is empty and
		// enabled once it has text.
		assertFalse(button.isEnabled());
		name.setText("Ana");
		assertTrue(button.isEnabled());
		name.setText("");
		assertFalse(button.isEnabled());
		name.setText("Ana");

		// One click runs the chain against the server; the ranking comes back with bob (50) first
		// and the new player at 10, and it is cached as two rows in the database.
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ana", stored("username"));
		assertEquals(View.GONE, name.getVisibility());
		assertEquals("Ana:0000010", ((TextView) fame.findViewById(R.id.userScore)).getText().toString());
		assertEquals(2, rankingSize());
		assertEquals("ana", row(1, R.id.itemUser));
		assertEquals("10", row(1, R.id.itemScore));
		try (Cursor ranking = db.getRanking()) {
			assertEquals(2, ranking.getCount());
		}

		// Once the player is registered, the same button closes the screen.
		button.performClick();
		assertTrue(fame.isFinishing());
	}

	@Test
	public void takenNameShowsTheServerErrorAndStopsTheChain() {
		// The server already has ana, so registering Ana fails: nothing is stored and the name
		// field stays for another try.
		serverPlayer("ana", 70);
		openFame();
		((EditText) fame.findViewById(R.id.usernameText)).setText("Ana");
		fame.findViewById(R.id.registerbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Username already taken", ShadowToast.getTextOfLatestToast());
		assertEquals("", stored("username"));
		assertEquals(View.VISIBLE, fame.findViewById(R.id.usernameText).getVisibility());
	}

	@Test
	public void noAnswerShowsInternetIssue() {
		// With the server down before opening, the first request fails and the screen shows its
		// internet-issue toast.
		server.stop();
		openFame();
		assertEquals(fame.getString(R.string.internetIssue), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changedScoreIsUploadedAndComingBackDoesNotCrash() {
		// The server holds ana at 5 and the registration says 0000005, while the local total is
		// 0000010, so the screen uploads: ana leads with 10 over bob's 7, and the stored score
		// follows.
		serverPlayer("ana", 5);
		serverPlayer("bob", 7);
		register("ana", "0000005");
		openFame();
		assertEquals("ana", row(0, R.id.itemUser));
		assertEquals("10", row(0, R.id.itemScore));
		assertEquals("0000010", stored("score"));

		// On restart Activity re-queries its managed cursors, and a closed one throws on a device.
		for (android.database.Cursor managed : shadowOf(fame).getManagedCursors()) {
			assertFalse(managed.isClosed());
		}
		// A full stop and restart cycle re-queries the managed cursors, and the ranking must still
		// have both rows afterwards.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rankingSize());
	}

	@Test
	public void unchangedScoreOnlyFetchesTheRankingWithASmallScreenLimit() {
		// Twelve players score 1 to 12, plus ana; since the registered score equals the local one,
		// nothing is uploaded, and the default screen shows only the top 3, led by p12.
		for (int i = 1; i <= 12; i++) {
			serverPlayer("p" + i, i);
		}
		serverPlayer("ana", 5);
		register("ana", "0000010");
		openFame();
		assertEquals(3, rankingSize());
		assertEquals("p12", row(0, R.id.itemUser));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void rankingLimitOnALargeScreenDependsOnRegistration() {
		for (int i = 1; i <= 12; i++) {
			serverPlayer("p" + i, i);
		}
		// On this larger configuration an unregistered visitor gets 5 rows and a registered one
		// gets 10.
		openFame();
		assertEquals(5, rankingSize());
		controller.pause().stop().destroy();
		register("p1", "0000001");
		openFame();
		assertEquals(10, rankingSize());
	}
}
