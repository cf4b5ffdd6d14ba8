/*
 * Tween callback for ModeScreen's show timeline: on COMPLETE it sets the mode scene as the input
 * processor again, restoring the input that startTransition cuts.
 */
package com.pribenia.egyptlegend.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;

final class ModeScreenShowListener implements TweenCallback {
   final ModeScreen modeScreen;

   ModeScreenShowListener(ModeScreen screen) {
      this.modeScreen = screen;
   }

   @Override
   public final void onEvent(int eventType, BaseTween<?> source) {
      if(eventType == TweenCallback.COMPLETE) {
         Gdx.input.setInputProcessor(this.modeScreen.scene);
      }

   }
}
