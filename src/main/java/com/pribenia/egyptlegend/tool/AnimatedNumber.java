/*
 * Holds an integer and its display text, which is the prefix followed by the number. The number
 * moves toward a target in steps: each animateTo call closes about an eighth of the gap and
 * rebuilds the text, so callers repeat it, such as once per frame, to finish the count-up.
 */
package com.pribenia.egyptlegend.tool;

/**
 * @类名: AnimatedNumber
 * @功能描述:数字变换
 */
public final class AnimatedNumber {
	private int current = 0;
	private int step = 1;
	private StringBuffer builder = new StringBuffer();
	private String text = "";
	private boolean animating = true;
	private String prefix;
	private boolean zeroPad = false;
	private ChangeListener listener;

	static public interface ChangeListener {
	}

	public AnimatedNumber(String text) {
		prefix = text;
		refreshText();
	}

	/**
	 * @方法名: refreshText
	 * @功能描述:刷新数字
	 */
	private void refreshText() {
		builder.delete(0, builder.length());
		builder.append(prefix);
		// Any value below 10, negatives included, gets one leading zero, so 7 shows as 07.
		if (zeroPad && current < 10) {
			builder.append("0");
		}

		builder.append(current);
		text = builder.toString();
	}

	/**
	 * @方法名: setCurrent
	 * @功能描述:设置当前值
	 * @参数: @param val
	 */
	public final void setCurrent(int val) {
		current = val;
		refreshText();
	}

	/**
	 * @方法名: animateTo
	 * @功能描述:逐步变化到目标值
	 * @参数: @param val
	 */
	public final void animateTo(int val) {
		if (current != val) {
			if (current < val) {
				// From 0 toward 100 the step is 12, then 11 from 12. Once the gap is under 8 the
				// step floors to 1, and the last step lands exactly on the target.
				step = (val - current) / 8;
				if (step <= 0) {
					step = 1;
				}
				if ((current + step) < val) {
					current += step;
					if (null != listener) {
						ChangeListener changeListener = listener;
					}
				} else {
					current = val;
				}
			} else {
				// A lower target is taken at once, with no stepping down.
				current = val;
			}
			refreshText();
		}
	}

	/**
	 * @方法名: stop
	 * @功能描述:停止动画
	 */
	public final void stop() {
		this.animating = false;
	}

	/**
	 * @方法名: getText
	 * @功能描述:取数字文本
	 */
	public final String getText() {
		return text;
	}
}
