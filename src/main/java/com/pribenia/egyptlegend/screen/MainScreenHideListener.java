/*
 * Tween callback for MainScreen's start1 timeline: on COMPLETE it asks the navigator to hide
 * "main_hide", passing the screen's hideCode as it stands at that moment.
 */
package com.pribenia.egyptlegend.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class MainScreenHideListener implements TweenCallback {
   final MainScreen mainScreen;

   MainScreenHideListener(MainScreen screen) {
      this.mainScreen = screen;
   }

   @Override
   public final void onEvent(int eventType, BaseTween<?> source) {
      if(eventType == TweenCallback.COMPLETE) {
         this.mainScreen.navigator.hideScreen("main_hide", this.mainScreen.hideCode);
      }

   }
}
