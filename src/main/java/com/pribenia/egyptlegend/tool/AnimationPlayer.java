/*
 * Plays a libGDX animation as a pooled sprite: update advances a clock that draw and getBounds
 * both use to pick the key frame, which loops while the sprite is in use.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * Pooled sprite that plays an animation.
 */
public final class AnimationPlayer extends PoolSprite
{
	private Animation animation;
	    
	private float stateTime = 0;

	public AnimationPlayer(Animation anim)
	{
		animation = anim; 
	}

	@Override
	public void reset()
	{
		super.reset();
		stateTime = 0;
	}

	@Override
	public void draw(SpriteBatch batch)
	{
		// In use means looping; afterwards the frame holds at the last one.
		Sprite sprite = (Sprite)animation.getKeyFrame(stateTime,isInUse());
		SpriteUtils.centerSpriteAt(sprite,getX(),getY());
		sprite.draw(batch);
	}
	
	@Override
	public boolean update(float delta)
	{
		stateTime += delta;
		if(isInUse()) return stateTime > duration;
		
		// The end callback is fired by GameLayer.updateAll when this returns true.
		boolean retval = animation.isAnimationFinished(stateTime);
		return retval;
	}
	
	public Rectangle getBounds() {
		return ((Sprite)animation.getKeyFrame(stateTime,isInUse())).getBoundingRectangle();
	}

	@Override
	public void onTweenEnd()
	{
		// A huge clock makes the next non-looping end test report finished.
		stateTime = 99999;
		setInUse(false);
	}
}
