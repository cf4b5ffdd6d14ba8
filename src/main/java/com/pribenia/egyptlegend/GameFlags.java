/*
 * Holds three mutable static interval values for the pass, over and pause screens.
 */
package com.pribenia.egyptlegend;

public final class GameFlags {
    public static int passScreenInterval = 1;
    public static int overScreenInterval = 1;
    public static int pauseScreenInterval = 3;
}
