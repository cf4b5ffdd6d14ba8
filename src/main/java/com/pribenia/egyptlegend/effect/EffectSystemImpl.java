/*
 * Plays the game's visual effects from object pools and feeds score, combo and hit counts into
 * GameStats. The constructor builds six libgdx pools whose factories make animations, number
 * fonts, gold fonts and prop markers from GameAssets. It pre-fills them and binds each pool to one
 * GameLayer. Each effect except the score-plus text then obtains an object from a pool, positions
 * and tints it, and adds it to the layer bound to that same pool, sometimes with a tween or a
 * move. releaseAll drops the objects the pools hold free.
 */
package com.pribenia.egyptlegend.effect;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.engine.RollEngine;
import com.pribenia.egyptlegend.floatingtext.FloatingTextManager;
import com.pribenia.egyptlegend.floatingtext.GameStats;
import com.pribenia.egyptlegend.tool.AnimationPlayer;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.GameLayer;
import com.pribenia.egyptlegend.tool.IntCallback;
import com.pribenia.egyptlegend.tool.NumberSpriteFont;
import com.pribenia.egyptlegend.tool.PoolSprite;
import com.pribenia.egyptlegend.tool.SpriteFont;

import java.util.LinkedList;
import java.util.Random;

public final class EffectSystemImpl implements EffectSystem {
  /**
   * There are six pools, one per effect kind. Each is bound below to one GameLayer index, and that
   * index must match the layer its effect method adds to.
   */
  private Pool<PoolSprite> blastPool;
  private Pool<PoolSprite> comboPool;
  private Pool<PoolSprite> goldPool;

  private Pool<PoolSprite> coinPool;
  private Pool<PoolSprite> bombPool;
  private Pool<PoolSprite> propPool;

  private GameAssets assets;
  /**
   * Used only by playCoinFly to scatter coin positions.
   */
  Random random;

  /**
   * The pool factories read this.assets lazily, so assets must be set before the first obtain() call
   * below.
   */
  public EffectSystemImpl(GameAssets assets) {

    this.random = new Random();
    // Layers are reset first; the setPool calls at the end then bind this instance's pools to
    // them.
    GameLayer.resetAll();
    // These are raw anonymous Pool subclasses. newObject runs only when a pool has no free object,
    // which first happens in the pre-fill loops after assets is assigned.
    this.blastPool = new Pool() {
      @Override
      protected Object newObject() {
        return new AnimationPlayer(
            EffectSystemImpl.this.assets.createAnimation("BlastAnimation"));
      }
    };
    this.bombPool = new Pool() {
      @Override
      protected Object newObject() {
        return new AnimationPlayer(
            EffectSystemImpl.this.assets.createAnimation("BombAnimation"));
      }
    };
    this.coinPool = new Pool() {
      @Override
      protected Object newObject() {
        return new AnimationPlayer(
            EffectSystemImpl.this.assets.createAnimation("CoinAnimation"));
      }
    };
    this.comboPool = new Pool() {
      @Override
      protected Object newObject() {
        // Each combo font gets its own six extra sprites from the "effort" group, besides the
        // Combo1 digits.
        final NumberSpriteFont numberSpriteFont = new NumberSpriteFont(
            EffectSystemImpl.this.assets.getSpriteFont("Combo1"));
        numberSpriteFont
            .setValueSprite(EffectSystemImpl.this.assets.getSprite("effort", "popcombo"));
        numberSpriteFont
            .setBigValueSprite(EffectSystemImpl.this.assets.getSprite("effort", "popchain"));
        numberSpriteFont.setTopSprite(EffectSystemImpl.this.assets.getSprite("effort", "popgap"));
        numberSpriteFont.setStripSprite(EffectSystemImpl.this.assets.getSprite("effort", "popslow"));
        numberSpriteFont
            .setPrefixSprite(EffectSystemImpl.this.assets.getSprite("effort", "popback"));
        numberSpriteFont
            .setEndSprite(EffectSystemImpl.this.assets.getSprite("effort", "poppause"));
        return numberSpriteFont;
      }
    };
    this.goldPool = new Pool() {
      @Override
      protected Object newObject() {
        final SpriteFont spriteFont = EffectSystemImpl.this.assets.getSpriteFont("GoldFont");
        spriteFont.setIcon(EffectSystemImpl.this.assets.getSprite("effort", "gold"),
            SpriteFont.FontShowType.LEFT);
        return spriteFont;
      }
    };
    this.propPool = new Pool() {
      @Override
      protected Object newObject() {
        // The constructor order fixes the indexes PropEffect.selectSprite uses: back 0, aim 1,
        // slow 2, arrow 3, clear 4, light 5, pause 6, bomb 7.
        return new PropEffect(EffectSystemImpl.this.assets.findSprite("effort", "back"),
            EffectSystemImpl.this.assets.findSprite("effort", "aim"),
            EffectSystemImpl.this.assets.findSprite("effort", "slow"),
            EffectSystemImpl.this.assets.findSprite("effort", "arrow"),
            EffectSystemImpl.this.assets.findSprite("effort", "clear"),
            EffectSystemImpl.this.assets.findSprite("effort", "light"),
            EffectSystemImpl.this.assets.findSprite("effort", "pause"),
            EffectSystemImpl.this.assets.findSprite("effort", "bomb"));
      }
    };
    this.assets = assets;
    // Pre-fill each pool by obtaining objects and handing them back.
    final Array<PoolSprite> array = new Array<PoolSprite>();
    // The counts are 20 blasts, 3 bombs, 5 coins, 5 combo fonts, 3 gold fonts and 5 prop markers.
    // obtain builds new objects while a pool is empty, so up to these counts later obtain calls
    // reuse objects instead of building them.
    for (int i = 0; i < 20; ++i) {
      array.add(this.blastPool.obtain());
    }
    this.blastPool.freeAll(array);
    array.clear();
    for (int i = 0; i < 3; ++i) {
      array.add(this.bombPool.obtain());
    }
    this.bombPool.freeAll(array);
    array.clear();
    for (int i = 0; i < 5; ++i) {
      array.add(this.coinPool.obtain());
    }
    this.coinPool.freeAll(array);
    array.clear();
    for (int i = 0; i < 5; ++i) {
      array.add(this.comboPool.obtain());
    }
    this.comboPool.freeAll(array);
    array.clear();
    for (int i = 0; i < 3; ++i) {
      array.add(this.goldPool.obtain());
    }
    this.goldPool.freeAll(array);
    array.clear();
    for (int i = 0; i < 5; ++i) {
      array.add(this.propPool.obtain());
    }
    this.propPool.freeAll(array);
    array.clear();

    // The bindings are: default layer blasts, 1 coins, 2 combo, 3 gold, 4 props, 5 bombs. The
    // methods below add each sprite to the same index.
    GameLayer.getDefaultLayer().setPool(this.blastPool);
    GameLayer.getLayer(5).setPool(this.bombPool);
    GameLayer.getLayer(1).setPool(this.coinPool);
    GameLayer.getLayer(2).setPool(this.comboPool);
    GameLayer.getLayer(3).setPool(this.goldPool);
    GameLayer.getLayer(4).setPool(this.propPool);

  }

