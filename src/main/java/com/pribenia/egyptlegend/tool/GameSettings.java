/*
 * Keeps sound, music, gold and per-level records in one lazily created instance, mirrored into
 * libGDX Preferences named by preferencesName. load sets that name and must run before loadRecord
 * or any setter, since they read and flush the same preferences; sound and music flags are also
 * copied to SoundPlayer's static switches.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

public final class GameSettings {
	private static GameSettings instance = null;
	public boolean soundEnabled = true;
	public boolean musicEnabled = true;
	private int gold = 0;
	
	/**
	 * Per level, one int per star slot.
	 */
	private Map<String,int[]> levelRecords = new HashMap<String,int[]>();
	
	private GameSettings() {
	}

	public static GameSettings getInstance() {
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}
	
	public String preferencesName;
	
	/**
	 * Example: stars 3 with stored "120,45," gives {120, 45, -1}, since split drops the trailing
	 * empty field; nothing stored gives {0, -1, -1}.
	 */
	public void loadRecord(String levelName, int stars) {
		int[] rec = new int[stars];
		for(int i=0; i<rec.length; i++) rec[i] = -1;
		rec[0] = 0;
		levelRecords.put(levelName, rec);
		
		String val = Gdx.app.getPreferences(preferencesName).getString(levelName);
		
		if(val == null || val.length() == 0) return; 
		
		String[] starScoreStrs = val.split(",");
		if(starScoreStrs.length > 0) {
			for(int i=0; i<starScoreStrs.length && i<rec.length; i++) {
				if(starScoreStrs[i].length() == 0) continue;
				rec[i] = Integer.valueOf(starScoreStrs[i]);
			}
		}
	}
	
	public void load(String pref) {
		preferencesName = pref;
		Preferences p = Gdx.app.getPreferences(preferencesName);
		soundEnabled = p.getBoolean("sound", soundEnabled);
		musicEnabled = p.getBoolean("music", musicEnabled);
		// Missing gold reads as 0.
		gold = p.getInteger("gold");
		
		SoundPlayer.musicEnabled = musicEnabled;
		SoundPlayer.soundEnabled = soundEnabled;
		
		p = Gdx.app.getPreferences(preferencesName);
	}
	
	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public boolean isMusicEnabled() {
		return musicEnabled;
	}
	
	public void addGold(int value) {
		// Zero or negative amounts are ignored and nothing is saved.
		if(value <= 0) return;
		gold+=value;
		
		Preferences p = Gdx.app.getPreferences(preferencesName);
		p.putInteger("gold", gold);
		p.flush();
	}

	public void setSoundEnabled(boolean soundEnabled) {
		// Unchanged values skip the write and flush.
		if(soundEnabled == this.soundEnabled) return;
		this.soundEnabled = soundEnabled;
		
		Preferences p = Gdx.app.getPreferences(preferencesName);
		p.putBoolean("sound", this.soundEnabled);
		p.flush();
		
		// Both flags are pushed so SoundPlayer matches this object.
		SoundPlayer.musicEnabled = musicEnabled;
		SoundPlayer.soundEnabled = this.soundEnabled;
	}

	public void setMusicEnabled(boolean musicEnabled) {
		if(musicEnabled == this.musicEnabled) return;
		this.musicEnabled = musicEnabled;
		
		Preferences p = Gdx.app.getPreferences(preferencesName);
		p.putBoolean("music", this.musicEnabled);
		p.flush();
		
		SoundPlayer.musicEnabled = this.musicEnabled;
		SoundPlayer.soundEnabled = soundEnabled;
	}
	
	/**
	 * values of a record loaded by loadRecord; entry 0 defaults to 0, the others to -1
	 * */
	public int[] getRecord(String name) {
		return levelRecords.get(name); 
	}
	/**
	 * The name must already be loaded by loadRecord; indexes outside the array and unchanged
	 * values write nothing.
	 */
	public void setRecordValue(String name,int stars,int value) {
		int[] rec = levelRecords.get(name);
		if(stars >= rec.length)return;
		if(stars < 0) return;
		if(rec[stars] == value) return;
		
		rec[stars] = value;
		Preferences p = Gdx.app.getPreferences(preferencesName);
		StringBuffer sb = new StringBuffer();
		// Saves the whole array as "a,b,c,", the form loadRecord parses.
		for(int r : rec) sb.append(r).append(',');
		p.putString(name, sb.toString());
		p.flush();
	}

	public int getGold() {
		return gold;
	}

}
