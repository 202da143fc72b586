/*
 * Stand-in for the phone, which is not rebuilt here: under Robolectric it launches the start
 * activity as Android does, gives its GLSurfaceView's renderer a surface (with the GL stand-in
 * StubGL10) and frames 16 ms apart, delivers touches and keys through the activity, pauses and
 * resumes it, and tells Robolectric's MediaPlayer about the app's own sound assets (any other
 * data source is refused).
 */
package net.syvalio.device;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import net.syvalio.bubblematch.BubbleMatchActivity;
import net.syvalio.framework.impl.GLScreen;

public class Device {
	public static final int FRAME_MS = 16;

	public final ActivityController<BubbleMatchActivity> controller;
	public final BubbleMatchActivity activity;
	final GLSurfaceView view;
	final GLSurfaceView.Renderer renderer;
	final StubGL10 gpu = new StubGL10();
	final GL10 gl = gpu.create();
	long downTime;
	long lastFrame;
	boolean paused;

	/**
	 * Starts the app as the launcher does and gives it its first GL surface.
	 */
	public static Device launch() {
		knowSoundAssets();
		return new Device(Robolectric.buildActivity(BubbleMatchActivity.class).setup());
	}

	Device(ActivityController<BubbleMatchActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
		this.view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		this.renderer = ReflectionHelpers.getField(view, "mRenderer");
		newSurface();
	}

	// MediaPlayer reads an asset through its file descriptor: the asset's offset in the app's
	// package names it.
	static void knowSoundAssets() {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		Map<Long, String> names = new HashMap<>();
		try {
			for (String name : assets.list("")) {
				if (name.endsWith(".mp3")) {
					try (AssetFileDescriptor fd = assets.openFd(name)) {
						names.put(fd.getStartOffset(), name);
					}
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset:" + name), new ShadowMediaPlayer.MediaInfo());
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		DataSource.setFileDescriptorTransform((fd, offset) -> names.containsKey(offset) ? "asset:" + names.get(offset) : fd + "@" + offset);
	}

	void newSurface() {
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
	}

	/**
	 * Renders n frames, FRAME_MS apart on both the wall clock (which the game reads) and
	 * Robolectric's; a paused app renders none, but its time still passes.
	 */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			long sleep = lastFrame + FRAME_MS - System.currentTimeMillis();
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			lastFrame = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			if (!paused) {
				renderer.onDrawFrame(gl);
			}
		}
	}

	public void waitMs(int ms) {
		frames(ms / FRAME_MS);
	}

	public void down(int x, int y) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void drag(int x, int y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void up(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * A finger's tap lasts longer than a frame, so the screen sees the press a frame before the
	 * release, and the release a frame later.
	 */
	public void tap(int x, int y) {
		down(x, y);
		frames(1);
		up(x, y);
		frames(1);
	}

	void touch(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * The user leaves the app: GLSurfaceView stops rendering and loses its GL context.
	 */
	public void pause() {
		controller.pause().stop();
		paused = true;
	}

	/**
	 * The user comes back: the activity resumes and its view gets a new GL surface.
	 */
	public void resume() {
		controller.restart().resume();
		paused = false;
		newSurface();
	}

	/**
	 * How many textures the app has uploaded so far.
	 */
	public int texturesMade() {
		return gpu.texturesMade;
	}

	public GLScreen screen() {
		return activity.getCurrentScreen();
	}

	/**
	 * The screen's class, and for a screen with a state its state's name, e.g.
	 * "GameScreen GAME_RUNNING".
	 */
	public String describe() {
		GLScreen screen = screen();
		String text = screen.getClass().getSimpleName();
		try {
			Field state = screen.getClass().getDeclaredField("state");
			state.setAccessible(true);
			for (Field field : screen.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("GAME_") && field.getType() == int.class) {
					field.setAccessible(true);
					if (field.getInt(null) == state.getInt(screen)) {
						text += " " + field.getName();
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			// a screen without a state
		}
		return text;
	}
}
