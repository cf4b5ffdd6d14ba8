/*
 * Draws a prop marker over a ball. selectSprite picks one of eight sprites from the ball's prop
 * type and copies the ball's color. draw centres that sprite on the ball's current position each
 * frame, and update shrinks it and lowers its red channel until it reports done. reset restores
 * the timing so a pooled instance can be reused.
 */
package com.pribenia.egyptlegend.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.tool.PoolSprite;
import com.pribenia.egyptlegend.tool.SpriteUtils;

public final class PropEffect extends PoolSprite {
  /**
   * This is a copy of the ball's color, so lowering its red channel leaves the ball's own color
   * unchanged.
   */
  private Color fadeTint;
  private Sprite[] sprites;
  private int spriteIndex;
  /**
   * Doubles as the draw scale: it starts at 2.0 and falls toward 0.5.
   */
  private float lifetime;
  private float elapsed;
  private Ball ball;

  public PropEffect(Sprite backSprite, Sprite aimSprite, Sprite slowSprite, Sprite arrowSprite,
      Sprite clearSprite, Sprite lightSprite, Sprite pauseSprite, Sprite bombSprite) {
    this.sprites = new Sprite[8];
    this.spriteIndex = 0;
    this.lifetime = 2.0f;
    this.elapsed = 0.0f;
    this.sprites[0] = backSprite;
    this.sprites[1] = aimSprite;
    this.sprites[2] = slowSprite;
    this.sprites[3] = arrowSprite;
    this.sprites[4] = clearSprite;
    this.sprites[5] = lightSprite;
    this.sprites[6] = pauseSprite;
    this.sprites[7] = bombSprite;
  }

  public void selectSprite(Ball ball) {
    this.ball = ball;
    Ball.PROP_TYPE prop = ball.getProp();
    // Several types share a sprite: ClearAllColor, Universal and LightBall use 4, while ArrowProp
    // and ArrowBall use 3. Any other type keeps the index from the previous use, since reset does
    // not clear it; a new instance starts at 0.
    switch (prop) {
      case BackProp: {
        this.spriteIndex = 0;
        break;
      }
      case SlowProp: {
        this.spriteIndex = 2;
        break;
      }
      case PauseProp: {
        this.spriteIndex = 6;
        break;
      }
      case ClearAllColorProp: {
        this.spriteIndex = 4;
        break;
      }
      case UniversalProp: {
        this.spriteIndex = 4;
        break;
      }
      case LightBombProp: {
        this.spriteIndex = 5;
        break;
      }
      case BombProp: {
        this.spriteIndex = 7;
        break;
      }
      case ArrowProp: {
        this.spriteIndex = 3;
        break;
      }
      case ArrowBall: {
        this.spriteIndex = 3;
        break;
      }
      case LightBall: {
        this.spriteIndex = 4;
        break;
      }
      case AimProp: {
        this.spriteIndex = 1;
        break;
      }
      default: {
        break;
      }
    }

    this.fadeTint = ball.getColor().cpy();
    this.sprites[this.spriteIndex].setColor(this.fadeTint);
  }

  @Override
  public void draw(SpriteBatch spriteBatch) {
    // The sprite is recentred every frame so the marker follows a moving ball. Its color is
    // reapplied to pick up the red drop from update.
    SpriteUtils.centerSpriteAt(this.sprites[this.spriteIndex], this.ball.getX(), this.ball.getY());
    this.sprites[this.spriteIndex].setScale(this.lifetime);
    this.sprites[this.spriteIndex].setColor(this.fadeTint);
    this.sprites[this.spriteIndex].draw(spriteBatch);
  }

  @Override
  public boolean update(float delta) {
    this.elapsed += delta;
    // Decays about 30 times a second; finished once lifetime drops to 0.5.
    if (this.elapsed > 0.033333335f) {
      this.elapsed = 0.0f;
      this.lifetime -= 0.02f;
      this.fadeTint.r -= 0.01f;
    }
    return this.lifetime <= 0.5f;
  }

  @Override
  public void reset() {
    // spriteIndex, fadeTint and ball are kept; selectSprite sets them on the next use.
    super.reset();
    this.lifetime = 2.0f;
    this.elapsed = 0.0f;
  }
}
