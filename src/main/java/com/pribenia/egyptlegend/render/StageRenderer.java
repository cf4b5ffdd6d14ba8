/*
 * Owns the sprite batches and the ItemScene for a stage and draws in three passes. The background
 * pass draws layer 1. The world pass draws layer 0 and then every registered RollPath. The
 * foreground pass draws layer 2 and then each path's end sprite. Each pass sets the camera
 * projection and begins and ends the batch itself, so none may be called inside another begin. The
 * scene becomes the input processor, and touching a node named pause pauses the screen.
 */
package com.pribenia.egyptlegend.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.pribenia.egyptlegend.engine.RollPath;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.UiNode;
import com.pribenia.egyptlegend.tool.UiNodeCallback;

import java.util.ArrayList;

public final class StageRenderer{

    private ArrayList<RollPath> rolls=new ArrayList<RollPath>();
    private ItemScene scene;
    private PolygonSpriteBatch polyBatch;
    private SpriteBatch batch;
    private Screen screen;
    private ShapeHolder shapeHolder;
    private GameAssets resources;
    private Camera camera;
    public StageRenderer(Screen screen,Camera camera,GameAssets resourcesManager,String mapPath) {
        // Created here so dispose can free its ShapeRenderer along with the batches.
        shapeHolder=new ShapeHolder();
        polyBatch = new PolygonSpriteBatch();
        batch=new SpriteBatch(100);
        this.camera = camera;
        this.resources=resourcesManager;
        scene = new ItemScene(mapPath,this.camera,resources);
        scene.loadItems();
        this.screen=screen;
        scene.setTouchListener(new UiNodeCallback() {
            @Override
            public void onSelected(UiNode node) {
                String n=node.getName();
                if (n.equals("pause"))
                    StageRenderer.this.screen.pause();
            }
        });
        // Replaces any input processor already installed, so touches go to the scene.
        Gdx.input.setInputProcessor(scene);
    }
    public ItemScene getScene(){
        return scene;
    }
    /**
     * Endpoints and dots must be set here because RollPath.render draws those sprites and fails
     * without them.
     */
    public void addRoll(RollPath r){
        rolls.add(r);
        r.setEndpoints(resources.findSprite("sbbbbb", "dst0"),
                resources.findSprite("sbbbbb", "dst1"));
        r.initDots(
                resources.findSprite("stage", "arrow_warn"),
                resources.findSprite("stage", "arrow_warn_red"));
    }
    public void drawWorld(float deltaTime){
        batch.setProjectionMatrix(camera.combined);
        // Layer 0 is drawn opaque; blending is turned back on before the paths so their sprites
        // blend.
        batch.disableBlending();
        batch.begin();
        scene.drawGroup(batch, 0);
        batch.enableBlending();

        for(int i=0;i<rolls.size();i++){
            rolls.get(i).render(batch, deltaTime);
        }

        batch.end();
    }
    public void drawBackground(){

        polyBatch.setProjectionMatrix(camera.combined);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        scene.drawGroup(batch, 1);
        batch.end();
    }
    public void drawForeground(){



        batch.setProjectionMatrix(camera.combined);
        batch.enableBlending();
        batch.begin();
        scene.drawGroup(batch, 2);
        for(int i=0;i<rolls.size();i++){
            rolls.get(i).renderEnd(batch);
        }
        batch.end();
    }
    public void dispose(){
        polyBatch.dispose();
        batch.dispose();
        shapeHolder.dispose();
        scene.unload();
    }
    /**
     * Wraps a ShapeRenderer in a Disposable so it is freed with the renderer.
     */
    public final class ShapeHolder implements Disposable {
        ShapeRenderer shapes;

        public ShapeHolder() {
            shapes = new ShapeRenderer();
        }

        /**
         * Disposes the resources used by this object.
         */
        @Override
        public void dispose() {
            shapes.dispose();
        }
    }

}
