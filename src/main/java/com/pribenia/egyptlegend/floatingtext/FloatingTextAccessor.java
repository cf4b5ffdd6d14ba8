/*
 * Connects the tween engine to FloatingText: type 4 reads and writes x, y and alpha, and type 3
 * reads and writes only x and y.
 */
package com.pribenia.egyptlegend.floatingtext;

import aurelienribon.tweenengine.TweenAccessor;

public class FloatingTextAccessor implements TweenAccessor {

  @Override
  public final int getValues(Object target, int tweenType, float[] returnValues) {
    // The returned count tells the engine how many slots are in use: 3 for type 4, 2 for type 3,
    // and -1 for any other type when assertions are off.
    int returnSize = 2;
    FloatingText text = (FloatingText) target;
    switch (tweenType) {
      case 4:
        returnValues[0] = text.getX();
        returnValues[1] = text.getY();
        returnValues[2] = text.getAlpha();
        returnSize = 3;
        break;
      case 3:
        returnValues[0] = text.getX();
        returnValues[1] = text.getY();
        break;
      default:
        assert false;
        returnSize = -1;
        break;
    }
    return returnSize;
  }

  @Override
  public final void setValues(Object target, int tweenType, float[] newValues) {
    FloatingText text = (FloatingText) target;
    switch (tweenType) {
      case 4:
        text.setPositionAndAlpha(newValues);
        break;
      case 3:
        text.setPosition(newValues);
        break;
      default:
        assert false;
        break;
    }
  }
}
