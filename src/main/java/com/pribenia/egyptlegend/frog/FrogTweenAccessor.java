/*
 * Lets the tween engine animate a Frog by tween type. Type 5 reads and writes its rotation as one
 * value; type 6 reads and writes x and y as two values and refreshes its sprites after each write.
 * Types 3 and 4 report two and three values but neither read nor write any, so such tweens change
 * nothing. Other types fail the assertion, or return -1 when assertions are off.
 */
package com.pribenia.egyptlegend.frog;

import aurelienribon.tweenengine.TweenAccessor;

public class FrogTweenAccessor implements TweenAccessor {

    @Override
    public int getValues(final Object target, final int tweenType, final float[] array) {
        int order = 0;
        final Frog frog = (Frog) target;
        // The returned count tells the engine how many slots of array are used.
        switch (tweenType) {
            case 3:
                order = 2;
                break;
            case 4:
                order = 3;
                break;
            case 5:
                array[0] = frog.getRotation();
                order = 1;
                break;
            case 6:
                array[0] = frog.getX();
                array[1] = frog.getY();
                order = 2;
                break;
            default:
                assert false;
                order = -1;
                break;
        }
        return order;
    }

    @Override
    public void setValues(final Object target, final int tweenType, final float[] array) {
        final Frog frog = (Frog) target;
        switch (tweenType) {
            case 3:
            case 4:
                break;
            case 5:
                frog.setRotation(array[0]);
                break;
            case 6:
                frog.setPosition(array[0], array[1]);
                frog.refreshSprites();
                break;
            default:
                assert false;
                break;
        }
    }
}
