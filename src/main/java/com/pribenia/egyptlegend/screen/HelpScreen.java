/*
 * Shows a fixed help layout and returns to the previous screen when its "back" node is touched.
 * The constructor loads the layout and registers this screen as its touch listener. show() plays
 * the entry animation, render draws the layout each frame, and onSelected leaves through the exit
 * animation.
 */
package com.pribenia.egyptlegend.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.pribenia.egyptlegend.GameApp;
import com.pribenia.egyptlegend.tool.CameraManager;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.IntCallback;
import com.pribenia.egyptlegend.tool.ItemScene;
import com.pribenia.egyptlegend.tool.UiNode;
import com.pribenia.egyptlegend.tool.UiNodeCallback;

public final class HelpScreen implements Screen, UiNodeCallback {
	ScreenNavigator parent;
	ItemScene layout;

	public HelpScreen(ScreenNavigator parent, GameAssets assets) {
		Camera camera = CameraManager.getInstance().getCamera();
		layout = new ItemScene("data/sn/lt/help_screen.lt", camera, assets);
		layout.loadItems();
		this.parent = parent;
		layout.setTouchListener(this);
	}

	@Override
	public final void render(float delta) {
		layout.beginFrame(delta);
		layout.drawItems();
		layout.endBatch();
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void show() {
		layout.animateIn();

		// The platform callback is optional, so the screen still works when none is installed.
		if (GameApp.platformCallback != null) {
			GameApp.platformCallback.onHelpShown();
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
		if (node.getName().equals("back")) {
			// goBack runs only in the callback, once the exit animation has finished, so the
			// screen switch waits for the animation; the sound plays at once.
			layout.animateOut(new IntCallback() {
				@Override
				public void onEvent(int data) {
					HelpScreen.this.parent.goBack();
				}
			});
			GameApp.soundPlayer.playSound(18);
		}
	}
}
