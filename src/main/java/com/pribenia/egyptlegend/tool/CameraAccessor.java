/*
 * Lets the tween engine animate an OrthographicCamera's zoom. Tween type 1 is the only handled
 * type and carries one value.
 */
package com.pribenia.egyptlegend.tool;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraAccessor implements TweenAccessor{

	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		OrthographicCamera cam = (OrthographicCamera) target;
        int cnt=1;

        switch (tweenType) {
            case 1:	returnValues[0] = cam.zoom; break;
            // With assertions off, other types return -1, and setValues leaves the camera
            // unchanged for them.
            default: assert false; cnt=-1; break;
        }

        return cnt;
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		OrthographicCamera cam = (OrthographicCamera) target;

        switch (tweenType) {
            case 1: cam.zoom = newValues[0]; break;
            default: assert false; break;
        }		
	}

}
