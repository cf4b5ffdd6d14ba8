package com.pribenia.egyptlegend.effect;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;
import com.pribenia.egyptlegend.tool.GameAssets;

/**
 * Static holder for a shared sprite array and asset loader.
 * Poolable, with nothing to reset.
 */
public final class FireEffect implements Pool.Poolable
{
	/**
	 * Static state shared by every instance; the setters replace it for all holders at once.
	 */
	private static GameAssets loader;
	/**
	 * Null until setFrames. The array itself is kept, so later changes to it show here.
	 */
	private static Sprite[] sprites;	
	
	/**
	 * Twelve frames per second, about 0.0833 s per frame.
	 */
	public static float frameTime = 1.0f / 12.0f;	
	
	/**
	 * A public no-argument constructor lets a reflection-based libGDX Pool create instances.
	 */
	public FireEffect()
	{
		
	}
	
	public static void setFrames(Sprite[] sprites)
	{
		FireEffect.sprites = sprites;
	}
	
	public static void setAssets(GameAssets loader)
	{
		FireEffect.loader = loader;
	}
    
	@Override
	public void reset() 
	{
	}
	
}
