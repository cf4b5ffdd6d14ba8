/*
 * Lazily creates one shared manager and, on first request, one orthographic camera of 480 by 800
 * world units.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;

public final class CameraManager {

	private static CameraManager instance;
	private Camera camera;
	private float viewHeight = 800;
	InputMultiplexer inputMultiplexer = new InputMultiplexer();
	
	public static CameraManager getInstance(){
		if(instance == null){
			instance = new CameraManager();
		}
		return instance;
	}

	/**
	 * 获得camera
	 */
	public final Camera getCamera() {
		if (camera == null) {
			camera = new OrthographicCamera(480, 800);
			// Centring at half the viewport puts world point (0,0) at the screen's bottom-left
			// corner.
			camera.position.set(240, 400, 0);
			camera.update();
		}
		return camera;
	}

}
