/*
 * Draws a number as glyph sprites cut from one texture strip, optionally with an icon. It keeps
 * eleven glyphs: digits 0 to 9, plus one glyph at index 10 shared by minus and percent. draw picks
 * a layout from showType and reads the string from the AnimatedNumber.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 计分板显示
 *
 */
public final  class SpriteCharFont extends PoolSprite {
	public static enum FontShowType {LEFT,LEFT_RIGHT,TOP_BOTTOM};
	// digit0 ~ digit9, minus/percent
	protected Sprite icon;//前面的图标
	protected Sprite[] digits = new Sprite[11];

	private int value = 0;
	private float rightEdge = 0;
	private boolean dirty = false;
	protected FontShowType showType = FontShowType.LEFT;
	private boolean hasIcon = false;
	protected AnimatedNumber text = new AnimatedNumber("");
	protected boolean textVisible = true;

	public SpriteCharFont(TextureRegion region, int[] widths, int height, int orig) {
		int ix = 0;
		for (int i = 0; i < digits.length; i++) {
			// Glyphs sit side by side from x = orig, each as wide as its widths entry. With orig 5
			// and all widths 20, glyph 3 starts at 65. widths needs at least 11 entries.
			digits[i] = new Sprite(region, ix + orig, 0, widths[i], height);
			ix += widths[i];
		}
	}
	/**
	 * 复制数字图片
	 */
	public SpriteCharFont(SpriteCharFont digitFont) {
		for (int i = 0; i < digits.length; i++) {
			// Only the glyphs are copied. The icon and layout fields keep their defaults.
			digits[i] = new Sprite((TextureRegion) digitFont.digits[i]);
		}
	}

	@Override
	public final void reset() {
		super.reset();
		hasIcon = false;
		dirty = false;
		value = 0;
		rightEdge = 0;
		textVisible = true;
	}

	@Override
	public final void setColor(Color color) {
		for (int i = 0; i < digits.length; i++) {
			digits[i].setColor(color);
		}
		if(hasIcon){
			icon.setColor(color);
		}
	}

	public final float drawNumber(SpriteBatch batch,String str, float sx, float sy) {

		// Centres the string on sx using glyph 0's width for every character, then advances by
		// each glyph's own width. For "12" with 20-pixel glyphs, drawing starts at sx-20 and the
		// method returns 20, the end offset from sx.
		float offset = 0 - str.length() * digits[0].getWidth() / 2;
		for (int j = 0; j < str.length(); j++) {
			int ch = str.charAt(j);
			// 0~9
			if (ch >= '0' && ch <= '9') {
				float glyphWidth = digits[ch - '0'].getRegionWidth();
				digits[ch - '0'].setPosition(sx + offset, sy);
				digits[(ch - '0')].draw(batch);
				offset += glyphWidth;
			}else if (ch == '-') {
				float glyphWidth = digits[10].getRegionWidth();
				digits[10].setPosition(sx + offset, sy);
				digits[10].draw(batch);
				offset += glyphWidth;
			} else if (ch == '%') {
				float glyphWidth = digits[10].getRegionWidth();
				digits[10].setPosition(sx + offset, sy);
				digits[10].draw(batch);
				offset += glyphWidth;
			}
		}
		return offset;
	}
	private float drawDigits(SpriteBatch batch,String str, float sx, float sy){
		// Left-aligned from sx. Characters other than 0 to 9 are skipped and take no space, and
		// the return value is the width drawn.
		float offset = 0;
		for (int j = 0; j < str.length(); j++) {
			int ch = str.charAt(j);
			// 0~9
			if (ch >= '0' && ch <= '9') {
				float glyphWidth = digits[ch - '0'].getRegionWidth();
				digits[ch - '0'].setPosition(sx + offset, sy);
				digits[ch - '0'].draw(batch);
				offset += glyphWidth;
			}
		}
		return offset;
	}


	/**
	 * 按显示方式绘制图标和数字
	 */
	@Override
	public final void draw(SpriteBatch batch) {
		float k1 = 0, k2 = 0;

		if(showType==FontShowType.LEFT){
			if (hasIcon) {
				icon.setPosition(posX, posY);
				icon.draw(batch);
				// Digits start 2 pixels right of the icon and are centred on its height. A
				// 40-pixel icon with 24-pixel digits gives k2 = 8.
				k1 = icon.getWidth() + 2;
				k2 = (icon.getHeight() - digits[0].getHeight()) / 2f;
			}
			if(textVisible){
				drawDigits(batch,text.getText(), posX + k1, posY + k2);
			}
		}else if(showType==FontShowType.LEFT_RIGHT){
			if (hasIcon) {
				icon.setPosition(posX, posY);
				icon.draw(batch);
				k1 = icon.getWidth() + 0;
			}
			// This replaces the icon offset so the digits end at rightEdge.
			k1 = rightEdge - text.getText().length() * digits[0].getWidth();
			k2 = (icon.getHeight() - digits[0].getHeight()) / 2f;
			drawDigits(batch,text.getText(), posX + k1, posY + k2);
		}else if(showType==FontShowType.TOP_BOTTOM){
			if (hasIcon) {
				drawNumber(batch,text.getText(), posX + k1, posY + k2);
				k2 = 2;
			}
			// The icon is centred on posX below the number, with a 2-pixel gap when the number was
			// drawn.
			float iconWidth = icon.getWidth();
			icon.setPosition(posX-iconWidth/2f, posY-k2-icon.getHeight());
			icon.draw(batch);

		}
	}

}
