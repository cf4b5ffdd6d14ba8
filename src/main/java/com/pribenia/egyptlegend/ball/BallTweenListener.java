package com.pribenia.egyptlegend.ball;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.pribenia.egyptlegend.engine.RollEngine;

/**
 * TweenEngine completion listener.
 * When a ball tween completes, runs elimination and refreshes the engine state.
 */
public final class BallTweenListener implements TweenCallback
{
	@Override
	public void onEvent(int type, BaseTween<?> t) 
	{
		if (type == TweenCallback.COMPLETE)
		{
			Tween tween = ((Tween)t);
			Ball ball = (Ball)tween.getTarget();
			RollEngine engine = (RollEngine)tween.getUserData();
			
			// Elimination runs before the resume, while the ball is still paused, and the refresh
			// comes after it.
			engine.tryEliminate(ball, 0, true);
			
			ball.resume();
			engine.refreshBall(ball);
			engine.refreshFrog();
	
		}
	}
}
