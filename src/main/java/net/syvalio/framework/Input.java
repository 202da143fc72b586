package net.syvalio.framework;

import java.util.List;

/**
 * The touch and key events of the current frame. Every call in the same frame returns the same
 * events, so a screen may ask more than once; the next frame brings the events that came since.
 */
public interface Input {
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
	}

	public static class KeyEvent {
		public int keyCode;
	}

	public List<TouchEvent> getTouchEvents();

	public List<KeyEvent> getKeyEvents();
}
