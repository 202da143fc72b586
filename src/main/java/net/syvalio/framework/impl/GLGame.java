package net.syvalio.framework.impl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.view.KeyEvent;

import net.syvalio.framework.Game;
import net.syvalio.framework.Input;

/**
 * The activity of a game drawn with OpenGL ES: its GLSurfaceView renders the current screen, a
 * frame at a time, and passes on the touches and keys.
 */
public abstract class GLGame extends Activity implements Game, Renderer {
	GLSurfaceView glView;
	GLGraphics glGraphics;
	AndroidAudio audio;
	AndroidInput input;
	GLScreen screen;
	long startTime = System.nanoTime();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);

		glGraphics = new GLGraphics(glView);
		audio = new AndroidAudio(this);
		input = new AndroidInput(glView);
	}

	/**
	 * The screen shown on the first GL surface.
	 */
	public abstract GLScreen getStartScreen();

	/**
	 * A new surface comes with a new GL context, in which the textures are lost: the screen
	 * reloads them in resume.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		synchronized (this) {
			if (screen == null) {
				screen = getStartScreen();
			}
			screen.resume();
		}
		startTime = System.nanoTime();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
		startTime = System.nanoTime();

		input.newFrame();
		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	public void onPause() {
		synchronized (this) {
			if (screen != null) {
				screen.pause();
				if (isFinishing()) {
					screen.dispose();
				}
			}
		}
		glView.onPause();
		super.onPause();
	}

	/**
	 * Every key goes to the screens, the back key too.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		input.onKeyDown(keyCode);
		return true;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void setScreen(GLScreen screen) {
		this.screen.pause();
		this.screen.dispose();
		this.screen = screen;
	}

	@Override
	public void setFinish() {
		finish();
	}

	public GLScreen getCurrentScreen() {
		return screen;
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	public AndroidAudio getAudio() {
		return audio;
	}
}
