/*
 * Lets the tween engine read and write a UiNode's x, y and scale, with getValues returning how
 * many floats it filled. X and Y tween one coordinate each, XY moves the node and its parent
 * together, and XYZ adds a uniform scale.
 */
package com.pribenia.egyptlegend.tool;

/**
 * Tween accessor for {@link UiNode}.
 *
 */
public class UiNodeAccessor implements aurelienribon.tweenengine.TweenAccessor
{
	/**
	 * The different tween types supported by this accessor.
	 */
	public static final int	X			= 1;
	public static final int	Y			= 1 << 1;

	/**
	 * X | Y is 3, and XYZ is 4 rather than a bit combination, so all four cases differ.
	 */
	public static final int	XY			= X | Y;
	public static final int	XYZ			= 4;

	@Override
	public int getValues(Object target,int tweenType,float[] returnValues)
	{
		UiNode node = (UiNode) target;
		switch (tweenType)
		{
			case X:
			{
				returnValues[0] = node.getX();
				return 1;
			}

			case Y:
			{
				returnValues[0] = node.getY();
				return 1;
			}

			case XY:
			{
				returnValues[0] = node.getX();
				returnValues[1] = node.getY();
				return 2;
			}

			case XYZ:
			{
				returnValues[0] = node.getX();
				returnValues[1] = node.getY();
				// The third value is the scale, written back through setScale in the setter.
				returnValues[2] = node.getScaleX();
				return 3;
			}

			default:
			{
				assert false;
				// With assertions off, an unknown type reports -1 values.
				return -1;
			}
		}
	}

	@Override
	public void setValues(Object target,int tweenType,float[] newValues)
	{
		UiNode node = (UiNode) target;
		switch (tweenType)
		{
			case X:
			{
				node.setX(newValues[0]);
				break;
			}

			case Y:
			{
				node.setY(newValues[0]);
				break;
			}

			case XY:
			{
				// Through moveTo, unlike the X and Y cases, the parent follows.
				node.moveTo(newValues[0],newValues[1]);
				break;
			}

			case XYZ:
			{
				node.setX(newValues[0]);
				node.setY(newValues[1]);
				node.setScale(newValues[2]);
				break;
			}

			default:
			{
				assert false;
				break;
			}
		}
	}
}
