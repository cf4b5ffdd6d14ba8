/*
 * Runs GameApp headless on TestGdx, goes from the menu to a real level through the load screen,
 * and then steps the game screen frame by frame with a fixed 0.05 s step. Private state, such as
 * the engine manager, the frog, each engine's ball lists and rail, is read by reflection through
 * get. play renders until a condition holds and fails after a frame budget. The target helpers
 * work out, from the frog's position, which track ball a straight shot reaches first, so that
 * shots hit the intended ball. The event tests set HappenScheduler weights to force a chosen
 * random event.
 */
package com.pribenia.egyptlegend.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.TestGdx;
import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.effect.EffectSystemImpl;
import com.pribenia.egyptlegend.floatingtext.GameStats;
import com.pribenia.egyptlegend.frog.Frog;
import com.pribenia.egyptlegend.happen.HappenScheduler;
import com.pribenia.egyptlegend.level.LevelData;
import com.pribenia.egyptlegend.screen.GameScreen;
import com.pribenia.egyptlegend.screen.MainScreen;
import com.pribenia.egyptlegend.tool.AnimationPlayer;
import com.pribenia.egyptlegend.tool.GameLayer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;

/**
 * Playing a level and its random events: GameApp loads, the menu opens level 1 of the story through the load screen,
 * and the game screen it builds is played with the frog's own aim and fire.
 */
public class PlayLevelTest {
	/**
	 * This is the time in seconds that every render call in this class advances.
	 */
	private static final float DT = 0.05f;
	private GameApp app;
	private GameScreen game;
	private EngineManager engines;
	private Frog frog;

	@Before
	public void openLevel1() {
		TestGdx.init();
		app = new GameApp(null, "playlevel");
		app.create();
		load(MainScreen.class);
		// This moves the menu on to level 1 under the "story" key; the load call below waits until
		// the GameScreen it builds is current.
		app.hideScreen("story", 1);
		load(GameScreen.class);
		game = (GameScreen) app.getScreen();
		engines = get(game, "rollEngines");
		frog = get(game, "frog");
	}

	/** Asset managers load on their own threads, so loading is bounded by wall-clock time. */
	private void load(Class<?> screen) {
		// The wait is capped at 60000 ms. Each pass renders the current loading screen, so that it
		// can poll its asset manager and switch screens when loading is done.
		long end = System.currentTimeMillis() + 60000;
		while (!screen.isInstance(app.getScreen()) && System.currentTimeMillis() < end) {
			app.getScreen().render(DT);
			Thread.yield();
		}
		// If the cap ran out first, the test fails with the expected screen's name.
		assertTrue(screen.getSimpleName() + " after loading", screen.isInstance(app.getScreen()));
	}

	@Test
	public void levelJsonGivesFrogAndBezierRails() {
		// Level 1 puts the frog at 240, 380, to within 0.01.
		assertEquals(240f, frog.getX(), 0.01f);
		assertEquals(380f, frog.getY(), 0.01f);
		assertEquals(1, engines.getEngines().size());
		RollPath rail = get(engines.getEngines().get(0), "track");
		// Each rail must have at least 252 samples; the next test holds every shipped level to the
		// same minimum.
		assertTrue(rail.getPointCount() >= 252);
		// The samples run from the first control point to the end of the last whole segment, one unit apart.
		float[] first = rail.getPoint(0), last = rail.getPoint(rail.getPointCount() - 1);
		// The first sample is allowed a 2-unit tolerance and the last a 0.5-unit tolerance.
		assertEquals(0f, first[0], 2f);
		assertEquals(536f, first[1], 2f);
		assertEquals(309f, last[0], 0.5f);
		assertEquals(273f, last[1], 0.5f);
		float[] a = rail.getPoint(100), b = rail.getPoint(101);
		// Samples 100 and 101 must be one unit apart, to within 0.1, which checks the even
		// spacing.
		assertEquals(1f, Math.hypot(b[0] - a[0], b[1] - a[1]), 0.1f);
	}

