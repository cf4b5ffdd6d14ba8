/*
 * Runs the main menu on its own camera and a scene loaded from a layout file, and answers node
 * taps through onSelected. The constructor also registers tween accessors for the camera and Ball
 * and hands ball and fire frames to the static Ball and FireEffect setters. show() matches the
 * music and sound toggles to GameSettings, then tweens group 2 in alongside a camera tween, and
 * MainScreenShowListener sets the scene as input again when that ends. Tapping start1 cuts input
 * and tweens the group back out before a second camera tween. MainScreenHideListener then passes
 * hideCode to the navigator's hideScreen.
 */
package com.pribenia.egyptlegend.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.ball.Ball;
import com.pribenia.egyptlegend.ball.BallTweenAccessor;
import com.pribenia.egyptlegend.effect.FireEffect;
import com.pribenia.egyptlegend.tool.CameraAccessor;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.GameSettings;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.UiNode;
import com.pribenia.egyptlegend.tool.UiNodeAccessor;
import com.pribenia.egyptlegend.tool.UiNodeCallback;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

public final class MainScreen implements Screen, UiNodeCallback {
   ItemScene scene;
   private OrthographicCamera camera;
   public ScreenNavigator navigator;
   /**
    * Duration in seconds of every show and hide tween on this screen.
    */
   float tweenDuration = 0.4F;
   /**
    * Read by MainScreenHideListener only when the hide timeline completes, so whatever value it
    * holds at that moment reaches hideScreen.
    */
   int hideCode = 0;

   public MainScreen(ScreenNavigator navigator, GameAssets uiResources, GameAssets assets) {
      this.navigator = navigator;
      // A 480x800 view centred at (240, 400) spans x 0..480 and y 0..800.
      this.camera = new OrthographicCamera(480.0F, 800.0F);
      this.camera.position.set(240.0F, 400.0F, 0.0F);
      this.camera.update();
      this.scene = new ItemScene("data/sn/lt/main_screen.lt", this.camera, uiResources);
      this.scene.loadItems();
      this.scene.setTouchListener(this);
      Gdx.input.setInputProcessor(this.scene);
      Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
      Tween.registerAccessor(Ball.class, new BallTweenAccessor());

      // Each row of the 6x120 array is then replaced by the array that getFrames returns, so a
      // row's length comes from the assets, not from 120. "Ball1" to "Ball6" fill rows 0 to 5.
      Sprite[][] frames = (Sprite[][])Array.newInstance(Sprite.class, new int[]{6, 120});

      for(int index = 1; index <= 6; ++index) {
         frames[index - 1] = assets.getFrames("Ball" + index);
      }

      Ball.setFrames(frames);
      Ball.setAssets(assets);
      FireEffect.setFrames(assets.getFrames("FireAnimation"));
      FireEffect.setAssets(assets);
      FireEffect.setFrames(assets.getFrames("BFireAnimation"));
      FireEffect.setAssets(assets);
   }

   @Override
   public final void render(float delta) {
      // Caps a long frame at 0.05 s of tween and scene time.
      if(delta > 0.05F) {
         delta = 0.05F;
      }

      this.scene.update(delta);
   }