  @Override
  public void playBallsCleared(LinkedList<Ball> ballsToRemove, int count, boolean fromShot,
      IntCallback intCallback) {
    // The score is computed from the number of cleared balls and count before the combo counter
    // changes, while the popup shows the combo value read after any increment.
    int score = GameStats.calcScore(ballsToRemove.size(), count);
    GameStats.updateMaxLevel(count);
    // Only a plain clear (count 0, not from a shot) extends the combo.
    if (count == 0 && !fromShot) {
      GameStats.incrementCombo();
    }
    // The popup anchors on the middle ball: 5 balls give index 2, and 4 balls also give index 2.
    // An empty list makes get throw IndexOutOfBoundsException, so at least one ball is required.
    Ball ball = ballsToRemove.get(ballsToRemove.size() / 2);
    final int comboCount = GameStats.getComboCount();
    final NumberSpriteFont value = (NumberSpriteFont) this.comboPool.obtain();
    value.setPosition(ball.getPosX(), ball.getPosY());
    value.setColor(ball.getColor());
    value.setValueImmediate(score);
    value.setValue2(count);
    value.setCount(comboCount);
    // A finished (gap-shot) ball counts one hit.
    boolean anyFinished = false;
    // The show type ends as TOP_BOTTOM if any ball is finished, else LEFT. Once a finished ball is
    // seen, the LEFT reset later in the loop is skipped for all remaining balls.
    for (int j = 0; j < ballsToRemove.size(); ++j) {
      final Ball clearedBall = ballsToRemove.get(j);
      if (clearedBall.isFinished()) {
        anyFinished = true;
        value.setShowType(SpriteFont.FontShowType.TOP_BOTTOM);
      }
      if (clearedBall.isBomb()) {
        final PoolSprite bomb = this.bombPool.obtain();
        bomb.setPosition(clearedBall.getPosX(), clearedBall.getPosY());
        // This runs before intCallback is cleared, so a bomb that is the first ball gets the
        // callback along with the first blast; later bombs get null.
        bomb.setCallback(intCallback);
        GameLayer.getLayer(5).addEntity(bomb);
      }
      final PoolSprite blast = this.blastPool.obtain();
      blast.setPosition(clearedBall.getPosX(), clearedBall.getPosY());
      blast.setType(count);
      blast.setCallback(intCallback);
      blast.setColor(clearedBall.getColor());
      GameLayer.getDefaultLayer().addEntity(blast);
      if (!anyFinished) {
        value.setShowType(SpriteFont.FontShowType.LEFT);
      }
      // Only the first blast receives the callback.
      intCallback = null;
      if (clearedBall.isFinished()) {
        GameStats.incrementHitCount();
        value.showHit();
      }
    }
    // The 2 s type-1 tween to y + 200 runs in parallel with a type-2 sequence that goes to 1.6 in
    // 0.12 s and back to 1.0 in 0.2 s. The pop therefore ends after 0.32 s while the rise
    // continues.
    final Timeline timeline = Timeline.createParallel();
    timeline.push(Tween.to(value, 1, 2.0f).target(ball.getPosX(), ball.getPosY() + 200.0f)
        .ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    timeline.beginSequence();
    timeline.push(Tween.to(value, 2, 0.12f).target(1.6f, 1.6f).ease(aurelienribon.tweenengine.equations.Cubic.IN));
    timeline.push(Tween.to(value, 2, 0.2f).target(1.0f, 1.0f).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
    timeline.end();
    timeline.setUserData(value);
    // playTimeline is called on what addEntity returns, after the font is on layer 2, the layer
    // bound to comboPool.
    GameLayer.getLayer(2).addEntity(value).playTimeline(timeline);
  }

  @Override
  public void onExit() {
    // Only the combo counter is reset; pools and layers are left as they are.
    GameStats.resetCombo();
  }

  @Override
  public void showScorePlus(float x, float y) {
    // This text is not taken from these pools; it goes through the FloatingTextManager singleton.
    FloatingTextManager.getInstance().addText("+100", x, y);
    GameStats.addTotalBonus();
  }

  @Override
  public void playCoinFly() {
    PoolSprite poolSprite = this.coinPool.obtain();
    // x falls in 50–429 and y falls in 10–459.
    poolSprite.setPosition(this.random.nextInt(380) + 50, this.random.nextInt(450) + 10);
    // The sprite is marked in use and started before it is added to layer 1, the coin pool's
    // layer.
    poolSprite.setInUse(true);
    poolSprite.start();
    GameLayer.getLayer(1).addEntity(poolSprite);
  }

  @Override
  public void showStateEffect(RollEngine.EngineState engineState, Ball ball) {
    final NumberSpriteFont value = (NumberSpriteFont) this.comboPool.obtain();
    // The font starts at y - 20 and moves to y + 100, a travel of 120 units over 3.3 s.
    value.setPosition(ball.getPosX(), ball.getPosY() - 20.0f);
    value.setColor(ball.getColor());
    // Only the slow, back and pause states call a show method. Any other state shows the font
    // without one of these calls.
    if (engineState == RollEngine.EngineState.SlowState) {
      value.showAdd();
    }
    if (engineState == RollEngine.EngineState.BackState) {
      value.showSubtract();
    }
    if (engineState == RollEngine.EngineState.PauseState) {
      value.showMultiply();
    }
    GameLayer.getLayer(2).addEntity(value).moveTo(value, ball.getPosX(),
        100.0f + ball.getPosY(), 3.3f);
  }

  public void releaseAll() {
    // Pool.clear drops only free objects. Objects currently on a layer are not touched, and later
    // obtain calls rebuild through the factories.
    this.blastPool.clear();
    this.bombPool.clear();
    this.coinPool.clear();
    this.comboPool.clear();
    this.goldPool.clear();
    this.propPool.clear();
  }

  @Override
  public void showGoldText(float x, float y) {
    SpriteFont spriteFont = (SpriteFont) this.goldPool.obtain();
    spriteFont.setPosition(x, y);
    // The shown value is fixed at 100, with the icon placed on the left as set in the gold
    // factory.
    spriteFont.setValueImmediate(100);
    spriteFont.showIcon();
    // The coin bonus is paid when a coin is hit, not when it appears.
    GameStats.addBonus();
    // The text rises 200 units over 2 s on layer 3, the gold pool's layer.
    GameLayer.getLayer(3).addEntity(spriteFont).moveTo(spriteFont, x, 200.0f + y,
        2.0f);
  }

  @Override
  public void showPropEffect(Ball ball) {
    final PropEffect propEffect = (PropEffect) this.propPool.obtain();
    // selectSprite must run before the marker is drawn, because draw reads the ball it stores.
    propEffect.selectSprite(ball);
    GameLayer.getLayer(4).addEntity(propEffect);
  }
}
