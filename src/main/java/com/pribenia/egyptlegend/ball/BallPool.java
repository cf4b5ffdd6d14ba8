package com.pribenia.egyptlegend.ball;

import com.badlogic.gdx.utils.Pool;

/**
 * Ball bead pool.
 * Manages reusable ball instances to avoid frequent allocations.
 */
public final class BallPool extends Pool 
{	
	/**
	 * Every ball this pool creates uses this color index.
	 */
	private int colorIndex = 0;
	
	
	public BallPool(int colorIndex)
	{
		super();
		
		this.colorIndex = colorIndex;

	}


	@Override
	protected Object newObject() 
	{
		return new Ball(colorIndex);
	}

	@Override
	protected void discard(Object object)
	{
		super.discard(object);
		((Ball) object).dispose();
	}
	
}
