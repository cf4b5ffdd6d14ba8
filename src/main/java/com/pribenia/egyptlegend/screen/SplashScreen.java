/*
 * Boot screen that drives the queued ResourceLoader tasks and shows a splash scene while they
 * load. Each frame it advances the first task that has not finished. It builds the splash scene
 * once its own loader reports full progress, then updates that scene. Once every task is complete
 * it calls loadAssets on each one, unloads the splash, disposes the loader and asks the navigator
 * for "splash_finish". setLoader must be called before the first render, because render reads the
 * loader.
 */
package com.pribenia.egyptlegend.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.tool.CameraManager;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.ResourceLoader;

import java.util.ArrayList;
import java.util.Iterator;

public final class SplashScreen implements Screen {
   private ItemScene splash;
   private GameAssets loader;
   private ArrayList<ResourceLoader> tasks = new ArrayList();
   private boolean allLoaded = false;
   private ScreenNavigator navigator;

   public SplashScreen(ScreenNavigator navigator) {
      this.navigator = navigator;
   }

   public final void setLoader(GameAssets loader) {
      this.loader = loader;
   }

   public final void addTask(ResourceLoader task) {
      this.tasks.add(task);
   }

   @Override
   public final void render(float delta) {
      Iterator iterator = this.tasks.iterator();

      // Tasks are advanced one at a time in list order: the first unfinished one gets update() and
      // the loop breaks with allLoaded false. With an empty list the loop never runs and allLoaded
      // keeps its initial false.
      while(iterator.hasNext()) {
         AssetManager manager = (AssetManager)iterator.next();
         if(manager.getProgress() < 1.0F) {
            manager.update();
            this.allLoaded = false;
            break;
         }

         this.allLoaded = true;
      }

      // The null check on splash builds the scene only on the first frame the loader reports full
      // progress.
      if(!(this.loader.getProgress() < 1.0F) && this.splash == null) {
         this.loader.update();
         this.loader.loadAssets();
         this.splash = new ItemScene("data/sn/lt/splash_screen.lt", CameraManager.getInstance().getCamera(), this.loader);
         this.splash.loadItems();
      }

      if(this.splash != null) {
         this.splash.update(delta);
      }

      // Calls loadAssets() on every task, unloads the splash and releases its loader before moving to the
      // next screen.
      if(this.allLoaded) {
         iterator = this.tasks.iterator();

         while(iterator.hasNext()) {
            ResourceLoader task = (ResourceLoader)iterator.next();
            task.loadAssets();
         }

         if(this.splash != null) {
            this.splash.unload();
         }

         this.loader.dispose();
         this.navigator.showScreen("splash_finish");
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
      if(GameApp.platformCallback != null) {
         GameApp.platformCallback.onLoadingScreen();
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
}
