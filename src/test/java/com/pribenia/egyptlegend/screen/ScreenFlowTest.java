/*
 * Runs the full game from new GameApp(null, "prefs") on headless libGDX, with a 480 x 800
 * MockGraphics, an Input proxy that records the InputProcessor the screens install, and an Audio
 * proxy whose music tracks its playing state and whose sounds count plays. Taps and drags go
 * straight to that recorded processor, with y flipped from world to screen coordinates. run steps
 * frames until a given screen is current and then lets its slide-in finish, so each screen change
 * in the tests is followed by run or frames before the next tap. Private fields are read by
 * reflection through field.
 */
package com.pribenia.egyptlegend.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Rectangle;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.TestGdx;
import com.pribenia.egyptlegend.engine.EngineManager;
import com.pribenia.egyptlegend.engine.RollEngine;
import com.pribenia.egyptlegend.floatingtext.GameStats;
import com.pribenia.egyptlegend.tool.GameSettings;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.MapItem;
import com.pribenia.egyptlegend.tool.PlatformCallback;
import com.pribenia.egyptlegend.tool.UiNode;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import org.junit.Before;
import org.junit.Test;

/**
 * The game's screens, from loading through the menu, level select and overlays to help and the layout keys, driven
 * from {@code new GameApp(null, "prefs")} on the shipped data, with touches and keys handed to whatever InputProcessor
 * the screens installed.
 */
public class ScreenFlowTest {
	static final int W = 480, H = 800;

	GameApp app;
	InputProcessor processor;
	final Set<Integer> keys = new HashSet<>();
	/**
	 * This counts play calls on every Sound the audio proxy hands out, which is how click sounds
	 * are checked.
	 */
	int sounds;

	@Before
	public void start() throws Exception {
		TestGdx.init();
		// A 480 x 800 screen (so touches unproject 1:1) with a fixed frame step.
		MockGraphics graphics = new MockGraphics() {
			@Override public int getWidth() { return W; }
			@Override public int getHeight() { return H; }
			@Override public int getBackBufferWidth() { return W; }
			@Override public int getBackBufferHeight() { return H; }
			@Override public float getDeltaTime() { return 0.05f; }
		};
		graphics.setGL20(TestGdx.GL);
		Gdx.graphics = graphics;
		// setInputProcessor stores the processor that tap and drag use; isKeyPressed answers from
		// the keys set.
		Gdx.input = proxy(Input.class, (m, a) -> {
			if (m.getName().equals("setInputProcessor")) processor = (InputProcessor) a[0];
			if (m.getName().equals("getInputProcessor")) return processor;
			if (m.getName().equals("isKeyPressed")) return keys.contains(a[0]);
			return null;
		});
		// newMusic gets a music proxy that tracks whether it is playing; any other Audio call is
		// answered with a Sound proxy whose play increments sounds.
		Gdx.audio = proxy(Audio.class, (m, a) -> m.getName().equals("newMusic") ? music() : proxy(Sound.class, (s, b) -> {
			if (s.getName().equals("play")) sounds++;
			return null;
		}));
		app = new GameApp(null, "prefs");
		app.create();
		// Every test starts with the main menu current and finished sliding in.
		run(MainScreen.class);
	}

	@Test
	public void startLoadsEverythingAndShowsTheMenu() throws Exception {
		GameSettings settings = GameSettings.getInstance();
		assertEquals(72, settings.getRecord("story").length);
		assertEquals(72, settings.getRecord("challenge").length);
		assertEquals(12, settings.getRecord("shop").length);
		assertEquals(0, settings.getRecord("story")[0]);
		// On fresh preferences, story level 1 holds 0 and level 2 holds -1; the pass test later
		// shows that a level turning from -1 to 0 is unlocked.
		assertEquals(-1, settings.getRecord("story")[1]);
		assertTrue(settings.isMusicEnabled() && settings.isSoundEnabled());
		// The menu scene takes input once it has slid in, menu music (slot 1) plays, every node has its image.
		ItemScene menu = scene();
		assertSame(((MainScreen) app.getScreen()).scene, menu);
		assertTrue(musics()[1].isPlaying());
		for (UiNode node : menu.getNodes()) assertNotNull(node.getName(), node.getTexture());
	}

