package com.pribenia.egyptlegend.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.GameFlags;
import com.pribenia.egyptlegend.engine.RollListener;
import com.pribenia.egyptlegend.tool.CameraManager;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.UiNode;
import com.pribenia.egyptlegend.tool.UiNodeAccessor;
import com.pribenia.egyptlegend.tool.UiNodeCallback;

import java.util.ArrayList;

public final class OverScreen implements Screen, UiNodeCallback {
	ItemScene menu;
    /**
     * Seconds each group-2 item takes to tween back into place when the screen is shown.
     */
    private float tweenDuration = 0.4F;
	private RollListener gameListener;
	

	/**
	 * Counts how many times this screen has been shown since the last interstitial; reset to 0
	 * whenever one is requested.
	 */
	int showCount = 0;
	public OverScreen(RollListener listener,GameAssets resources) {
		gameListener = listener;
		Camera camera = CameraManager.getInstance().getCamera();
		menu = new ItemScene("data/sn/lt/over_screen.lt", camera, resources);
		menu.loadItems();
		menu.setTouchListener(this);
	}



	@Override
	public final void render(float delta) {
		menu.update(delta);
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void show() {
		Gdx.input.setInputProcessor(menu);
		showCount++;
		// An interstitial is requested on every GameFlags.overScreenInterval-th showing, e.g. with 3 on
		// the 3rd, 6th, 9th showing; with 0 or less it is requested every time.
		if (showCount >= GameFlags.overScreenInterval) {
			if (GameApp.platformCallback != null) {
				GameApp.platformCallback.showInterstitial();
			}
			showCount = 0;
		}
		if (GameApp.platformCallback != null) {
			GameApp.platformCallback.onScreenShow();
		}

        ArrayList<UiNode> items = this.menu.getGroup(2);
        Timeline motionSequence = Timeline.createParallel();

        for (UiNode uiElement : items) {
            // Each item tweens from its current value to its getAnchorY() target, and is then moved to
            // its getContentY() value right away, so the tween's start point is captured before the jump.
            motionSequence.push(aurelienribon.tweenengine.Tween.to(uiElement, UiNodeAccessor.XY, this.tweenDuration).target(uiElement.getX(), uiElement.getAnchorY()).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
            uiElement.setY(uiElement.getContentY());
        }

        // Starting the timeline on the menu's own tween manager ties its progress to menu.update
        // in render(delta).
        motionSequence.start(this.menu.getTweenManager());
        motionSequence.setCallback(new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public final void onEvent(int event, BaseTween<?> tween) {
                // give input back to the menu once the tween sequence has completed
                if (event == TweenCallback.COMPLETE) {
                    Gdx.input.setInputProcessor(menu);
                }
            }
        });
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
	public final void onSelected(UiNode item) {

		// Names must match the item names in over_screen.lt exactly; an unmatched name does
		// nothing.
		if (item.getName().equals("back")) {
			this.gameListener.onReset();
			GameApp.soundPlayer.playSound(18);
		} else if (item.getName().equals("restart1")) {
			this.gameListener.onFinish();
			GameApp.soundPlayer.playSound(18);
		} else if (item.getName().equals("next1")) {
			// "next1" only requests an ad and does not move to another level.
			GameApp.soundPlayer.playSound(18);
		}

	}

}
