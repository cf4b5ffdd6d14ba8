/*
 * Declares the effects the game can trigger: score and gold popups, prop and engine-state markers,
 * the ball-clear sequence with its integer callback, coin flights, and exit handling.
 */
package com.pribenia.egyptlegend.effect;

import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.engine.RollEngine;
import com.pribenia.egyptlegend.tool.IntCallback;

import java.util.LinkedList;

public interface EffectSystem {

  public void onExit();

  public void showScorePlus(float x, float y);

  public void showPropEffect(Ball ball);

  public void showStateEffect(RollEngine.EngineState state, Ball ball);

  public void playBallsCleared(LinkedList<Ball> balls, int count, boolean fromShot,
      IntCallback callback);

  public void playCoinFly();

  public void showGoldText(float x, float y);
}
