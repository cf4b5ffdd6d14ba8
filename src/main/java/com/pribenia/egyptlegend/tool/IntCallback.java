/*
 * Receives a removed sprite's type from GameLayer.updateAll.
 */
package com.pribenia.egyptlegend.tool;

public interface IntCallback {
	public void onEvent(int type);
}