	@Test
	public void menuTogglesPersistAndStartOpensTheModeScreen() throws Exception {
		tap("music");
		assertFalse(GameSettings.getInstance().isMusicEnabled());
		// The default passed to getBoolean is the opposite of the expected value, so only a stored
		// value can make the check pass.
		assertFalse(Gdx.app.getPreferences("prefs").getBoolean("music", true));
		assertFalse(musics()[1].isPlaying());
		// After the toggle, the scene's node named "music" is no longer visible.
		assertFalse(scene().findItemByName("music").isVisible());
		tap("music");
		assertTrue(Gdx.app.getPreferences("prefs").getBoolean("music", false));
		assertTrue(musics()[1].isPlaying());

		tap("sound");
		assertFalse(Gdx.app.getPreferences("prefs").getBoolean("sound", true));
		int before = sounds;
		tap("share");
		assertEquals("no click sound with sound off", before, sounds);
		tap("sound");
		assertTrue(GameSettings.getInstance().isSoundEnabled());
		before = sounds;
		// With no platform callback share, more and rate do nothing but click.
		tap("share");
		tap("more1");
		tap("rate1");
		// The three taps give exactly three click sounds and leave the main menu current.
		assertEquals(before + 3, sounds);
		assertTrue(app.getScreen() instanceof MainScreen);
		// A plain button is back to its normal image after the release.
		assertTrue(scene().findItemByName("share").isVisible());
		// With a host, they reach its hooks: share, more games, rate.
		List<String> hooks = new ArrayList<>();
		GameApp.platformCallback = (PlatformCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {PlatformCallback.class}, (proxy, method, args) -> {
				hooks.add(method.getName());
				return null;
			});
		try {
			tap("share");
			tap("more1");
			tap("rate1");
		} finally {
			// platformCallback is static, so it is cleared in a finally block to keep later tests
			// on the no-callback path.
			GameApp.platformCallback = null;
		}
		assertEquals(Arrays.asList("share", "showMoreGames", "rate"), hooks);

		tap("start1");
		run(ModeScreen.class);
		assertSame(((ModeScreen) app.getScreen()).scene, processor);
	}

	@Test
	public void levelGridIgnoresLockedLevelsAndOpensTheLoadScreen() throws Exception {
		tap("start1");
		run(ModeScreen.class);
		tap("story");
		// The level grid is given 40 frames to slide in, and the processor it installs is itself
		// the LevelSelectScreen.
		frames(40);
		assertTrue(processor instanceof LevelSelectScreen);
		LevelSelectScreen grid = (LevelSelectScreen) processor;
		Object pager = field(grid, "pager");
		List<MapItem> buttons = (List<MapItem>) pager.getClass().getMethod("getItems").invoke(pager);
		assertEquals(72, buttons.size());
		assertTrue(buttons.get(0).clickable);
		// On fresh preferences only level 1's button is clickable.
		assertFalse(buttons.get(1).clickable);

		// Drag one page to the left and back.
		drag(400, 100);
		frames(40);
		// One page is 480 wide, so the camera centre moves from 240 to 720 after dragging one
		// page.
		assertEquals(720, ((com.badlogic.gdx.graphics.Camera) field(pager, "camera")).position.x, 1);
		drag(100, 400);
		frames(40);

		tapIn(buttons.get(1).getTouchBounds());
		frames(5);
		// Tapping a locked level leaves the ModeScreen current even after 5 frames.
		assertTrue("a locked level ignores the tap", app.getScreen() instanceof ModeScreen);
		tapIn(buttons.get(0).getTouchBounds());
		// A tap on level 1 switches to the LoadScreen immediately, before any frame is run.
		assertTrue(app.getScreen() instanceof LoadScreen);
		GameScreen game = run(GameScreen.class);
		assertEquals(1, field(game, "levelNumber"));
		assertEquals("story", field(game, "levelKey"));
		assertTrue(processor instanceof InputMultiplexer);
	}

