/*
 * Lets the tween engine read and write a PoolSprite's position and alpha, so tweens on a GameLayer
 * can move or fade sprites. Type 1 carries two values, x then y. Type 2 carries one value, alpha.
 */
package com.pribenia.egyptlegend.tool;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * 补间动画的管理
 * 
 */
public class ActorAccessor implements TweenAccessor {

	@Override
	public final int getValues(Object target, int type, float[] returnValues) {
		PoolSprite sprite = (PoolSprite) target;
		int count = 1;
		switch (type) {
		case 1: {
			returnValues[0] = sprite.getX();
			returnValues[1] = sprite.getY();
			count = 2;
			break;
		}
		case 2: {
			returnValues[0] = sprite.getAlpha();
			break;
		}
		default:
			// With assertions off, an unknown type returns -1.
			assert false;
			count = -1;
		}
		return count;
	}

	@Override
	public final void setValues(Object target, int type, float[] newValues) {
		PoolSprite sprite = (PoolSprite) target;
		switch (type) {
		case 1: {
			sprite.setPosition(newValues[0], newValues[1]);
			break;
		}
		case 2: {
			sprite.setAlpha(newValues[0]);
			break;
		}
		default:
			assert false;
		}
	}
}
