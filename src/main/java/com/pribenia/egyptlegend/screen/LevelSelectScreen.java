/*
 * Builds a six-page grid of level buttons for one level key and hands touches to a PageScroller
 * that scrolls, draws and reports clicks. The constructor sets up a fixed 480x800 camera and the
 * layout. buildLevels() must then create the pager and its 72 buttons (6 pages of 4 rows by 3
 * columns) before render or show runs. show() takes input and refreshes which buttons can be
 * clicked from the saved records. The pager listener turns a button click into hideScreen with
 * that button's number, and a drag end into goBack.
 */
package com.pribenia.egyptlegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.GameSettings;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.MapItem;
import com.pribenia.egyptlegend.tool.PageListener;
import com.pribenia.egyptlegend.tool.PageScroller;
import com.pribenia.egyptlegend.tool.UiNode;
import com.pribenia.egyptlegend.tool.UiNodeCallback;

import java.util.ArrayList;

public final class LevelSelectScreen implements InputProcessor, Screen, UiNodeCallback {
	private ScreenNavigator parent;
	private GameAssets assets;
	private PageScroller pager;
	private String	levelKey;
	private int	rows = 4;
	private int	columns = 3;
	private Sprite pageSprite;
	private Sprite bgSprite;
	private Sprite starSprite1;
	private Sprite starSprite2;
	private int		cellWidth = 480;
	private int		cellHeight = 800;
	private int		marginY = 45;
	private int		marginX = 55;
	float scrollOffset = 0f;
	float scrollDuration = 0.8f;
	boolean touched = false;
	Vector3 touchPoint = new Vector3();

	private OrthographicCamera camera;
	private ItemScene layout;
	private ArrayList<Sprite> levelSprites = new ArrayList<Sprite>();
	
	public LevelSelectScreen(ScreenNavigator parent, GameAssets assets, String key) {
		this.parent = parent;
		this.assets = assets;
		this.levelKey = key;
		camera = new OrthographicCamera(480.0f, 800.0f);
		camera.position.set(240.0f, 400.0f, 0.0f);
		camera.update();
		layout = new ItemScene("data/sn/lt/level_screen.lt", camera, this.assets);
		layout.loadItems();
		layout.setTouchListener(this);
		// Input goes to the layout for now; show() later replaces it with this screen so touches
		// reach the pager.
		Gdx.input.setInputProcessor(layout);
	}

