/*
 * Turns a view half a turn about a horizontal line at pivotY over 500 ms, pushing it away from the
 * viewer at mid-flip and back again.
 */
package com.pribenia.commsdk.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {

	private final float pivotX;
	private final float pivotY;
	private Camera camera;
	private final boolean flipEnabled;
	private FlipListener listener;

	/**
	 * pivotX is fixed at 0, so the turn is about a horizontal line at height pivotY.
	 */
	public FlipAnimation(float pivotY) {
		this.pivotX = 0f;
		this.pivotY = pivotY;
		this.flipEnabled = true;
		setDuration(500);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			FlipListener current = listener;
		}
		float angle = 0f;
		if (flipEnabled) {
			// At interpolatedTime 0.75 the angle is 135, and the step below lowers it to -45.
			angle = 0f + 180f * interpolatedTime;
		} else {
			angle = 0f;
		}

		// in the second half the view is turned so its front faces the viewer again
		if (interpolatedTime > 0.5f) {
			angle -= 180f;
		}
		// net rises from 0 to 0.5 at mid-flip and falls back to 0, so depth peaks at 25; at 0.25
		// it is 12.5.
		final float net = 0.5f - Math.abs(interpolatedTime - 0.5f);
		float depth = 50f * net;
		final Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, depth);
		camera.rotateX(angle);
		camera.getMatrix(matrix);
		camera.restore();
		// The pre- and post-translate move the camera transform's centre from the origin to
		// (pivotX, pivotY).
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// camera is created only here, so applyTransformation relies on initialize having run
		// first.
		camera = new Camera();
	}

	public interface FlipListener {
	}

}
