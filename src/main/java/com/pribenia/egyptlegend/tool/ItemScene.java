/*
 * Loads a layout of UI nodes from a comma-separated key:value text file and draws them with the
 * scene's own SpriteBatch, with a TweenManager animating the nodes. The class is also an
 * InputProcessor that lets the layout be edited in place. loadItems parses each line into a UiNode
 * and fills itemsList, and every other method reads that list: the draw methods iterate it in file
 * order, and the touch and key handlers move, toggle or highlight its nodes. The S key prints the
 * list back in the same format, so a reload with L rebuilds the layout. animateIn and animateOut
 * tween all nodes, then switch Gdx input to this scene or away from it.
 */
package com.pribenia.egyptlegend.tool;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public final class ItemScene implements InputProcessor {

    /**
     * Nodes in file order. Draw order, hit testing and the S dump all follow this order, and
     * loadItems clears the list before refilling it.
     */
    private ArrayList<UiNode> itemsList = new ArrayList<UiNode>();
    private UiNodeCallback touchListener;
    private SceneListener sceneListener;
    /**
     * Reused scratch vector for unprojecting touch coordinates, so the input handlers allocate
     * nothing per event.
     */
    Vector3 touchPoint = new Vector3();
    /**
     * Shared result list for getGroup. Each call clears and refills it, so the previous result is
     * overwritten.
     */
    ArrayList<UiNode> selectedItems = new ArrayList<UiNode>();
    private GameAssets assets;
    private TweenManager tweenManager;
    private String filePath;
    private Camera camera;
    private SpriteBatch batch;



    public ItemScene(String filePath, Camera camera, GameAssets assets) {
        this.filePath = filePath;
        // The scene owns this batch, which holds up to 50 sprites before flushing; unload disposes
        // it.
        this.batch = new SpriteBatch(50);
        this.camera = camera;
        this.assets = assets;
        tweenManager = new TweenManager();
        // Accessor registration is global to the tween engine, and the UiNodeAccessor.XY tweens in
        // animateIn and animateOut depend on it having run.
        Tween.registerAccessor(UiNode.class, new UiNodeAccessor());
    }

    public final TweenManager getTweenManager() {
        return tweenManager;
    }

    public final void setTouchListener(UiNodeCallback listener) {
        touchListener = listener;
    }

    public final ArrayList<UiNode> getNodes() {
        return itemsList;
    }

    /**
     * Each line is split on commas into key:value pairs. A line with fewer than two fields is
     * skipped, and a pair that does not split into exactly two parts on ':' is dropped, so values
     * cannot contain ':' or ','. Example line:
     * group:2,x:100,y:40,source:ui,name:play,click:play_on,bd:0. Every kept line must carry
     * numeric x, y and group, because they are parsed without a null check.
     */
    public final void loadItems() {
        String line;
        UiNode item;
        itemsList.clear();

        System.out.println("FILE:===" + this.filePath);

        // Wraps the internal-file stream with a 64-char buffer; the finally block closes it
        // whether parsing succeeds or fails.
        BufferedReader reader = new BufferedReader(new InputStreamReader(Gdx.files.internal(this.filePath).read()), 64);
        try {
            while ((line = reader.readLine()) != null) {
                line = line.substring(0);
                String[] params = line.trim().split(",");
                if (params.length > 1) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    for (String pair : params) {
                        pair = pair.substring(0).trim();
                        String[] keyValue = pair.split(":");
                        if (keyValue.length == 2) {
                            data.put(keyValue[0], keyValue[1]);
                        }
                    }

                    String path = data.get("source");
                    String pathName = data.get("name");

                    String click = data.get("click");
                    String des = data.get("des");

                    // A sprite is looked up only when source is given. With no source, or no
                    // matching sprite, the node is built without one.
                    Sprite sp = null;
                    if (path != null) {
                        sp = assets.findSprite(path, pathName);
                    }

                    if (sp == null) {
                        item = new UiNode();
                    } else {
                        item = new UiNode(sp);
                    }


                    String type = data.get("type");
                    float x = Float.parseFloat(data.get("x").toString());
                    float y = Float.parseFloat(data.get("y").toString());


                    //设置底层图片的目录
                    item.setText(path);
                    // des, when present, becomes the node's drawn text, separate from the source
                    // path passed to setText.
                    if (des != null) {
                        item.setDrawText(des);
                    }

                    // un takes precedence over name as the node's lookup name. With neither key,
                    // String.valueOf turns the null into the string "null".
                    if (data.get("un") != null) {
                        item.setName(String.valueOf(data.get("un")));
                    } else {
                        item.setName(String.valueOf(data.get("name")));
                    }
                    // name becomes the group, but the lable branch below replaces it with the font
                    // key, which is what the S dump writes back as font.
                    if (data.get("name") != null) {
                        item.setGroup(String.valueOf(data.get("name")));
                    }
                    ;

                    if (type != null) {
                        if (type.equals("lable")) {
                            item.setFont(assets.getBitmapFont(data.get("font")));
                            item.setGroup(data.get("font"));
                        }
                    }

                    if (data.get("click") != null) {
                        item.setCategory(String.valueOf(data.get("click")));
                    }

                    // group becomes the node id (set further down), which getGroup and drawGroup
                    // match against.
                    int group = Integer.parseInt(data.get("group").toString());
                    // Position and anchor start out equal; animateIn later tweens each node back
                    // to its anchor Y.
                    item.setPosition(x, y);
                    item.setAnchor(x, y);
                    // h is read whenever w is present, so the two must appear together. Centring
                    // the origin makes rotation turn the node around its middle.
                    if(data.get("w")!= null){
                        float w = Float.parseFloat(data.get("w").toString());
                        float h = Float.parseFloat(data.get("h").toString());
                        item.setSize(w, h);
                        //设置转轴的位置
                        item.setOrigin(w/2, h/2);
                    }
                    // sx and sy become left and top padding. The S dump writes them back as x
                    // minus content X and y minus content Y.
                    if(data.get("sy") != null) {
                        item.setPaddingTop(Float.parseFloat(data.get("sy").toString()));
                    }
                    if(data.get("sx") != null) {
                        item.setPaddingLeft(Float.parseFloat(data.get("sx").toString()));
                    }

                    //旋转角度
                    if (data.get("ro") != null) {
                        item.setRotation(Float.parseFloat(data.get("ro").toString()));
                    }

                    if (data.get("sc") != null) {
                        item.setScale(Float.parseFloat(data.get("sc").toString()));
                    }

                    if (data.get("check") != null) {
                        item.select();
                    }

                    // bd:0 enables input and any other number disables it. update and drawItems
                    // draw nodes with input disabled with blending off.
                    if (data.get("bd") != null) {
                        int input = Integer.parseInt(data.get("bd").toString());
                        if (input == 0) {
                            item.setInputEnabled(true);
                        } else {
                            item.setInputEnabled(false);
                        }
                    }

                    // Only tr:x has an effect, flipping the node horizontally.
                    if (data.get("tr") != null) {
                        if ((data.get("tr")).equals("x")) {
                            item.setFlip(true, false);
                        }
                    }
                    // rotate is passed negated to rotate(), after any absolute ro rotation has
                    // been set.
                    if (data.get("rotate") != null) {
                        item.rotate(-Float.parseFloat(data.get("rotate").toString()));
                    }

                    item.setId(group);
                    itemsList.add(item);

                    // When click names a second sprite in the same source, a hidden node with that
                    // sprite is created at the same position and attached with setParent.
                    // touchDown and touchUp later toggle it and show or hide it, and the touch
                    // listener is only told about taps on nodes for which hasParent is true.
                    if (click != null) {
                        Sprite clickSprite = assets.findSprite(path, click);
                        if (clickSprite != null) {
                            UiNode child = new UiNode(clickSprite);
                            child.setPosition(x, y);
                            child.hide();
                            item.setParent(child);
                        }
                    }

                    data.clear();
                }

            }
            if (this.sceneListener != null) {
            }

        } catch (IOException ex) {
            // I/O failures are rethrown unchecked with the file path. Parse errors from missing or
            // non-numeric x, y, group, w or h propagate unchanged.
            throw new GdxRuntimeException("Error reading polygon shape file: " + this.filePath);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the shared selectedItems list, holding every node whose hasId matches, in file
     * order. Copy it if it must outlive the next call.
     */
    public final ArrayList<UiNode> getGroup(int group) {
        selectedItems.clear();
        for (int i = 0; i < itemsList.size(); i++) {
            UiNode item = itemsList.get(i);
            if (item.hasId(group)) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }



    /**
     * Clears the nodes, disposes the batch and kills running tweens, including pending animate
     * callbacks. No draw method may run after this.
     */
    public final void unload() {
        itemsList.clear();
        batch.dispose();
        tweenManager.killAll();
    }

    /**
     * Single-call frame that advances tweens, applies the camera and draws all nodes in one batch
     * pass. It does the same as beginFrame, drawItems and endBatch in that order; the split form
     * lets a caller draw its own sprites inside the same pass.
     */
    public final void update(float delta) {
        tweenManager.update(delta);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        for (int i = 0; i < itemsList.size(); i++) {
            // Blending is switched per node: nodes with input disabled are drawn opaque and the
            // others are blended.
            if (!itemsList.get(i).isInputEnabled()) {
                batch.disableBlending();
            } else {
                batch.enableBlending();
            }
            itemsList.get(i).draw(batch);
        }
        batch.end();

    }

    public final void beginFrame(float delta) {
        tweenManager.update(delta);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
    }

    /**
     * Must run between beginFrame and endBatch, since it draws into the batch those two open and
     * close.
     */
    public final void drawItems() {
        for (int i = 0; i < itemsList.size(); i++) {
            if (!itemsList.get(i).isInputEnabled()) {
                batch.disableBlending();
            } else {
                batch.enableBlending();
            }
            itemsList.get(i).draw(batch);
        }
    }

    public final void endBatch() {
        batch.end();
    }

    // keyboard shortcuts: cycle the highlight, move highlighted items, dump the layout, reload
    @Override
    public final boolean keyDown(int keycode) {

        if (keycode == Input.Keys.F1) { // 244 in the old libGDX key table
            // F1 moves the highlight to the node after the highlighted one. With nodes A, B, C and
            // B highlighted, B is unhighlighted, C is highlighted and the method returns early.
            // With C highlighted, or with none highlighted, the loop ends and A is highlighted,
            // wrapping around.
            boolean next = false;
            for (int i = 0; i < itemsList.size(); i++) {
                UiNode item = itemsList.get(i);
                if (next) {
                    item.highlight();
                    return false;
                }

                if (item.highlighted) {
                    item.unhighlight();
                    next = true;
                }
            }

            itemsList.get(0).highlight();


        }

        //左
        if (keycode == Input.Keys.LEFT) {
            // Arrow keys nudge every highlighted node by one world unit, so several nodes can move
            // together.
            for (UiNode item : itemsList) {
                if (item.highlighted) {
                    item.setX(item.getX() - 1);
                }
            }
        }

        //右
        if (keycode == Input.Keys.RIGHT) {
            for (UiNode item : itemsList) {
                if (item.highlighted) {
                    item.setX(item.getX() + 1);
                }
            }
        }

        //上
        if (keycode == Input.Keys.UP) {
            for (UiNode item : itemsList) {
                if (item.highlighted) {
                    item.setY(item.getY() + 1);
                }
            }
        }

        //下
        if (keycode == Input.Keys.DOWN) {
            for (UiNode item : itemsList) {
                if (item.highlighted) {
                    item.setY(item.getY() - 1);
                }
            }
        }

        if (keycode == Input.Keys.S) {
            // S builds one record per node in the key:value format loadItems reads, ends each with
            // a carriage return, and prints the whole text to standard error once.
            String last = "";
            for (int i = 0; i < itemsList.size(); i++) {
                UiNode item = itemsList.get(i);
                String line = last + "group:" + item.getId();
                line = line + ",x:" + item.getX();
                line = line + ",y:" + item.getY();
                line = line + ",un:" + item.getName();

                // A node with an attached click node writes its category back as click, so a
                // reload rebuilds the click node.
                if (item.parent != null) {
                    line += ",click:" + item.getCategory();
                }

                if (item.isInputEnabled()) {
                    line += ",bd:0";
                } else {
                    line += ",bd:1";
                }

                // Font nodes write font and type:lable instead of source and name, matching the
                // lable branch in loadItems.
                if (item.isFontSet()) {
                    line += ",font:" + item.getGroup();
                    line += ",type:lable";
                } else {
                    line += ",source:" + item.getText();
                    line += ",name:" + item.getGroup();

                }
                line += ",w:" + item.getWidth();
                line += ",h:" + item.getHeight();
                line += ",sx:" + (item.getX() - item.getContentX());
                line += ",sy:" + (item.getY() - item.getContentY());
                line += ",rotate:" + item.getRotation();

                line += "\r";
                last = line;
            }
            System.err.println(last);
        }

        // L reparses the file, discarding moves made with the keys or by dragging.
        if (keycode == Input.Keys.L) {
            loadItems();
        }
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    // touch press
    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        // Screen coordinates are unprojected through the scene camera before hit testing. Every
        // node under the point toggles, not only the topmost.
        touchPoint.x = x;
        touchPoint.y = y;
        camera.unproject(touchPoint);
        for (int i = 0; i < itemsList.size(); i++) {
            UiNode item = itemsList.get(i);
            if (item.containsPoint(touchPoint.x, touchPoint.y)) {
                item.toggleWithParent();
            }
        }
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }

    // touch release
    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        touchPoint.x = x;
        touchPoint.y = y;
        camera.unproject(touchPoint);
        // Each hit node that has an attached click node is reported to the touch listener, if one
        // is set. After that check, every node, hit or not, gets showAndHideParent.
        for (int i = 0; i < itemsList.size(); i++) {
            UiNode item = itemsList.get(i);
            if (item.containsPoint(touchPoint.x, touchPoint.y)) {
                if (item.hasParent()) {
                    if (touchListener != null) {
                        touchListener.onSelected(item);
                    }
                }

            }
            item.showAndHideParent();
        }

        return false;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer) {
        // Dragging places every highlighted node at the touch point in world coordinates.
        touchPoint.x = x;
        touchPoint.y = y;
        camera.unproject(touchPoint);
        for (int i = 0; i < itemsList.size(); i++) {
            UiNode item = itemsList.get(i);
            if (item.highlighted) {
                item.setX(touchPoint.x);
                item.setY(touchPoint.y);
            }
        }

        return false;
    }

    /**
     * Returns the first node whose name equals the argument, or null when none does.
     */
    public final UiNode findItemByName(String name) {
        for (int i = 0; i < itemsList.size(); i++) {
            UiNode item = itemsList.get(i);
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Draws only the nodes whose id matches layer, into the caller's batch, which the caller must
     * already have begun; blending is left as it was.
     */
    public final void drawGroup(SpriteBatch batch, int layer) {
        for (int i = 0; i < itemsList.size(); i++) {
            if (itemsList.get(i).hasId(layer)) {
                itemsList.get(i).draw(batch);
            }
        }
    }

    /**
     * Starts each node at its content Y and tweens it to its anchor over 0.5s; input is attached
     * only when the whole timeline completes.
     */
    public final void animateIn() {
        Timeline timeline = Timeline.createParallel();
        for (int i = 0; i < itemsList.size(); i++) {
            UiNode node = itemsList.get(i);
            // The target X is the node's current X, so only Y moves. The jump to content Y is made
            // right after each tween is pushed.
            timeline.push(Tween.to(node, UiNodeAccessor.XY, 0.5f).target(node.getX(), node.getAnchorY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
            node.setY(node.getContentY());
        }
        // The callback fires on timeline completion and makes this scene the input processor, so
        // touches don't reach it during the slide-in.
        timeline.start(this.tweenManager).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (type == TweenCallback.COMPLETE) {
                    Gdx.input.setInputProcessor(ItemScene.this);
                }
            }
        });
    }

    /**
     * Exposes the scene's own batch, which a caller can pass to drawGroup between beginFrame and
     * endBatch.
     */
    public final SpriteBatch getBatch() {
        return batch;
    }

    /**
     * Detaches all input at once, tweens each node's Y to its content Y over 0.5s, and on
     * completion calls callback.onEvent(1). A null callback is allowed, since the user data is
     * checked before the call.
     */
    public final void animateOut(final IntCallback callback) {
        Gdx.input.setInputProcessor(null);
        Timeline timeline = Timeline.createParallel();
        for (int i = 0; i < itemsList.size(); i++) {
            UiNode node = itemsList.get(i);
            timeline.push(Tween.to(node, UiNodeAccessor.XY, 0.5f).target(node.getX(), node.getContentY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));

        }
        timeline.start(this.tweenManager).setUserData(callback).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (type == TweenCallback.COMPLETE) {
                    if (source.getUserData() != null) {
                        IntCallback icall = (IntCallback) source.getUserData();
                        icall.onEvent(1);
                    }
                }

            }
        });
    }
}
