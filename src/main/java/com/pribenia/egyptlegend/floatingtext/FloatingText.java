/*
 * A text label that floats up and shrinks. The constructor starts one 1.6-second linear tween of
 * type 4, which moves the label 60 units up and takes alpha from 1 to 0.2. FloatingTextAccessor
 * writes each step back through setPositionAndAlpha, and the owner polls isFinished to know when
 * to drop the label.
 */
package com.pribenia.egyptlegend.floatingtext;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class FloatingText {

  private BitmapFont font;
  private String text;
  private Tween tween;
  private float posX;
  private float posY;
  private float alpha;

  public FloatingText(BitmapFont font, String text, float x, float y, TweenManager manager) {
    this.font = font;
    this.text = text;
    tween = Tween.to(this, 4, 1.6f)
        .target(x, y + 60, 0.2f)
        .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
        .setUserData(this)
        .start(manager);
    posX = x;
    posY = y;
    alpha = 1;
  }

  public final boolean isFinished() {
    return tween.isFinished();
  }

  public final void draw(SpriteBatch spriteBatch) {
    // alpha is used as the font scale, so the text shrinks rather than fades; each text sets the
    // scale on the font again before it draws.
    font.getData().setScale(alpha);
    font.draw(spriteBatch, text, posX, posY);
  }

  public final float getX() {
    return posX;
  }

  public final float getY() {
    return posY;
  }

  public final void setPosition(float[] v) {
    posX = v[0];
    posY = v[1];
  }

  public final void finish() {
    font.dispose();
  }

  public final float getAlpha() {
    return alpha;
  }

  public final void setPositionAndAlpha(float[] v) {
    posX = v[0];
    posY = v[1];
    alpha = v[2];
  }
}
