/*
 * Keeps static drawing layers, each with its own sprite list, optional pool and tween manager.
 * Each frame, updateAll advances a layer's tweens and then its sprites. A sprite whose update
 * returns true leaves the list, its callback gets its type, and it goes back to the pool. drawAll
 * draws layers in index order, so higher layers appear on top. Tweens from moveTo or playTimeline
 * end by marking their sprite finished, which feeds that removal.
 */
package com.pribenia.egyptlegend.tool;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;
import java.util.LinkedList;

public final class GameLayer {
	
	private Pool<PoolSprite> pool;
	private LinkedList<PoolSprite> entities ;
	/**
	 * Eight layers are built when the class loads, but the static loops below visit only indices 0
	 * to 5.
	 */
	private static GameLayer[] layers = new GameLayer[]
			{new GameLayer(),new GameLayer(),new GameLayer(),new GameLayer(),
			new GameLayer(),new GameLayer(),new GameLayer(),new GameLayer()};
	private TweenManager tweens = new TweenManager();

	private GameLayer() {
		entities =new LinkedList<PoolSprite>();
		Tween.registerAccessor(PoolSprite.class, new ActorAccessor());
	}
	public final void setPool(Pool<PoolSprite> pool)
	{
		this.pool = pool;
	}

	public static GameLayer getLayer(int layerid) {
		// Indexes outside 0 to 7 throw ArrayIndexOutOfBoundsException.
		return layers[layerid]!=null?layers[layerid]:(layers[layerid]=new GameLayer());
	}
	public static GameLayer getDefaultLayer() {
		return getLayer(0);
	}
	public final GameLayer addEntity(PoolSprite entity) {
		entities.add(entity);
		return this;
	}
	public final void playTimeline(Timeline tl) {
		// The callback below casts the timeline's user data to PoolSprite, so the timeline must
		// carry a sprite as its user data.
		tl = tl.start(tweens).build();
		tl.setCallback(new TweenCallback() {
			@Override
			public final void onEvent(int type, BaseTween<?> source) {
				PoolSprite sprite = (PoolSprite)source.getUserData();
				sprite.onTweenEnd();
				sprite.markFinished();
			}
		});
	}
	public final void clear() {
		entities.clear();
		// Sprites leave the list here without being returned to the pool.
		tweens.killAll();
	}
	public final LinkedList<PoolSprite> getEntities() {
		return entities;
	}
	public static void updateAll(float delta)
	{
		for (int i = 0; i < 6; i++) 
		{
			GameLayer layer = layers[i];
			// Tweens run first, so a sprite marked finished by a tween this frame is removed in
			// the same pass.
			layer.tweens.update(delta);
			if(layer.entities.isEmpty()) continue;
			Iterator<PoolSprite> iter = layer.entities.iterator();
			while (iter.hasNext()) 
			{
				PoolSprite sprite = iter.next();				
				if (sprite.update(delta)) 
				{
					iter.remove();
					// The callback runs before free, because freeing a Poolable calls reset, which
					// clears the callback and type.
					if(sprite.callback!=null)
						sprite.callback.onEvent(sprite.type);
					if(layer.pool!=null)
						layer.pool.free(sprite);
				}
			}
		}
	}
	
	public static void drawAll(SpriteBatch batch)
	{
		for (int i = 0; i < 6; i++) 
		{
			GameLayer layer = layers[i];
			for (int j = 0; j < layer.entities.size(); j++)
			{
				layer.entities.get(j).draw(batch);
			}
		}
	}
	/**
	 * The sprite is not added to the list here. Add it with addEntity too, or it is neither drawn
	 * nor removed when the tween ends.
	 */
	public final void moveTo(PoolSprite sprite, float tx,float ty,float duration) {
		sprite.setInUse(true);
		// 1: 坐标补间
		Tween.to(sprite, 1, duration).target(tx, ty)
				.ease(aurelienribon.tweenengine.equations.Linear.INOUT).start(tweens)
				.setCallback(new TweenCallback() {
					@Override
					public final void onEvent(int type, BaseTween<?> source) {
						// Only the end event finishes the sprite; other callback events are
						// ignored.
						if (type == TweenCallback.COMPLETE) {
							PoolSprite target = (PoolSprite) ((Tween) source).getTarget();
							target.onTweenEnd();
							target.markFinished();
						}
					}
				});
	}
	public static void resetAll()
	{
		for (int i = 0; i < 6; i++) 
		{
			layers[i].clear();
		}
	}
	public static void freeAll() {
		for (int i = 0; i < 6; i++) 
		{
			GameLayer layer = layers[i];
			if(layer.pool!=null){
				layer.pool.clear();//直接释放掉
			}
		}
	}

	
}
