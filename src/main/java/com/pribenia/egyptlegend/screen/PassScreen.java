/*
 * A result screen shown after a level is passed. It lists seven values as icon-labelled
 * sprite-font rows, pays out gold, and saves a new best score, unlocking the next level.
 * setLevelKey and setLevelIndex must be called before show(), because show() indexes the record
 * array with levelIndex - 1. Its buttons hand control back to the game flow listener passed to the
 * constructor.
 */
package com.pribenia.egyptlegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.GameFlags;
import com.pribenia.egyptlegend.engine.RollListener;
import com.pribenia.egyptlegend.floatingtext.GameStats;
import com.pribenia.egyptlegend.tool.CameraManager;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.GameSettings;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.SpriteFont;
import com.pribenia.egyptlegend.tool.UiNode;
import com.pribenia.egyptlegend.tool.UiNodeCallback;

public final class PassScreen implements Screen, UiNodeCallback {
	private String levelKey;
	private int levelIndex;
	private float elapsed = 0f;
	private int frameCount = 0;
	private float alpha = 0.4f;
	int counter = 0;
	private RollListener gameFlow;
	private Camera camera;
	private ItemScene layout;
	private aurelienribon.tweenengine.TweenManager tweenManager;
	private SpriteFont bestLabel;
	private SpriteFont comboLabel;
	private SpriteFont chainLabel;
	private SpriteFont gapLabel;
	private SpriteFont scoreLabel;
	private SpriteFont coinLabel;
	private SpriteFont bonusLabel;
	public PassScreen(RollListener flow, GameAssets assets) {
		this.gameFlow = flow;
		camera = CameraManager.getInstance().getCamera();
		layout = new ItemScene("data/sn/lt/pass_screen.lt", camera, assets);
		layout.loadItems();
		layout.setTouchListener(this);
		tweenManager = new aurelienribon.tweenengine.TweenManager();
		
		
		bestLabel = assets.getSpriteFont("OverGold");
		// Every label is fetched and set up the same way with its own icon; the rows stack 30 px
		// apart at x = 110, from y = 430 down to 250.
		bestLabel.markPending();
		
		bestLabel.setShowTypeAndWidth(SpriteFont.FontShowType.LEFT_RIGHT);
		bestLabel.setIcon(assets.findSprite("PauseScreen", "best"), SpriteFont.FontShowType.LEFT_RIGHT);
		bestLabel.setPosition(110f, 430f);
		
		comboLabel = assets.getSpriteFont("OverGold");
		comboLabel.markPending();
		comboLabel.setShowTypeAndWidth(SpriteFont.FontShowType.LEFT_RIGHT);
		comboLabel.setIcon(assets.findSprite("PauseScreen", "combo"), SpriteFont.FontShowType.LEFT_RIGHT);
		comboLabel.setPosition(110f, 400f);
		
		chainLabel = assets.getSpriteFont("OverGold");
		chainLabel.markPending();
		chainLabel.setShowTypeAndWidth(SpriteFont.FontShowType.LEFT_RIGHT);
		chainLabel.setIcon(assets.findSprite("PauseScreen", "chain"), SpriteFont.FontShowType.LEFT_RIGHT);
		chainLabel.setPosition(110f, 370f);
		
		gapLabel = assets.getSpriteFont("OverGold");
		gapLabel.markPending();
		gapLabel.setShowTypeAndWidth(SpriteFont.FontShowType.LEFT_RIGHT);
		gapLabel.setIcon(assets.findSprite("PauseScreen", "gap"), SpriteFont.FontShowType.LEFT_RIGHT);
		gapLabel.setPosition(110f, 340f);
		

		scoreLabel = assets.getSpriteFont("OverGold");
		scoreLabel.markPending();
		scoreLabel.setShowTypeAndWidth(SpriteFont.FontShowType.LEFT_RIGHT);
		scoreLabel.setIcon(assets.findSprite("PauseScreen", "score"), SpriteFont.FontShowType.LEFT_RIGHT);
		scoreLabel.setPosition(110f, 310f);
		
		coinLabel = assets.getSpriteFont("OverGold");
		coinLabel.markPending();
		coinLabel.setShowTypeAndWidth(SpriteFont.FontShowType.LEFT_RIGHT);
		coinLabel.setIcon(assets.findSprite("PauseScreen", "coin"), SpriteFont.FontShowType.LEFT_RIGHT);
		coinLabel.setPosition(110f, 280f);
		
		bonusLabel = assets.getSpriteFont("OverGold");
		bonusLabel.markPending();
		bonusLabel.setShowTypeAndWidth(SpriteFont.FontShowType.LEFT_RIGHT);
		bonusLabel.setIcon(assets.findSprite("PauseScreen", "bonus"), SpriteFont.FontShowType.LEFT_RIGHT);
		bonusLabel.setPosition(110f, 250f);
	}
	
