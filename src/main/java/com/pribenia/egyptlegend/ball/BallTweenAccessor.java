/*
 * Bridges TweenEngine and Ball: getValues reports a ball's current values for a tween type and
 * returns how many slots it filled, and setValues writes the interpolated values back through
 * Ball's placement methods. Types 4 and 44 also hand the ball to its engine's settleNext.
 */
package com.pribenia.egyptlegend.ball;

import aurelienribon.tweenengine.TweenAccessor;

import com.pribenia.egyptlegend.engine.RollEngine;

/**
 * TweenEngine accessor for Ball.
 * Types: 1 = x, 2 = y, 3 = position, 33 = tail position,
 * 4 = position with angle and engine update, 44 = engine update only.
 */
public class BallTweenAccessor implements TweenAccessor
{
	@Override
	public int getValues(Object target, int tweenType, float[] returnValues) 
	{
		int returnVal = 1;
		final Ball b = (Ball) target;
		switch (tweenType) {
		case 1: 
			returnValues[0] = b.getX();
			break;
		case 2:
			returnValues[0] = b.getY();
			break;
		case 3: 
		case 33: 
			returnValues[0] = b.getX();
			returnValues[1] = b.getY();
			// Types 3 and 33 always start from a 90-degree angle rather than the ball's own angle.
			returnValues[2] = 90;
			returnVal = 3;
			break;
		case 4:
			returnValues[0] = b.getX();
			returnValues[1] = b.getY();
			returnValues[2] = b.getAngle();
			returnVal = 3;
			break;
		case 34:
			// 34 = held-ball slide (Frog.swapBalls): x and y, the heading is kept.
			returnValues[0] = b.getX();
			returnValues[1] = b.getY();
			returnVal = 2;
			break;
		case 44 :
			returnValues[1] = b.getAngle();
			returnVal = 2;
			break;
		default: 
			assert(false);returnVal = -1;break;
		}
		return returnVal; 
	}

	@Override
	public void setValues(Object target, int tweenType, float[] newValues) 
	{
		final Ball b = (Ball)target;
		switch (tweenType) {
		case 3:b.placeAt(newValues);break;
		case 33:b.placeTail(newValues);break;
		// The ball's current angle is kept, so only x and y move; setPose also sets progress to 1
		// so draw shows the ball.
		case 34:b.setPose(new float[] {newValues[0], newValues[1], b.getAngle()});break;
		case 44:b.getEngine().settleNext(b);break;
		case 1:b.setX(newValues[0]);break;
		case 2:b.setY(newValues[0]);break;
		case 4:
			b.placeAt(newValues);
			RollEngine engine = b.getEngine();
			// Ball.reset sets the engine to null, so a reset ball tweened with type 4 still moves
			// but settles nothing.
			if (engine != null) {
				engine.settleNext(b);
			}
			break;
		default: assert(false);break;
		}
	}
}
