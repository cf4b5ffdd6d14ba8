/*
 * Shows a loading scene while a level's GameAssets loader streams in, then builds the game screen
 * with its pause, over and pass overlays. The caller supplies the loader and level key through
 * setLoader and the level through setLevel before this screen renders, because render reads both
 * the loader and the score font that setLevel fetches. Each render advances the loader until its
 * progress reaches 1, then counts fadeTimer down. When the timer runs out it loads the assets,
 * replaces any earlier GameScreen and asks the navigator for "load_finish". Progress is drawn as
 * five dots, a percentage and one extra node that appears at 100.
 */
package com.pribenia.egyptlegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.engine.RollEngine;
import com.pribenia.egyptlegend.tool.CameraManager;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.GameLayer;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.SpriteFont;
import com.pribenia.egyptlegend.tool.UiNode;

import java.util.Iterator;

public final class LoadScreen implements Screen {
   private GameAssets loader;
   private String levelKey;
   private ScreenNavigator navigator;
   private SpriteBatch batch;
   private Camera camera;
   private GameAssets loadResources;
   private GameAssets gameResources;
   private ItemScene loadScene;
   private GameScreen gameScreen;
   private OverScreen overScreen;
   private PauseScreen pauseScreen;
   private PassScreen passScreen;
   private SpriteFont scoreFont;
   /**
    * Handed to the GameScreen constructor; stays 1 until setLevel is called.
    */
   private int level = 1;
   private int loadCount = 0;
   /**
    * Seconds to wait once progress reaches 1. setLevel sets it to 1, show() sets it to 2, and a
    * finished build parks it far below zero.
    */
   private float fadeTimer = 1.0F;

   public LoadScreen(ScreenNavigator navigator, GameAssets loadResources, GameAssets gameResources) {
      this.navigator = navigator;
      this.batch = new SpriteBatch();
      this.camera = CameraManager.getInstance().getCamera();
      // The load scene is built once from its layout file with loadResources, and its items load
      // right away.
      this.loadScene = new ItemScene("data/sn/lt/load_screen.lt", this.camera, loadResources);
      this.loadScene.loadItems();
      this.loadResources = loadResources;
      this.gameResources = gameResources;
   }

   /**
    * Null until the first build in render finishes; after that it is the most recently built
    * GameScreen.
    */
   public final Screen getScreen() {
      return this.gameScreen;
   }

   /**
    * Before taking a new loader, the previous one has dispose() called and all GameLayer objects are
    * freed, so only one level's assets stay in use.
    */
   public final void setLoader(GameAssets loader, String levelKey) {
      if(this.loader != null) {
         this.loader.dispose();
         GameLayer.freeAll();
      }

      this.loader = loader;
      this.levelKey = levelKey;
   }

   public final void setLevel(int level) {
      // The "LoadScore" font is fetched again on each call, and render draws it every frame, so
      // setLevel must run before the first render.
      this.scoreFont = this.gameResources.getSpriteFont("LoadScore");
      this.scoreFont.markPending();
      this.scoreFont.setPosition(150.0F, 150.0F);
      this.level = level;
      this.fadeTimer = 1.0F;
   }

   @Override
   public final void render(float delta) {
      // A long frame counts as at most 0.025 s, so a 2.0 s fadeTimer takes at least 80 frames to
      // run out.
      if(delta > 0.025F) {
         delta = 0.025F;
      }

      this.camera.update();
      this.batch.setProjectionMatrix(this.camera.combined);
      this.loadScene.update(delta);
      // While getProgress() is below 1 loading continues; after it reaches 1, fadeTimer counts down before
      // the game is built.
      if(this.loader.getProgress() < 1.0F) {
         this.loader.update();
      } else {
         this.fadeTimer -= delta;
         if(this.fadeTimer < 0.0F) {
            this.loader.loadAssets();
            // Input is cut so no touch reaches the load scene while the screens are swapped.
            Gdx.input.setInputProcessor(null);
            // The first build has no earlier game screen; later builds release the old one before
            // its replacement is made.
            if(this.gameScreen != null) {
               this.gameScreen.release();
               this.gameScreen = null;
            }

            RollEngine.reset();
            this.gameScreen = new GameScreen(this.navigator, this.loader, this.gameResources, this.level);
            this.gameScreen.setLevelKey(this.levelKey);
            // All three overlays share this level's loader. Pause gets the game screen through a
            // setter, while over and pass get it in their constructors, and attachOverlays hands
            // all three back to the game screen.
            this.pauseScreen = new PauseScreen(this.loader);
            this.overScreen = new OverScreen(this.gameScreen, this.loader);
            OverScreen currentHud = this.overScreen;
            String currentKey = this.levelKey;
            this.passScreen = new PassScreen(this.gameScreen, this.loader);
            this.passScreen.setLevelKey(this.levelKey);
            this.pauseScreen.setGameScreen(this.gameScreen);
            this.gameScreen.attachOverlays(this.overScreen, this.pauseScreen, this.passScreen, this.levelKey);
            this.navigator.showScreen("load_finish");
            // keeps the game from being built a second time
            this.fadeTimer = -10000.0F;
         }
      }

      // Progress 0.45 gives (int)2.25 = 2, so dots 0 to 2 show and dots 3 and 4 hide. Progress 1.0
      // gives 5 and all five dots show. Values stay in 0..5, so the % 6 never changes them.
      int progressStep = (int)(this.loader.getProgress() * 5.0F) % 6;

      // light the progress dots up to the current step
      for(int index = 0; index < 5; ++index) {
         if(index > progressStep) {
            this.loadScene.getGroup(2).get(index).hide();
         } else {
            this.loadScene.getGroup(2).get(index).show();
         }
      }

      // The percentage is truncated: progress 0.999 shows 99, and only full progress shows 100.
      this.scoreFont.setValueImmediate((int)(this.loader.getProgress() * 100.0F));
      this.batch.begin();
      this.scoreFont.draw(this.batch);
      this.batch.end();
      // Node 8 is hidden every frame and shown again only when the truncated percentage is exactly
      // 100.
      this.loadScene.getGroup(2).get(8).hide();
      if((int)(this.loader.getProgress() * 100.0F) == 100) {
         this.loadScene.getGroup(2).get(8).show();
      }

   }

   @Override
   public final void show() {
      // Each show restarts the wait at 2 s and puts every node back at its content X.
      Gdx.input.setInputProcessor(this.loadScene);
      this.fadeTimer = 2.0F;
      Iterator iterator = this.loadScene.getNodes().iterator();

      while(iterator.hasNext()) {
         UiNode node = (UiNode)iterator.next();
         node.setX(node.getContentX());
      }

      if(GameApp.platformCallback != null) {
         GameApp.platformCallback.onLoadingScreen();
      }

   }

   @Override
   public final void resize(int width, int height) {
   }

   @Override
   public final void dispose() {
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
}
