package com.pribenia.egyptlegend.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;

/**
 * Returns input to the pause layout once the pause screen's entry timeline completes.
 */
final class PauseTimelineCallback implements TweenCallback {
   final PauseScreen pauseScreen;

   PauseTimelineCallback(PauseScreen pauseScreen) {
      this.pauseScreen = pauseScreen;
   }

   @Override
   public void onEvent(int eventType, BaseTween<?> source) {
      // give input back to the pause layout
      if (eventType == TweenCallback.COMPLETE) {
         Gdx.input.setInputProcessor(pauseScreen.layout);
      }

   }
}
