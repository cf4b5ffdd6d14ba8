/*
 * A pause overlay. show() counts showings for the platform callback, syncs the music and sound
 * toggle nodes with the saved settings, and slides the group-2 buttons in with a tween timeline.
 * PauseTimelineCallback gives input back to the layout when that timeline completes. Selected node
 * names route to the game flow listener from setGameScreen, which must be set before any button is
 * pressed. Restart and menu also slide the buttons out and clear resetCounter.
 */
package com.pribenia.egyptlegend.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.GameFlags;
import com.pribenia.egyptlegend.engine.RollListener;
import com.pribenia.egyptlegend.tool.CameraManager;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.GameSettings;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.UiNode;
import com.pribenia.egyptlegend.tool.UiNodeAccessor;
import com.pribenia.egyptlegend.tool.UiNodeCallback;

import java.util.ArrayList;

public final class PauseScreen implements Screen, UiNodeCallback {
	float tweenDuration = 0.4f;
	int resetCounter = 0;
	int showCount = 0;
	private RollListener gameFlow;
	private Camera camera;
	ItemScene layout;

	public PauseScreen(GameAssets assets) {
		camera = CameraManager.getInstance().getCamera();
		layout = new ItemScene("data/sn/lt/pause_screen.lt", camera, assets);
		layout.loadItems();
		layout.setTouchListener(this);
	}

	public final void setGameScreen(RollListener gameFlow) {
		this.gameFlow = gameFlow;
	}
	
	@Override
	public final void render(float delta) {
		layout.update(delta);
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void dispose() {
	}

	private void animateOut() {
		// Input is removed so no further selections arrive while the buttons slide out. Each
		// group-2 node's selected node tweens to (x, contentY) over tweenDuration, and nothing
		// here restores input.
		Gdx.input.setInputProcessor(null);
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();
		for (UiNode item : layout.getGroup(2)) {
			timeline.push(Tween.to(item.getSelectedNode(), UiNodeAccessor.XY, tweenDuration).target(item.getX(), item.getContentY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
		}
		Gdx.input.setInputProcessor(null);
		
		timeline.start(layout.getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int eventType, BaseTween<?> source) {
			}
		});
	}

	@Override
	public final void show() {
		// Same counting rule as the pass screen, but with GameFlags.pauseScreenInterval as the threshold.
		++this.showCount;
		if (this.showCount >= GameFlags.pauseScreenInterval) {
			if (GameApp.platformCallback != null) {
				GameApp.platformCallback.onShowCountReached();
			}
			this.showCount = 0;
		}
		
		// Each toggle node's visibility stands for its setting: shown when enabled, hidden when
		// not. onSelected reads that visibility back into GameSettings.
		UiNode musicNode = layout.findItemByName("music");
		musicNode.select();
		
		if (GameSettings.getInstance().isMusicEnabled() && musicNode != null) {
			musicNode.show();
		} else if (musicNode != null) {
			musicNode.hide();
		}

		UiNode soundNode = layout.findItemByName("sound");
		soundNode.select();
		
		if (GameSettings.getInstance().isSoundEnabled() && soundNode != null) {
			soundNode.show();
		} else if (soundNode != null) {
			soundNode.hide();
		}

		// Input goes to the layout right away, and the timeline callback sets it again when the
		// slide-in completes.
		Gdx.input.setInputProcessor(layout);
		if (GameApp.platformCallback != null) {
			GameApp.platformCallback.onScreenShown();
		}

		ArrayList<UiNode> btnNodes = layout.getGroup(2);
		Timeline timeline = Timeline.createParallel();
		for (UiNode item : btnNodes) {
	         // setY runs before timeline.start, so each button jumps to contentY and then tweens
	         // to anchorY over tweenDuration, all in parallel.
	         timeline.push(Tween.to(item, UiNodeAccessor.XY, tweenDuration).target(item.getX(), item.getAnchorY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
	         item.setY(item.getContentY());
	      }

		// The callback hands input back to this layout when the timeline completes.
		timeline.start(layout.getTweenManager()).setCallback(new PauseTimelineCallback(this));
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
		if (node.getName().equals("resume")) {
			// resume goes straight to onStart with no exit animation and no counter reset.
			gameFlow.onStart();
			GameApp.soundPlayer.playSound(18);
		} else if (node.getName().equals("restart")) {
			animateOut();
			this.resetCounter = 0;
			gameFlow.onFinish();
			GameApp.soundPlayer.playSound(18);
		} else if (node.getName().equals("menu")) {
			animateOut();
			this.resetCounter = 0;
			gameFlow.onReset();
			GameApp.soundPlayer.playSound(18);
		} else if (node.getName().equals("music")) {
			UiNode musicNode = layout.findItemByName("music");
			// The node's current visibility is stored as the music setting, and playing music is
			// stopped when the node is hidden.
			GameSettings.getInstance().setMusicEnabled(musicNode.isVisible());
			if (!musicNode.isVisible()) {
				GameApp.soundPlayer.stopMusic(0);
			}
			
			GameApp.soundPlayer.playSound(18);
		} else if (node.getName().equals("sound")) {
			UiNode soundNode = layout.findItemByName("sound");

			// Like music, the sound setting copies the node's visibility.
			GameSettings.getInstance().setSoundEnabled(soundNode.isVisible());
			GameApp.soundPlayer.playSound(18);
		}
	}
}
