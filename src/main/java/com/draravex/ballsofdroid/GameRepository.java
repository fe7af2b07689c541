/*
 * Holds the game's shared resources and screen geometry: it loads every texture atlas, region and
 * font, and owns one physics world with no gravity. It turns camera percentages into pixel
 * positions and builds sprites that are shrunk on small screens. The constructor stores the camera
 * size in static fields, and every static helper reads them, so those helpers give zero-based
 * results until an instance exists. loadResources must run before any region or font getter, which
 * return null until then. The chrono, score text and border lines are built once and then reused.
 */
package com.draravex.ballsofdroid;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameRepository {	
	/**
	 * Game object that supplies the camera size, the asset context for every createFromAsset call
	 * and the height given by getAdmobAdsHeight.
	 */
	private Jukeboy baseGame;
	private PhysicsWorld physicsWorld;
	
	/**
	 * Static so the static sizing helpers can read them; each new instance overwrites them, and
	 * reduceHeight/increaseHeight change camera_height for every later proportion.
	 */
	private static int camera_width, camera_height;
	/**
	 * Set once in the constructor; it picks the smaller fonts and makes every sprite factory below
	 * divide sizes by 1.4.
	 */
	private static boolean smallPhone;
	
	/**
	 * Atlas textures that the regions below are cut from; loadResources uploads all of them in one
	 * loadTextures call.
	 */
	private Texture textureBackground, fontSmallTexture, fontBigTexture, fontSmallSTexture, fontBigSTexture, textureNubeRepeat, textureBrickRepeat, textureBrickVRepeat, 
					textureButtons1, textureButtons2, textureButtons3, textureButtons4, textureBackground2, textureObjects1, textureObjects2, textureObjects3, textureTutorial;
	private TextureRegion failFaceTextureRegion, coinTextureRegion, nubeTextureRegion, brickVTextureRegion, brickTextureRegion, heroTextureRegion,
			ganaCasseteTextureRegion, ganaIpodTextureRegion, ganaViniloTextureRegion,
			casseteTextureRegion,pilaTextureRegion, note10TextureRegion, note5TextureRegion, pillEnergyTextureRegion, pillRelaxTextureRegion,
			fondoW1TextureRegion, fondoW2TextureRegion, fondoTextureRegion, menuButtTextureRegion, nextButtTextureRegion, replayButtTextureRegion, 
			radiocasseteTextureRegion, ipodTextureRegion, viniloTextureRegion, arrowRTextureRegion, arrowRDisTextureRegion, arrowLTextureRegion, 
			nubeAddTextureRegion, reloadTextureRegion, cornerTextureRegion, fondoFinTextureRegion, backTextureRegion,
			tutorial1TextureRegion, tutorial2TextureRegion, tutorial3TextureRegion, 
			oneButtTextureRegion, twoButtTextureRegion, threeButtTextureRegion, fourButtTextureRegion, fiveButtTextureRegion, sixButtTextureRegion, sevenButtTextureRegion, eightButtTextureRegion, nineButtTextureRegion, tenButtTextureRegion, elevenButtTextureRegion, twelveButtTextureRegion,
			oneButtTextureRegionDis, twoButtTextureRegionDis, threeButtTextureRegionDis, fourButtTextureRegionDis, fiveButtTextureRegionDis, sixButtTextureRegionDis, sevenButtTextureRegionDis, eightButtTextureRegionDis, nineButtTextureRegionDis, tenButtTextureRegionDis, elevenButtTextureRegionDis, twelveButtTextureRegionDis;
	/**
	 * Multi-frame regions, split into tiles by the column and row counts given at load time.
	 */
	private TiledTextureRegion tendidoHTextureRegion, tendidoV1TextureRegion, tendidoV2TextureRegion, bafleTextureRegion;
	private Font font, fontBig, fontS, fontSBig;
	/**
	 * Created lazily by getChrono/getScore and then updated in place, so callers keep the same
	 * instance.
	 */
	private ChangeableText scoreText, cronoText;
	/**
	 * Four screen-edge lines, built on the first getLineBorders call and cached.
	 */
	private Line[] lineBorders;
		
	public GameRepository(Jukeboy game){
		baseGame = game;
		camera_width = baseGame.getCameraWidth();
		camera_height = baseGame.getCameraHeight();
		
		// Decided from the height at construction: 480 or 500 counts as small, 600 does not. It is
		// not re-evaluated when reduceHeight changes camera_height.
		smallPhone = camera_height <= 500;

		// Zero gravity vector, so bodies move only from forces and impulses; the second argument
		// false tells the world not to let bodies sleep.
		physicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
		// Warm starting lets Box2D reuse the previous step's contact impulses, which helps stacked
		// or resting contacts settle.
		physicsWorld.setWarmStarting(true);
	}
	
	/**
	 * Builds the atlases, cuts regions into them at fixed pixel offsets, then uploads textures and
	 * fonts. The offsets within one texture must not overlap, so widening an image means moving
	 * every region placed after it.
	 */
	public void loadResources(Engine engine){

		// All atlas dimensions are powers of two, the size this engine's textures are created
		// with.
		textureObjects1 = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureObjects2 = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureObjects3 = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureButtons1 = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureButtons2 = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureButtons3 = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureButtons4 = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureTutorial = new Texture(1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureBackground = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureBackground2 = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Repeating textures let a wall or cloud sprite larger than the image tile it; each holds
		// exactly one image filling the whole texture.
		textureBrickRepeat = new Texture(64, 32, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		textureBrickVRepeat = new Texture(32, 64, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		textureNubeRepeat = new Texture(64, 32, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);

		// Each font gets its own 256x256 texture, because a font renders its glyphs into the
		// texture it is given.
		fontSmallTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontBigTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontSmallSTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontBigSTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// The base path is prepended to the asset names below, so it must be set before the
		// createFromAsset calls.
		FontFactory.setAssetBasePath("font/");
		// Four antialiased sizes from one typeface: 30 and 48 for normal screens, 18 and 28 for
		// small phones, matching the choice made in getFont.
		font = FontFactory.createFromAsset(fontSmallTexture, baseGame, "ComickBook.ttf", 30, true, -1);
		fontBig = FontFactory.createFromAsset(fontBigTexture, baseGame, "ComickBook.ttf", 48, true, -1);
		fontS = FontFactory.createFromAsset(fontSmallSTexture, baseGame, "ComickBook.ttf", 18, true, -1);
		fontSBig = FontFactory.createFromAsset(fontBigSTexture, baseGame, "ComickBook.ttf", 28, true, -1);
		
		TextureRegionFactory.setAssetBasePath("gfx/");
		// Three backgrounds sit side by side on one 1024-wide texture at x 0, 320 and 640.
		fondoW1TextureRegion = TextureRegionFactory.createFromAsset(textureBackground, baseGame, "fondo.png", 0, 0);
		fondoTextureRegion = TextureRegionFactory.createFromAsset(textureBackground, baseGame, "fondomix.png", 320, 0);
		fondoW2TextureRegion = TextureRegionFactory.createFromAsset(textureBackground, baseGame, "fondo2.png", 640, 0);
		fondoFinTextureRegion = TextureRegionFactory.createFromAsset(textureBackground2, baseGame, "fondofin.png", 0, 0);
		brickVTextureRegion = TextureRegionFactory.createFromAsset(textureBrickVRepeat, baseGame, "brickV.png", 0, 0);
		brickTextureRegion = TextureRegionFactory.createFromAsset(textureBrickRepeat, baseGame, "brick.png", 0, 0);
		nubeTextureRegion = TextureRegionFactory.createFromAsset(textureNubeRepeat, baseGame, "nube.png", 0, 0);
		failFaceTextureRegion = TextureRegionFactory.createFromAsset(textureObjects1, baseGame, "crack.png", 0, 0);
		radiocasseteTextureRegion = TextureRegionFactory.createFromAsset(textureObjects1, baseGame, "radiocasstte.png", 248, 0);
		ipodTextureRegion = TextureRegionFactory.createFromAsset(textureObjects1, baseGame, "ipod.png", 321, 0);
		viniloTextureRegion = TextureRegionFactory.createFromAsset(textureObjects1, baseGame, "vinilo.png", 360, 0);
		// 3 columns by 3 rows, giving 9 animation frames.
		bafleTextureRegion = TextureRegionFactory.createTiledFromAsset(textureObjects1, baseGame, "bafles.png", 431, 0, 3, 3);
		ganaCasseteTextureRegion = TextureRegionFactory.createFromAsset(textureObjects1, baseGame, "ganacassette.png", 566, 0);
		coinTextureRegion = TextureRegionFactory.createFromAsset(textureObjects1, baseGame, "moneda.png", 843, 0);
		pilaTextureRegion = TextureRegionFactory.createFromAsset(textureObjects1, baseGame, "pila.png", 886, 0);
		heroTextureRegion = TextureRegionFactory.createFromAsset(textureObjects1, baseGame, "hero.png", 923, 0);
		
		ganaIpodTextureRegion = TextureRegionFactory.createFromAsset(textureObjects2, baseGame, "ganaipod.png", 0, 0);
		ganaViniloTextureRegion = TextureRegionFactory.createFromAsset(textureObjects2, baseGame, "ganadisco.png", 225, 0);
		arrowRTextureRegion = TextureRegionFactory.createFromAsset(textureObjects2, baseGame, "arrow-r.png", 505, 0);
		arrowLTextureRegion = TextureRegionFactory.createFromAsset(textureObjects2, baseGame, "arrow-l.png", 614, 0);
		// 1 column by 8 rows, giving 8 frames stacked vertically.
		tendidoHTextureRegion = TextureRegionFactory.createTiledFromAsset(textureObjects2, baseGame, "tendidoH.png", 723, 0, 1, 8);
		
		// 8 columns by 1 row; the second variant starts at x 338 on the same texture.
		tendidoV1TextureRegion = TextureRegionFactory.createTiledFromAsset(textureObjects3, baseGame, "tendidoV1.png", 0, 0, 8, 1);
		tendidoV2TextureRegion = TextureRegionFactory.createTiledFromAsset(textureObjects3, baseGame, "tendidoV2.png", 338, 0, 8, 1);
		nubeAddTextureRegion = TextureRegionFactory.createFromAsset(textureObjects3, baseGame, "nubepromo.png", 676, 0);

		menuButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons1, baseGame, "menu.png", 0, 0);
		nextButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons1, baseGame, "next.png", 128, 0);
		replayButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons1, baseGame, "replay.png", 256, 0);
		// Active level buttons are spaced 114 pixels apart and continue onto textureButtons2 at 0
		// when the first strip fills up.
		oneButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons1, baseGame, "1activo.png", 384, 0);
		twoButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons1, baseGame, "2activo.png", 498, 0);
		threeButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons1, baseGame, "3activo.png", 612, 0);
		fourButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons1, baseGame, "4activo.png", 726, 0);
		fiveButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons1, baseGame, "5activo.png", 840, 0);
		sixButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons2, baseGame, "6activo.png", 0, 0);
		sevenButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons2, baseGame, "7activo.png", 114, 0);
		eightButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons2, baseGame, "8activo.png", 228, 0);
		nineButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons2, baseGame, "9activo.png", 342, 0);
		tenButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons2, baseGame, "10activo.png", 456, 0);
		elevenButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons2, baseGame, "11activo.png", 570, 0);
		twelveButtTextureRegion = TextureRegionFactory.createFromAsset(textureButtons2, baseGame, "12activo.png", 684, 0);
		
		// Inactive level buttons follow on from the active ones and run across textureButtons2, 3
		// and 4.
		oneButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons2, baseGame, "1pasivo.png", 798, 0);
		twoButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons3, baseGame, "2pasivo.png", 0, 0);
		threeButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons3, baseGame, "3pasivo.png", 114, 0);
		fourButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons3, baseGame, "4pasivo.png", 228, 0);
		fiveButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons3, baseGame, "5pasivo.png", 342, 0);
		sixButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons3, baseGame, "6pasivo.png", 456, 0);
		sevenButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons3, baseGame, "7pasivo.png", 570, 0);
		eightButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons3, baseGame, "8pasivo.png", 684, 0);
		nineButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons3, baseGame, "9pasivo.png", 798, 0);
		tenButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "10pasivo.png", 0, 0);
		elevenButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "11pasivo.png", 114, 0);
		twelveButtTextureRegionDis = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "12pasivo.png", 228, 0);
		
		// Small item images fill the rest of textureButtons4 after the last inactive button.
		casseteTextureRegion = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "cassette.png", 342, 0);
		note10TextureRegion = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "nota10.png", 406, 0);
		note5TextureRegion = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "nota5.png", 451, 0);
		pillEnergyTextureRegion = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "pillE.png", 496, 0);
		pillRelaxTextureRegion = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "pillR.png", 538, 0);
		cornerTextureRegion = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "tri.png", 580, 0);
		reloadTextureRegion = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "reload.png", 620, 0);
		backTextureRegion = TextureRegionFactory.createFromAsset(textureButtons4, baseGame, "back1.png", 748, 0);
		
		tutorial1TextureRegion = TextureRegionFactory.createFromAsset(textureTutorial, baseGame, "tutorial1.png", 0, 0);
		tutorial2TextureRegion = TextureRegionFactory.createFromAsset(textureTutorial, baseGame, "tutorial2.png", 340, 0);
		tutorial3TextureRegion = TextureRegionFactory.createFromAsset(textureTutorial, baseGame, "tutorial3.png", 680, 0);
		
		// Any texture left out of this list would never be uploaded, and regions on it would draw
		// nothing.
		engine.getTextureManager().loadTextures(fontSmallTexture, fontBigTexture, fontSmallSTexture, fontBigSTexture, textureObjects1, textureObjects2, textureObjects3, textureBackground, textureBackground2, textureNubeRepeat, textureBrickRepeat, textureBrickVRepeat, textureButtons1, textureButtons2, textureButtons3, textureButtons4, textureTutorial);
		engine.getFontManager().loadFonts(font, fontBig, fontS, fontSBig);
	}
	
	/**
	 * Any kind other than "B" gives the small font, including null, which the constant-first
	 * equals handles without throwing.
	 */
	public Font getFont(String kind){
		Font selected;
		
		if(smallPhone)
			selected = "B".equals(kind) ? fontSBig : fontS;
		else
			selected = "B".equals(kind) ? fontBig : font;
			
		return selected;
	}
	
	/**
	 * The first call fixes the position at 2% of width and 3% of height; later calls only change
	 * the text. The capacity of five characters fits "mm:ss", for example 125 gives "02:05".
	 */
	public ChangeableText getChrono(int time){
		if(cronoText == null)
			cronoText = new ChangeableText(getScreenProportion(2, true), getScreenProportion(3, false), getFont("S"), getTime(time), "XX:XX".length());
		else
			cronoText.setText(getTime(time));
		
		return cronoText;
	}
	
	/**
	 * Score is zero-padded to five digits, so 42 shows as "Score:00042". The left edge is camera
	 * width minus 39% of it on small phones or minus 45% otherwise, to leave room for the text.
	 */
	public ChangeableText getScore(int score){
		if(scoreText == null)
			scoreText = new ChangeableText(camera_width - (smallPhone ? getScreenProportion(39, true) : getScreenProportion(45, true)), getScreenProportion(3, false), getFont("S"), String.format("Score:%05d", score), "Score:XXXXX".length());
		else
			scoreText.setText(String.format("Score:%05d", score));
		
		return scoreText;
	}
	
	public Line[] getLineBorders(){
		// Coordinates are read on the first call only, so a later reduceHeight or increaseHeight
		// does not move cached lines.
		if(lineBorders == null){
			lineBorders = new Line[4];
			
			// Order is bottom, top, left, right; the top line sits at getTopBorder, not at 0,
			// leaving a strip for the score and chrono.
			lineBorders[0] = new Line(0, camera_height, camera_width, camera_height);
			lineBorders[1] = new Line(0, getTopBorder(), camera_width, getTopBorder());
			lineBorders[2] = new Line(0, getTopBorder(), 0, camera_height);
			lineBorders[3] = new Line(camera_width, getTopBorder(), camera_width, camera_height);
		}
		
		return lineBorders;
	}
	
	/**
	 * The region getters below return null until loadResources has run.
	 */
	public TextureRegion getFondoW1TextureRegion() {
		return fondoW1TextureRegion;
	}

	public TextureRegion getFondoW2TextureRegion() {
		return fondoW2TextureRegion;
	}
	
	public TextureRegion getHeroTextureRegion(){
		return heroTextureRegion;
	}
	
	public TextureRegion getCasseteTextureRegion(){
		return casseteTextureRegion;
	}
	
	public TextureRegion getPilaTextureRegion(){
		return pilaTextureRegion;
	}
	
	public TextureRegion getNote10TextureRegion(){
		return note10TextureRegion;
	}
	
	public TextureRegion getNote5TextureRegion(){
		return note5TextureRegion;
	}
	
	public TextureRegion getCoinTextureRegion(){
		return coinTextureRegion;
	}
	
	public TextureRegion getPillEnergyTextureRegion(){
		return pillEnergyTextureRegion;
	}
	
	public TextureRegion getPillRelaxTextureRegion(){
		return pillRelaxTextureRegion;
	}
	
	public TextureRegion getFondoTextureRegion(){
		return fondoTextureRegion;
	}
	
	public TextureRegion getFailFaceTextureRegion(){
		return failFaceTextureRegion;
	}
	
	public TextureRegion getGanaCasseteTextureRegion(){
		return ganaCasseteTextureRegion;
	}

	public TextureRegion getGanaIpodTextureRegion(){
		return ganaIpodTextureRegion;
	}	
	
	public TextureRegion getGanaViniloTextureRegion(){
		return ganaViniloTextureRegion;
	}
	
	public TextureRegion getBrickTextureRegion() {
		return brickTextureRegion;
	}
	
	public TextureRegion getBrickVTextureRegion() {
		return brickVTextureRegion;
	}
	
	public TextureRegion getNubeTextureRegion() {
		return nubeTextureRegion;
	}
	
	public TextureRegion getMenuButtTextureRegion() {
		return menuButtTextureRegion;
	}
	
	public TextureRegion getNextButtTextureRegion() {
		return nextButtTextureRegion;
	}
	
	public TextureRegion getReplayButtTextureRegion() {
		return replayButtTextureRegion;
	}
	
	public TextureRegion getRadiocasseteTextureRegion() {
		return radiocasseteTextureRegion;
	}
	
	/**
	 * Tiled getters return the multi-frame regions that getAnimatedSprite sizes by a single tile.
	 */
	public TiledTextureRegion getBafleTextureRegion() {
		return bafleTextureRegion;
	}
	
	public TiledTextureRegion getTendidoHTextureRegion() {
		return tendidoHTextureRegion;
	}
	
	public TiledTextureRegion getTendidoV1TextureRegion() {
		return tendidoV1TextureRegion;
	}
	
	public TiledTextureRegion getTendidoV2TextureRegion() {
		return tendidoV2TextureRegion;
	}
	
	public TextureRegion getIpodTextureRegion() {
		return ipodTextureRegion;
	}
	
	public TextureRegion getViniloTextureRegion() {
		return viniloTextureRegion;
	}
	
	public TextureRegion getArrowRTextureRegion() {
		return arrowRTextureRegion;
	}
	
	public TextureRegion getArrowRDisTextureRegion() {
		return arrowRDisTextureRegion;
	}
	
	public TextureRegion getArrowLTextureRegion() {
		return arrowLTextureRegion;
	}
	
	public TextureRegion getNubeAddTextureRegion() {
		return nubeAddTextureRegion;
	}

	public TextureRegion getReloadTextureRegion() {
		return reloadTextureRegion;
	}
	
	public TextureRegion getCornerTextureRegion() {
		return cornerTextureRegion;
	}
	
	public TextureRegion getTutorial1TextureRegion() {
		return tutorial1TextureRegion;
	}
	
	public TextureRegion getTutorial2TextureRegion() {
		return tutorial2TextureRegion;
	}
	
	public TextureRegion getTutorial3TextureRegion() {
		return tutorial3TextureRegion;
	}
	
	public TextureRegion getFondoFinTextureRegion() {
		return fondoFinTextureRegion;
	}
	
	public TextureRegion getBackTextureRegion() {
		return backTextureRegion;
	}
	
	/**
	 * Levels 1 to 11 pick their own active button; any other value, including 0, negatives and 13,
	 * falls through to the twelfth.
	 */
	public TextureRegion getMenuButtTextureRegion(int level) {
		return level == 1 ? oneButtTextureRegion : level == 2 ? twoButtTextureRegion : level == 3 ? threeButtTextureRegion :
					level == 4 ? fourButtTextureRegion :
					level == 5 ? fiveButtTextureRegion :
					level == 6 ? sixButtTextureRegion : 
					level == 7 ? sevenButtTextureRegion :
					level == 8 ? eightButtTextureRegion : 
					level == 9 ? nineButtTextureRegion :
					level == 10 ? tenButtTextureRegion : level == 11 ? elevenButtTextureRegion : twelveButtTextureRegion;
	}
	
	/**
	 * Same mapping for the inactive buttons, with the same fall-through to the twelfth for
	 * out-of-range levels.
	 */
	public TextureRegion getMenuButtTextureRegionDis(int level) {
		return level == 1 ? oneButtTextureRegionDis : level == 2 ? twoButtTextureRegionDis : level == 3 ? threeButtTextureRegionDis :
					level == 4 ? fourButtTextureRegionDis :
					level == 5 ? fiveButtTextureRegionDis :
					level == 6 ? sixButtTextureRegionDis : 
					level == 7 ? sevenButtTextureRegionDis :
					level == 8 ? eightButtTextureRegionDis : 
					level == 9 ? nineButtTextureRegionDis :
					level == 10 ? tenButtTextureRegionDis : level == 11 ? elevenButtTextureRegionDis : twelveButtTextureRegionDis;
	}
	
	public float getLeftBorder(){
		return 0;
	}
	
	public float getRightBorder(){
		return camera_width;
	}
	
	/**
	 * The playfield starts 8% down the screen, for example 480 * 8 / 100 = 38 pixels.
	 */
	public float getTopBorder(){
		return getScreenProportion(8, false);
	}
	
	public float getBottomBorder(){
		return camera_height;
	}
	
	public PhysicsWorld getPhysicsWorld() {
		return physicsWorld;
	}
	
	/**
	 * Only subtracts while camera_height still equals the game's camera height, so repeated calls
	 * shrink it once: 480 with a 50-pixel ad becomes 430, and a second call leaves 430.
	 */
	public void reduceHeight(){
		if(baseGame.getCameraHeight() == camera_height)
			camera_height -= baseGame.getAdmobAdsHeight();
	}

	/**
	 * Adds the ad height back only when camera_height differs from the game's height, so after
	 * reduceHeight it returns 430 to 480 and extra calls do nothing.
	 */
	public void increaseHeight(){
		if(baseGame.getCameraHeight() != camera_height)
			camera_height += baseGame.getAdmobAdsHeight();
	}
	
	/**
	 * Genera un string equivalente al tiempo introducido
	 * @param time
	 * @return
	 */
    public static String getTime(int time){
    	// Hours are dropped: 3725 seconds gives seconds 5 and minutes 62 % 60 = 2, so "02:05".
    	int seconds = time % 60;
    	int minutes = (time / 60) % 60;
    
    	// Java's % keeps the sign of the dividend, so negative time gives negative parts; -65
    	// gives seconds -5 and minutes -1, both clamped to show "00:00".
    	if(seconds < 0)
    		seconds = 0;
    	if(minutes < 0)
    		minutes = 0;
    	
    	return String.format("%02d:%02d", minutes, seconds);
    }
	
    /**
     * Obtener un porcentaje de pantalla
     * @param perc
     * @param isHoriz Es un size horizontal o vertical (deformación)
     * @return
     */
    public static int getScreenProportion(int perc, boolean isHoriz){
    	// Integer arithmetic truncates: 38% of 320 is 12160 / 100 = 121. It returns 0 before any
    	// instance has set the camera size.
    	return isHoriz ? (camera_width * perc) / 100 : (camera_height * perc) / 100;
    }
    
	/**
	 * Determina si un punto está fuera de los límites de la pantalla
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isOutOfBounds(float x, float y){
		// The comparisons are inclusive, so a point exactly on any border counts as out of bounds.
		return (y <= getTopBorder() || y >= getBottomBorder() || x <= getLeftBorder() || x >= getRightBorder());
	}
	
	/**
	 * Obtiene un valor de pantalla por configuración
	 * @param val
	 * @param isHoriz
	 * @return
	 */
	public static float getSideBorder(String val, boolean isHoriz){
		// val must be a decimal integer string such as "5", used as a percentage; anything else
		// makes Integer.parseInt throw NumberFormatException.
		return getScreenProportion(Integer.parseInt(val), isHoriz);
	}
	
	/**
	 * Obtiene el ángulo entre dos puntos
	 * 
	 *     (y) 
     *           Y2
     *           |
     *           |
     *           |__________X2 (x)
     *          Y1 
     *          /
     *         / 
     *        X1
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static float getAngle(float x1, float y1, float x2, float y2){ 
		// atan2 gives radians in -pi..pi, converted to degrees in -180..180; from (0,0) to (1,1)
		// gives 45 and to (-1,0) gives 180.
		float dx = x2-x1;
        float dy = y2-y1;
        
        double radians = Math.atan2(dy, dx);
        double angle = 180.0 * radians / Math.PI;
        
        return (float) angle;
	}
	
	// Igual pero con Sprite
	public static Sprite getSprite(float pX, float pY, TextureRegion pTextureRegion) {
		// On small phones the sprite is drawn at the region size divided by 1.4, so a 70x42 region
		// becomes 50x30; otherwise it keeps the region size.
		Sprite theSprite;
		if(smallPhone)
			theSprite = new Sprite(pX, pY, pTextureRegion.getWidth() / 1.4f, pTextureRegion.getHeight() / 1.4f, pTextureRegion);
		else
			theSprite = new Sprite(pX, pY, pTextureRegion);
		
		return theSprite;
	}
	
	public static Sprite getSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		Sprite theSprite;
		// Scales the caller's width and height rather than the region's, so 140x70 becomes 100x50
		// on small phones.
		if(smallPhone)
			theSprite = new Sprite(pX, pY, pWidth / 1.4f, pHeight / 1.4f, pTextureRegion);
		else
			theSprite = new Sprite(pX, pY, pWidth, pHeight, pTextureRegion);
		
		return theSprite;
	}
	
	public static Sprite getSpriteWall(float pX, float pY, float pWidth, float pHeight, boolean isH, TextureRegion pTextureRegion) {
		Sprite theSprite;
		// Only the thickness shrinks: a horizontal wall keeps its width and loses height, a
		// vertical one keeps its height, so walls still span the full length asked for.
		if(smallPhone)
			if(isH)
				theSprite = new Sprite(pX, pY, pWidth, pHeight / 1.4f, pTextureRegion);
			else
				theSprite = new Sprite(pX, pY, pWidth / 1.4f, pHeight, pTextureRegion);
		else
			theSprite = new Sprite(pX, pY, pWidth, pHeight, pTextureRegion);
		
		return theSprite;
	}
	
	// Igual pero con AnimatedSprite
	public static AnimatedSprite getAnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		AnimatedSprite theSprite;
		// Scales by one tile rather than the whole sheet, so each frame draws at tile size divided
		// by 1.4.
		if(smallPhone)
			theSprite = new AnimatedSprite(pX, pY, pTiledTextureRegion.getTileWidth() / 1.4f, pTiledTextureRegion.getTileHeight() / 1.4f, pTiledTextureRegion);
		else
			theSprite = new AnimatedSprite(pX, pY, pTiledTextureRegion);
		
		return theSprite;
	}

	// Redimensiona un sprite
	public static void postProcessSprite(Sprite theSprite){
		// For sprites built without these factories; calling it on a sprite from getSprite shrinks
		// it twice, to 1/1.96 of its size.
		if(smallPhone){
			theSprite.setWidth(theSprite.getWidth() / 1.4f);
			theSprite.setHeight(theSprite.getHeight() / 1.4f);
		}
	}
	
	// Reposiciona un sprite
	public static void postReallocateSprite(Sprite theSprite, float x, float y){
		// The position changes only on small phones; on larger screens the sprite keeps its
		// original place.
		if(smallPhone){
			theSprite.setPosition(x, y);
		}
	}
}