	@Test
	public void escapeAndGoBackReturnToTheMenu() throws Exception {
		tap("start1");
		run(ModeScreen.class);
		keys.add(Input.Keys.ESCAPE);
		// ESCAPE is held for exactly one frame and then released.
		frames(1);
		keys.clear();
		run(MainScreen.class);

		tap("start1");
		run(ModeScreen.class);
		app.goBack();
		run(MainScreen.class);

		// Help slides in; its back button slides it out and returns to the menu; goBack does the same.
		tap("help");
		run(HelpScreen.class);
		tap("back");
		run(MainScreen.class);
		tap("help");
		run(HelpScreen.class);
		app.goBack();
		run(MainScreen.class);
		assertSame(((MainScreen) app.getScreen()).scene, processor);
	}

	@Test
	public void layoutKeysHighlightMoveDumpAndReload() {
		ItemScene menu = scene();
		UiNode first = menu.getNodes().get(0);
		float x = first.getX();
		// After F1, RIGHT moves the first node one unit along x, and the following UP leaves x
		// unchanged.
		menu.keyDown(Input.Keys.F1);
		menu.keyDown(Input.Keys.RIGHT);
		menu.keyDown(Input.Keys.UP);
		assertEquals(x + 1, first.getX(), 0.001);
		menu.keyDown(Input.Keys.F1);
		// A second F1 moves the highlight on: the first node goes back to white and the second
		// turns red.
		assertEquals(Color.WHITE, first.getColor());
		assertEquals(Color.RED, menu.getNodes().get(1).getColor());
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// S writes its dump to System.err, so stderr is captured for the assertions and restored
		// in a finally block.
		System.setErr(new PrintStream(out));
		try {
			menu.keyDown(Input.Keys.S);
		} finally {
			System.setErr(err);
		}
		String dump = out.toString();
		assertTrue(dump, dump.startsWith("group:0,x:" + (x + 1)));
		assertTrue(dump, dump.contains(",un:start1,click:b_start1_p,bd:0,source:menu,name:b_start1,"));
		// L reloads the layout, which puts the first node back at its starting x.
		menu.keyDown(Input.Keys.L);
		assertEquals(x, menu.getNodes().get(0).getX(), 0.001);
	}

	@Test
	public void hidingASelectedNodeWithoutAParent() {
		UiNode node = new UiNode();
		// A selected node with no parent must be able to hide without throwing.
		node.select();
		node.hide();
		assertFalse(node.isVisible());
	}

	@Test
	public void pauseResumeRestartAndMenu() throws Exception {
		GameScreen game = play(1);
		// Game music is slot 0 and menu music is slot 1.
		assertTrue("game music", musics()[0].isPlaying());
		assertFalse("menu music", musics()[1].isPlaying());
		ItemScene overlay = ((PauseScreen) field(game, "pauseScreen")).layout;
		tapNode((UiNode) field(game, "pauseButton"));
		frames(20);
		assertSame(overlay, processor);
		tap("resume");
		assertSame(field(game, "multiplexer"), processor);

		// App pause during play opens the overlay and stops the game music.
		app.pause();
		frames(20);
		assertSame(overlay, processor);
		assertFalse(musics()[0].isPlaying());
		tap("sound");
		assertFalse(Gdx.app.getPreferences("prefs").getBoolean("sound", true));
		tap("sound");
		assertTrue(GameSettings.getInstance().isSoundEnabled());

		// A nonzero score is made first, so the restart can be seen resetting it to 0.
		GameStats.calcScore(10, 1);
		tap("restart");
		assertEquals("a restart starts from a fresh score", 0, GameStats.getTotalScore());
		assertSame(field(game, "multiplexer"), processor);
		frames(20);

		// The back key in play pauses; menu goes back to the main menu and its music.
		app.goBack();
		frames(20);
		assertSame(overlay, processor);
		tap("menu");
		run(MainScreen.class);
		assertFalse(musics()[0].isPlaying());
		assertTrue(musics()[1].isPlaying());
	}

