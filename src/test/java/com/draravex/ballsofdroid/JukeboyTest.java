/*
 * Robolectric tests that play Jukeboy through its engine. The launcher creates level 1, and
 * further levels are unlocked straight in the database. advance idles the main looper, on which
 * the engine's 20 ms frames run timers, physics and queued touches. Helpers find sprites by
 * texture region and physics bodies by entity kind, and they read the clock as the scene's first
 * child. Moving the hero sets its body's transform and lets two frames pass so contacts fire.
 * Tests go from the world menu into levels, then on to interval, finish or menu scenes, and check
 * what BallsDB saved.
 */
package com.draravex.ballsofdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import java.time.Duration;
import java.util.Iterator;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The game as a player runs it: Jukeboy started after the launcher created level 1, the clock
 * advanced through the main looper and touches sent to the render view.
 */
@RunWith(RobolectricTestRunner.class)
public class JukeboyTest {
	private BallsDB db;
	private ActivityController<OpenGame> launcher;
	private ActivityController<Jukeboy> controller;
	private Jukeboy game;

	@Before
	public void openDatabase() {
		launcher = Robolectric.buildActivity(OpenGame.class).setup();
		db = new BallsDB(RuntimeEnvironment.getApplication());
		db.open();
	}

	@After
	public void closeDatabase() {
		db.close();
		launcher.pause().stop().destroy();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private void startGame() {
		controller = Robolectric.buildActivity(Jukeboy.class).setup();
		game = controller.get();
	}

	/**
	 * Each 20 ms of idle time runs one engine frame, so advance(1000) runs 50 frames of game time.
	 */
	private void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private Scene scene() {
		return game.getEngine().getScene();
	}

	private GameRepository repository() {
		return game.getGameRepository();
	}

	/**
	 * Touches go through the render view as a real tap would, and the extra frame afterwards
	 * handles those the engine queues for its update thread.
	 */
	private void touch(int action, float x, float y) {
		View view = game.findViewById(R.id.game_rendersurfaceview);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		advance(20);
	}

	private void tap(Shape shape) {
		float x = shape.getX() + shape.getWidth() / 2, y = shape.getY() + shape.getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void tapArea(int index) {
		tap(scene().getTouchAreas().get(index));
	}

	private void pressKey(int keyCode) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * Regions are compared by identity and the first match wins; the result is null when none
	 * matches.
	 */
	private static BaseSprite find(Entity parent, TextureRegion region) {
		for (Entity child : parent.getChildren()) {
			if (child instanceof BaseSprite && ((BaseSprite) child).getTextureRegion() == region) {
				return (BaseSprite) child;
			}
		}
		return null;
	}

	/** A sprite showing a region of the given atlas, for regions that were cloned and resized. */
	private static BaseSprite findOnAtlas(Entity parent, TextureRegion region) {
		BaseSprite found = null;
		for (Entity child : parent.getChildren()) {
			// This compares atlases, not regions, and keeps the last match, so with several
			// sprites on one atlas the latest child is returned.
			if (child instanceof BaseSprite && ((BaseSprite) child).getTextureRegion().getTexture() == region.getTexture()) {
				found = (BaseSprite) child;
			}
		}
		return found;
	}

	private String text(String prefix) {
		for (Entity child : scene().getChildren()) {
			if (child instanceof Text && ((Text) child).getText().startsWith(prefix)) {
				return ((Text) child).getText();
			}
		}
		return null;
	}

	/**
	 * The clock Text is expected to be the scene's first child.
	 */
	private String clock() {
		return ((Text) scene().getChildren().get(0)).getText();
	}

	private Body body(GameEntity.EntityKind kind) {
		Iterator<Body> bodies = repository().getPhysicsWorld().getBodies();
		while (bodies.hasNext()) {
			Body body = bodies.next();
			if (body.getUserData() instanceof GameEntity && ((GameEntity) body.getUserData()).getKind() == kind) {
				return body;
			}
		}
		return null;
	}

	private int bodyCount() {
		int count = 0;
		for (Iterator<Body> it = repository().getPhysicsWorld().getBodies(); it.hasNext(); it.next()) {
			count++;
		}
		return count;
	}

	private void moveHeroTo(float x, float y) {
		// Scene pixels are divided by 32 to get world units, so (160, 300) puts the body at (5,
		// 9.375); the two frames that follow let contacts fire.
		body(GameEntity.EntityKind.HERO).setTransform(x / 32f, y / 32f, 0);
		advance(40);
	}

	private void moveHeroOnto(Shape target) {
		moveHeroTo(target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2);
	}

	private BaseSprite waitForSprite(Entity parent, TextureRegion region) {
		// This waits up to 40 seconds of game time.
		for (int i = 0; i < 40 && find(parent, region) == null; i++) {
			advance(1000);
		}
		return find(parent, region);
	}

	private int seconds() {
		// "01:30" becomes 1 * 60 + 30 = 90.
		String[] clock = clock().split(":");
		return Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
	}

	/** Taps away a tutorial note if one shows. */
	private void dismissNote() {
		List<Shape> areas = scene().getTouchAreas();
		// A level has no touch areas while it plays (see the pause and note tests), so any area
		// found here is taken to be the note.
		if (!areas.isEmpty()) {
			tap(areas.get(0));
			advance(20);
		}
	}

	/** Waits for the next coin to show, then puts the hero on it. */
	private void collectCoin() {
		LevelScene level = (LevelScene) scene();
		// Each coin gets up to 15 seconds to appear before the test fails.
		for (int i = 0; i < 15; i++) {
			advance(1000);
			dismissNote();
			BaseSprite coin = find(level.getLayerBack(), repository().getCoinTextureRegion());
			if (coin != null) {
				moveHeroOnto(coin);
				return;
			}
		}
		throw new AssertionError("no coin showed");
	}

	private void unlockUpTo(int last) {
		for (int level = 2; level <= last; level++) {
			// This creates the level rows from 2 up to last; level 1 already comes from the
			// launcher.
			db.initializeLevel(level);
		}
	}

	private void openLevelFromMenu(int level) {
		// Menu areas 0 and 1 are world one's two arrows, so level n sits at area n + 1; this holds
		// only in world one.
		tapArea(1 + level);
		assertTrue(scene() instanceof LevelScene);
	}

	@Test
	public void worldMenuShowsLevelsAndMovesBetweenWorlds() {
		db.updateLevelScore(1, 40, 2);
		startGame();
		MenuScene menu = (MenuScene) scene();
		// Arrows, then the 12 level buttons: level 1 is open with its iPod icon, level 2 locked.
		assertEquals(14, menu.getTouchAreas().size());
		// The open level 1 button is a subclass of Sprite, unlike the plain Sprite of locked level
		// 2.
		assertNotSame(org.anddev.andengine.entity.sprite.Sprite.class, menu.getTouchAreas().get(2).getClass());
		assertSame(org.anddev.andengine.entity.sprite.Sprite.class, menu.getTouchAreas().get(3).getClass());
		assertNotNull(find(menu, repository().getIpodTextureRegion()));
		assertTrue(repository().getHeroTextureRegion().getWidth() > 0);

		// The right arrow leads to world two, whose menu has 13 areas: one arrow, which leads
		// back, and the 12 levels.
		tapArea(0);
		assertEquals(game.getString(R.string.world_two), text("World"));
		assertEquals(13, scene().getTouchAreas().size());
		tapArea(0);
		assertEquals(game.getString(R.string.world_one), text("World"));

		game.finish();
		assertTrue(game.isFinishing());
	}

	@Test
	public void leftArrowInWorldOneClosesTheGame() {
		startGame();
		tapArea(1);
		assertTrue(game.isFinishing());
	}

	@Test
	public void levelOnePlays() {
		startGame();
		openLevelFromMenu(1);
		assertEquals("01:00", clock());
		assertEquals(View.VISIBLE, game.findViewById(R.id.adView).getVisibility());
		float heroY = body(GameEntity.EntityKind.HERO).getPosition().y;
		// Over 2.1 seconds the clock goes from 01:00 to 00:59 and the hero's body moves.
		advance(2100);
		assertEquals("00:59", clock());
		assertNotEquals(heroY, body(GameEntity.EntityKind.HERO).getPosition().y, 0);

		collectCoin();
		// One coin is worth 5 points.
		assertEquals("Score:00005", text("Score"));

		int bodies = bodyCount();
		// A drag from (60, 120) to (140, 150) adds one body, and its cloud sprite is turned by
		// atan(30 / 80), about 20.56 degrees.
		touch(MotionEvent.ACTION_DOWN, 60, 120);
		touch(MotionEvent.ACTION_MOVE, 140, 150);
		touch(MotionEvent.ACTION_UP, 140, 150);
		assertEquals(bodies + 1, bodyCount());
		BaseSprite cloud = findOnAtlas(scene(), repository().getNubeTextureRegion());
		assertNotNull(cloud);
		assertEquals(20.56, cloud.getRotation(), 0.01);
	}

	@Test
	public void pauseOffersResumeReloadAndMenu() {
		db.updateLevelScore(1, 10, 1);
		startGame();
		openLevelFromMenu(1);
		LevelScene level = (LevelScene) scene();
		// Finishing during a level opens a pause menu of three areas instead of closing, and the
		// clock holds while it shows.
		game.finish();
		assertEquals(3, level.getTouchAreas().size());
		String paused = clock();
		advance(2000);
		assertEquals(paused, clock());

		tapArea(0);
		advance(2100);
		assertTrue(level.getTouchAreas().isEmpty());
		assertNotEquals(paused, clock());

		// The menu key also pauses; area 1 then reloads the level as a new scene, and area 2 of
		// the next pause returns to the world menu.
		pressKey(KeyEvent.KEYCODE_MENU);
		tapArea(1);
		assertTrue(scene() instanceof LevelScene);
		assertNotSame(level, scene());

		game.finish();
		tapArea(2);
		assertTrue(scene() instanceof MenuScene);
	}

	private BaseSprite treasure() {
		// Cassette, iPod and vinyl are checked in that order, and the first one shown on the back
		// layer is returned, or null.
		LevelScene level = (LevelScene) scene();
		for (TextureRegion region : new TextureRegion[] { repository().getCasseteTextureRegion(),
				repository().getIpodTextureRegion(), repository().getViniloTextureRegion() }) {
			BaseSprite sprite = find(level.getLayerBack(), region);
			if (sprite != null) {
				return sprite;
			}
		}
		return null;
	}

	private void waitFor(Class<?> sceneClass) {
		for (int i = 0; i < 100 && !sceneClass.isInstance(scene()); i++) {
			advance(100);
		}
		assertTrue(sceneClass.isInstance(scene()));
	}

	@Test
	public void passedLevelCountsUpSavesAndUnlocksTheNext() {
		startGame();
		openLevelFromMenu(1);
		collectCoin();
		// On a first play no treasure shows after one coin; after the second, the cassette
		// appears.
		assertNull(treasure());
		collectCoin();
		assertSame(repository().getCasseteTextureRegion(), treasure().getTextureRegion());
		moveHeroOnto(treasure());
		waitFor(IntervalScene.class);
		assertNotNull(find(scene(), repository().getGanaCasseteTextureRegion()));
		// The level 2 row already exists with score 0 once the interval scene shows.
		assertEquals(0, db.getLevelInfo(2).getScore());

		// Next, replay and menu stay inert while the score counts up.
		List<Shape> buttons = scene().getTouchAreas();
		assertEquals(3, buttons.size());
		// A tap while the score counts stays on the interval scene; five seconds later level 1 is
		// saved as passed, with a score above the 10 of two coins.
		tap(buttons.get(0));
		assertTrue(scene() instanceof IntervalScene);
		advance(5000);
		Level saved = db.getLevelInfo(1);
		assertEquals(1, saved.getSuccess());
		assertTrue(saved.getScore() > 10);

		tap(buttons.get(0));
		assertTrue(scene() instanceof LevelScene);
		assertEquals("01:00", clock());
	}

	@Test
	public void powerLineFailsTheLevel() {
		unlockUpTo(5);
		startGame();
		openLevelFromMenu(5);
		// Touching the power-line sprite fails level 5, which gives a fail face, two buttons and a
		// result of 0; area 0 replays the level.
		moveHeroOnto(find(((LevelScene) scene()).getLayerFront(), repository().getTendidoHTextureRegion()));
		waitFor(IntervalScene.class);
		assertNotNull(find(scene(), repository().getFailFaceTextureRegion()));
		assertEquals(2, scene().getTouchAreas().size());
		assertEquals(0, db.getLevelInfo(5).getSuccess());
		tapArea(0);
		assertTrue(scene() instanceof LevelScene);
	}

	@Test
	public void nextAfterTheLastLevelOpensTheFinish() {
		unlockUpTo(24);
		startGame();
		// Area 0 goes to world two, where area 12 is the last of its twelve level buttons, level
		// 24.
		tapArea(0);
		tapArea(12);
		assertTrue(scene() instanceof LevelScene);
		// The level ends as passed straight away; after the count, Next leads to the finish scene
		// and its area 0 to the menu.
		game.finishLevel(20, 10, 1, true);
		advance(1000);
		tapArea(0);
		waitFor(FinishScene.class);
		tapArea(0);
		assertTrue(scene() instanceof MenuScene);
	}

	@Test
	public void firstCoinPillAndBatteryOfLevelOnePauseUnderANote() {
		startGame();
		openLevelFromMenu(1);
		GameRepository repo = repository();
		for (TextureRegion note : new TextureRegion[] { repo.getTutorial1TextureRegion(), repo.getTutorial2TextureRegion(),
				repo.getTutorial3TextureRegion() }) {
			// Each note may take up to 15 seconds to appear; while it shows the clock stays still,
			// and tapping it lets play go on.
			for (int i = 0; i < 15 && scene().getTouchAreas().isEmpty(); i++) {
				advance(1000);
			}
			BaseSprite shown = (BaseSprite) scene().getTouchAreas().get(0);
			assertSame(note, shown.getTextureRegion());
			String paused = clock();
			advance(3000);
			assertEquals(paused, clock());
			tap(shown);
			advance(2100);
			assertNotEquals(paused, clock());
			assertTrue(scene().getTouchAreas().isEmpty());
		}
	}

	@Test
	public void resumingDuringALevelCorrectsTheSpeedSoon() {
		db.updateLevelScore(1, 10, 1);
		startGame();
		openLevelFromMenu(1);
		advance(2000);
		Body hero = body(GameEntity.EntityKind.HERO);
		// The speed is tripled by hand; after the game is paused and resumed, it is back to 7
		// within 4.2 seconds.
		hero.setLinearVelocity(hero.getLinearVelocity().scl(3));
		controller.pause().resume();
		advance(4200);
		assertEquals(7, hero.getLinearVelocity().len(), 0.1);
	}

	@Test
	public void pillDoublesTheSpeedAndRadiosStartMovingAtHalfTime() {
		unlockUpTo(4);
		startGame();
		openLevelFromMenu(4);
		LevelScene level = (LevelScene) scene();
		BaseSprite radio = find(level.getLayerFront(), repository().getRadiocasseteTextureRegion());
		float radioX = radio.getX();
		// The pill doubles the hero's speed from 7 to 14, and the radio stays put; 12 seconds
		// later, with under 30 seconds left, it has moved.
		moveHeroOnto(waitForSprite(level.getLayerBack(), repository().getPillEnergyTextureRegion()));
		assertEquals(14, body(GameEntity.EntityKind.HERO).getLinearVelocity().len(), 0.5);
		assertEquals(radioX, radio.getX(), 0);
		advance(12000);
		assertTrue(seconds() < 30);
		assertNotEquals(radioX, radio.getX(), 0);
	}

	@Test
	public void heroHittingARadioSetsItMoving() {
		unlockUpTo(4);
		startGame();
		openLevelFromMenu(4);
		BaseSprite radio = find(((LevelScene) scene()).getLayerFront(), repository().getRadiocasseteTextureRegion());
		// The hero is placed 20 pixels above the radio and moving towards it, hits it within half
		// a second, and the radio body turns dynamic.
		body(GameEntity.EntityKind.HERO).setLinearVelocity(0, 7);
		moveHeroTo(radio.getX() + radio.getWidth() / 2, radio.getY() - 20);
		advance(500);
		assertEquals(BodyType.DynamicBody, body(GameEntity.EntityKind.RADIO).getType());
	}

	@Test
	public void batteryAddsTenSecondsAndSpeakersBreakOnTheThirdHit() {
		unlockUpTo(3);
		startGame();
		openLevelFromMenu(3);
		LevelScene level = (LevelScene) scene();
		// The last AnimatedSprite on the back layer is taken as the speaker.
		AnimatedSprite speaker = null;
		for (Entity child : level.getLayerBack().getChildren()) {
			if (child instanceof AnimatedSprite) {
				speaker = (AnimatedSprite) child;
			}
		}
		int bodies = bodyCount();
		for (int hit = 1; hit <= 3; hit++) {
			// Each hit starts from (160, 300) so the hero reaches the speaker afresh; the speaker
			// survives two hits and goes, with its body, on the third.
			moveHeroTo(160, 300);
			moveHeroOnto(speaker);
			advance(800);
			assertEquals(hit < 3, level.getLayerBack().getChildren().contains(speaker));
		}
		assertEquals(bodies - 1, bodyCount());

		BaseSprite battery = waitForSprite(level.getLayerBack(), repository().getPilaTextureRegion());
		int before = seconds();
		moveHeroOnto(battery);
		// After one second of play the clock must be up by at least 8, which leaves room for the
		// tick that passes meanwhile.
		advance(1000);
		assertTrue(seconds() >= before + 8);
	}

	@Test
	public void reversedWallMovesBackFirst() {
		unlockUpTo(8);
		startGame();
		openLevelFromMenu(8);
		// The level 8 wall moves left by over 50 pixels in its first second, then turns back.
		BaseSprite wall = findOnAtlas(scene(), repository().getBrickTextureRegion());
		float start = wall.getX();
		advance(1000);
		float turned = wall.getX();
		assertTrue(turned < start - 50);
		advance(3000);
		assertTrue(wall.getX() > turned);
	}

	@Test
	public void replayedLevelRaisesTreasureOnlyFromThreeQuarters() {
		db.updateLevelScore(1, 10, 1);
		startGame();
		openLevelFromMenu(1);
		collectCoin();
		collectCoin();
		assertNull(treasure());
		collectCoin();
		assertSame(repository().getIpodTextureRegion(), treasure().getTextureRegion());
		collectCoin();
		assertSame(repository().getViniloTextureRegion(), treasure().getTextureRegion());
		assertEquals("Score:00020", text("Score"));
	}

	@Test
	public void replayedLevelOfSixCoinsRaisesTreasureAtFour() {
		unlockUpTo(2);
		db.updateLevelScore(2, 10, 1);
		startGame();
		openLevelFromMenu(2);
		// On a replay of level 2, three coins bring no treasure and the fourth brings the iPod.
		for (int coin = 1; coin <= 3; coin++) {
			collectCoin();
		}
		assertNull(treasure());
		collectCoin();
		assertSame(repository().getIpodTextureRegion(), treasure().getTextureRegion());
	}

	@Test
	public void eachTreasureWonAddsThirtySecondsUpToTwo() {
		startGame();
		openLevelFromMenu(1);
		assertEquals("01:00", clock());
		// changeLevel re-reads the saved result: a result of 1 gives 01:30, and a result of 3
		// gives 02:00, not 02:30.
		db.updateLevelScore(1, 10, 1);
		game.changeLevel(1);
		assertEquals("01:30", clock());
		db.updateLevelScore(1, 10, 3);
		game.changeLevel(1);
		assertEquals("02:00", clock());
	}

	@Test
	public void bestScoreAndBestResultAreKeptApart() {
		db.updateLevelScore(1, 500, 3);
		startGame();
		// The level starts with best score 500 and result 3; a pass scoring 601 raises the score
		// but leaves the result at 3, and no level 2 row is made.
		game.changeLevel(1);
		game.finishLevel(600, 0, 1, true);
		advance(1000);
		assertEquals(601, db.getLevelInfo(1).getScore());
		assertEquals(3, db.getLevelInfo(1).getSuccess());
		assertNull(db.getLevelInfo(2));
	}

	@Test
	public void clockStringAtItsEdges() {
		assertEquals("00:00", GameRepository.getTime(0));
		assertEquals("00:59", GameRepository.getTime(59));
		// 3725 seconds are 62 minutes and 5 seconds, shown as 02:05; negative times show as 00:00.
		assertEquals("02:05", GameRepository.getTime(3725));
		assertEquals("00:00", GameRepository.getTime(-5));
	}

	@Test
	public void worldLevelsArePaddedToTwelve() {
		// Rows 2 to 14 exist, so world two lists levels 13 and 14 and then pads to twelve with
		// score -1, while level 12 of world one is a real row with score 0.
		unlockUpTo(14);
		List<Level> world2 = db.getLevelsDone(2);
		assertEquals(12, world2.size());
		assertEquals(13, world2.get(0).getId());
		assertEquals(14, world2.get(1).getId());
		assertEquals(-1, world2.get(2).getScore());
		assertEquals(12, db.getLevelsDone(1).get(11).getId());
		assertEquals(0, db.getLevelsDone(1).get(11).getScore());
	}
}
