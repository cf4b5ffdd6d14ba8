/*
 * Mode picker that builds "story" and "challenge" LevelSelectScreen instances up front and renders
 * whichever one is active alongside its own scene. show() moves group 1 to content X and tweens
 * group 3 in from content Y to anchor Y, and ModeScreenShowListener sets the scene as input again
 * once that finishes. Picking a mode sets activeMode and runs startTransition, a sequence that
 * slides group 3 out and then group 1 to base X, and calls show() on the chosen mode when it
 * completes. hide() clears activeMode and moves group 0 back to content Y.
 */
package com.pribenia.egyptlegend.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.tool.CameraManager;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.UiNode;
import com.pribenia.egyptlegend.tool.UiNodeAccessor;
import com.pribenia.egyptlegend.tool.UiNodeCallback;

import java.util.Iterator;

public final class ModeScreen implements Screen, UiNodeCallback {
   ItemScene scene;
   private Camera camera;
   private ScreenNavigator navigator;
   /**
    * Both level lists are built once in the constructor and reused on every visit.
    */
   private LevelSelectScreen storyMode;
   private LevelSelectScreen challengeMode;
   /**
    * Null until a mode is picked and again after hide(); render skips it while null.
    */
   private LevelSelectScreen activeMode;

   public ModeScreen(ScreenNavigator navigator, GameAssets resources) {
      this.camera = CameraManager.getInstance().getCamera();
      this.navigator = navigator;
      this.scene = new ItemScene("data/sn/lt/mode_screen.lt", this.camera, resources);
      this.scene.loadItems();
      this.scene.setTouchListener(this);
      this.storyMode = new LevelSelectScreen(navigator, resources, "story");
      this.storyMode.buildLevels();
      this.challengeMode = new LevelSelectScreen(navigator, resources, "challenge");
      this.challengeMode.buildLevels();
   }

   @Override
   public final void render(float delta) {
      // escape key (131 in the old libGDX key table)
      if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
         // On the frame Escape is held, neither the active mode nor the scene is updated.
         this.navigator.goBack();
      } else {
         if(this.activeMode != null) {
            this.activeMode.render(delta);
         }

         this.scene.update(delta);
      }
   }

   @Override
   public final void resize(int width, int height) {
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final void show() {
      // Calls killAll() on the tween manager before new show tweens are queued.
      this.scene.getTweenManager().killAll();
      Timeline timeline = Timeline.createParallel();
      Iterator iterator = this.scene.getGroup(1).iterator();

      while(iterator.hasNext()) {
         UiNode node = (UiNode)iterator.next();
         // Group 1 jumps to content X with no tween; startTransition later slides it to base X.
         node.setX(node.getContentX());
      }

      iterator = this.scene.getGroup(3).iterator();

      while(iterator.hasNext()) {
         UiNode node = (UiNode)iterator.next();
         timeline.push(Tween.to(node, UiNodeAccessor.XY, 0.3F).target(node.getX(), node.getAnchorY()).ease(aurelienribon.tweenengine.equations.Quart.OUT));
         // The start Y is read when the timeline runs, so this setY still sets where each slide
         // begins.
         node.setY(node.getContentY());
      }

      timeline.start(this.scene.getTweenManager());
      timeline.setCallback(new ModeScreenShowListener(this));
      if(GameApp.platformCallback != null) {
         GameApp.platformCallback.onMenuScreen();
      }

   }

   private void startTransition() {
      // Input stays cut through the transition; nothing shown here turns it back on before the
      // chosen mode's show().
      Gdx.input.setInputProcessor(null);
      Timeline timeline = Timeline.createSequence();
      // Node 0 of group 0 is hidden at once, before any slide starts.
      this.scene.getGroup(0).get(0).hide();
      timeline.beginParallel();
      Iterator iterator = this.scene.getGroup(3).iterator();

      while(iterator.hasNext()) {
         UiNode node = (UiNode)iterator.next();
         timeline.push(Tween.to(node, UiNodeAccessor.XY, 0.5F).target(node.getX(), node.getContentY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
         // As in show(), start values are read when each tween begins, so this setX fixes where
         // the slide starts; group 1's tweens begin only after every group 3 tween ends.
         node.setX(node.getContentX());
      }

      timeline.end();
      timeline.beginParallel();
      iterator = this.scene.getGroup(1).iterator();

      while(iterator.hasNext()) {
         UiNode node = (UiNode)iterator.next();
         timeline.push(Tween.to(node, UiNodeAccessor.XY, 0.5F).target(node.getBaseX(), node.getY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
         node.setX(node.getContentX());
      }

      timeline.end();
      timeline.start(this.scene.getTweenManager());
      timeline.setCallback(new TweenCallback() {
         @Override
         public final void onEvent(int eventType, BaseTween<?> source) {
            if(eventType == TweenCallback.COMPLETE) {
               // activeMode is set in onSelected before startTransition runs, so it refers to the
               // chosen mode when this fires.
               ModeScreen.this.activeMode.show();
            }

         }
      });
   }

   @Override
   public final void hide() {
      // Dropping the active mode stops render from drawing a level list the next time this screen
      // appears.
      this.activeMode = null;
      Iterator iterator = this.scene.getGroup(0).iterator();

      while(iterator.hasNext()) {
         UiNode node = (UiNode)iterator.next();
         node.setY(node.getContentY());
      }

   }

   @Override
   public final void pause() {
   }

   @Override
   public final void resume() {
   }

   @Override
   public final void onSelected(UiNode node) {
      if(node.getName().equals("story")) {
         this.activeMode = this.storyMode;
         this.startTransition();
         GameApp.soundPlayer.playSound(18);
      } else if(node.getName().equals("challenge")) {
         this.activeMode = this.challengeMode;
         this.startTransition();
         GameApp.soundPlayer.playSound(18);
      }

   }
}
