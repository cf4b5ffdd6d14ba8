/*
 * Loads game graphics from a comma-separated manifest in two passes over the same file. The
 * constructor queues each TextureAtlas, Texture and BitmapFont file (third field) with the
 * inherited loader. loadAssets runs once after those loads finish: it fetches them and files them
 * into maps by the second field, and it builds animation frame sets and sprite fonts from atlases
 * registered earlier in the file. The getters then hand out atlas sprites, Texture sprites, fresh
 * Animation objects and font copies by id, and dispose releases the atlases and bitmap fonts.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

final public class GameAssets extends ResourceLoader {

	private String path;
	private FileHandle fileHandle;

	/**
	 * Keyed by manifest id, plus an empty atlas under "default" put in by the constructor.
	 */
	private Map<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();
	private Map<String, Sprite> sprites = new HashMap<String, Sprite>();
	private Map<String, BitmapFont> bitmapFonts = new HashMap<String, BitmapFont>();
	private Map<String, SpriteFont> spriteFonts = new HashMap<String, SpriteFont>();
	private Map<String, SpriteCharFont> spriteCharFonts = new HashMap<String, SpriteCharFont>();
	/**
	 * Frame templates per animation id; createAnimation copies them for each caller.
	 */
	private Map<String, FrameSet> animations = new HashMap<String, FrameSet>();
	private boolean loaded = false;
	TextureAtlas defaultAtlas = new TextureAtlas();

	private final class FrameSet {
		Sprite[] frames;
		float frameDuration = 0;
	}

	/**
	 * load resources by manifest file
	 * **/
	public GameAssets(String manifestPath) {
		this.path = manifestPath;
		atlases.put("default", defaultAtlas);
		fileHandle = Gdx.files.internal(this.path);
		loadManifest(fileHandle);
	}
	
	public Sprite getSprite(String group, String name) {
		TextureAtlas atlas = atlases.get(group);
		// The "sprite" group returns the one stored Sprite shared by all callers; any other group
		// makes a new sprite from that atlas region.
		return group.equals("sprite") ? sprites.get(name) : atlas.createSprite(name);
	}

	private void loadManifest(FileHandle manifest) {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(manifest.read()), 64);
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				String lineTrimed = line.substring(0).trim();
				String[] records = lineTrimed.split(",");
				// Only file-backed types are queued here; Animation and SpriteFont lines are built
				// later from atlases already loaded.
				if(records[0].equals("TextureAtlas")) {
					load(records[2], TextureAtlas.class);
				} else if(records[0].equals("Texture")) {
					load(records[2], Texture.class);
				} else if(records[0].equals("BitmapFont")) {
					load(records[2], BitmapFont.class);
				} else if(records[0].equals("Animation")) {
					// animation frames come from an atlas entry of their own
				}
			}
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error reading polygon shape file: "
					+ path);
		} finally {
			try {
				reader.close();
			} catch (IOException ignored) {
			}
		}

	}

	@Override
	public synchronized void dispose() {
		for (TextureAtlas t : atlases.values()) {
			t.dispose();
		}

		for (BitmapFont f : bitmapFonts.values()) {
			f.dispose();
		}

		super.dispose();
	}

	/**
	 * load raw format resources defined in manifest file
	 * **/
	@Override
	public void loadAssets() {
		if (loaded)
			return;

		BufferedReader reader = new BufferedReader(
				new InputStreamReader(fileHandle.read()), 64);
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				String lineTrimed = line.substring(0).trim();
				String[] records = lineTrimed.split(",");
				String type = records[0];
				String id = records[1];
				String fileName = records[2];
				if(type.equals("TextureAtlas")) {
					// Fetches the file the constructor queued under the same name.
					TextureAtlas atlas = get(fileName,TextureAtlas.class);
					atlases.put(id, atlas);
				} else if(type.equals("Texture")) {
					int left = Integer.parseInt(records[3]);
					int top = Integer.parseInt(records[4]);
					int width = Integer.parseInt(records[5]);
					int height = Integer.parseInt(records[6]);
					Texture tex = get(fileName,Texture.class);
					// Fields 3 to 6 are the left, top, width and height of the sprite's region in
					// the texture.
					sprites.put(id, new Sprite(tex,left,top,width,height));
				} 
				else if(type.equals("BitmapFont")) {
					bitmapFonts.put(id, get(fileName,BitmapFont.class));
				}
				else if(records[0].equals("Animation")) {
					// Here the third field is an atlas id, not a file, so that atlas line must
					// come earlier in the manifest.
					TextureAtlas atlas = atlases.get(records[2]);
					int spriteCount = Integer.parseInt(records[3]);

					Sprite[] animationTextures = new Sprite[spriteCount];

					// With 3 frames named run, regions run1, run2 and run3 are used; a single
					// frame uses the region run itself.
					if (spriteCount == 1) {
						animationTextures[0] = atlas.createSprite(records[5]);
					} else {
						for (int i = 1; i <= animationTextures.length; i++) {
							animationTextures[i - 1] = atlas.createSprite(records[5] + i);
						}
					}
					FrameSet frameSet = new FrameSet();
					// Field 4 is seconds per frame, field 5 the region base name.
					frameSet.frameDuration = Float.parseFloat(records[4]);
					frameSet.frames = animationTextures;
					animations.put(records[1], frameSet);
				} 
				else if(type.equals("SpriteFont")) {
					TextureAtlas atlas = atlases.get(records[2]);
					TextureRegion texRgn = atlas.findRegion(records[3]);
					Texture texture = texRgn.getTexture();
					// Sets linear filtering on the whole atlas page texture, affecting every
					// region that shares it.
					texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

					// Takes up to 10 glyph widths from field 6 onward; missing trailing widths
					// repeat the last one read, or 0 if none.
					int[] widths = new int[10];
					int lastWidth = 0;
					// Example: widths 5 and 7 in fields 6 and 7 give {5, 7, 7, 7, 7, 7, 7, 7, 7,
					// 7}.
					for(int i=0; i<widths.length; i++) {
						if(records.length > i+6) {
							lastWidth = Integer.parseInt(records[i+6]);
						}
						widths[i] = lastWidth;
					}
					SpriteFont spriteFont = new SpriteFont(texRgn,widths,Integer.parseInt(records[4]),Integer.parseInt(records[5]));
					
					// The second font gets 11 widths filled the same way, so an 11th field is used
					// only by it.
					widths = new int[11];
					int lastCharWidth = 0;
					for(int i=0; i<widths.length; i++) {
						if(records.length > i+6) {
							lastCharWidth = Integer.parseInt(records[i+6]);
						}
						widths[i] = lastCharWidth;
					}
					SpriteCharFont compactFont = new SpriteCharFont(texRgn,widths,Integer.parseInt(records[4]),Integer.parseInt(records[5]));
					spriteFonts.put(records[1], spriteFont);
					spriteCharFonts.put(records[1], compactFont);
				}
			}
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error reading polygon shape file: "
					+ path);
		} finally {
			try {
				reader.close();
			} catch (IOException ignored) {
			}
		}
		// Set only after a complete pass, so an exception leaves it false and a later call rereads
		// the whole manifest.
		loaded = true;
	}

	public Animation createAnimation(String name) {
		FrameSet frameSet = animations.get(name);
		// Each frame is copied so callers can position their animation's sprites without moving
		// anyone else's.
		Sprite[] animationSprites = new Sprite[frameSet.frames.length];
		for (int i = 0; i < frameSet.frames.length; i++) {
			animationSprites[i] = new Sprite(frameSet.frames[i]);
		}
		return new Animation(frameSet.frameDuration, animationSprites);
	}
	
	public Sprite[] getFrames(String name){
		// Returns the stored templates themselves, not copies.
		return animations.get(name).frames;
	}

	public Sprite findSprite(String group, String id) {
        Sprite sp = null;
        if(group.equals("sprite"))
            sp = sprites.get(id);
        else {
            TextureAtlas atlas = atlases.get(group);
            // Unknown groups give null here.
            sp = (atlas == null ? null : atlas.createSprite(id));
        }
        return sp;
    }
	
	public SpriteFont getSpriteFont(String id) {
		// Each call returns a new font built from the stored one.
		return new SpriteFont(spriteFonts.get(id));
	}
	
	public SpriteCharFont getSpriteCharFont(String id) {
		return new SpriteCharFont(spriteCharFonts.get(id));
	}
	
	public BitmapFont getBitmapFont(String id) {
		return bitmapFonts.get(id);
	}
	
	
}