	@Test
	public void gameOverShowsTheOverOverlay() throws Exception {
		GameScreen game = play(1);
		ItemScene overlay = ((OverScreen) field(game, "overScreen")).menu;
		// No shot is fired, so the chain rolls to the end of the rail.
		for (int i = 0; i < 20000 && processor != overlay; i++) frames(1);
		assertSame(overlay, processor);
		frames(20);
		tap("restart1");
		assertSame(field(game, "multiplexer"), processor);
		frames(20);
		// Forcing GameOverState on the manager brings the over overlay back without waiting for
		// the chain.
		engines(game).setState(RollEngine.EngineState.GameOverState);
		frames(20);
		assertSame(overlay, processor);
		tap("back");
		run(MainScreen.class);
	}

	@Test
	public void passRecordsTheScoreUnlocksTheNextLevelAndNextGoesOn() throws Exception {
		GameScreen game = play(11);
		ItemScene overlay = (ItemScene) field(field(game, "passScreen"), "layout");
		pass(game, overlay);
		int[] story = GameSettings.getInstance().getRecord("story");
		// Index 10 is level 11, which records 1000; the next index turns from -1 to 0, and each
		// pass adds 10 gold.
		assertEquals(1000, story[10]);
		assertEquals("the next level is unlocked", 0, story[11]);
		// The record is stored in the preferences as a comma-joined list of the same values.
		assertTrue(Gdx.app.getPreferences("prefs").getString("story").startsWith("0,-1,-1,-1,-1,-1,-1,-1,-1,-1,1000,0,-1,"));
		assertEquals(10, GameSettings.getInstance().getGold());

		// Level 12 is in the same world: it loads in place.
		tap("next1");
		// Moving on within the same world keeps the same GameScreen object and changes only its
		// level number.
		assertSame(game, app.getScreen());
		assertEquals(12, field(game, "levelNumber"));
		assertSame(field(game, "multiplexer"), processor);
		frames(20);
		pass(game, overlay);
		assertEquals(1000, story[11]);
		assertEquals(0, story[12]);
		assertEquals(20, GameSettings.getInstance().getGold());

		// Level 13 is in world 2: it goes through the load screen.
		tap("next1");
		assertTrue(app.getScreen() instanceof LoadScreen);
		GameScreen next = run(GameScreen.class);
		assertEquals(13, field(next, "levelNumber"));
		assertEquals("story", field(next, "levelKey"));
	}

	GameScreen play(int level) throws Exception {
		app.hideScreen("story", level);
		assertTrue(app.getScreen() instanceof LoadScreen);
		GameScreen game = run(GameScreen.class);
		assertTrue(processor instanceof InputMultiplexer);
		return game;
	}

	/** Scores 1000 and lets the engines report the level cleared. */
	void pass(GameScreen game, ItemScene overlay) throws Exception {
		// These arguments give the 1000 points that the record checks read after a pass.
		GameStats.calcScore(50, 1);
		Field state = EngineManager.class.getDeclaredField("state");
		state.setAccessible(true);
		// The manager's state field is written directly by reflection, and the next 20 frames let
		// the pass overlay open.
		state.set(engines(game), RollEngine.EngineState.GamePassState);
		frames(20);
		assertSame(overlay, processor);
	}

	static EngineManager engines(GameScreen game) throws Exception {
		return (EngineManager) field(game, "rollEngines");
	}

