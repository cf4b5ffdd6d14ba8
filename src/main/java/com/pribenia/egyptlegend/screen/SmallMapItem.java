/*
 * A star rating item for one level on the small map. It makes three copies each of a star sprite
 * and a lock sprite, and on every draw reads the saved best score for its level to decide how many
 * stars to show. Positions are never set here, and both bound getters return null.
 */
package com.pribenia.egyptlegend.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.pribenia.egyptlegend.tool.GameSettings;
import com.pribenia.egyptlegend.tool.MapItem;

public final class SmallMapItem extends MapItem {
   private int spriteState = 0;
   private int level = 0;
   int bestScore = 0;
   public Sprite starSprite1;
   public Sprite starSprite2;
   public Sprite starSprite3;
   public Sprite lockSprite1;
   public Sprite lockSprite2;
   public Sprite lockSprite3;
   private String levelKey;

   public SmallMapItem(Sprite star, Sprite lock, int initialLevel, String levelKey) {
      this.starSprite1 = new Sprite(star);
      this.starSprite1.setSize(star.getRegionWidth(), star.getRegionHeight());
      this.starSprite2 = new Sprite(star);
      this.starSprite2.setSize(star.getRegionWidth(), star.getRegionHeight());
      this.starSprite3 = new Sprite(star);
      this.starSprite3.setSize(star.getRegionWidth(), star.getRegionHeight());
      this.lockSprite1 = new Sprite(lock);
      this.lockSprite1.setSize(lock.getRegionWidth(), lock.getRegionHeight());
      this.lockSprite2 = new Sprite(lock);
      this.lockSprite2.setSize(lock.getRegionWidth(), lock.getRegionHeight());
      this.lockSprite3 = new Sprite(lock);
      this.lockSprite3.setSize(lock.getRegionWidth(), lock.getRegionHeight());
      // The level is kept both as the item number and in level; draw indexes the record array with
      // level - 1, so initialLevel must be at least 1.
      this.setNumber(initialLevel);
      this.level = initialLevel;
      this.levelKey = levelKey;
   }

   @Override
   public void draw(SpriteBatch batch) {
      // The record is read again on every frame, so a new best score shows up without rebuilding
      // the item.
      this.bestScore = GameSettings.getInstance().getRecord(this.levelKey)[this.level - 1];
      // Up to 2000 (including zero or negative) draws one star, 2001 to 5000 two, above 5000
      // three; e.g. 6000 draws three. Unlike LevelButton, no lock sprites are drawn.
      if(this.bestScore <= 2000) {
         this.starSprite1.draw(batch);
      } else if(this.bestScore > 2000 && this.bestScore <= 5000) {
         this.starSprite1.draw(batch);
         this.starSprite2.draw(batch);
      }

      if(this.bestScore > 5000) {
         this.starSprite1.draw(batch);
         this.starSprite2.draw(batch);
         this.starSprite3.draw(batch);
      }

   }

   @Override
   public Rectangle getBounds() {
      return null;
   }

   @Override
   public Rectangle getTouchBounds() {
      return null;
   }
}