   @Override
   public final void resize(int width, int height) {
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final void show() {
      // findItemByName's result is used before the null checks below, so a missing "music" node fails
      // right here.
      UiNode musicNode = this.scene.findItemByName("music");
      musicNode.select();
      // A visible toggle node means the option is on, so each node's visibility is set from its
      // stored setting.
      if(GameSettings.getInstance().isMusicEnabled() && musicNode != null) {
         musicNode.show();
      } else if(musicNode != null) {
         musicNode.hide();
      }

      UiNode soundNode = this.scene.findItemByName("sound");
      soundNode.select();
      if(GameSettings.getInstance().isSoundEnabled() && soundNode != null) {
         soundNode.show();
      } else if(soundNode != null) {
         soundNode.hide();
      }

      // Each node in group 2 slides from its content Y to its anchor Y, keeping its current X.
      ArrayList nodes = this.scene.getGroup(2);
      Timeline timeline = Timeline.createParallel();
      Iterator iterator = nodes.iterator();

      while(iterator.hasNext()) {
         UiNode node = (UiNode)iterator.next();
         timeline.push(Tween.to(node, UiNodeAccessor.XY, this.tweenDuration).target(node.getX(), node.getAnchorY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
         // The tween engine reads start values when the timeline first runs, so this setY, made
         // after the push, still sets where the slide begins.
         node.setY(node.getContentY());
      }

      // The camera tweens through CameraAccessor type 1 to 1.0 in the same parallel timeline and
      // over the same duration as the nodes.
      timeline.push(Tween.to(this.camera, 1, this.tweenDuration).target(1.0F).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
      timeline.start(this.scene.getTweenManager());
      timeline.setCallback(new MainScreenShowListener(this));
      GameApp.soundPlayer.loopMusic(1);
      if(GameApp.platformCallback != null) {
         GameApp.platformCallback.onMenuScreen();
      }

   }

   @Override
   public final void hide() {
   }

   @Override
   public final void pause() {
   }

   @Override
   public final void resume() {
   }

   @Override
   public final void onSelected(UiNode node) {
      if(node.getName().equals("start1")) {
         // Input is cut so no other button can be tapped while the hide timeline runs.
         Gdx.input.setInputProcessor(null);
         // A sequence, so the camera tween to 0.3 starts only after every node has finished
         // sliding.
         Timeline timeline = Timeline.createSequence();
         timeline.beginParallel();
         Iterator iterator = this.scene.getGroup(2).iterator();

         while(iterator.hasNext()) {
            UiNode groupNode = (UiNode)iterator.next();
            // Each node's selected node, not the node itself, is moved to that node's content Y.
            timeline.push(Tween.to(groupNode.getSelectedNode(), UiNodeAccessor.XY, this.tweenDuration).target(groupNode.getX(), groupNode.getContentY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
         }

         timeline.end();
         timeline.push(Tween.to(this.camera, 1, this.tweenDuration).target(0.3F).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
         Gdx.input.setInputProcessor(null);
         timeline.start(this.scene.getTweenManager());
         timeline.setCallback(new MainScreenHideListener(this));
         // Set after the callback is attached; this still works because the listener reads
         // hideCode only at completion.
         this.hideCode = 0;
         GameApp.soundPlayer.playSound(18);
      } else if(node.getName().equals("shop")) {
         this.navigator.showScreen("show_shop");
         GameApp.soundPlayer.playSound(18);
      } else if(node.getName().equals("music")) {
         UiNode musicNode = this.scene.findItemByName("music");
         // The toggle node's visibility at this point is stored as the setting, and music loops or
         // stops to match it.
         GameSettings.getInstance().setMusicEnabled(musicNode.isVisible());
         if(musicNode.isVisible()) {
            GameApp.soundPlayer.loopMusic(1);
         } else {
            GameApp.soundPlayer.stopMusic(1);
         }

         GameApp.soundPlayer.playSound(18);
      } else if(node.getName().equals("sound")) {
         UiNode soundNode = this.scene.findItemByName("sound");
         GameSettings.getInstance().setSoundEnabled(soundNode.isVisible());
         GameApp.soundPlayer.playSound(18);
      } else if(node.getName().equals("help")) {
         this.navigator.showScreen("show_help");
         GameApp.soundPlayer.playSound(18);
      } else if(node.getName().equals("share")) {
         this.navigator.showScreen("show_share");
         GameApp.soundPlayer.playSound(18);
      } else if(node.getName().equals("leaderboard")) {
         this.navigator.showScreen("show_leaderboard");
         GameApp.soundPlayer.playSound(18);
      } else if(node.getName().equals("more1")) {
         this.navigator.showScreen("show_more");
         GameApp.soundPlayer.playSound(18);
      } else if(node.getName().equals("rate1")) {
         this.navigator.showScreen("show_rate");
         GameApp.soundPlayer.playSound(18);
      }

   }
}
