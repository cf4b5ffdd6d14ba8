/*
 * Runs one level of a ball-rolling shooter. The constructor prepares six layered sprite batches,
 * the HUD and the pause button, then loadLevel builds the level, the frog shooter and one
 * RollEngine per rail, all sharing one EngineManager and one event listener. Touches aim, fire,
 * swap balls or pause. render advances the simulation only while gaming, switches to game-over or
 * pass once the engines report it and floating text is gone, then draws everything. The overlay
 * screens call back through RollListener to restart, leave or advance. attachOverlays must run
 * before the first render, which uses starOverlay and the overlays.
 */
package com.pribenia.egyptlegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.effect.EffectSystemImpl;
import com.pribenia.egyptlegend.engine.EngineManager;
import com.pribenia.egyptlegend.engine.RollEngine;
import com.pribenia.egyptlegend.engine.RollListener;
import com.pribenia.egyptlegend.engine.RollPath;
import com.pribenia.egyptlegend.event.GameEventListener;
import com.pribenia.egyptlegend.floatingtext.FloatingTextManager;
import com.pribenia.egyptlegend.floatingtext.GameStats;
import com.pribenia.egyptlegend.frog.Frog;
import com.pribenia.egyptlegend.level.LevelData;
import com.pribenia.egyptlegend.render.StageRenderer;
import com.pribenia.egyptlegend.tool.CameraManager;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.GameLayer;
import com.pribenia.egyptlegend.tool.SpriteFont;
import com.pribenia.egyptlegend.tool.SpriteUtils;
import com.pribenia.egyptlegend.tool.UiNode;

import java.util.ArrayList;

public final class GameScreen implements Screen, RollListener {
	/**
	 * Index 0 to 5 is passed as the layer to each engine's draw, and frog.render receives the
	 * whole array.
	 */
	private SpriteBatch[] batches = new SpriteBatch[6];
	private EngineManager rollEngines = new EngineManager();
	/**
	 * touchStarted remembers whether the press began on the frog, so a release on the frog swaps
	 * balls only when the press also hit it.
	 */
	final private InputProcessor inputProcessor = new InputAdapter() {
		@Override
		public final boolean touchDown(int x, int y, int pointer, int button) {
			Vector3 touchPoint = new Vector3();
			touchPoint.set(x, y, 0);
			// Turns screen pixels into world coordinates of the shared camera, so hit tests match
			// sprite positions.
			camera.unproject(touchPoint);
			if (frog.containsPoint(touchPoint.x, touchPoint.y)) {
				touchStarted = true;
			} else {
				touchStarted = false;
				// A press away from the frog aims at once, so the direction is already set when
				// the release fires.
				frog.aimAt(touchPoint);
				if(SpriteUtils.containsPoint(touchPoint, pauseButton.getBoundingRectangle())){
					pauseButton.toggleWithParent();
				}
			}
			return super.touchDown(x,y,pointer,button);
		}

		@Override
		public final boolean touchUp(int x, int y, int pointer, int button) {
			Vector3 touchPoint = new Vector3();
			touchPoint.set(x, y, 0);
			camera.unproject(touchPoint);
			pauseButton.showAndHideParent();
			if (touchStarted
					&& frog.containsPoint(touchPoint.x, touchPoint.y)) {
				frog.swapBalls();
			} else {
				// Releasing on the pause button pauses instead of firing. Returning true stops the
				// multiplexer from passing the release on to the map scene.
				if(SpriteUtils.containsPoint(touchPoint, pauseButton.getBoundingRectangle())){
					state = GAME_STATE.pause;
					pauseScreen.show();
					GameApp.soundPlayer.playSound(18);
					return true;
				}

				// Any other release fires, including a release on the frog after a press that
				// began elsewhere.
				frog.fire();
			}
			// InputAdapter returns false, so the event also reaches the map scene.
			return super.touchUp(x,y,pointer,button);
		}

		@Override
		public final boolean touchDragged(int x, int y, int pointer) {
			Vector3 touchPoint = new Vector3();
			touchPoint.set(x, y, 0);
			camera.unproject(touchPoint);
			frog.aimAt(touchPoint);
			return super.touchDragged(x,y,pointer);
		}
	};
	private LevelData level;
	private Frog frog;
	private OverScreen overScreen;
	private PauseScreen pauseScreen;
	private PassScreen passScreen;
	private ScreenNavigator navigator;
	private GameAssets resources;
	/**
	 * Only gaming advances the simulation; the other states freeze it and show an overlay.
	 */
	private enum GAME_STATE{gameover,pause,gaming,pass};
	private GAME_STATE state = GAME_STATE.gaming;
	private Camera camera;
	private InputMultiplexer multiplexer;
	private StageRenderer mapRenderer;
	private GameAssets atlas;
	private EffectSystemImpl effectSystem;
	SpriteFont levelLabel;
	SpriteFont scoreLabel;

