package net.syvalio.framework;

import android.content.Context;

import net.syvalio.framework.impl.GLScreen;

/**
 * What a screen sees of the running game: its input, its Android context, the switch to another
 * screen and the way out.
 */
public interface Game {
	public Input getInput();

	public Context getContext();

	/**
	 * The new screen is updated and presented from the next frame on.
	 */
	public void setScreen(GLScreen screen);

	/**
	 * Ends the game and closes its activity.
	 */
	public void setFinish();
}