	@Test
	public void everyShippedLevelSamplesLongEnoughRails() {
		// Levels 1 to 72 are loaded straight through LevelData, with no screen, and each must have
		// at least one rail.
		for (int level = 1; level <= 72; level++) {
			List<RollPath> rails = new LevelData(level).loadRails(level);
			assertTrue("level " + level + " has a rail", !rails.isEmpty());
			for (RollPath rail : rails) {
				assertTrue("level " + level + " rail length", rail.getPointCount() >= 252);
			}
		}
	}

	@Test
	public void shotLeavesAlongTheAimAndInsertsIntoTheChain() {
		Ball[] target = new Ball[1];
		// The assignment inside the condition keeps the target that was found on the frame when
		// play stopped.
		play(() -> engines.isMoving() && (target[0] = freeTarget()) != null, 400);
		// The aim is taken as a heading in degrees from the frog, before firing, so it can be
		// compared with the shot's heading.
		float aim = heading(target[0].getX(), target[0].getY());
		frog.aimAt(new Vector3(target[0].getX(), target[0].getY(), 0));
		frog.fire();
		Ball shot = frog.getFlyingBall();
		assertNotNull("fired", shot);
		assertEquals("leaves the frog on the aim", aim, heading(shot.getX(), shot.getY()), 3f);
		game.render(DT);
		assertEquals("flies along the aim", aim, heading(shot.getX(), shot.getY()), 3f);
		// The wait ends once the frog has no flying ball, meaning the shot has landed in the
		// chain.
		play(() -> frog.getFlyingBall() == null, 100);
		LinkedList<Ball> chain = get(engines.getEngines().get(0), "balls");
		// The shot and the aimed-at ball must sit at adjacent indices in the chain.
		assertTrue("inserted beside the ball aimed at", Math.abs(chain.indexOf(shot) - chain.indexOf(target[0])) == 1);
	}

	/** A ball on the track, at least 120 from the frog, that a shot reaches before any other. */
	private Ball freeTarget() {
		// Candidates are tried in engine order and then chain order, and the first one that
		// qualifies is returned.
		for (Ball a : onTrack()) {
			boolean free = dist(a) > 120;
			for (Ball o : onTrack()) {
				// The AND runs over every other track ball, so a stays free only if no other ball
				// is reached first.
				free &= o == a || !reachedFirst(o, a);
			}
			if (free) return a;
		}
		return null;
	}

	@Test
	public void tapOnTheFrogSwapsItsBalls() {
		play(engines::isMoving, 400);
		List<Ball> held = get(frog, "balls");
		// The colour index is stepped by one and wrapped with % 4, so the second held ball differs
		// from the loaded one; for example, index 3 gives 0.
		Ball loaded = held.get(0), next = RollEngine.takeBall((loaded.getColorIndex() + 1) % 4);
		held.set(1, next);
		frog.refreshSprites();
		float x = loaded.getX(), y = loaded.getY();
		frog.swapBalls();
		// The swap is animated, so the loop waits up to 20 frames for next to sit exactly where
		// the loaded ball was.
		play(() -> held.get(0) == next && next.getX() == x && next.getY() == y, 20);
		assertEquals(loaded, held.get(1));
	}

	@Test
	public void threeOfAColourClearAndScore() {
		Ball[] pair = new Ball[2];
		// findFreePair fills pair as a side effect on the frame where it returns true.
		play(() -> engines.isMoving() && findFreePair(pair), 600);
		List<Ball> held = get(frog, "balls");
		// The loaded ball gets the pair's colour, so the shot makes three of a colour.
		held.set(0, RollEngine.takeBall(pair[0].getColorIndex()));
		frog.refreshSprites();
		int score = GameStats.getTotalScore();
		frog.aimAt(new Vector3(pair[0].getX(), pair[0].getY(), 0));
		frog.fire();
		LinkedList<Ball> chain = get(engines.getEngines().get(0), "balls");
		play(() -> !chain.contains(pair[0]) && !chain.contains(pair[1]), 100);
		assertTrue("scored", GameStats.getTotalScore() > score);
	}

