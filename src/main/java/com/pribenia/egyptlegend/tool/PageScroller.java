/*
 * Scrolls six pages, each viewWidth wide, under an orthographic camera. Drags move the camera
 * directly. A release then fires the button, changes page or reports a tapped item, and update
 * eases the camera to the page centre. Items are assigned to pages by list order, rows*columns per
 * page. draw renders only the items overlapping the view, plus the button, an optional corner icon
 * and the page dots, so setCharFont, setButtonSprites and setDotRegions must be called first.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public final class PageScroller implements InputProcessor {

    private ArrayList<MapItem> items = new ArrayList<MapItem>();
    /**
     * Duration in seconds of the snap animation; animTimeLeft counts it down.
     */
    private float animDuration = 0.8f;
    private float touchStartX = 0;
    /**
     * Camera X to ease toward; 240 is the centre of page 1 when viewWidth is 480.
     */
    private float targetX = 240;
    private float animTimeLeft = 0;
    private int currentPage = 1;
    private float viewWidth = 480;
    private float viewHeight = 800;
    private Sprite background;
    private TextureRegion cornerIcon;
    private SpriteCharFont charFont;
    private TextureRegion normalButton;
    private TextureRegion pressedButton;
    public int rows = 0;
    public int columns = 0;
    private Vector3 touchPoint = new Vector3();
    private float lastTouchX = 0;
    private int pageCount = 0;
    private PageListener listener;
    private Rectangle iconBounds = new Rectangle();
    private Rectangle buttonBounds = new Rectangle();
    private boolean pressed = false;
    public boolean showText = true; //显示底部的文字信息
    private TextureRegion[] dotRegions;
    private TextureRegion selectedMarker;
    Vector3 tmpVector = new Vector3();
    public Camera camera = new OrthographicCamera(viewWidth, viewHeight);
    private Sprite overlay;


    public PageScroller(int r, int c, PageListener listener) {
        camera.position.set(viewWidth / 2, viewHeight / 2, 0);
        camera.update();

        // The page count is fixed at six whatever rows and columns are, and dotRegions is sized to
        // it.
        pageCount = 6;
        columns = c;
        rows = r;
        this.listener = listener;
        dotRegions = new TextureRegion[pageCount];
    }

    public final void setCharFont(SpriteCharFont cFont) {
        charFont = cFont;
    }

    public final void setDotRegions(TextureRegion selected, TextureRegion unselected) {
        for (int i = 0; i < pageCount; i++) {
            // Each dot gets a copy of the unselected region; the selected marker is drawn over the
            // current page's dot.
            dotRegions[i] = new TextureRegion(unselected);
        }

        selectedMarker = selected;
    }

    public final void draw(SpriteBatch batch) {
        camera.update();
        if (background != null) {
            // The background follows the camera's left edge, so it stays fixed on screen.
            background.setPosition(camera.position.x - viewWidth / 2, 0);
            background.draw(batch);
        }

        for (MapItem item : items) {
            if (item.isOverlapping(camera.position.x, viewWidth)) {
                item.draw(batch);
                if (showText) {
                    boolean need = item.numberValue % (rows * columns) == 0;
                    int a = 0;
                    int b = 0;
                    if (need) {
                        a = columns;
                        b = rows;
                    }
                    // Item numbers are drawn 16 units below the item's position.
                    charFont.drawNumber(batch, item.numberText, item.posX, item.posY - 16);
                }
            }
        }



        //递交按钮
        buttonBounds.x = camera.position.x + viewWidth / 2 - normalButton.getRegionWidth() - 10;
        // The button bounds are recomputed on each draw from the camera position, 10 units from
        // the right edge at y 730. touchDown and touchUp test against these bounds, so draw must
        // have run first.
        buttonBounds.y = 730;
        buttonBounds.width = normalButton.getRegionWidth();
        buttonBounds.height = normalButton.getRegionHeight();

        if (pressed) {
            batch.draw(pressedButton, buttonBounds.x, buttonBounds.y);
        } else {
            batch.draw(normalButton, buttonBounds.x, buttonBounds.y);
        }

        if (cornerIcon != null) {
            iconBounds.x = camera.position.x - (viewWidth / 2 - cornerIcon.getRegionWidth() / 2) - 220;
            iconBounds.y = 680;
            iconBounds.width = cornerIcon.getRegionWidth();
            iconBounds.height = cornerIcon.getRegionHeight();
            batch.draw(cornerIcon, iconBounds.x, iconBounds.y);
        }

        //绘制圆点
        float startX = (viewWidth - pageCount * dotRegions[0].getRegionWidth()) / 2;
        // The dots are centred: with 20-wide dots, startX is (480-120)/2 = 180. The marker covers
        // dot currentPage-1, and everything sits at y 85, offset by the camera's left edge.
        for (int i = 0; i < pageCount; i++) {
            batch.draw(dotRegions[i], camera.position.x - viewWidth / 2 + startX + dotRegions[0].getRegionWidth() * i, 85);
        }
        batch.draw(selectedMarker, startX + (camera.position.x - viewWidth / 2) + dotRegions[0].getRegionWidth() * (currentPage - 1), 85);
    }

    public final void update(float delta) {
        // Each frame moves the camera by a growing fraction of the remaining distance, rising from
        // 0 toward 1; with 0.4s left of 0.8s it covers half the gap. When the timer passes zero
        // the camera snaps to targetX.
        if (animTimeLeft > 0) {
            animTimeLeft -= delta;
            if (animTimeLeft < 0) {
                animTimeLeft = 0;
                camera.position.x = targetX;
            } else {
                float percent = (animDuration - animTimeLeft) / animDuration;
                float dist = targetX - camera.position.x;
                camera.position.x += dist * percent;
            }
        }

        camera.update();
    }

    @Override
    public final boolean keyDown(int keycode) {

        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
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

    private float toWorldUnits(float dist) {
        // Converts screen pixels to world units by the ratio of screen width to view width; on a
        // 960-pixel screen, 100 pixels become 50 units.
        float ratio = Gdx.graphics.getWidth() / viewWidth;
        return dist / ratio;
    }

    private boolean isInside(int x, int y, Rectangle bounds) {
        tmpVector.x = x;
        tmpVector.y = y;
        // Hit tests unproject through the moving camera and truncate the result to int; points on
        // the edges count as inside.
        camera.unproject(tmpVector);
        x = (int) tmpVector.x;
        y = (int) tmpVector.y;
        return x >= bounds.x && x <= bounds.x + bounds.width
                && y >= bounds.y && y <= bounds.y + bounds.height;
    }

    // touch press: remember the start of a drag and whether the button was hit
    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        // Only X is kept, scaled to world units without the camera offset, because drags and page
        // swipes compare X distances only.
        lastTouchX = toWorldUnits(x);
        touchStartX = lastTouchX;

        if (isInside(x, y, buttonBounds)) {
            pressed = true;
        }

        return false;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer) {
        float touchX = toWorldUnits(x);
        float touchDelta = touchX - lastTouchX;
        // The camera moves opposite to the finger, so the content follows it.
        camera.position.x -= touchDelta;

        lastTouchX = toWorldUnits(x);

        camera.update();

        return false;
    }

    // touch release: button click, page change or item click
    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {

        // A press that started in the button and ends there fires onDragEnd and skips the snap
        // animation.
        if (pressed && isInside(x, y, buttonBounds)) {
            listener.onDragEnd();
            pressed = false;
        } else {
            pressed = false;
            int dragX = (int) toWorldUnits(x);//拖动的位置

            // A move of more than 30 world units to the right goes back a page and one of more
            // than 30 to the left goes forward, both clamped to 1..pageCount. Anything smaller
            // counts as a tap.
            if (dragX - touchStartX > 30) {
                //向前拖动
                if (currentPage <= 1) {
                    currentPage = 1;
                } else {
                    currentPage--;
                }
            } else if (dragX - touchStartX < -30) {
                //向后拖动
                if (currentPage >= pageCount) {
                    currentPage = pageCount;
                } else {
                    currentPage++;
                }
            } else {
                //判断是否点击了某个物品
                MapItem item = null;

                //确定范围
                for (int i = (currentPage - 1) * rows * columns; i < (currentPage) * rows * columns; i++) {
                    // Only the current page's slice is searched: rows 3, columns 4, page 2 covers
                    // indices 12 to 23, so items must hold at least that many entries. The first
                    // clickable item hit wins.
                    MapItem candidate = items.get(i);
                    if (candidate.clickable && isInside(x, y, candidate.getTouchBounds())) {
                        //记录选择的是那个关卡
                        Gdx.app.log("page", candidate.getNumber() + "");
                        item = candidate;
                        break;
                    }
                }

                if (item != null) {
                    listener.onItemClick(item);
                }
            }

            // Every non-button release restarts the ease to the page centre (page 3 gives targetX
            // 2*480+240 = 1200), so a short drag springs back.
            if (currentPage >= pageCount) {
                targetX = (pageCount - 1) * viewWidth + 240;
            } else {
                targetX = (currentPage - 1) * viewWidth + 240;
            }
            animTimeLeft = animDuration;
        }


        // Returns true, marking the touch as handled.
        return true;
    }

    /**
     * List order decides paging: item i falls on page i/(rows*columns)+1.
     */
    public final void addItem(MapItem item) {
        float boundsWidth = item.getBounds().width;
        float boundsHeight = item.getBounds().height;
        boundsWidth = item.getBounds().width;
        boundsHeight = item.getBounds().height;

        items.add(item);
    }

    public final void setButtonSprites(Sprite normal, Sprite pressed) {
        normalButton = normal;
        pressedButton = pressed;
    }

    public final void setBackground(Sprite bg) {
        background = bg;
    }

    public final void setCornerIcon(Sprite icon) {
        cornerIcon = icon;
    }

    public final void setOverlay(Sprite o) {
        overlay = o;
    }

    /**
     * Returns the live list, not a copy.
     */
    public final ArrayList<MapItem> getItems() {
        return items;
    }
}
