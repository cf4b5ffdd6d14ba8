/*
 * Pooled score display that draws an AnimatedNumber with ten digit sprites and an optional icon,
 * in horizontal or vertical layouts. The value given to setAlpha also scales every sprite and
 * multiplies the digit spacing. setValue moves the shown number one step toward its target per
 * call, while setValueImmediate jumps straight to it.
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
public class SpriteFont extends PoolSprite {
	public static enum FontShowType {LEFT,LEFT_RIGHT,CENTER,TOP_BOTTOM,
		V_SHOW,V_SHOW_LEFT,V_SHOW_LEFT_RIGHT};

	// digit0 ~ digit9
	protected Sprite icon;//前面的图标
	protected Sprite[] digits = new Sprite[10];
	
	private int value = 0;
	private float maxWidth = 0;
	private boolean pending = false;
	protected FontShowType showType = FontShowType.LEFT;
	protected boolean iconVisible = false;
	protected AnimatedNumber text = new AnimatedNumber("");
	protected boolean textVisible = true;
	

	public SpriteFont(TextureRegion region, int[] widths, int height, int orig) {
		int ix = 0;
		for (int i = 0; i < digits.length; i++) {
			// Glyph i starts at orig plus the sum of the earlier widths, at y 0. Only the first
			// ten widths are read.
			digits[i] = new Sprite(region, ix + orig, 0, widths[i], height);
			ix += widths[i];
		}
	}
	/**
	 * 复制数字图片
	 */
	public SpriteFont(SpriteFont digitFont) {
		for (int i = 0; i < digits.length; i++) {
			digits[i] = new Sprite((TextureRegion) digitFont.digits[i]);
		}
	}
	/**
	 * 设置透明效果
	 * 
	 */
    @Override
    public void setAlpha(float a) {
    	super.setAlpha(a);
        if(icon!=null){
        	// Scaling by the same value keeps the sprites matched to the spacing used in
        	// drawDigits and drawVertical.
        	icon.setScale(a);
        }
        for (int i = 0; i < digits.length; i++) {
        	digits[i].setScale(a);
		}
    }
    public final void setShowTypeAndWidth(FontShowType type){
    	// 260 is the box width used by CENTER and LEFT_RIGHT. reset sets it back to 0.
    	maxWidth = 260;
    	showType = type;
    }
    public final void setShowType(FontShowType type){
    	this.showType = type;
    }
    public final void showIcon(){
    	iconVisible = true;
    }

	@Override
	public void reset() {
		super.reset();
		iconVisible = false;
		pending = false;
		value = 0;
		maxWidth = 0;
		textVisible = true;
	}

	@Override
	public void setColor(Color color) {
		for (int i = 0; i < digits.length; i++) {
			digits[i].setColor(color);
		}
		if(iconVisible&&icon!=null){
			icon.setColor(color);
		}
	}

	public final void setValue(int value) {
		this.value = value;
		// animateTo moves only one step, so keep calling this, such as every frame, until the text
		// reaches the value.
		text.animateTo(this.value);
	}
	public final float drawNumber(SpriteBatch batch,String str, float sx, float sy) {

		// Centres on sx from glyph 0's unscaled width. Non-digits are skipped but still counted in
		// that width.
		float offset = 0 - str.length() * digits[0].getWidth() / 2;
		for (int j = 0; j < str.length(); j++) {
			int ch = str.charAt(j);
			// 0~9
			if (ch >= '0' && ch <= '9') {
				float glyphWidth = digits[ch - '0'].getRegionWidth();
				digits[ch - '0'].setPosition(sx + offset, sy);
				digits[(ch - '0')].draw(batch);
				offset += glyphWidth;
			}
		}
		return offset;
	}
	private float drawVertical(SpriteBatch batch,String str, float sx, float sy){
		float offset = 0;
		// Digits stack downward, each stepping by glyph 0's scaled region width. With width 30 and
		// alpha 0.5, each digit sits 15 below the last.
		float height = digits[0].getRegionWidth()*alpha;
		for (int j = 0; j < str.length(); j++) {
			int ch = str.charAt(j);
			// 0~9
			if (ch >= '0' && ch <= '9') {

				digits[ch - '0'].setPosition(sx , sy-offset);
				digits[(ch - '0')].draw(batch);
				offset += height;
			}
		}
		return offset;
	}
	
	protected final float drawDigits(SpriteBatch batch,String str, float sx, float sy){
		float offset = 0;
		
		// Every digit advances by glyph 0's scaled width, not its own, so digits keep a fixed
		// pitch.
		float width = digits[0].getRegionWidth()*alpha;
		for (int j = 0; j < str.length(); j++) {
			int ch = str.charAt(j);
			// 0~9
			if (ch >= '0' && ch <= '9') {
				
				digits[ch - '0'].setPosition(sx + offset, sy);
				digits[(ch - '0')].draw(batch);
				offset += width;
			}
		}
		return offset;
	}


	/**
	 * 按显示方式绘制图标和数字
	 */
	@Override
	public void draw(SpriteBatch batch) {
		float k1 = 0, k2 = 0;
 		if(showType==FontShowType.LEFT){
			if (iconVisible) {
				icon.setPosition(posX, posY);
				icon.draw(batch);
				k1 = icon.getWidth() + 2;
				k2 = (icon.getHeight() - digits[0].getHeight()) / 2f;
			}
			if(textVisible){
				drawDigits(batch,text.getText(), posX + k1, posY + k2);
			}
		}else if(showType==FontShowType.V_SHOW_LEFT){
			if(iconVisible){
				icon.setPosition(posX, posY);
				icon.draw(batch);
			}
			if(textVisible){
				drawVertical(batch,text.getText(), posX,posY-digits[0].getWidth()-2);
			}
		}else if(showType==FontShowType.CENTER){

			// Centres the digits in the maxWidth box by unscaled width. With 260 and three
			// 20-pixel digits, k1 = 100.
			k1 = (maxWidth-text.getText().length()*digits[0].getWidth())/ 2  ;
			k2 = 0 ;
			drawDigits(batch,text.getText(), posX + k1, k2+posY);
		}else if(showType==FontShowType.LEFT_RIGHT){
			if (iconVisible) {
				icon.setPosition(posX, posY);
				icon.draw(batch);
				k1 = icon.getWidth() + 0;

			}
			// Right-aligns the digits in maxWidth, replacing the icon offset. Three 20-pixel
			// digits in 260 start at 200.
			k1 = maxWidth - text.getText().length() * digits[0].getWidth();
			k2 = (icon.getHeight() - digits[0].getHeight())/ 2f;
			drawDigits(batch,text.getText(), posX + k1, posY + k2);
		}else if(showType==FontShowType.TOP_BOTTOM){
			if (textVisible) {
				drawNumber(batch,text.getText(), posX, posY);
				k2 = 2;
			}
			if (iconVisible) {
				float iconWidth = icon.getWidth();
				icon.setPosition( posX-iconWidth/2f, posY-k2-icon.getHeight());
				icon.draw(batch);
			}

		}else if(showType==FontShowType.V_SHOW){
			
			// This layout tests for an icon, not iconVisible, and centres the digit column on the
			// icon's width.
			if(icon!=null){
				icon.setPosition(posX, posY);
				icon.draw(batch);
				k2 = (icon.getWidth()-digits[0].getWidth())/ 2;
			}
			
			drawVertical(batch,text.getText(), posX+k2,posY - digits[0].getWidth()-2);
		}
	}
	public final void setValueImmediate(int value){
		this.value = value;
		// Stopping and then setting current makes the text jump straight to the value.
		text.stop();
		text.setCurrent(value);
	}
	public final void setIcon(Sprite icon,FontShowType showType){
		this.icon = icon;
		this.iconVisible = true;
		this.showType = showType;
	} 
	public final void markPending(){
		this.pending = true;
	}
}
