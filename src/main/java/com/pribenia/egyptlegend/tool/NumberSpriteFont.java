/*
 * A SpriteFont that can show a second number beside its main text, or an operator icon in place of
 * that text. draw chooses between plain SpriteFont rendering and a layout with a value or
 * big-count sprite followed by digits. The show methods switch to icon modes that last until
 * reset.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class NumberSpriteFont extends SpriteFont {
    private String countText;
    /**
     * value2 and count each cache their text only when the value changes, so each text stays null
     * until a value different from the current one is set.
     */
    private int value2 = 0;
    private int count = 0;
    private boolean hidden = false;
    private boolean addMode = false;
    private boolean multiplyMode = false;
    private boolean subtractMode = false;
    private String valueText;
    private Sprite valueSprite;
    private Sprite topSprite;
    private Sprite prefixSprite;
    private Sprite endSprite;
    private Sprite bigValueSprite;
    private Sprite stripSprite;



    public NumberSpriteFont(SpriteFont s) {
        super(s);
        showType = FontShowType.V_SHOW_LEFT;

    }

    @Override
    public final void setAlpha(float alpha) {
        // valueSprite must be set before this is called; its scale follows the alpha.
        super.setAlpha(alpha);
        valueSprite.setScale(alpha);
    }

    public final void setValueSprite(Sprite sprite) {
        valueSprite = sprite;
    }

    public final void setBigValueSprite(Sprite sprite) {
        //大数字
        bigValueSprite = sprite;
    }

    public final void setTopSprite(Sprite sprite) {
        //左上角的图标
        topSprite = sprite;
    }

    public final void setStripSprite(Sprite sp) {
        //加号减号的图标
        stripSprite = sp;
    }

    public final void setPrefixSprite(Sprite sp) {
        //减图标
        prefixSprite = sp;
    }

    public final void setEndSprite(Sprite sp) {
        //乘图标
        endSprite = sp;
    }

    public final void setValue2(int value) {
        if (value2 != value) {
            value2 = value;
            valueText = String.valueOf(value2);
        }
    }

    public final void setCount(int value) {
        if (count != value) {
            count = value;
            countText = String.valueOf(count);
        }
    }

    public final void showHit() {
        // Shows topSprite as the icon in a top-to-bottom layout. Unlike the operator modes it sets
        // no flag, so draw can still add the value or count.
        showIcon();
        icon = topSprite;
        showType = FontShowType.TOP_BOTTOM;
    }

    @Override
    public final void reset() {
        // Clears both numbers and all mode flags and restores the left layout; the cached texts
        // are kept.
        super.reset();
        value2 = 0;
        count = 0;
        hidden = false;
        addMode = false;
        multiplyMode = false;
        subtractMode = false;
        showType = FontShowType.V_SHOW_LEFT;
    }

    @Override
    public final void setColor(Color color) {
        // All six sprites must be set before the color is changed.
        super.setColor(color);
        valueSprite.setColor(color);
        bigValueSprite.setColor(color);
        topSprite.setColor(color);
        stripSprite.setColor(color);
        prefixSprite.setColor(color);
        endSprite.setColor(color);
    }


    @Override
    public final void draw(SpriteBatch batch) {
        Sprite extraSprite = null;
        String extraText = null;
        // hidden or any operator mode falls back to plain SpriteFont drawing.
        if (hidden || addMode || multiplyMode || subtractMode) {
            super.draw(batch);
        } else {
            // value2 above zero takes precedence; otherwise a count of three or more shows the
            // big-count sprite.
            if (value2 > 0) {
                extraSprite = valueSprite;
                extraText = valueText;
            } else if (count >= 3) {
                extraSprite = bigValueSprite;
                extraText = countText;
            }

            if (extraSprite != null) {
                drawNumber(batch, text.getText(), posX, posY);

                // The layout uses the first digit's size scaled by alpha. E.g. with a 20x30 digit,
                // a 40-wide sprite and alpha 1, totalWidth and totalHeight are both 60. The sprite
                // then sits at (posX-30, posY-60) and the extra digits start at posX+10, raised by
                // half the height difference between sprite and digit.
                float itemWidth = digits[0].getWidth() * alpha + 0;
                float valueWidth = extraSprite.getWidth() * alpha;
                float totalWidth = itemWidth + valueWidth;

                float itemHeight = digits[0].getHeight() * alpha + 0;
                float totalHeight = itemHeight + digits[0].getHeight() * alpha;

                extraSprite.setPosition(posX - totalWidth / 2, posY - totalHeight);
                extraSprite.draw(batch);
                float sx = posX - totalWidth / 2 + extraSprite.getWidth();
                float sy = posY - totalHeight;
                sy += (extraSprite.getHeight() - digits[0].getHeight()) / 2;
                drawDigits(batch, extraText, sx, sy);
            } else {
                super.draw(batch);
            }
        }
    }

    public final void showAdd() {
        // Each operator mode hides the text and shows its own icon (stripSprite, prefixSprite or
        // endSprite); only reset clears the flag.
        addMode = true;
        textVisible = false;
        showIcon();
        icon = stripSprite;
        showType = FontShowType.V_SHOW_LEFT;
    }

    public final void showSubtract() {
        subtractMode = true;
        textVisible = false;
        showIcon();
        icon = prefixSprite;
        showType = FontShowType.V_SHOW_LEFT;
    }

    public final void showMultiply() {
        multiplyMode = true;
        textVisible = false;
        showIcon();
        icon = endSprite;
        showType = FontShowType.V_SHOW_LEFT;
    }
}
