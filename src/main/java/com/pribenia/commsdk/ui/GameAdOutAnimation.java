/*
 * Exit counterpart of GameAdInAnimation: over 500 ms the view moves right by up to three
 * half-widths while turning from 0 to 90 degrees, and setFillAfter holds it edge-on until the
 * dialog is dismissed.
 */
package com.pribenia.commsdk.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides the view out to the right while turning it around the Y axis.
 */
public final class GameAdOutAnimation extends Animation {

	private Camera camera = null;
	private float pivotX;
	private float pivotY;

	public GameAdOutAnimation() {
		super();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		Matrix m = t.getMatrix();
		camera.save();
		camera.translate(0, 0, 0);
		// For width 200 the x offset is 150 at t=0.5 and 300 at t=1, as the turn reaches 45 and
		// then 90 degrees.
		camera.translate(pivotX * 3 * interpolatedTime, 0, 0);
		camera.rotateY(0);
		camera.rotateY(90 * interpolatedTime);
		camera.getMatrix(m);
		m.preTranslate(-pivotX, -pivotY);
		m.postTranslate(pivotX, pivotY);
		camera.restore();
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
		// The pivot is the view centre, and the pre- and post-translate apply the camera transform
		// about it.
		this.pivotX = width / 2;
		this.pivotY = height / 2;
		setDuration(500);
		setFillAfter(true);
	}

}
