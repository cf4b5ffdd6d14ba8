/*
 * Base for pooled drawable sprites. GameLayer calls update to decide removal, tweens write
 * position and alpha through the accessor, and reset restores defaults when the pool frees the
 * sprite.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

/**
 * 1，不需要删除则用 reset() 方法 2,需要删除则使用update方法返回true
 *
 */
public abstract class PoolSprite implements Pool.Poolable {
	protected float posX, posY;
	protected Color tint;
	/**
	 * 透明度
	 */
	protected float alpha = 1;
	/**
	 * Set by markFinished, usually from a tween callback. Because update returns it, a finished
	 * sprite is removed on the next layer update.
	 */
	private boolean finished;
	protected int type = 0;
	private boolean inUse = false;
	protected IntCallback callback;
	/**
	 * 9999 is the default life; start cuts it to 10.
	 */
	protected float duration = 9999;
	private boolean removing = false;

	public void setColor(Color color) {
		this.tint = color;
	}

	public final boolean isInUse() {
		return inUse;
	}

	public final void setInUse(boolean in) {
		inUse = in;
	}

	public final void setType(int ty) {
		this.type = ty;
	}

	public void onTweenEnd() {
	};

	public final void setCallback(IntCallback callback) {
		this.callback = callback;
	}

	public final IntCallback getCallback() {
		return this.callback;
	}

	public final int getType() {
		return this.type;
	}

	public abstract void draw(SpriteBatch batch);

	public final float getX() {
		return this.posX;
	}

	public final float getY() {
		return this.posY;
	}

	public final float getAlpha() {

		return this.alpha;
	}

	public void setAlpha(float a) {
		this.alpha = a;
	}

	/**
	 * OpenGL坐标系是以屏幕中心为原点 LibGDX都是相对于屏幕左下角的
	 */
	public final void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;
	}

	public final void markFinished() {
		this.finished = true;
	}

	/**
	 * Subclasses may override this to end on their own rule. Returning true removes the sprite
	 * from its layer.
	 */
	public boolean update(float delta) {
		return finished;
	}

	@Override
	public void reset() {
		inUse = false;
		removing = false;
		this.type = 0;
		finished = false;
		callback = null;
		duration = 9999;
	}

	public final void collect() {
		// This only raises a flag, which reset clears.
		this.removing = true;
	}

	public final boolean isCollected() {
		return this.removing;
	}

	public final void start() {
		this.duration = 10f;
	}

}
