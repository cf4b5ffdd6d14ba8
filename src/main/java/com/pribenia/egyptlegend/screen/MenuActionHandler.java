package com.pribenia.egyptlegend.screen;

import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.event.GameEventListener;

/**
 * Turns each game event into the sound effect with the same number.
 */
public final class MenuActionHandler implements GameEventListener {
   @Override
   public final void sendEvent14() {
      GameApp.adConfig.playSound(14);
   }

   @Override
   public final void sendEvent7() {
      GameApp.adConfig.playSound(7);
   }

   @Override
   public final void sendEvent3() {
      GameApp.adConfig.playSound(3);
   }

   @Override
   public final void sendEvent2() {
      GameApp.adConfig.playSound(2);
   }

   @Override
   public final void sendEvent8() {
      GameApp.adConfig.playSound(8);
   }

   @Override
   public final void sendEvent15() {
      GameApp.adConfig.playSound(15);
   }

   @Override
   public final void sendEvent10() {
      GameApp.adConfig.playSound(10);
   }

   @Override
   public final void sendEvent6() {
      GameApp.adConfig.playSound(6);
   }

   @Override
   public final void sendEvent1() {
      GameApp.adConfig.playSound(1);
   }

   @Override
   public final void sendEvent0() {
      GameApp.adConfig.playSound(0);
   }

   @Override
   public final void sendEvent5() {
      GameApp.adConfig.playSound(5);
   }

   @Override
   public final void sendEvent13() {
      GameApp.adConfig.playSound(13);
   }

   @Override
   public final void sendEvent12() {
      GameApp.adConfig.playSound(12);
   }

   @Override
   public final void sendEvent19() {
      GameApp.adConfig.playSound(19);
   }
}
