/*
 * A process-wide holder of floating texts. init stores the shared font and a fresh TweenManager,
 * addText starts a new text on that manager, update advances all their tweens, and render draws
 * live texts and removes finished ones. init must run before addText or update, because the tween
 * manager is only created there.
 */
package com.pribenia.egyptlegend.floatingtext;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Iterator;
import java.util.LinkedList;

public final class FloatingTextManager {

  private static FloatingTextManager instance;
  private LinkedList<FloatingText> texts;
  private BitmapFont font;
  private TweenManager tweenManager;

  private FloatingTextManager() {
    texts = new LinkedList<>();
  }

  public static FloatingTextManager getInstance() {
    if (instance == null) {
      instance = new FloatingTextManager();
    }
    return instance;
  }

  public final void init(BitmapFont f) {
    font = f;
    // Texts of an earlier game would never finish on the new manager and block the end screens.
    texts.clear();
    tweenManager = new TweenManager();
    Tween.registerAccessor(FloatingText.class, new FloatingTextAccessor());
  }

  public final void addText(String text, float posX, float posY) {
    texts.add(new FloatingText(font, text, posX, posY, tweenManager));
  }

  public final void update(float boneDt) {
    tweenManager.update(boneDt);
  }

  public final void render(SpriteBatch spriteBatch) {
    if (!texts.isEmpty()) {
      Iterator<FloatingText> iterator = texts.iterator();
      while (iterator.hasNext()) {
        FloatingText text = iterator.next();
        // Finished texts are only removed here, so isEmpty stays false until a render pass runs
        // after their tweens complete.
        if (text.isFinished()) {
          text.finish();
          iterator.remove();
        } else {
          text.draw(spriteBatch);
        }
      }
    }
  }

  public final boolean isEmpty() {
    return texts.isEmpty();
  }
}
