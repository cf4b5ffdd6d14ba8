/*
 * Loads sounds and music listed one per line as index, type and file name. The constructor queues
 * each file with the inherited loader. loadAssets then fills fixed slots by index, fetching sounds
 * from the loader and opening music straight from the file. playSound and loopMusic check the
 * static switches that GameSettings sets.
 */
package com.pribenia.egyptlegend.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @Description 声音播放工具类
 * */
public final class SoundPlayer extends ResourceLoader {
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;

	/**
	 * Slot indexes in the list must fall within 0 to 29 for sounds and 0 to 1 for music.
	 */
	private final int maxSounds = 30;
	private final int maxMusic = 2;

	private Sound[] sounds = new Sound[maxSounds];
	private Music[] musics = new Music[maxMusic];

	private String fileName;

	public SoundPlayer(String fileName) {
		this.fileName = fileName;
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				Gdx.files.internal(this.fileName).read()), 64);
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				String lineTrimed = line.substring(0).trim();
				String[] records = lineTrimed.split(",");
				// Any type other than "music" is treated as a sound.
				if(records[1].equals("music")) {
					load(records[2], Music.class);
				} else {
					load(records[2], Sound.class);
				}
			}
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error reading polygon shape file: "
					+ this.fileName);
		} finally {
			try {
				reader.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	public void loadAssets() {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(Gdx.files.internal(fileName).read()), 64);
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				String lineTrimed = line.substring(0).trim();
				String[] records = lineTrimed.split(",");
				// The first field picks the slot; a later line with the same index takes it over.
				int index = Integer.parseInt(records[0]);
				String type = records[1];
				String id = records[2];

				if (type.equals("music")) {
					// Music is opened from the file, not taken from the queued load.
					musics[index] = Gdx.audio.newMusic(Gdx.files.internal(id));
				} else {
					sounds[index] = get(id, Sound.class);
				}

			}
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error reading polygon shape file: "
					+ fileName);
		} finally {
			try {
				reader.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void playSound(int index) {
		if (soundEnabled) {
			// When disabled this does nothing; otherwise the slot must have been filled.
			sounds[index].play();
		}
	}

	public void loopMusic(int index) {
		if (musicEnabled) {
			musics[index].setLooping(true);
			musics[index].play();
		}
	}

	public void stopMusic(int index) {
		// Stops regardless of musicEnabled.
		musics[index].stop();
	}

	@Override
	public synchronized void dispose() {
		super.dispose();
		// Sounds and the music made in loadAssets are released here.
		for (int i = 0; i < maxSounds; i++) {
			if (sounds[i] != null) {
				sounds[i].dispose();
			}
		}
		for (int i = 0; i < maxMusic; i++) {
			if (musics[i] != null) {
				musics[i].dispose();
			}
		}
	}
}
