package com.pribenia.egyptlegend.tool;

/**
 * Receives PageScroller taps on a clickable item and releases of the button.
 */
public interface PageListener {
    void onItemClick(MapItem item);

    void onDragEnd();
}
