package net.syvalio.framework.impl;

import net.syvalio.framework.Game;

/**
 * A screen of a GLGame. The game calls update, then present, once a frame on the GL thread;
 * resume comes with every new GL surface, so a screen reloads its textures there.
 */
public abstract class GLScreen {
	protected final Game game;
	protected final GLGraphics glGraphics;
	String screenName;

	public GLScreen(Game game) {
		this.game = game;
		this.glGraphics = ((GLGame) game).getGLGraphics();
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