	void tapNode(UiNode node) {
		tap(node.getX() + node.getWidth() / 2, node.getY() + node.getHeight() / 2);
	}

	// ---- helpers ----

	ItemScene scene() {
		// If the current processor is not an ItemScene, the failure message names whatever it is.
		assertTrue(String.valueOf(processor), processor instanceof ItemScene);
		return (ItemScene) processor;
	}

	void frames(int n) {
		TestGdx.frames(app, n);
	}

	/** Runs frames until the given screen is current, then lets its slide-in finish. */
	<T extends Screen> T run(Class<T> type) throws InterruptedException {
		// The asset managers load on their own thread: give it time between frames.
		for (int i = 0; i < 2000 && !type.isInstance(app.getScreen()); i++) {
			// The loop allows up to 2000 frames, with a 2 ms sleep after each so that the loading
			// thread can make progress.
			frames(1);
			Thread.sleep(2);
		}
		assertTrue(String.valueOf(app.getScreen()), type.isInstance(app.getScreen()));
		// Once the screen is current, 40 more frames let its slide-in finish before it is used.
		frames(40);
		return type.cast(app.getScreen());
	}

	void tap(float x, float y) {
		// World y is measured up and screen y down, so y is flipped; for example, a node centred
		// at y 700 is touched at sy 100.
		int sx = (int) x, sy = (int) (H - y);
		// The processor is captured first, so that the touchUp still goes to the same processor
		// even if the touchDown changes the installed one.
		InputProcessor target = processor;
		target.touchDown(sx, sy, 0, 0);
		target.touchUp(sx, sy, 0, 0);
	}

	void tap(String name) {
		UiNode node = scene().findItemByName(name);
		assertNotNull(name, node);
		tapNode(node);
	}

	void tapIn(Rectangle r) {
		tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	void drag(int fromX, int toX) {
		processor.touchDown(fromX, 400, 0, 0);
		// x steps by 50 toward toX, so from and to must differ by a multiple of 50; for example,
		// 400 to 100 drags through 400, 350, ..., 150, and the final 100 is sent after the loop.
		for (int x = fromX; x != toX; x += Integer.signum(toX - fromX) * 50) processor.touchDragged(x, 400, 0);
		processor.touchDragged(toX, 400, 0);
		processor.touchUp(toX, 400, 0, 0);
	}

	static Music[] musics() throws Exception {
		// This reads the music array from GameApp's static sound player, where slot 0 is game
		// music and slot 1 is menu music.
		return (Music[]) field(GameApp.soundPlayer, "musics");
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static Music music() {
		// A one-element array lets the lambda change the playing flag between calls.
		boolean[] playing = {false};
		return proxy(Music.class, (m, a) -> {
			if (m.getName().equals("play")) playing[0] = true;
			if (m.getName().equals("stop") || m.getName().equals("pause")) playing[0] = false;
			return m.getName().equals("isPlaying") ? playing[0] : null;
		});
	}

	/** An instance of the interface whose calls go to answer; a null answer becomes 0 / false for primitives. */
	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, BiFunction<Method, Object[], Object> answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, m, a) -> {
			// equals, hashCode and toString are answered by identity and the type name, so the
			// proxies can be stored in sets and shown in failure messages.
			if (m.getName().equals("equals")) return self == a[0];
			if (m.getName().equals("hashCode")) return System.identityHashCode(self);
			if (m.getName().equals("toString")) return type.getSimpleName();
			Object r = answer.apply(m, a);
			Class<?> t = m.getReturnType();
			// A non-null answer, a reference return type or void is passed through as is; only a
			// null answer for a primitive return type is replaced below.
			if (r != null || !t.isPrimitive() || t == void.class) return r;
			if (t == boolean.class) return false;
			if (t == long.class) return 0L;
			if (t == float.class) return 0f;
			if (t == double.class) return 0d;
			// Any other primitive return type gets an Integer 0.
			return 0;
		});
	}
}