	@Test
	public void randomEventReachesTheRail() {
		int[] weights = new int[12];
		weights[2] = 1000; // every roll lands on "slowHappen"
		HappenScheduler.setHappenWeights(weights);
		play(engines::isMoving, 400);
		// The test passes once a ball carrying SlowProp appears on any rail within 200 frames.
		play(() -> onTrack().stream().anyMatch(b -> b.getProp() == Ball.PROP_TYPE.SlowProp), 200);
	}

	@Test
	public void lightBallEventLastsItsOwnTime() {
		int[] weights = new int[12];
		weights[0] = 25; // a roll every half second
		weights[9] = 1000; // rolls past the first ranges land on "lightBallHappen"
		HappenScheduler.setHappenWeights(weights);
		Ball[] lit = new Ball[1];
		play(() -> (lit[0] = onTrack().stream().filter(Ball::isClearAll).findFirst().orElse(null)) != null, 400);
		// The weights are cleared once a lit ball exists, so no further events are rolled after
		// this point.
		HappenScheduler.setHappenWeights(new int[12]);
		// The lit ball's own prop duration must be about 26 seconds, to within 0.5.
		assertEquals(26f, this.<Float>get(lit[0], "propDuration"), 0.5f);
	}

	@Test
	public void propEffectOfAUniversalBallDrawsAndFades() {
		Ball ball = this.<List<Ball>>get(frog, "balls").get(0);
		ball.activateProp(Ball.PROP_TYPE.UniversalProp, true, -1);
		// The test passes if showing the prop effect and rendering two frames raise no exception.
		this.<EffectSystemImpl>get(game, "effectSystem").showPropEffect(ball);
		game.render(DT);
		game.render(DT);
	}

	@Test
	public void restartDropsPendingLinksAndMovingBalls() {
		play(engines::isMoving, 400);
		RollEngine engine = engines.getEngines().get(0);
		LinkedList<Ball> chain = get(engine, "balls"), moving = get(engine, "movingBalls");
		Ball last = chain.getLast(), gapped = RollEngine.takeBall(last.getColorIndex());
		// Placing the new ball 3 * MATCH_RANGE past the last one leaves a gap between two balls of
		// the same colour.
		gapped.setCount(last.getCount() + 3 * Ball.MATCH_RANGE);
		chain.addLast(gapped);
		engine.registerLinks(0); // the gap between two balls of one colour gets a link
		// The last ball is also marked as moving and slowed, so the restart has both a link and a
		// moving ball to drop.
		moving.add(last);
		last.applySlow();
		engine.restartLevel();
		assertTrue("links dropped", this.<LinkedList<?>>get(engine, "links").isEmpty());
		assertTrue("moving balls dropped", moving.isEmpty());
	}

	@Test
	public void railClearedDuringBackLeavesTheBackTimerRunning() {
		// Challenge level 27 has two rails, as the next assertion checks.
		app.hideScreen("challenge", 27);
		load(GameScreen.class);
		game = (GameScreen) app.getScreen();
		engines = get(game, "rollEngines");
		assertEquals(2, engines.getEngines().size());
		play(engines::isMoving, 400);
		engines.setState(RollEngine.EngineState.BackState);
		RollEngine cleared = engines.getEngines().get(0);
		// The first rail's counter is set to its limit and its chain is emptied while the back
		// state is on, so that rail counts as cleared.
		cleared.getBallCounter().setCount(cleared.getBallCounter().getLimit());
		this.<LinkedList<Ball>>get(cleared, "balls").clear();
		game.render(DT);
		// One frame later the manager is still in BackState; within 120 frames it must return to
		// NormalState.
		assertEquals(RollEngine.EngineState.BackState, engines.getState());
		play(() -> engines.getState() == RollEngine.EngineState.NormalState, 120);
	}

