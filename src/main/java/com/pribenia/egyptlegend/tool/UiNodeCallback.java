/*
 * Callback receiving the UiNode that was selected.
 */
package com.pribenia.egyptlegend.tool;

public interface UiNodeCallback {
	void onSelected(UiNode target);
}
