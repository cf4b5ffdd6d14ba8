package com.pribenia.egyptlegend.tool;

/**
 * Empty marker interface; ItemScene holds an optional reference of this type.
 */
public interface SceneListener {
}