	private GameEventListener gameEvents;
	private int totalBallLimit = 0;
	public static BitmapFont finishFont;
	private SpriteBatch hudBatch;
	private UiNode pauseButton;
	private Sprite rightButton;
	private int levelGroup = 0;
	private int levelNumber;
	private String levelKey;
	private Sprite star1;
	private Sprite star2;
	private SmallMapItem starOverlay;
	boolean touchStarted = false;
	/**
	 * Recomputed from zero on every gaming frame as the sum of each engine's ball count.
	 */
	private int totalBallCount = 0;

	public GameScreen(ScreenNavigator nav, GameAssets atlasAsset,GameAssets res, int level) {
		navigator = nav;
		resources = res;
		camera = CameraManager.getInstance().getCamera();
		// The world of the starting level; onClear compares against it to decide between an
		// in-place reload and a transition.
		levelGroup = LevelData.getWorldOf(level);
		for(int i=0;i<6;i++) {
			batches[i] = new SpriteBatch(100);
			// Set once here, while hudBatch's matrix is refreshed every frame in render.
			batches[i].setProjectionMatrix(camera.combined);
		}
		multiplexer = new InputMultiplexer();
		atlas = atlasAsset;
		levelLabel = resources.getSpriteFont("LevelScore");
		scoreLabel = resources.getSpriteFont("LevelScore");
		hudBatch = new SpriteBatch(100);
		rightButton = new UiNode(atlasAsset.findSprite("sbbbbb", "right"));

		rightButton.setPosition(0, 0);

		pauseButton = new UiNode(atlasAsset.findSprite("stage", "pause1"));
		UiNode parent = new UiNode(atlasAsset.findSprite("stage", "pause2"));
		pauseButton.setParent(parent);
		pauseButton.setPosition(430, 750);
		// The parent sits at the same spot as the button, so the two overlap.
		parent.setPosition(430, 750);

		finishFont = atlasAsset.getBitmapFont("FinishFont");
		gameEvents = new MenuActionHandler();
		effectSystem = new EffectSystemImpl(resources);
		levelNumber = level;
		loadLevel(levelNumber);
		// Static, so every Ball reports through this screen's listener.
		Ball.effects = gameEvents;
		multiplexer.addProcessor(inputProcessor);
		multiplexer.addProcessor(mapRenderer.getScene());
		FloatingTextManager.getInstance().init(finishFont);
		scoreLabel.setPosition(220, 760);
		levelLabel.setPosition(10, 760);
		scoreLabel.setIcon(atlasAsset.findSprite("stage", "score"),SpriteFont.FontShowType.LEFT);
		levelLabel.setIcon(atlasAsset.findSprite("stage", "level"),SpriteFont.FontShowType.LEFT);
		Sprite normalStar = atlas.findSprite("stage", "star1");
		Sprite lockStar = atlas.findSprite("stage", "star2");
		star1 = new Sprite(normalStar);
		star1.setRegion(normalStar);
		star2 = new Sprite(lockStar);
		star2.setRegion(lockStar);
	}


