/*
 * A sprite used as a UI element that can pair with a parent node as two alternative faces. Showing
 * one usually hides the other, moveTo keeps both at the same spot, and a hidden node draws its
 * nearest visible ancestor instead. A node with a font draws its drawText string rather than its
 * sprite. Anchor minus padding gives content coordinates, and highlight tints red until
 * unhighlight restores the saved color.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class UiNode extends Sprite
{      
	public UiNode parent;
	/**
	 * Copy of the tint taken by highlight for unhighlight to restore.
	 */
	Color savedColor;
    private String name;
    private String group;
    private String category;
    private String text;
    private BitmapFont font;
    
	private boolean visible = true;
	
	private int id = 0;
	
	private float paddingLeft = 0;
	private float paddingTop = 0;
	
	private float anchorX = 0;
	private float anchorY = 0;
	
	boolean selected = false;
	
	/**
	 * The string draw renders; separate from text, which draw never reads.
	 */
	private String drawText = "";
	private boolean fontSet = false;
	
	private boolean inputEnabled = true;
	
	boolean highlighted = false;
	public UiNode() { } 

	public UiNode(Sprite sprite) {
    	super(sprite);
    }

	public void setFont(BitmapFont font) {
		this.font = font;
		fontSet = true;
	}
	
	public void setParent(UiNode parent) {
		this.parent = parent;
	}
	
    public void setPaddingLeft(float value) {
    	paddingLeft = value;
    }
    
    public float getContentX() {
    	// Anchor 100 with padding 10 gives content x 90.
    	return anchorX - paddingLeft;
    }
    
    public void setAnchor(float x, float y) {
    	anchorX = x;
    	anchorY = y;
    }
    
    public float getAnchorY() {
    	return anchorY;
    }

    public float getBaseX() {
    	return anchorX;
    }
    
    public void setPaddingTop(float value) {
    	paddingTop = value;
    }

    public float getContentY() {
    	return anchorY - paddingTop;
    }

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
	public void show() {
		visible = true;
	}
    public void hide() {
        visible = false;
        // Hiding a selected child reveals its parent in its place.
        if (selected && parent != null) {
        	parent.visible = true;
        }
    }
    public boolean isVisible() {
    	return visible;
    }
    
    public boolean containsPoint(float px,float py) {
    	// Left, right and top edges count as inside; the bottom edge does not.
    	return px >= getX() && py > getY() && px <= getX()+getWidth() && py <= getY()+getHeight();
    }

    /**
     * Swaps which of the pair is visible; the parent is hidden through hide, so its own
     * selected-parent rule applies.
     */
    public void toggleWithParent() {
    	if (parent != null) {
	    	if (visible) {
	    		hide();
	    		parent.visible = true;
	    	} else {
	    		this.visible = true;
	    		parent.hide();
	    	}
    	}
    }
    
    public void showAndHideParent() {   	
    	// Has no effect on a selected node.
    	if (!selected && parent != null) {
    		visible = true;
    		parent.hide();
    	}
    }
    
    @Override
    public void draw(Batch spriteBatch) {
    	UiNode node = this;
    	// Climbs through hidden, font-less nodes and draws the first visible one's sprite; a
    	// hidden root draws nothing. Reaching a node with a non-null font draws its drawText at
    	// its position whether or not it is visible.
    	while (!node.fontSet || node.font == null) {
    		if (node.visible) {
    			node.drawSprite(spriteBatch);
    			return;
    		} else {
    			if (node.parent == null) {
    				return;
    			} else if (node.visible) {
    				return;
    			} else {
    				node = node.parent;
    			}
    		}
    	}
    	
    	//draw text
    	node.font.draw(spriteBatch,node.drawText,node.getX(),node.getY());
    }
    
    // draws this node as a plain sprite
    private void drawSprite(Batch spriteBatch) {
    	super.draw(spriteBatch);
    }
    
    public boolean hasParent() {
    	return parent != null;
    }
    
    public boolean hasId(int id) {
    	return this.id == id;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public String getName() {
    	return name;
    }

	public void setInputEnabled(boolean b) {	
		inputEnabled = b;
	}

	public boolean isInputEnabled() {
		return inputEnabled;
	}

	public void highlight() {
		highlighted = true;
		savedColor = new Color(getColor());
		setColor(Color.RED);
	}
	
	public void unhighlight() {
		highlighted = false;
		setColor(savedColor);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getGroup() {
		return group;
	}

	public String getCategory() {
		return category;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void select() {
		selected = true;
	}
	
	public UiNode getSelectedNode() {
		// A selected, hidden node with a parent hands back that parent; otherwise this node.
		return (selected && !visible && !visible && parent != null) ? parent : this;
	}

	public boolean isFontSet() {
		return fontSet;
	}
	
	public void moveTo(float px,float py) {
		setX(px);
		setY(py);
		if(parent != null) {
			parent.setX(px);
			parent.setY(py);
		}
	}


	public void setDrawText(String text) { drawText = text; }
}
