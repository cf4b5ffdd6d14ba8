package com.pribenia.egyptlegend.screen;

import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.event.GameEventListener;

/**
 * Turns each game event into a sound effect.
 */
public final class MenuActionHandler implements GameEventListener {
   // Chosen mapping: the 14 sounds, in their order here, go to the events in GameEventListener's order; the two events
   // left over share a sound: a pause prop sounds like the slow prop (10), a level start like a prop activating (14).
   @Override
   public final void onPauseProp() { onSlowProp(); }

   @Override
   public final void onLevelStart() { onPropActivated(); }

   @Override
   public final void onPropActivated() {
      GameApp.soundPlayer.playSound(14);
   }

   @Override
   public final void onBallSwap() {
      GameApp.soundPlayer.playSound(7);
   }

   @Override
   public final void onFireShot() {
      GameApp.soundPlayer.playSound(3);
   }

   @Override
   public final void onSpecialShot() {
      GameApp.soundPlayer.playSound(2);
   }

   @Override
   public final void onShoot() {
      GameApp.soundPlayer.playSound(8);
   }

   @Override
   public final void onBackProp() {
      GameApp.soundPlayer.playSound(15);
   }

   @Override
   public final void onSlowProp() {
      GameApp.soundPlayer.playSound(10);
   }

   @Override
   public final void onExplode() {
      GameApp.soundPlayer.playSound(6);
   }

   @Override
   public final void onEliminate() {
      GameApp.soundPlayer.playSound(1);
   }

   @Override
   public final void onArrowHit() {
      GameApp.soundPlayer.playSound(0);
   }

   @Override
   public final void onColorClear() {
      GameApp.soundPlayer.playSound(5);
   }

   @Override
   public final void onCoinHit() {
      GameApp.soundPlayer.playSound(13);
   }

   @Override
   public final void onCombo() {
      GameApp.soundPlayer.playSound(12);
   }

   @Override
   public final void onBallHit() {
      GameApp.soundPlayer.playSound(19);
   }
}
