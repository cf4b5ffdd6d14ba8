// Stand-in for the live-wallpaper add-on's wallpaper listener (com.eightbitmage.gdxlw, here named a), which no public
// registry serves. Only the member the project declares: g(), called when the wallpaper's surface is created.
package com.eightbitmage.gdxlw;

public interface a {
    void g();
}
