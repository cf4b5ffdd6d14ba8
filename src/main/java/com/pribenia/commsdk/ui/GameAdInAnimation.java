/*
 * Entry movement for GameAdDialog: over 500 ms the view moves from three half-widths left of its
 * place back to its place while turning from -90 to 0 degrees about its vertical axis, and
 * setFillAfter keeps it there.
 */
package com.pribenia.commsdk.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides the view in from the left while turning it around the Y axis.
 */
public final class GameAdInAnimation extends Animation {

	private Camera camera = null;
	private float pivotX;
	private float pivotY;

	public GameAdInAnimation() {
		super();
	
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		Matrix m = t.getMatrix();
		camera.save();
		// The net x offset is -3*pivotX*(1-t); for width 200 it is -300 at t=0, -150 at t=0.5 and
		// 0 at t=1.
		camera.translate(-pivotX * 3, 0, 0);
		camera.translate(pivotX * 3 * interpolatedTime, 0, 0);
		camera.rotateY(-90);
		// The net turn is -90+90t, so the view starts edge-on and ends facing the viewer.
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
		// Integer division: width 201 gives pivotX 100.
		this.pivotX = width / 2;
		this.pivotY = height / 2;
		setDuration(500);
		setFillAfter(true);
		Log.e("GameAdInAnimation::::",
				"GameAdInAnimationGameAdInAnimationGameAdInAnimationGameAdInAnimation");
	}

}
