/*
 * Plays one asset track through a MediaPlayer that the constructor prepares synchronously. play
 * and pause first check isPlaying, so calling them twice in a row does nothing more.
 */
package net.syvalio.framework.impl;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import net.syvalio.framework.Music;

public class AndroidMusic implements Music {
	final MediaPlayer mediaPlayer;

	AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
		mediaPlayer.prepare();
	}

	@Override
	public void play() {
		// Skips start while the track is already playing.
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		// The same volume goes to the left and right channels.
		mediaPlayer.setVolume(volume, volume);
	}
}