	/**
	 * Sets the speed tier, rebuilds the frog, engines and map for the level, then resets the score
	 * and layers. For example, level 33 gives speed 4, 34 gives 5, and 67 gives 6.
	 */
	private void loadLevel(int levelNumber) {
		// 设置速度
		if(levelNumber<=33) {
			Ball.baseSpeed = 4;
		} else if(levelNumber<=66) {
			Ball.baseSpeed = 5;
		} else {
			Ball.baseSpeed = 6;
		}

		level = new LevelData(levelNumber);
		levelLabel.setValueImmediate(level.getLevelNumber());
		if (frog != null) {
			// The previous level's frog is disposed before it is replaced.
			frog.dispose();
		}
		frog = level.createFrog();
		frog.setCamera(camera);
		frog.loadSprites(resources);
		frog.setEngineManager(rollEngines);
		frog.setGameCallback(gameEvents);
		// The engines must be cleared before the loop below adds one engine per rail; otherwise a
		// reload would keep the old level's engines. A reload stops them first, releasing their rails.
		for(RollEngine engine : rollEngines.getEngines()) {
			engine.stopGame();
		}
		rollEngines.reset();
		ArrayList<RollPath> paths = level.loadRails(levelNumber);
		System.out.println("lev.getMapFile:" + level.getMapPath());
		if (mapRenderer != null) {
			// The old renderer is disposed before a new one takes its place, because its scene is
			// still in the multiplexer until onClear resets the processors.
			mapRenderer.dispose();
		}
		mapRenderer = new StageRenderer(this,camera, atlas, level.getMapPath());
		for(RollPath path : paths) {
			RollEngine roll;
			paths.size();
			path.getPointCount();
			Sprite starMove = atlas.findSprite("stage","starmove");
			// Every engine shares the frog, listener, effect system and manager, so the manager's
			// state sums up all rails.
			roll = new RollEngine(path, frog, gameEvents, effectSystem, rollEngines,level.createEngine(), starMove);
			roll.setHost(this);
			rollEngines.addEngine(roll);
			// totalBallLimit keeps growing over every loadLevel call and is never reset in this class.
			totalBallLimit += roll.getBallCounter().getLimit();
			mapRenderer.addRoll(path);

		}
		gameEvents.onLevelStart();
		GameStats.reset();
		GameLayer.getDefaultLayer().clear();
		// Runs after the stats and layers are cleared, so the new level starts from a blank HUD.
		frog.startTargetTween();
	}

	/**
	 * Builds the star display for the current level number. onClear calls it again after each
	 * reload so the stars match the new level.
	 */
	public final void attachOverlays(OverScreen overScreen, PauseScreen pauseScreen, PassScreen passScreen,
							String levelKey) {
		this.overScreen = overScreen;
		this.pauseScreen = pauseScreen;
		this.passScreen = passScreen;
		this.levelKey = levelKey;
		starOverlay = new SmallMapItem(star1,star2, level.getLevelNumber(),levelKey);
		starOverlay.starSprite1.setPosition(110, 762);
		starOverlay.starSprite2.setPosition(140, 762);
		starOverlay.starSprite3.setPosition(170, 762);
		starOverlay.lockSprite1.setPosition(110, 762);
		starOverlay.lockSprite2.setPosition(140, 762);
		starOverlay.lockSprite3.setPosition(170, 762);
	}

	@Override
	public final void render (float delta) {
		ArrayList<RollEngine> engines = rollEngines.getEngines();

		// Outside gaming, nothing advances, but the frozen scene is still drawn under the overlay.
		if(state==GAME_STATE.gaming) {
			frog.update(delta);
			rollEngines.updateTimer(delta);
			totalBallCount = 0;
			for (int i = 0; i < engines.size(); i++) {
				engines.get(i).update(delta);

				totalBallCount += engines.get(i).getBallCounter().getCount();
			}
			GameLayer.updateAll(delta);
			FloatingTextManager.getInstance().update(delta);
			scoreLabel.setValue(GameStats.getTotalScore());
			// Waits for the floating texts to finish before the overlay appears. The state change
			// then keeps this branch from running on later frames, so the overlay is shown once.
			if (rollEngines.getState() == RollEngine.EngineState.GameOverState
					&& FloatingTextManager.getInstance().isEmpty()
					&& state != GAME_STATE.gameover) {
				state = GAME_STATE.gameover;
				overScreen.show();
			}
			if (rollEngines.getState() == RollEngine.EngineState.GamePassState
					&& FloatingTextManager.getInstance().isEmpty()
					&& state != GAME_STATE.pass) {
				state = GAME_STATE.pass;
				passScreen.setLevelIndex(levelNumber);
				passScreen.show();
			}
		}

		camera.update();
		hudBatch.setProjectionMatrix(camera.combined);

		mapRenderer.drawWorld(delta);
		// The draw order is the world, the pass-1 layers, the background, the pass-2 layers, the
		// foreground, the frog and finally the HUD, so each later step paints over the earlier
		// ones.
		for(int pass = 1;pass<=2;++pass){
			for(int layer=0;layer<6;layer++){
				batches[layer].begin();
				for (int i = 0; i < engines.size(); ++i) {
					engines.get(i).draw(batches[layer],pass,layer,delta);
				}
				batches[layer].end();
			}
			if(pass==1){
				mapRenderer.drawBackground();
			}
		}
		mapRenderer.drawForeground();
		frog.render(batches,delta);
		hudBatch.begin();
		hudBatch.enableBlending();
		pauseButton.draw(hudBatch);
		rightButton.draw(hudBatch);
		GameLayer.drawAll(hudBatch);
		levelLabel.draw(hudBatch);
		scoreLabel.draw(hudBatch);
		FloatingTextManager.getInstance().render(hudBatch);
		starOverlay.draw(hudBatch);

		hudBatch.end();
		// The overlay renders last, on top of the HUD.
		if(state==GAME_STATE.pause) {
			pauseScreen.render(delta);
		} else if (state == GAME_STATE.gameover) {
			overScreen.render(delta);
		} else if (state == GAME_STATE.pass) {
			passScreen.render(delta);
		}
	}

