/*
 * Moves a line of colored balls along a RollPath, feeds new balls into it from six static
 * per-color pools, inserts balls shot by the Frog and removes runs of three or more matching
 * balls. A ball's place is an integer rank (its count) into the track's point list;
 * updateBallPosition turns that rank into screen coordinates, and pushForward and pushBackward
 * re-space neighbors after a rank change. update is the per-frame entry: while the EngineManager
 * reports movement it steps tweens and the prop scheduler, adds balls at the list front until the
 * StepCounter is full, moves pulled-back balls and Links that close gaps, then lets updateState
 * advance the line for the current EngineState. Matches, shots and explosions remove balls through
 * clearBalls, whose effect callback re-runs registerLinks so the gaps left behind become new
 * Links. The static reset must fill the pools before construction, because setupBoard obtains the
 * starting balls from them.
 */
package com.pribenia.egyptlegend.engine;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.ball.BallPool;
import com.pribenia.egyptlegend.ball.BallTweenAccessor;
import com.pribenia.egyptlegend.ball.BallTweenListener;
import com.pribenia.egyptlegend.effect.EffectSystem;
import com.pribenia.egyptlegend.event.GameEventListener;
import com.pribenia.egyptlegend.frog.Frog;
import com.pribenia.egyptlegend.happen.HappenListener;
import com.pribenia.egyptlegend.happen.HappenScheduler;
import com.pribenia.egyptlegend.tool.AnimationPlayer;
import com.pribenia.egyptlegend.tool.GameLayer;
import com.pribenia.egyptlegend.tool.IntCallback;
import com.pribenia.egyptlegend.tool.PoolSprite;
import com.pribenia.egyptlegend.tool.SpriteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class RollEngine implements HappenListener {
   /**
    * Static, so every engine shares it; indexed by color index, so colors must fall in 0..5. reset
    * fills each pool with 20 balls, and clearBalls and returnAllBalls give balls back to the pool
    * matching their color.
    */
   private static BallPool[] ballPools = new BallPool[6];
   private static final Random randomSource = new Random();
   private RollListener host;
   private RollPath track;
   private Frog frog;
   private GameEventListener soundPlayer;
   private EffectSystem boardView;
   /**
    * Kept in track order: new balls enter at index 0 with lower ranks, and the last ball is the
    * furthest along, which advanceLine compares with the track's point count to detect a loss.
    */
   private LinkedList<Ball> balls;
   /**
    * Balls being pulled back by a prop offset; update steps each one, and clearBalls drops removed
    * balls from it.
    */
   private LinkedList<Ball> movingBalls;
   /**
    * Pending gaps between two matching neighbors; update pulls each gap's trailing ball back up to
    * 12 ranks per step until it touches its predecessor.
    */
   private LinkedList<RollEngine.Link> links;
   private EngineManager stateMachine;
   private StepCounter ballCounter;
   /**
    * Scratch array reused by insertBall to pass x, y and rotation to placeAt.
    */
   private float[] launchPos;
   /**
    * Seconds left of the slowdown that starts when a moving ball expires; advanceLine adds
    * recoilTime / 0.2 to its step threshold while this stays positive.
    */
   private float recoilTime;
   private Ball held;
   private boolean active;
   /**
    * Picks which ball in the line receives a prop in the HappenListener callbacks.
    */
   private Random selector;
   /**
    * Rank distance between consecutive title sprites.
    */
   private int spriteGap;
   /**
    * Rank reached by the leading title sprite; restartLevel zeroes it for the next sweep.
    */
   private int scrollDistance;
   /**
    * Scratch vectors for the segment-crossing test in insertBall, reused on every pass of its loop
    * instead of allocated.
    */
   private Vector2 lineStart;
   private Vector2 lineEnd;
   private Vector2 ballStart;
   private Vector2 ballEnd;
   private TweenManager tweenManager;
   private Sprite[] frameSprites;
   /**
    * Track rank of each title sprite, kept so draw can pick the sprite's layer with isInRange.
    */
   private int[] spritePositions;
   /**
    * Time accumulated toward the next title-sprite step.
    */
   private float frameTime;
   /**
    * Time accumulated toward the next line advance; update sets it to -0.2 while the first ball is
    * pulled back, so the next advance waits 0.2 s beyond the usual threshold.
    */
   private float scrollOffset;
   /**
    * Time accumulated toward the next SuccessState tally step.
    */
   private float passTimer;
   /**
    * Rank of the furthest ball, copied after each moving frame; during SuccessState it walks on
    * along the track in 72-rank steps.
    */
   private int progressHeight;
   /**
    * Fires the HappenListener prop callbacks back into this engine each time update steps it.
    */
   private HappenScheduler propTimer;
   /**
    * 100 precomputed color indices that nextRandom hands out in a ring; each setupBoard refills
    * it.
    */
   private int[] randomColors;
   private int randomIndex;

   /**
    * True once the recorded furthest rank passes the last track point; update copies the last
    * ball's rank here, and SuccessState pushes it past the end.
    */
   public final boolean reachedGoal() {
      return this.progressHeight > this.track.getPointCount();
   }

   /**
    * Requires reset to have filled the pools, since setupBoard obtains the starting balls. Builds
    * 14 half-size yellow title sprites and registers the Ball tween accessor with the static Tween
    * registry before seeding the line.
    */
   public RollEngine(RollPath track, Frog frog, GameEventListener soundPlayer, EffectSystem boardView, EngineManager stateMachine, StepCounter counter, Sprite sprite) {
      this.balls = new LinkedList<>();
      this.movingBalls = new LinkedList<>();
      this.links = new LinkedList<>();
      this.launchPos = new float[3];
      this.recoilTime = 0.0F;
      this.selector = new Random();
      this.active = false;
      this.held = null;
      this.lineStart = new Vector2();
      this.lineEnd = new Vector2();
      this.ballStart = new Vector2();
      this.ballEnd = new Vector2();
      this.frameSprites = new Sprite[14];
      this.spritePositions = new int[14];
      this.frameTime = 0.0F;
      this.spriteGap = 30;
      this.scrollDistance = 0;
      this.scrollOffset = 0.0F;
      this.passTimer = 0.0F;
      this.progressHeight = 0;
      this.randomColors = new int[100];
      this.randomIndex = 0;
      this.track = track;
      this.frog = frog;
      this.soundPlayer = soundPlayer;
      this.boardView = boardView;
      this.propTimer = new HappenScheduler();
      this.propTimer.setListener(this);
      this.stateMachine = stateMachine;
      this.ballCounter = new StepCounter(counter);

      int index;
      // This loop builds all 14 sprites; the next one replaces indexes 7 to 13, so only the first
      // 7 are taken straight from the given sprite.
      for(index = 0; index < 14; ++index) {
         this.frameSprites[index] = new Sprite(sprite);
         this.frameSprites[index].setSize(sprite.getWidth() / 2.0F, sprite.getHeight() / 2.0F);
         this.frameSprites[index].setColor(Color.YELLOW);
      }

      // the second half mirrors the first half in reverse order
      for(index = 7; index < 14; ++index) {
         // For index 7 this copies sprite 6, and for index 13 it copies sprite 0.
         this.frameSprites[index] = new Sprite(this.frameSprites[14 - index - 1]);
         this.frameSprites[index].setSize(sprite.getWidth() / 2.0F, sprite.getHeight() / 2.0F);
         this.frameSprites[index].setColor(Color.YELLOW);
      }

      this.tweenManager = new TweenManager();
      Tween.registerAccessor(Ball.class, new BallTweenAccessor());
      this.setupBoard();
   }

   /**
    * Wraps to 0 after the 100th value, so the color sequence repeats every 100 balls until
    * setupBoard refills the table.
    */
   private int nextRandom() {
      if(this.randomIndex >= 100) {
         this.randomIndex = 0;
      }

      return this.randomColors[this.randomIndex++];
   }

   /**
    * Replaces all six pools with fresh ones of 20 balls each, clearing any previous pool first;
    * must run before any RollEngine is built or takeBall is called.
    */
   public static void reset() {
      for(int color = 0; color < ballPools.length; ++color) {
         if(ballPools[color] != null) {
            ballPools[color].clear();
         }

         ballPools[color] = new BallPool(color);

         for(int count = 0; count < 20; ++count) {
            ballPools[color].free(new Ball(color));
         }
      }

   }

   /**
    * Throws if color is outside 0..5 or if reset has not run, since the array slot is then missing
    * or null.
    */
   public static Ball takeBall(int color) {
      return (Ball)ballPools[color].obtain();
   }

   public final void setHost(RollListener host) {
      this.host = host;
   }

   /**
    * Seeds threshold balls at negative ranks, MATCH_RANGE apart and ending one spacing before rank
    * 0: with a threshold of 3 they sit at -3, -2 and -1 times MATCH_RANGE. InitState then slides
    * them in. The counter is set to the threshold so update counts these balls as already fed.
    */
   private void setupBoard() {
      for(int index = 0; index < 100; ++index) {
         // Each value indexes ballPools, so Ball.baseSpeed must not exceed the number of pools.
         this.randomColors[index] = randomSource.nextInt(Ball.baseSpeed);
      }

      this.randomIndex = 0;

      for(int index = 0; index < this.ballCounter.getThreshold(); ++index) {
         Ball ball = (Ball)ballPools[this.nextRandom()].obtain();
         ball.setCount(Ball.MATCH_RANGE * index - this.ballCounter.getThreshold() * Ball.MATCH_RANGE);
         this.balls.add(ball);
      }

      this.ballCounter.setCount(this.ballCounter.getThreshold());
   }

   /**
    * Removes the given balls from the line and returns them to their pools in a fixed order: prop
    * effects fire first, then the balls leave balls and movingBalls, Links trailing them are
    * dropped, bombs are reported, and the clear effect starts with a callback that re-registers
    * gaps and refreshes the frog. Empties list before returning, so callers must not rely on its
    * contents afterwards.
    */
   private void clearBalls(LinkedList<Ball> list, boolean fromShot, int slot) {
      int index;
      Ball ball;
      for(index = 0; index < list.size(); ++index) {
         ball = list.get(index);
         // Back, pause and slow props each switch the engine state, so when several are cleared
         // together the last such ball in the list sets the final state.
         if(ball.getProp() == Ball.PROP_TYPE.BackProp) {
            this.stateMachine.setState(EngineState.BackState);
            this.boardView.showStateEffect(EngineState.BackState, ball);
            this.soundPlayer.onBackProp();
         }

         if(ball.getProp() == Ball.PROP_TYPE.PauseProp) {
            this.stateMachine.setState(EngineState.PauseState);
            this.boardView.showStateEffect(EngineState.PauseState, ball);
            this.soundPlayer.onPauseProp();
         }

         if(ball.getProp() == Ball.PROP_TYPE.SlowProp) {
            this.stateMachine.setState(EngineState.SlowState);
            this.boardView.showStateEffect(EngineState.SlowState, ball);
            this.soundPlayer.onSlowProp();
         }

         // Arrow, clear-all-color, aim and light-bomb props change the frog instead of the engine
         // state.
         if(ball.getProp() == Ball.PROP_TYPE.ArrowProp) {
            this.frog.setArrowState();
         }

         if(ball.getProp() == Ball.PROP_TYPE.ClearAllColorProp) {
            this.frog.setClearState();
         }

         if(ball.getProp() == Ball.PROP_TYPE.AimProp) {
            this.frog.flash();
         }

         if(ball.getProp() == Ball.PROP_TYPE.LightBombProp) {
            this.frog.setFireState();
         }
      }

      HappenScheduler.init();

      for(index = 0; index < list.size(); ++index) {
         ball = list.get(index);
         this.balls.remove(ball);
         this.movingBalls.remove(ball);
      }
      // A link whose trailing ball is cleared must not pull it or send it on to the pools again.
      Iterator<Link> iterator = this.links.iterator();

      while(iterator.hasNext()) {
         if(list.contains(iterator.next().second)) {
            iterator.remove();
         }
      }

      for(index = 0; index < list.size(); ++index) {
         ball = list.get(index);
         if(ball.isBomb()) {
            this.soundPlayer.onExplode();
            this.stateMachine.notifyBall(ball);
         }
      }

      // The cleared balls are already out of balls when the effect starts, so whenever it calls
      // back, registerLinks finds the gaps they left; the chain value it passes becomes the slot
      // of new Links.
      if(!list.isEmpty()) {
         this.boardView.playBallsCleared(list, slot, fromShot, new IntCallback() {
            @Override
            public final void onEvent(int chain) {
               RollEngine.this.registerLinks(chain);
               RollEngine.this.notifyCleared();
            }
         });
      }

      // Balls go back to their pools only after the effect has been handed the list.
      for(index = 0; index < list.size(); ++index) {
         ball = list.get(index);
         ballPools[ball.getColorIndex()].free(ball);
      }

      list.clear();
   }

   /**
    * Appends every active ball in the line that shares target's color, target included when it is
    * active; used by clear-all and light shots.
    */
   private void collectMatching(Ball target, LinkedList<Ball> list) {
      for(int index = 0; index < this.balls.size(); ++index) {
         Ball ball = this.balls.get(index);
         if(ball.getColorIndex() == target.getColorIndex() && ball.isActive()) {
            list.add(ball);
         }
      }

   }

   /**
    * Returns false when height lies inside any inclusive [start, end] range from the track and
    * true otherwise; checkHit refuses to insert a ball at such ranks.
    */
   private boolean isFreeHeight(int height) {
      boolean free = false;
      ArrayList<int[]> ranges = this.track.getRanges();

      for(int index = 0; index < ranges.size(); ++index) {
         if(height >= ranges.get(index)[0] && height <= ranges.get(index)[1]) {
            return free;
         }
      }

      free = true;
      return free;
   }

   /**
    * Runs after registerLinks in the clear-effect callback, so the frog refreshes its balls
    * against the line as it stands after the clear.
    */
   protected final void notifyCleared() {
      this.frog.refreshBalls();
   }

   /**
    * Call after every shift or setCount, since the screen position is only recomputed here.
    */
   private void updateBallPosition(Ball ball) {
      ball.updatePosition(this.track.getPoint(ball.getCount()));
   }

   /**
    * Moves start forward by shift, then walks the later balls and keeps them MATCH_RANGE apart: a
    * ball closer than that is pushed out to exactly the spacing, a ball already at the spacing
    * ends the walk and is returned, and a ball too far is pulled in only when its excess is no
    * larger than the last shift. Returns null when start is null or missing, when a paused ball is
    * met, or when the walk runs off the end.
    */
   private Ball pushForward(Ball start, int shift, LinkedList<Ball> list) {
      Ball current;
      if(start == null) {
         current = null;
      } else {
         boolean first = true;
         int index = list.indexOf(start);
         int spacing = Ball.MATCH_RANGE;
         if(index >= 0) {
            Ball previous = start;
            while(index < list.size()) {
               current = list.get(index);
               if(current.isPaused()) {
                  return null;
               }

               if(first) {
                  current.shift(shift);
                  this.updateBallPosition(current);
                  first = false;
               } else {
                  int gap = current.getCount() - previous.getCount();
                  if(gap == spacing) {
                     return current;
                  }

                  // Example: a gap 5 ranks short of MATCH_RANGE moves the ball 5 ranks forward,
                  // and that 5 becomes the shift compared against the next gap.
                  if(gap < spacing) {
                     shift = spacing - gap;
                     current.shift(shift);
                     this.updateBallPosition(current);
                  } else if(gap > spacing) {
                     // The walk stops at a gap wider than the last shift, leaving that ball and
                     // everything after it untouched.
                     if(Math.abs(spacing - gap) > Math.abs(shift)) {
                        return current;
                     }

                     shift = spacing - gap;
                     current.shift(shift);
                     this.updateBallPosition(current);
                  } else {
                     current = previous;
                  }
               }

               ++index;
               previous = current;
            }

            return null;
         }

         current = null;
      }

      return current;
   }

   /**
    * Spreads a backward move in both directions from start, which callers have already shifted; a
    * null start or zero shift does nothing, and the sign of shift is ignored. The forward pass
    * pulls following balls back by rankDiff until a paused ball, a non-positive rankDiff, or one
    * at least 2 beyond the current shift; the backward pass moves earlier balls by a negative
    * rankDiff and stops at a paused ball or a non-negative one.
    */
   private Ball pushBackward(Ball start, int shift, LinkedList<Ball> list) {
      Ball result = null;
      if(start != null && shift != 0) {
         if(shift < 0) {
            shift *= -1;
         }

         int index = list.indexOf(start);
         if(index >= 0) {
            int forward = index;
            Ball previous = null;
            while(forward < list.size()) {
               Ball current = list.get(forward);
               if(current.isPaused()) {
                  break;
               }

               if(previous == null) {
                  this.updateBallPosition(current);
               } else {
                  int diff = current.rankDiff(previous);
                  if(shift > 0 && diff - shift >= 2 || diff <= 0) {
                     break;
                  }

                  current.shift(diff * -1);
                  this.updateBallPosition(current);
                  // Each pulled ball's rankDiff becomes the limit for the next one, so a later gap
                  // larger than it by 2 or more ends the forward pass.
                  shift = diff;
               }

               ++forward;
               previous = current;
            }

            Ball next = null;
            while(index >= 0) {
               Ball current = list.get(index);
               if(current.isPaused()) {
                  return result;
               }

               if(next == null) {
                  this.updateBallPosition(current);
               } else {
                  int diff = next.rankDiff(current);
                  if(diff >= 0) {
                     return result;
                  }

                  current.shift(diff);
                  this.updateBallPosition(current);
                  // Reaching index 0 is the only way to return a non-null result; update reads
                  // that as the first ball having been moved.
                  if(index == 0) {
                     return current;
                  }
               }

               --index;
               next = current;
            }

            return result;
         }
      }

      return result;
   }

   /**
    * Advances the line one step each time enough time has built up. The step size and time
    * threshold come from the track for the rank of the last ball touching the first one, in the
    * given mode (updateState passes 0 for normal, 1 for slow). If the furthest ball then lies
    * beyond the last track point, the state turns to OverState, the frog is disabled and all
    * tweens stop.
    */
   private void advanceLine(float delta, int mode) {
      if(!this.balls.isEmpty()) {
         this.scrollOffset += delta;
         Ball leadBall = this.balls.get(0);
         int pos = this.balls.indexOf(leadBall) + 1;
         Ball next = leadBall;
         // find the last ball of the group touching the lead ball
         while(pos < this.balls.size()) {
            Ball ball = this.balls.get(pos);
            if(!ball.isCloseRank(next)) {
               break;
            }

            ++pos;
            next = ball;
         }

         // getSpeed acts as the time threshold compared with scrollOffset, and getMode as the
         // number of ranks pushed.
         RollStep step = this.track.selectMode(next.getCount(), mode);
         float speed = step.getSpeed();
         int stepMode = step.getMode();
         // Example: after a 0.1 s frame recoilTime has dropped from 0.2 to 0.1 and the threshold
         // grows by 0.5, so advances come more slowly until recoilTime reaches zero or below.
         if(this.recoilTime > 0.0F) {
            this.recoilTime -= delta;
            speed += this.recoilTime / 0.2F;
         }

         if(this.scrollOffset > speed) {
            this.scrollOffset = 0.0F;
            // Moves the first ball by stepMode and lets pushForward re-space the balls after it.
            this.pushForward(leadBall, stepMode, this.balls);
            if(this.balls.getLast().getCount() > this.track.getPointCount()) {
               this.stateMachine.setState(EngineState.OverState);
               this.frog.disable();
               this.tweenManager.killAll();
               return;
            }
         }
      }
   }

   /**
    * Slides every ball in list 18 ranks each time the first ball's step timer, configured from
    * track mode 4, fires, and returns whether that happened this frame. InitState uses it to roll
    * the line in up to rank 0, OverState to roll it off the end.
    */
   private boolean checkSliding(float delta, LinkedList<Ball> list) {
      boolean result = false;
      if(!list.isEmpty()) {
         Ball first = list.get(0);
         first.applyConfig(this.track.selectMode(0, 4));
         result = first.tickStep(delta);
         if(result) {
            for(int index = 0; index < list.size(); ++index) {
               Ball ball = list.get(index);
               ball.shift(18);
               this.updateBallPosition(ball);
            }
         }
      }

      return result;
   }

   /**
    * Runs one frame of the current EngineState. When the state machine reports movement, update
    * calls it only with a non-empty line whose first ball was not pulled back this frame;
    * otherwise it runs every frame.
    */
   private void updateState(float delta) {
      boolean finished = false;
      Ball first;
      switch(this.stateMachine.getState()) {
         case TitleState:
            // Title sweep: roughly every 0.018 s the leading sprite moves spriteGap ranks on, with
            // the 14 sprites trailing at spriteGap intervals. Once the leader is 200 ranks past
            // the end, the line starts sliding in. Example: after 10 steps scrollDistance is 300
            // and sprite 13 sits at rank 300 - 390 = -90.
            this.frameTime += delta;
            if(this.frameTime > 0.018181818F) {
               this.frameTime = 0.0F;
               this.scrollDistance += this.spriteGap;

               for(int index = 0; index < 14; ++index) {
                  float[] point = this.track.getPoint(this.scrollDistance - this.spriteGap * index);
                  SpriteUtils.centerSpriteAt(this.frameSprites[index], point[0], point[1]);
                  this.spritePositions[index] = this.scrollDistance - this.spriteGap * index;
               }

               if(this.scrollDistance - 200 > this.track.getPointCount()) {
                  finished = true;
               }
            }

            if(finished) {
               this.stateMachine.setState(EngineState.InitState);
            }
            break;

         case InitState:
            // Both checks are needed: a slide can happen while the first ball is still at a
            // negative rank, and the state changes only once it reaches 0.
            if(this.checkSliding(delta, this.balls) && this.balls.getFirst().getCount() >= 0) {
               this.stateMachine.setState(EngineState.NormalState);
            }
            break;

         case NormalState:
            this.advanceLine(delta, 0);
            break;

         case SlowState:
            this.advanceLine(delta, 1);
            break;

         case PauseState:
            break;

         case BackState:
            // Each step of the first ball's mode-2 timer moves balls by the first ball's prop
            // value, from the front up to the first paused ball, so balls beyond it stay put.
            first = this.balls.get(0);
            first.applyConfig(this.track.selectMode(0, 2));
            if(first.tickStep(delta)) {
               for(int index = 0; index < this.balls.size(); ++index) {
                  Ball ball = this.balls.get(index);
                  if(ball.isPaused()) {
                     break;
                  }

                  ball.shift(first.getPropValue());
                  this.updateBallPosition(ball);
               }
            }
            break;

         case OverState:
            // The line keeps sliding until even its first ball passes the last track point, and
            // only then is the game over.
            if(this.checkSliding(delta, this.balls) && this.balls.getFirst().getCount() > this.track.getPointCount()) {
               this.stateMachine.setState(EngineState.GameOverState);
            }
            break;

         case SuccessState:
            // Success tally: every 0.09 s progressHeight moves 72 ranks on from where the last
            // ball stood, with a score popup and sound at each point; passing the end gives
            // GamePassState. Example: from rank 100 on a 400-point track, popups appear at 172,
            // 244, 316 and 388, and the fifth step reaches 460 and ends it.
            this.passTimer += delta;
            if(this.passTimer > 0.09090909F) {
               this.passTimer = 0.0F;
               this.progressHeight += 72;
               if(this.progressHeight > this.track.getPointCount()) {
                  this.stateMachine.setState(EngineState.GamePassState);
                  break;
               }

               float[] point = this.track.getPoint(this.progressHeight);
               this.boardView.showScorePlus(point[0], point[1]);
               this.soundPlayer.onEliminate();
            }
            break;

         case GameOverState:
            // Calls the host on every frame in this state, so setHost must have been called
            // before.
            this.host.onPrepare();
            break;

         case FastState:
         case GamePassState:
         default:
            // FastState and GamePassState, like any state not listed, advance at normal speed.
            this.advanceLine(delta, 0);
            break;
      }

   }

   /**
    * Clears, as one shot with slot 0, every ball the frog is aiming at.
    */
   public final void clearHitBalls() {
      LinkedList<Ball> list = new LinkedList<>();

      for(int index = 0; index < this.balls.size(); ++index) {
         Ball ball = this.balls.get(index);
         if(this.frog.isAimingAt(ball)) {
            list.add(ball);
         }
      }

      this.clearBalls(list, true, 0);
   }

   /**
    * Resolves the frog's flying ball against the line and then against coins, returning true when
    * the ball was taken by a hit or a coin was collected. Clear-all and light balls remove every
    * active ball of the color they touch, arrows remove the single ball they touch, stone and hide
    * balls blow up every ball they overlap, and any other ball is inserted beside the first ball
    * it touches where the rank is free.
    */
   public final boolean checkHit() {
      boolean hitCoin = false;
      Ball flying = this.frog.getFlyingBall();

      if(flying != null) {
         Ball result;
         search: {
            if(!flying.isClearAll() && !flying.isLight()) {
               if(flying.isArrow()) {
                  LinkedList<Ball> list = new LinkedList<>();
                  for(int index = 0; index < this.balls.size(); ++index) {
                     Ball target = this.balls.get(index);
                     if(flying.collidesArrow(target)) {
                        list.add(target);
                        // The list holds only this ball, so the arrow removes exactly one: the
                        // first in line order that it touches.
                        this.clearBalls(list, true, 0);
                        this.frog.resumeShooting();
                        this.soundPlayer.onArrowHit();
                        result = flying;
                        break search;
                     }
                  }

                  result = null;
               } else if(!flying.isStone() && !flying.isHide()) {
                  for(int index = 0; index < this.balls.size(); ++index) {
                     Ball target = this.balls.get(index);
                     if(flying.collidesArrow(target)) {
                        // The two candidate ranks lie one spacing before and after the hit ball; a
                        // side beyond the track gets a distance of 99999 so the other side wins.
                        int before = target.getCount() - Ball.MATCH_RANGE;
                        int after = target.getCount() + Ball.MATCH_RANGE;

                        float beforeDistance;
                        if(before >= 0) {
                           beforeDistance = flying.distanceToPoint(this.track.getPoint(before));
                        } else {
                           beforeDistance = 99999.0F;
                        }

                        float afterDistance;
                        if(after < this.track.getPoints().size()) {
                           afterDistance = flying.distanceToPoint(this.track.getPoint(after));
                        } else {
                           afterDistance = 99999.0F;
                        }

                        // insert on whichever side of the hit ball is closer
                        if(afterDistance < beforeDistance) {
                           // Inserting after uses the next list index and the rank one spacing
                           // further; inserting before takes the hit ball's own index and rank.
                           // When the chosen rank is not free, the loop moves on to later balls.
                           if(this.isFreeHeight(after)) {
                              ++index;
                              result = this.insertBall(index, flying, after, target, this.track.getPoint(after));
                              break search;
                           }
                        } else if(this.isFreeHeight(target.getCount())) {
                           result = this.insertBall(index, flying, target.getCount(), target, this.track.getPoint(target.getCount()));
                           break search;
                        }
                     }
                  }

                  result = null;
               } else {
                  // Stone or hide balls: result stays null, so the coin check still runs and
                  // decides the return value.
                  LinkedList<Ball> list = new LinkedList<>();

                  for(int index = 0; index < this.balls.size(); ++index) {
                     Ball target = this.balls.get(index);
                     if(flying.collidesWith(target)) {
                        list.add(target);
                     }
                  }

                  if(!list.isEmpty()) {
                     this.soundPlayer.onExplode();
                  }

                  this.clearBalls(list, true, 0);
                  result = null;
               }
            } else {
               // Only the first ball touched counts, and the frog resumes shooting even when no
               // active ball of that color was left to clear.
               LinkedList<Ball> list = new LinkedList<>();
               int index = 0;
               while(true) {
                  if(index >= this.balls.size()) {
                     result = null;
                     break;
                  }

                  Ball target = this.balls.get(index);
                  if(flying.collidesArrow(target)) {
                     this.collectMatching(target, list);
                     if(!list.isEmpty()) {
                        this.soundPlayer.onColorClear();
                        this.clearBalls(list, true, 0);
                     }

                     this.frog.resumeShooting();
                     result = flying;
                     break;
                  }

                  ++index;
               }
            }
         }

         if(result != null) {
            return true;
         }
      }

      // Only the first uncollected coin in layer 1 whose bounds overlap the flying ball is taken
      // per call.
      for(PoolSprite poolSprite : GameLayer.getLayer(1).getEntities()) {
         AnimationPlayer coin = (AnimationPlayer)poolSprite;

         if(flying != null && !coin.isCollected() && flying.overlapsRect(coin.getBounds())) {
            GameLayer.getLayer(1).moveTo(coin, this.frog.getX(), this.frog.getY(), 2.0F);
            this.boardView.showGoldText(this.frog.getX(), this.frog.getY());
            coin.collect();
            this.soundPlayer.onCoinHit();
            hitCoin = true;
            break;
         }
      }

      return hitCoin;
   }

   /**
    * Per-frame entry. Order matters: tweens, props and feeding run first, then moving balls and
    * Links reshape the line, and the state handler runs last and is skipped on frames where the
    * first ball was pulled back, so the line does not advance against a pull-back in that frame.
    */
   public final void update(float delta) {
      if(this.stateMachine.isMoving()) {
         this.tweenManager.update(delta);
         this.propTimer.update(delta);
         if(this.stateMachine.isActive()) {
            // Feeding: once the counter is full, an empty line means success. Otherwise a ball is
            // added in front when the first ball is more than one spacing past rank 0, or exactly
            // one spacing behind it when it lies between 0 and one spacing; while the first ball
            // is at a negative rank nothing is added.
            if(this.ballCounter.isFull()) {
               if(this.balls.isEmpty()) {
                  this.stateMachine.setState(EngineState.SuccessState);
               }
            } else if(!this.balls.isEmpty()) {
               Ball first = this.balls.getFirst();
               if(first.getCount() > Ball.MATCH_RANGE) {
                  this.balls.addFirst((Ball)ballPools[this.nextRandom()].obtain());
                  this.updateBallPosition(this.balls.getFirst());
                  this.ballCounter.increment();
               } else if(first.getCount() >= 0) {
                  Ball ball = (Ball)ballPools[this.nextRandom()].obtain();
                  ball.setCount(first.getCount() - Ball.MATCH_RANGE);
                  this.balls.addFirst(ball);
                  this.updateBallPosition(this.balls.getFirst());
                  this.ballCounter.increment();
               }
            } else {
               this.balls.addFirst((Ball)ballPools[this.nextRandom()].obtain());
               this.updateBallPosition(this.balls.getFirst());
               this.ballCounter.increment();
            }
         }

         // set when the head of the line is being moved back
         boolean headMoved = false;
         // A first ball that is itself being pulled back also counts as moved.
         if(!this.balls.isEmpty())
         for(int index = 0; index < this.movingBalls.size(); ++index) {
            if(this.movingBalls.get(index).equals(this.balls.getFirst())) {
               headMoved = true;
            }
         }

         for(int index = 0; index < this.movingBalls.size(); ++index) {
            Ball ball = this.movingBalls.get(index);
            int offset = ball.getPropOffset();
            if(ball.accumulate(delta, offset)) {
               ball.shift(offset);
               Ball reached = this.pushBackward(ball, offset, this.balls);
               if(reached != null && reached.equals(this.balls.getFirst())) {
                  headMoved = true;
               }
            }

            // Removing an expired ball ends the loop for this frame, so at most one expires per
            // frame, and starts the 0.2 s slowdown used by advanceLine.
            if(ball.isExpired()) {
               this.movingBalls.remove(ball);
               this.recoilTime = 0.2F;
               break;
            }
         }

         for(int index = 0; index < this.links.size(); ++index) {
            Link link = this.links.get(index);
            // Each time the trailing ball's timer fires it moves back: 12 ranks when it is first
            // in the line or at least 12 ahead of its predecessor by rankDiff, just the remaining
            // rankDiff when that is smaller, and not at all when rankDiff is zero or negative or
            // the ball has left the line.
            if(link.second.accumulate(delta, -12)) {
               Ball second = link.second;
               int position = this.balls.indexOf(second);
               int shift;
               if(position < 0) {
                  shift = 0;
               } else if(position == 0) {
                  second.shift(-12);
                  shift = -12;
               } else {
                  --position;
                  shift = second.rankDiff(this.balls.get(position));
                  if(shift <= 0) {
                     shift = 0;
                  } else if(shift >= Math.abs(-12)) {
                     second.shift(-12);
                     shift = -12;
                  } else {
                     second.shift(shift * -1);
                  }
               }

               this.pushBackward(link.second, shift, this.balls);
               // The gap counts as closed when the trailing ball now touches its predecessor, is
               // first in the line, or is no longer in it.
               int linkPosition = this.balls.indexOf(link.second);
               boolean joined;
               if(linkPosition <= 0) {
                  joined = true;
               } else {
                  --linkPosition;
                  joined = this.balls.get(linkPosition).isCloseRank(link.second);
               }

               if(joined) {
                  link.pending = false;
                  Ball head = link.second;
                  int back = this.balls.indexOf(head) - 1;

                  // Walks back to the earliest ball of the group now touching the trailing ball,
                  // which may be pulled back below.
                  while(back >= 0) {
                     Ball ball = this.balls.get(back);
                     if(!ball.isCloseRank(head)) {
                        break;
                     }

                     --back;
                     head = ball;
                  }

                  // A match at the join is cleared with the Link's slot; if that removes the
                  // group's earliest ball, nothing is pulled back.
                  if(this.tryEliminate(link.second, link.slot, false)) {
                     this.soundPlayer.onCombo();
                     if(this.balls.indexOf(head) == -1) {
                        head = null;
                     }
                  } else {
                     this.soundPlayer.onBallHit();
                  }

                  // Pairs that started more than 54 ranks apart put the group's earliest ball into
                  // movingBalls with applySlow, so the following frames pull the group back.
                  if(head != null && link.isFarApart()) {
                     this.movingBalls.add(head);
                     head.applySlow();
                  }
               }
            }
         }

         // Links closed this frame are dropped here, after the indexed loop over them has
         // finished.
         if(!this.links.isEmpty()) {
            Iterator<Link> iterator = this.links.iterator();

            while(iterator.hasNext()) {
               if(!iterator.next().pending) {
                  iterator.remove();
               }
            }
         }

         if(headMoved) {
            this.scrollOffset = -0.2F;
         }

         if(!this.balls.isEmpty() && !headMoved) {
            this.updateState(delta);
            // Records the furthest rank for reachedGoal and as the start of the SuccessState
            // tally.
            this.progressHeight = this.balls.getLast().getCount();
         }
         return;
      }

      this.updateState(delta);
   }

   /**
    * Gathers the ball and its matching neighbors in both directions, each of which must also be
    * within range of the one before it and active, and clears them when there are at least 3. A
    * universal ball matches any color and hands the color of the ball beyond it on to the rest of
    * the scan. Example: colors 2, 2, [2], 1 with the given ball bracketed: the forward scan stops
    * at 1, the backward scan adds two balls, 3 in all, so they clear. With fewer, the effect exits
    * and, when relink is set, gaps are re-registered with slot 1.
    */
   public final boolean tryEliminate(Ball ball, int slot, boolean relink) {
      int backColor = -1;
      boolean eliminated = true;
      LinkedList<Ball> list = new LinkedList<>();
      list.add(ball);
      int color = !ball.isUniversal() ? ball.getColorIndex() : -1;
      Ball previous = null;
      boolean found = false;
      int index = 0;

      while(index < this.balls.size()) {
         Ball current = this.balls.get(index);
         if(current.equals(ball)) {
            found = true;
         } else if(found) {
            // After a universal ball the color to match becomes the current ball's, so starting
            // from color 2 the run 2, universal, 3, 3 keeps going with color 3.
            if(previous.isUniversal()) {
               color = current.getColorIndex();
            }

            if(current.getColorIndex() != color && !current.isUniversal() || !current.isWithinRange(previous) || !current.isActive()) {
               break;
            }

            list.add(current);
         }

         ++index;
         previous = current;
      }

      if(!ball.isUniversal()) {
         backColor = ball.getColorIndex();
      }

      index = this.balls.size() - 1;
      boolean foundBack = false;

      while(index >= 0) {
         Ball current = this.balls.get(index);
         // Scanning from the end, previous is the ball after current in line order.
         if(current == ball) {
            foundBack = true;
         } else if(foundBack) {
            if(previous.isUniversal()) {
               backColor = current.getColorIndex();
            }

            if(current.getColorIndex() != backColor && !current.isUniversal() || !current.isWithinRange(previous) || !current.isActive()) {
               break;
            }

            list.add(current);
         }

         --index;
         previous = current;
      }

      // The given ball counts toward the three needed.
      if(list.size() > 2) {
         this.soundPlayer.onEliminate();
         this.clearBalls(list, false, slot);
      } else {
         this.boardView.onExit();
         if(relink) {
            this.registerLinks(0);
         }

         eliminated = false;
      }

      return eliminated;
   }

   /**
    * Puts the shot ball into the line at list index slot and rank count, moved 4 ranks back in
    * BackState and 1 forward in NormalState. First, for each gap between two apart balls that does
    * not hold the ball's rank, it tests whether the ball's path between its current and saved
    * positions crosses the track inside the gap; a crossing calls finish and markFinished and ends
    * the scan. The ball is then paused, placed 36 units from its track point toward where it hit,
    * and tweened into place over 1/6 s.
    */
   private Ball insertBall(int slot, Ball ball, int count, Ball target, float[] point) {
      boolean started = false;
      int index = 0;
      Ball previous = null;

      while(index < this.balls.size()) {
         Ball current = this.balls.get(index);
         if(!started) {
            started = true;
         } else if(current.isApart(previous)) {
            int from = previous.getCount();
            int to = current.getCount();
            boolean crossed;
            if(ball.getCount() < from || ball.getCount() > to) {
               ArrayList<float[]> points = this.track.getPoints();
               int pointCount = this.track.getPointCount();

               // check whether the flight path crossed the gap between the two balls
               while(true) {
                  // Each pass tests one track segment MATCH_RANGE ranks long, starting at the
                  // earlier ball's rank, and stops short of the later ball or at either end of the
                  // track.
                  if(from >= to - Ball.MATCH_RANGE) {
                     crossed = false;
                     break;
                  }

                  if(from < 0 || from > pointCount || Ball.MATCH_RANGE + from > pointCount) {
                     crossed = false;
                     break;
                  }

                  this.lineStart.x = points.get(from)[0];
                  this.lineStart.y = points.get(from)[1];
                  this.lineEnd.x = points.get(Ball.MATCH_RANGE + from)[0];
                  this.lineEnd.y = points.get(Ball.MATCH_RANGE + from)[1];
                  this.ballStart.x = ball.getX();
                  this.ballStart.y = ball.getY();
                  this.ballEnd.x = ball.getSavedX();
                  this.ballEnd.y = ball.getSavedY();
                  Vector2 segmentStart = this.lineStart;
                  Vector2 segmentEnd = this.lineEnd;
                  Vector2 pathStart = this.ballStart;
                  Vector2 pathEnd = this.ballEnd;
                  boolean intersects;
                  // A vertical segment is crossed unless both path ends lie strictly on the same
                  // side of its x; otherwise each path end goes into the equation of the line
                  // through the segment, and opposite signs mean a crossing. The whole line
                  // counts, not just the segment's length. Example: segment (0,0) to (10,10) has
                  // slope 1; path ends (2,5) and (5,2) give 3 and -3, so they cross.
                  if(segmentStart.x == segmentEnd.x) {
                     if(pathStart.x > segmentStart.x && pathEnd.x > segmentStart.x || pathStart.x < segmentStart.x && pathEnd.x < segmentStart.x) {
                        intersects = false;
                     } else {
                        intersects = true;
                     }
                  } else if(segmentStart.x != segmentEnd.x) {
                     double slope = (segmentStart.y - segmentEnd.y) / (segmentStart.x - segmentEnd.x);
                     double startSide = pathStart.y - pathStart.x * slope + segmentStart.x * slope - segmentStart.y;
                     double endSide = pathEnd.y - pathEnd.x * slope + slope * segmentStart.x - segmentStart.y;
                     if(startSide * endSide >= 0.0D) {
                        intersects = false;
                     } else if(startSide * endSide < 0.0D) {
                        intersects = true;
                     } else {
                        intersects = false;
                     }
                  } else {
                     intersects = false;
                  }

                  if(intersects) {
                     ball.finish();
                     crossed = true;
                     break;
                  }

                  from = Ball.MATCH_RANGE + from;
               }
            } else {
               crossed = false;
            }

            if(crossed) {
               ball.markFinished();
               break;
            }
         }

         ++index;
         previous = current;
      }

      ball.setEngine(this);
      double dx = ball.getX() - point[0];
      double angle = Math.atan2(ball.getY() - point[1], dx);
      if(this.stateMachine.getState() == EngineState.BackState) {
         count -= 4;
      } else if(this.stateMachine.getState() == EngineState.NormalState) {
         ++count;
      }

      ball.setCount(count);
      this.balls.add(slot, ball);
      this.frog.clearFlyingBalls();
      this.updateBallPosition(ball);
      float targetX = ball.getX();
      float targetY = ball.getY();
      float rotation = ball.getAngle();
      // Pausing makes pushForward and pushBackward stop at this ball.
      ball.pause();
      target.getAngle();
      // The tween targets the slot position and angle captured above; the ball is then moved to
      // the launch point, 36 units from its track point along the direction back toward where it
      // hit, rotated 45 degrees more.
      Tween.to(ball, 4, 0.16666667F).target(targetX, targetY, rotation).ease(aurelienribon.tweenengine.equations.Linear.INOUT).setCallback(new BallTweenListener()).setUserData(this).start(this.tweenManager);
      this.soundPlayer.onBallHit();
      float launchX = (float)(point[0] + 36.0D * Math.cos(angle));
      float launchY = (float)(Math.sin(angle) * 36.0D + point[1]);
      this.launchPos[0] = launchX;
      this.launchPos[1] = launchY;
      this.launchPos[2] = (float)(rotation + 45.0D);
      ball.placeAt(this.launchPos);
      return ball;
   }

   /**
    * Records every pair of neighbors that are apart and share a color, or include a universal
    * ball, as a pending Link with slot chain + 1. An existing Link that already holds either ball
    * of the pair is rewritten instead, so repeated calls do not stack Links on one gap.
    */
   public final void registerLinks(int chain) {
      int slot = chain + 1;
      int index = 0;
      Ball previous = null;

      while(index < this.balls.size()) {
         Ball current = this.balls.get(index);
         if(previous != null && current.isApart(previous) && (current.getColorIndex() == previous.getColorIndex() || current.isUniversal() || previous.isUniversal())) {
            int linkIndex = 0;

            while(true) {
               if(linkIndex >= this.links.size()) {
                  this.links.add(new Link(previous, current, slot));
                  break;
               }

               Link link = this.links.get(linkIndex);
               if(link.second == current || link.first == previous) {
                  link.second = current;
                  link.first = previous;
                  link.pending = true;
                  break;
               }

               ++linkIndex;
            }
         }

         ++index;
         previous = current;
      }

   }

   /**
    * Pushes the ball after the given one out until their distance reaches about 36 units, one rank
    * at a time and at most 3 ranks, stopping early once they no longer touch. pushForward then
    * gets the number of ranks, moves that ball by it again and re-spaces the balls after it.
    */
   public final void settleNext(Ball ball) {
      int index = this.balls.indexOf(ball) + 1;
      if(index >= 0 && index < this.balls.size()) {
         Ball next = this.balls.get(index);
         float distance = ball.distanceTo(next);
         if(next.isCloseRank(ball)) {
            int steps = 0;

            // Distances within about 0.01 of 36 already count as far enough.
            while(distance + 0.01001D < 36.0D) {
               next.increment();
               this.updateBallPosition(next);
               distance = ball.distanceTo(next);
               if(!next.isCloseRank(ball) || ++steps > 2) {
                  break;
               }
            }

            if(steps != 0) {
               this.pushForward(next, steps, this.balls);
            }
         }
      }

   }

   public final void refreshFrog() {
      this.frog.resumeShooting();
   }

   /**
    * Ends the level: stops all tweens, returns the line's balls to the pools and disposes the
    * track.
    */
   public final void stopGame() {
      this.tweenManager.killAll();
      this.returnAllBalls();
      this.track.dispose();
   }

   /**
    * Only balls still in the line go back to the pools; movingBalls and links are just emptied.
    */
   private void returnAllBalls() {
      for(int index = 0; index < this.balls.size(); ++index) {
         Ball ball = this.balls.get(index);
         ballPools[ball.getColorIndex()].free(ball);
      }

      this.balls.clear();
      this.movingBalls.clear();
      this.links.clear();
   }

   /**
    * Draws one layer for one color per call: layer 1 takes sprites or balls at ranks the track
    * reports in range, layer 2 the rest, so drawing both layers for every color shows each item
    * once. In TitleState only the title sprites are drawn and color is ignored; otherwise balls
    * whose outOfRange check against the point count is true are skipped.
    */
   public final void draw(SpriteBatch batch, int layer, int color, float alpha) {
      if(this.stateMachine.getState() == EngineState.TitleState) {
         for(int index = 0; index < this.frameSprites.length; ++index) {
            if(layer == 1 && this.track.isInRange(this.spritePositions[index])) {
               this.frameSprites[index].draw(batch);
            } else if(layer == 2 && !this.track.isInRange(this.spritePositions[index])) {
               this.frameSprites[index].draw(batch);
            }
         }

      } else {
         for(int index = 0; index < this.balls.size(); ++index) {
            Ball ball = this.balls.get(index);
            if(!ball.outOfRange(this.track.getPointCount()) && ball.getColorIndex() == color) {
               if(layer == 1 && this.track.isInRange(ball.getCount())) {
                  ball.draw(batch, alpha);
               } else if(layer == 2 && !this.track.isInRange(ball.getCount())) {
                  ball.draw(batch, alpha);
               }
            }
         }

      }
   }

   /**
    * Same test update uses to enter SuccessState: every ball has been fed and the line is empty.
    */
   public final boolean isLevelComplete() {
      return this.ballCounter.isFull() && this.balls.size() == 0;
   }

   public final int getBallCount() {
      return this.balls.size();
   }

   public final void refreshBall(Ball ball) {
      this.updateBallPosition(ball);
   }

   /**
    * Returns color 0 for an index outside the line, which looks the same as a real ball of color
    * 0.
    */
   public final int getBallIdAt(int index) {
      return index >= 0 && index < this.balls.size() ? this.balls.get(index).getColorIndex() : 0;
   }

   public final boolean containsBallId(int color) {
      boolean found = false;

      for(int index = 0; index < this.balls.size(); ++index) {
         if(this.balls.get(index).getColorIndex() == color) {
            found = true;
            break;
         }
      }

      return found;
   }

   /**
    * Each prop callback with a duration picks a random ball in the line and shows the effect only
    * if activateProp accepted the prop; with an empty line it does nothing.
    */
   @Override
   public final void onSlow(int duration) {
      int size = this.balls.size();
      if(size > 0) {
         Ball ball = this.balls.get(this.selector.nextInt(size));
         if(ball.activateProp(Ball.PROP_TYPE.SlowProp, false, duration)) {
            this.boardView.showPropEffect(ball);
         }
      }

   }

   @Override
   public final void onPause(int duration) {
      int size = this.balls.size();
      if(size > 0) {
         Ball ball = this.balls.get(this.selector.nextInt(size));
         if(ball.activateProp(Ball.PROP_TYPE.PauseProp, false, duration)) {
            this.boardView.showPropEffect(ball);
         }
      }

   }

   @Override
   public final void onBack(int duration) {
      int size = this.balls.size();
      if(size > 0) {
         Ball ball = this.balls.get(this.selector.nextInt(size));
         if(ball.activateProp(Ball.PROP_TYPE.BackProp, false, duration)) {
            this.boardView.showPropEffect(ball);
         }
      }

   }

   @Override
   public final void onLightBall(int duration) {
      int size = this.balls.size();
      if(size > 0) {
         Ball ball = this.balls.get(this.selector.nextInt(size));
         // Gives the chosen ball the clear-all-color prop, which puts the frog in its clear state
         // once that ball is cleared.
         if(ball.activateProp(Ball.PROP_TYPE.ClearAllColorProp, false, duration)) {
            this.boardView.showPropEffect(ball);
         }
      }

   }

   @Override
   public final void onUniversal() {
      this.frog.setUniversalState();
   }

   @Override
   public final void onAim(int duration) {
      int size = this.balls.size();
      if(size > 0) {
         Ball ball = this.balls.get(this.selector.nextInt(size));
         if(ball.activateProp(Ball.PROP_TYPE.AimProp, false, duration)) {
            this.boardView.showPropEffect(ball);
         }
      }

   }

   @Override
   public final void onArrow(int duration) {
      int size = this.balls.size();
      if(size > 0) {
         Ball ball = this.balls.get(this.selector.nextInt(size));
         if(ball.activateProp(Ball.PROP_TYPE.ArrowProp, false, duration)) {
            this.boardView.showPropEffect(ball);
         }
      }

   }

   @Override
   public final void onLightbomb(int duration) {
      int size = this.balls.size();
      if(size > 0) {
         Ball ball = this.balls.get(this.selector.nextInt(size));
         if(ball.activateProp(Ball.PROP_TYPE.LightBombProp, false, duration)) {
            this.boardView.showPropEffect(ball);
         }
      }

   }

   public final StepCounter getBallCounter() {
      return this.ballCounter;
   }

   /**
    * Restarts in place: the counter is zeroed, then setupBoard reseeds the line and the color
    * table and sets the counter to the threshold, and scrollDistance is zeroed for the next title
    * sweep. The engine state is not changed here.
    */
   public final void restartLevel() {
      this.tweenManager.killAll();
      this.returnAllBalls();
      this.ballCounter.setCount(0);
      this.setupBoard();
      this.frog.resumeShooting();
      this.scrollDistance = 0;
   }

   @Override
   public final void onCoin() {
      this.boardView.playCoinFly();
   }

   @Override
   public final void onBomb(int duration) {
      int size = this.balls.size();
      if(size > 0) {
         Ball ball = this.balls.get(this.selector.nextInt(size));
         if(ball.activateProp(Ball.PROP_TYPE.BombProp, false, duration)) {
            this.boardView.showPropEffect(ball);
         }
      }

   }

   /**
    * Takes every ball overlapping the given one out of the line list only: unlike clearBalls it
    * returns nothing to the pools and leaves movingBalls and links as they are. Balls are
    * collected first and removed afterwards, so the scan's indexes stay valid.
    */
   public final void removeSimilar(Ball ball) {
      LinkedList<Ball> list = new LinkedList<>();

      for(int index = 0; index < this.balls.size(); ++index) {
         if(this.balls.get(index).collidesWith(ball)) {
            list.add(this.balls.get(index));
         }
      }

      for(int index = 0; index < list.size(); ++index) {
         this.balls.remove(list.get(index));
      }

   }

   /**
    * One gap between matching neighbors, closed by update pulling second back; pending turns false
    * once the gap closes, slot is passed through tryEliminate to the clear effect, and farApart
    * records whether the pair started more than 54 ranks apart.
    */
   private final class Link {
      boolean pending = true;
      int slot = 0;
      private boolean farApart = false;
      Ball first;
      Ball second;

      public Link(Ball first, Ball second, int slot) {
         this.first = first;
         this.second = second;
         this.slot = slot;
         // Example: ranks 100 and 160 are 60 apart, over 54, so the group is pulled back once the
         // gap closes.
         if(Math.abs(this.first.getCount() - this.second.getCount()) > 54) {
            this.farApart = true;
         }

      }

      public final boolean isFarApart() {
         return this.farApart;
      }
   }

   /**
    * The states updateState switches on: Title leads to Init and then Normal, Over slides the line
    * out until GameOver, and Success tallies until GamePass; Fast and GamePass advance at normal
    * speed.
    */
   public static enum EngineState {
      TitleState,
      InitState,
      NormalState,
      SlowState,
      FastState,
      PauseState,
      BackState,
      OverState,
      SuccessState,
      GameOverState,
      GamePassState;
   }
}
