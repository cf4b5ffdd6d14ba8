/*
 * Holds one movement mode (one of the four MODE constants) with a speed; RollPath creates five of
 * these up front, and callers read them through getMode and getSpeed.
 */
package com.pribenia.egyptlegend.engine;

public final class RollStep {

    public static final int MODE_VANISH = 4;
    public static final int MODE_RECURRENT = 2;
    public static final int MODE_BACKWARD = -1;
    public static final int MODE_FORWARD = 1;
    private int mode;
    private float initial;
    private float speed;
    private boolean finished;
    private boolean active = true;


    public RollStep(float progress, int mode, float speed) {
        this.mode = mode;
        this.speed = speed;
        this.finished = false;
        this.initial = progress;
    }


    public int getMode() {
        return mode;
    }

    public float getSpeed() {
        return speed;
    }
}