	@Override
	public final void resize(int width, int height) {

	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void show() {
		// Takes input back from any overlay, whose show sets its own processor.
		Gdx.input.setInputProcessor(multiplexer);
		if (GameApp.platformCallback != null) {
			GameApp.platformCallback.onScreenShow();
		}
		GameApp.soundPlayer.stopMusic(1);
		GameApp.soundPlayer.loopMusic(0);
	}

	@Override
	public final  void hide() {

	}


	/**
	 * Pauses only from gaming, so a game-over or pass overlay is never replaced by the pause
	 * screen.
	 */
	@Override
	public final void pause() {
		if(state == GAME_STATE.gaming) {
			state = GAME_STATE.pause;
			pauseScreen.show();
		}
	}

	@Override
	public final void resume () {
		GameApp.soundPlayer.loopMusic(0);
	}

	/**
	 * Frees the batches, map, frog and effects. dispose() does nothing, so this is the only
	 * cleanup.
	 */
	public final void release () {
		for(RollEngine engine : rollEngines.getEngines()) {
			engine.stopGame();
		}
		hudBatch.dispose();
		for(int i=0;i<6;i++) {
			batches[i].dispose();
		}
		mapRenderer.dispose();
		frog.dispose();
		effectSystem.releaseAll();
	}



	@Override
	public final void onPrepare() {
	}

	@Override
	public final void onStart() {
		// Returning from the pause overlay goes back to gaming and takes input back.
		state = GAME_STATE.gaming;
		show();
	}

	@Override
	public final void onFinish() {
		// Restarts the current level in place: the engines restart their balls, the score and
		// layers reset, and the engine manager goes back to TitleState.
		state = GAME_STATE.gaming;
		show();
		for(RollEngine engine : rollEngines.getEngines()) {
			engine.restartLevel();
		}

		frog.resumeShooting();
		GameStats.reset();
		GameLayer.resetAll();
		gameEvents.onLevelStart();
		frog.startTargetTween();
		rollEngines.setState(RollEngine.EngineState.TitleState);
	}

	@Override
	public final void onReset() {
		// 跳转到首页
		GameApp.soundPlayer.stopMusic(0);
		// Leaves for the menu screen after stopping music track 0.
		navigator.showScreen("re_menu");
	}

	@Override
	public final void onClear() {

		// Advances one level. Past 72 it steps back and nothing else happens, so level 72 just
		// stays as it is.
		levelNumber = levelNumber + 1;
		if (levelNumber > 72) {
			levelNumber = levelNumber - 1;
		} else {
			if(levelGroup!=LevelData.getWorldOf(levelNumber)) {
				// A level in another world is handed to the navigator instead of being loaded
				// here.
				navigator.transitionTo(levelKey,levelNumber);
			} else {
				loadLevel(levelNumber);
				attachOverlays(overScreen, pauseScreen, passScreen, levelKey);
				// The processors are replaced because loadLevel created a new map scene.
				multiplexer.setProcessors(inputProcessor, mapRenderer.getScene());
				gameEvents.onLevelStart();
				frog.startTargetTween();
				state = GAME_STATE.gaming;
				show();
			}
		}
	}
	public final void setLevelKey(String levelKey) {
		this.levelKey = levelKey;
	}

}
