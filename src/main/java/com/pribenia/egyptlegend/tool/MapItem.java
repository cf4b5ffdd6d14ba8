/*
 * Abstract base for scroller items that holds a number, a position and a size; subclasses supply
 * bounds and drawing, and PageScroller reads the public fields directly.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public abstract class MapItem {

    public int numberValue;
    public boolean clickable = false;
    public String numberText;
    private int number = 1;

 	protected int state = 0;
	protected float posX = 0;
	protected float posY = 0;
	protected float width = 0;
	protected float	height = 0;



	public MapItem(){}
	
	public final int getNumber() {
		return number;
	}

	/**
	 * Keeps number, numberText and numberValue in step.
	 */
	public final void setNumber(int number) {
		this.number = number;
        numberText = String.valueOf(this.number);
        numberValue = (number);
	}

	public abstract Rectangle getBounds();
	
	public abstract Rectangle getTouchBounds();
	
	/**
	 * True when the item reaches into [center - wid/2, center + wid/2]. E.g. center 720 and wid
	 * 480 give 480..960, and an item at posX 470 with width 40 passes the second test.
	 */
	public boolean isOverlapping(float center, float wid) {
        float start = center - wid / 2f;

        if (posX >= start && posX <= start + wid) {
            return true;
        }

        if (posX + width >= start && posX <= start + wid) {
            return true;
        }

        return false;
    }

    public void draw(SpriteBatch batch) {
		
	}
}