	/**
	 * Must be called before render or show(), since pager is only created here.
	 */
	public final void buildLevels() {
		PageListener pageListener = new PageListener() {
			@Override
			public void onItemClick(MapItem item) {
				// The cast holds because buildLevels adds only LevelButton items to the pager.
				LevelButton button = (LevelButton) item;
				
				LevelSelectScreen.this.parent.hideScreen(levelKey, button.getNumber());
				GameApp.soundPlayer.playSound(18);
			}

			@Override
			public void onDragEnd() {
				LevelSelectScreen.this.parent.goBack();
				GameApp.soundPlayer.playSound(18);
			}
		};
		
		pager = new PageScroller(rows, columns, pageListener);
		
		Sprite star1 = this.assets.findSprite("stage", "star1");
		Sprite star2 = this.assets.findSprite("stage", "star2");
		Sprite level1 = this.assets.findSprite("LevelScreen", "level1");
		Sprite level2 = this.assets.findSprite("LevelScreen", "level2");

		// Loads map sprites numbered from rows * 6 * columns (72) down to 1.
		for (int i = this.rows * 6 * this.columns; i > 0; --i) {
			levelSprites.add(this.assets.findSprite("SmallmapScreen", "map" + i));
		}

		pager.setBackground(this.assets.findSprite("LevelScreenBg", "background"));
		// The "story" key gets one title sprite; every other key gets the second.
		if (this.levelKey.equals("story")) {
			pager.setCornerIcon(this.assets.findSprite("LevelScreen", "title"));
		} else {
			pager.setCornerIcon(this.assets.findSprite("LevelScreen", "title1"));
		}
		
		pager.setOverlay(this.assets.findSprite("LevelScreenBg", "blackbg"));
		pager.setButtonSprites(this.assets.findSprite("stage", "back1"), this.assets.findSprite("stage", "back2"));
		pager.setDotRegions(this.assets.findSprite("LevelScreen", "page2"),
		                    this.assets.findSprite("LevelScreen", "page1"));
		pager.setCharFont(this.assets.getSpriteCharFont("LevelNumber"));

		float buttonWidth = level2.getRegionWidth();
		float buttonHeight = level2.getRegionHeight();

		bgSprite = new Sprite();
		bgSprite.setRegion(level1);
		bgSprite.setSize(level1.getRegionWidth(), level1.getRegionWidth());

		pageSprite = new Sprite();
		pageSprite.setRegion(level2);
		pageSprite.setSize(buttonWidth, buttonHeight);

		starSprite1 =new Sprite(star1);
		starSprite1.setRegion(star1);
		
		starSprite2 = new Sprite(star2);
		starSprite2.setRegion(star2);

		// x is the left inset of the first column and y the top inset of the first row, e.g. a
		// 120x150 button gives x = (480 - 240 - 55) / 4 = 46 and y = (800 - 300 - 45) / 3 = 151
		// with integer division.
		int x = (this.cellWidth - level2.getRegionWidth() * 2 - this.marginX * 1) / 4;
		int y = (this.cellHeight - level2.getRegionHeight() * 2 - this.marginY * 1) / 3;
		int count = 1;

		for (int page = 0; page < 6; ++page) {
			for (int row = 0; row < this.rows; ++row) {
				for (int col = 0; col < columns; ++col) {
					levelSprites.get(count - 1);
					LevelButton btn = new LevelButton(pageSprite, bgSprite, starSprite1, starSprite2, count, levelKey);
					// Each page is shifted one cell width (480) to the right, e.g. page 1, column
					// 2 with 120-wide buttons gives 46 + 110 + 240 + 480 = 876. Rows count down
					// from the top, so row 0 with 150-tall buttons gives y = 800 - 150 - 0 - 151 =
					// 499.
					btn.setPosition(
							x + this.marginX * col + level2.getRegionWidth() * col + page * this.cellWidth,
							this.cellHeight - (row + 1) * level2.getRegionHeight() - this.marginY * row - y);
					pager.addItem(btn);
					// Buttons are numbered 1 to 72 in page, row, column order, the same order
					// applyStarStates uses to index the pager items.
					++count;
				}
			}
		}

		this.applyStarStates();
	}

	/**
	 * A level becomes clickable only when its record exists and is zero or more; any negative
	 * record, or a level past the end of the array, stays locked. items.get(level - 1) assumes the
	 * pager holds the 72 buttons in build order.
	 */
	private void applyStarStates() {
		int bestScores[] = GameSettings.getInstance().getRecord(levelKey);

		int level = 1;
		ArrayList<MapItem> items = pager.getItems();
		for (int page = 0; page < 6; ++page) {
			for (int row = 0; row < rows; ++row) {
				for (int col = 0; col < columns; ++col) {
					boolean clickable = level - 1 < bestScores.length && bestScores[level - 1] >= 0;
					items.get(level - 1).clickable = clickable;
					++level;
				}
			}
		}
	}

	@Override
	public final void render(float delta) {
		pager.update(delta);
		layout.update(delta);

		layout.getBatch().begin();
		// The batch uses the pager's camera, so the grid moves with the pager's scrolling rather
		// than with this screen's fixed camera.
		layout.getBatch().setProjectionMatrix(pager.camera.combined);
		pager.draw(layout.getBatch());
		layout.getBatch().end();
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void show() {
		Gdx.input.setInputProcessor(this);
		// Records are re-read on every show, so a level unlocked after a pass becomes clickable
		// when the player returns.
		this.applyStarStates();

		if (GameApp.platformCallback != null) {
			GameApp.platformCallback.onScreenShown();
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
	public final boolean touchDown(int x, int y, int pointer, int button) {
		// Touch events are forwarded to the pager; only touchUp reports the event as handled.
		pager.touchDown(x, y, pointer, button);
		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		pager.touchUp(x, y, pointer, button);
		return true;
	}

	@Override
	public final boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		pager.touchDragged(x, y, pointer);
		return false;
	}

	@Override
	public final void onSelected(UiNode node) {
	}
}
