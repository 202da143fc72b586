/*
 * Opens asset files by descriptor. Each Music gets its own MediaPlayer, while every Sound shares
 * one SoundPool of at most 20 streams at once. A failed open throws RuntimeException naming the
 * file.
 */
package net.syvalio.framework.impl;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import net.syvalio.framework.Music;
import net.syvalio.framework.Sound;

/**
 * Opens music and sound effects by their file names among the app's assets.
 */
public class AndroidAudio {
	final AssetManager assets;
	final SoundPool soundPool;

	public AndroidAudio(GLGame game) {
		this.assets = game.getAssets();
		this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	public Music newMusic(String fileName) {
		// The descriptor closes when the try ends, after the constructor has set the data source
		// and prepared the player.
		try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
			return new AndroidMusic(assetDescriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
	}

	public Sound newSound(String fileName) {
		try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
			// SoundPool.load returns the id that AndroidSound plays, at priority 1; the load
			// itself finishes asynchronously.
			return new AndroidSound(soundPool, soundPool.load(assetDescriptor, 1));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}
}