	@Override
	public final void render(float delta) {
		layout.beginFrame(delta);
		layout.drawItems();
		
		// Labels are drawn after the layout items and before endBatch, so they share the batch and
		// appear on top.
		bestLabel.draw(layout.getBatch());
		comboLabel.draw(layout.getBatch());
		chainLabel.draw(layout.getBatch());

		gapLabel.draw(layout.getBatch());
		elapsed += delta;

		scoreLabel.draw(layout.getBatch());
		coinLabel.draw(layout.getBatch());
		bonusLabel.draw(layout.getBatch());
		layout.endBatch();
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void dispose() {
	}

	public final void setLevelKey(String levelKey) {
		this.levelKey = levelKey;
	}

	public final void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	@Override
	public final void show() {
		Gdx.input.setInputProcessor(layout);
		
		// Every GameFlags.passScreenInterval showings the platform callback is told the count was reached, then
		// the counter restarts at zero.
		++this.counter;
		// Reaching the threshold notifies the callback and resets the counter; an absent callback
		// still resets it.
		if (this.counter >= GameFlags.passScreenInterval) {
			if (GameApp.platformCallback != null) {
				GameApp.platformCallback.onShowCountReached();
			}
			this.counter = 0;
		}
		
		if (GameApp.platformCallback != null) {
			GameApp.platformCallback.onScreenShown();
		}
		
		frameCount = 0;

		GameSettings.getInstance().getGold();
		// The best score is read before anything is saved, so the comparison below uses the old
		// record.
		int best = GameSettings.getInstance().getRecord(this.levelKey)[this.levelIndex - 1];
		int score = GameStats.getTotalScore();
		// The bonus is a hundredth of the total score by integer division, e.g. 12345 gives 123;
		// gold grows by the bonus points plus that, e.g. 40 + 123 = 163.
		int bonus = GameStats.getTotalScore() / 100;
		GameSettings.getInstance().addGold(GameStats.getBonusPoints() + bonus);

		
		bestLabel.setValueImmediate(best);
		comboLabel.setValueImmediate(GameStats.getMaxLevel());
		chainLabel.setValueImmediate(GameStats.getMaxCombo());
		gapLabel.setValueImmediate(GameStats.getHitCount());
		
		scoreLabel.setValueImmediate(GameStats.getTotalScore());
		coinLabel.setValueImmediate(GameStats.getBonusPoints());
		bonusLabel.setValueImmediate(bonus);

		// Only a strictly higher score is saved, so a tie leaves the record alone. The next record
		// is set to 0 when it is negative, which makes the level screen treat that level as
		// clickable. levelIndex then moves to the next level, e.g. 5 becomes 6 after record[4] is
		// saved and record[5] unlocked.
		if (score > best) {
			GameSettings.getInstance().setRecordValue(this.levelKey, this.levelIndex - 1, score);
			// unlock the next level
			if (this.levelIndex < 72 && GameSettings.getInstance().getRecord(this.levelKey)[this.levelIndex] < 0) {
				GameSettings.getInstance().setRecordValue(this.levelKey, this.levelIndex, 0);
			}
			++this.levelIndex;

			bestLabel.setValueImmediate(score);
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
		// back calls onReset, restart1 calls onFinish, and next1 calls onClear; any other node
		// name is ignored.
		if (node.getName().equals("back")) {
			gameFlow.onReset();
			GameApp.soundPlayer.playSound(18);
		} else if (node.getName().equals("restart1")) {
			gameFlow.onFinish();
			GameApp.soundPlayer.playSound(18);
		} else if (node.getName().equals("next1")) {
			gameFlow.onClear();
			GameApp.soundPlayer.playSound(18);
		}
	}
}
