/*
 * Static helpers that center a sprite on a point and test whether a point lies in a rectangle,
 * edges included.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public final class SpriteUtils
{
	public static void centerSpriteAt(Sprite sprite,float x,float y)
	{
		// A 40 by 20 sprite centered at (100, 50) gets its corner at (80, 40).
		sprite.setPosition(x-sprite.getWidth()/2.f,y-sprite.getHeight()/2.f);
	}
	
	public static void centerSprite(Sprite sprite,float[] pos)
	{
		sprite.setPosition(pos[0]-sprite.getWidth()/2.f,pos[1]-sprite.getHeight()/2.f);
	}
	
	public static boolean containsPoint(Vector3 point,Rectangle rect)
	{
		return (point.x >= rect.x && point.x <= rect.x+rect.width && point.y >= rect.y && point.y <= rect.y+rect.height);
    }
}
