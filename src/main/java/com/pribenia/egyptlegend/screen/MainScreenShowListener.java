/*
 * Tween callback for MainScreen's show timeline: on COMPLETE it sets the main scene as the input
 * processor again, restoring the input that start1 cuts.
 */
package com.pribenia.egyptlegend.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;

final class MainScreenShowListener implements TweenCallback {
   final MainScreen mainScreen;

   MainScreenShowListener(MainScreen screen) {
      this.mainScreen = screen;
   }

   @Override
   public final void onEvent(int eventType, BaseTween<?> source) {
      if(eventType == TweenCallback.COMPLETE) {
         Gdx.input.setInputProcessor(this.mainScreen.scene);
      }

   }
}
