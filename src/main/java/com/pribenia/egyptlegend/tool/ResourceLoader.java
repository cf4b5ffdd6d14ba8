/*
 * An AssetManager whose subclasses queue their assets in loadAssets.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.assets.AssetManager;

public abstract class ResourceLoader extends  AssetManager{
	//资源加载
	public abstract void loadAssets() ;
}
