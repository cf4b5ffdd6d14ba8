/*
 * A level tile for the paged level map, holding a background, a centred lock icon, and two rows of
 * three small sprites (stars and locks) that share the same slots. setPosition lays out every
 * sprite from one corner and sets the item's anchor. draw reads the saved best score for its level
 * on every frame to choose how many stars to show. The clickable flag, set from outside, picks
 * which sprites appear.
 */
package com.pribenia.egyptlegend.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.pribenia.egyptlegend.tool.GameSettings;
import com.pribenia.egyptlegend.tool.MapItem;

public final class LevelButton extends MapItem {
	private Sprite background;
	private Sprite lockIcon;
	public Sprite starSprite1;
	public Sprite starSprite2;
	public Sprite starSprite3;
	public Sprite lockSprite1;
	public Sprite lockSprite2;
	public Sprite lockSprite3;
	
	private int level = 0;
	private int stars = 0;
	int bestScore = 0;
	private String levelKey;

	public LevelButton(Sprite rect, Sprite lock, Sprite star, Sprite lock1, int level, String levelKey) {
		this.background = new Sprite(rect);
		// Each copy is sized to its source region, so the button size comes from the art; the star
		// and lock copies below are made 5 px narrower and 5 px shorter.
		this.background.setSize(rect.getRegionWidth(), rect.getRegionHeight());
		
		this.lockIcon = new Sprite(lock);
		this.lockIcon.setSize(lock.getRegionWidth(), lock.getRegionHeight());
		
		this.starSprite1 = new Sprite(star);
		this.starSprite1.setSize(star.getRegionWidth() - 5, star.getRegionHeight() - 5);
		
		this.starSprite2 = new Sprite(star);
		this.starSprite2.setSize(star.getRegionWidth() - 5, star.getRegionHeight() - 5);
		
		this.starSprite3 = new Sprite(star);
		this.starSprite3.setSize(star.getRegionWidth() - 5, star.getRegionHeight() - 5);
		
		this.lockSprite1 = new Sprite(lock1);
		this.lockSprite1.setSize(lock1.getRegionWidth() - 5, lock1.getRegionHeight() - 5);
		
		this.lockSprite2 = new Sprite(lock1);
		this.lockSprite2.setSize(lock1.getRegionWidth() - 5, lock1.getRegionHeight() - 5);
		
		this.lockSprite3 = new Sprite(lock1);
		this.lockSprite3.setSize(lock1.getRegionWidth() - 5, lock1.getRegionHeight() - 5);
		
		this.setNumber(level);
		this.level = level;
		this.levelKey = levelKey;
	}

	public final void setPosition(int x, int y) {
		this.background.setPosition(x, y);
		// This centres the lock icon in the background, e.g. a background 100 wide and a lock 40
		// wide give lx = 30.
		int lx = (int) ((background.getWidth() - this.lockIcon.getWidth()) / 2);
		int ly = (int) ((background.getHeight() - this.lockIcon.getHeight()) / 2);
		
		this.lockIcon.setPosition(lx + x, ly + y);
		
		// The three slots sit 30 px apart, starting 5 px left of x and 3 px below y; the lock
		// sprites use the same slots so each slot shows either a star or a lock.
		this.starSprite1.setPosition(x - 5,  y - 3);
		this.starSprite2.setPosition(x + 25, y - 3);
		this.starSprite3.setPosition(x + 55, y - 3);
		
		this.lockSprite1.setPosition(x - 5,  y - 3);
		this.lockSprite2.setPosition(x + 25, y - 3);
		this.lockSprite3.setPosition(x + 55, y - 3);

		// The anchor is the top-centre of the background, e.g. x = 50, y = 200 with a 100x120
		// background gives (100, 320).
		posX = x + background.getWidth() / 2;
		posY = y + background.getHeight();
	}

	@Override
	public final void draw(SpriteBatch batch) {
		if (this.clickable) {
			this.lockIcon.draw(batch);
		} else {
			this.lockIcon.draw(batch);
			
			this.background.draw(batch);
		}

		if (this.clickable) {
			// The record array is indexed by level - 1 since levels start at 1. Up to 2000 shows
			// one star and two locks, 2001 to 5000 two stars and one lock, above 5000 three stars;
			// e.g. 3500 gives two stars.
			bestScore = GameSettings.getInstance().getRecord(this.levelKey)[this.level - 1];
			if (bestScore <= 2000){
				starSprite1.draw(batch);
				lockSprite2.draw(batch);
				lockSprite3.draw(batch);
			}else if(bestScore > 2000 && bestScore <= 5000){
				starSprite1.draw(batch);
				starSprite2.draw(batch);
				lockSprite3.draw(batch);
			}
			
			if(bestScore > 5000){
				starSprite1.draw(batch);
				starSprite2.draw(batch);
				starSprite3.draw(batch);
			}
		}
	}

	@Override
	public final boolean isOverlapping(float x, float width) {
		// The range is centred on x, e.g. x = 720, width = 480 gives 480..960; it reports overlap
		// when the left edge is inside it or the button spans into it from either side.
		float minX = x - width / 2;
		float maxX = minX + width;
		return this.background.getX() >= minX && this.background.getX() <= maxX ||
		       this.background.getX() + this.background.getWidth() >= minX &&
		       this.background.getX() <= maxX;
	}

	@Override
	public final Rectangle getBounds() {
		return this.background.getBoundingRectangle();
	}

	@Override
	public final Rectangle getTouchBounds() {
		return this.background.getBoundingRectangle();
	}
}
