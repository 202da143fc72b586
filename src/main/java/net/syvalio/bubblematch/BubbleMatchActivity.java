package net.syvalio.bubblematch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.syvalio.framework.impl.GLGame;
import net.syvalio.framework.impl.GLScreen;

/**
 * The launcher activity: loads the assets on the first GL surface and opens the main menu.
 */
public class BubbleMatchActivity extends GLGame {
	boolean firstTimeCreate = true;

	@Override
	public GLScreen getStartScreen() {
		return new MainMenuScreen(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		if (firstTimeCreate) {
			Assets.load(this);
			firstTimeCreate = false;
		}
	}

	// The screens' pause leaves the music alone, so it stops here while the app is away.
	@Override
	public void onPause() {
		super.onPause();
		if (Assets.stage_back_music != null) {
			Assets.stage_back_music.pause();
		}
	}
}
