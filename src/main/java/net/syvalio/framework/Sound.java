package net.syvalio.framework;

public interface Sound {
	/**
	 * Plays the effect once; volume runs from 0 to 1.
	 */
	public void play(float volume);
}