	@Test
	public void finishedAnimationInALayerReportsItsEndOnce() {
		AnimationPlayer blast = new AnimationPlayer(new Animation<>(0.1f, new Sprite()));
		int[] ends = new int[1];
		blast.setCallback(type -> ends[0]++);
		GameLayer.getLayer(5).addEntity(blast);
		// The animation has one 0.1 s frame, and ten 0.05 s updates run well past its end, yet the
		// callback must fire exactly once.
		for (int i = 0; i < 10; i++) GameLayer.updateAll(DT);
		assertEquals(1, ends[0]);
	}

	/** Two touching balls of one colour on the track that the shot reaches before any other ball. */
	private boolean findFreePair(Ball[] pair) {
		List<Ball> balls = get(engines.getEngines().get(0), "balls");
		for (int i = 0; i + 1 < balls.size(); i++) {
			Ball a = balls.get(i), b = balls.get(i + 1);
			// Balls are skipped unless both share a colour, touch, carry no prop, and the first
			// has a positive count and is within bounds.
			if (a.getColorIndex() != b.getColorIndex() || !a.isCloseRank(b) || a.getProp() != Ball.PROP_TYPE.NoProp
				|| b.getProp() != Ball.PROP_TYPE.NoProp || a.getCount() <= 0 || a.isOutOfBounds()) continue;
			boolean free = true;
			for (Ball o : onTrack()) {
				// Balls other than the pair itself must not be reached before a; b is excluded
				// because it lies next to a.
				free &= o == a || o == b || !reachedFirst(o, a);
			}
			if (free) {
				pair[0] = a;
				pair[1] = b;
				return true;
			}
		}
		return false;
	}

	/** Whether a shot aimed at target comes within 36 of o (the hit radius) before, or about when, it reaches target. */
	private boolean reachedFirst(Ball o, Ball target) {
		double dx = target.getX() - frog.getX(), dy = target.getY() - frog.getY(), len = Math.hypot(dx, dy);
		double ox = o.getX() - frog.getX(), oy = o.getY() - frog.getY();
		// perp is o's distance from the shot line and along is its projection onto that line, both
		// measured from the frog.
		double perp = Math.abs(dx * oy - dy * ox) / len, along = (dx * ox + dy * oy) / len;
		// The shot enters o's 36-unit radius at along minus sqrt(36² - perp²), and this is
		// compared with len - 36 + 20, the point where it meets the target's radius plus 20 of
		// slack. For example, with the target at len 200 and o on the line at along 100: 64 < 184
		// gives true.
		return perp < 36 && along - Math.sqrt(36 * 36 - perp * perp) < len - 36 + 20;
	}

	private float dist(Ball ball) {
		return (float) Math.hypot(ball.getX() - frog.getX(), ball.getY() - frog.getY());
	}

	private float heading(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y - frog.getY(), x - frog.getX()));
	}

	private List<Ball> onTrack() {
		List<Ball> list = new ArrayList<>();
		for (RollEngine engine : engines.getEngines()) {
			for (Ball ball : this.<LinkedList<Ball>>get(engine, "balls")) {
				// Only balls with a positive count that are not out of bounds are counted as on
				// the track.
				if (ball.getCount() > 0 && !ball.isOutOfBounds()) list.add(ball);
			}
		}
		return list;
	}

	private void play(BooleanSupplier until, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			// The condition is checked before each frame, and once more after the budget runs out,
			// so a condition met on the last frame still passes.
			if (until.getAsBoolean()) return;
			game.render(DT);
		}
		if (!until.getAsBoolean()) fail("not reached in " + maxFrames + " frames");
	}

	@SuppressWarnings("unchecked")
	private <T> T get(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class itself, so a field declared in a
			// superclass is not found and ends up as an IllegalStateException.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
