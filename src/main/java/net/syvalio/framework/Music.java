/*
 * Controls long playback: play, pause, state query, looping and volume.
 */
package net.syvalio.framework;

public interface Music {
	public void play();

	public void pause();

	public boolean isPlaying();

	public void setLooping(boolean looping);

	public void setVolume(float volume);
}
