package net.syvalio.framework.impl;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import net.syvalio.framework.Input;

/**
 * Collects the view's touches and the activity's key presses as they come, and hands them to the
 * screens a frame at a time.
 */
public class AndroidInput implements Input, OnTouchListener {
	List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();
	List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();

	public AndroidInput(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		TouchEvent touchEvent = new TouchEvent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchEvent.type = TouchEvent.TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			touchEvent.type = TouchEvent.TOUCH_DRAGGED;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchEvent.type = TouchEvent.TOUCH_UP;
			break;
		default:
			return true;
		}
		touchEvent.x = (int) event.getX();
		touchEvent.y = (int) event.getY();
		touchEventsBuffer.add(touchEvent);
		return true;
	}

	synchronized void onKeyDown(int keyCode) {
		KeyEvent keyEvent = new KeyEvent();
		keyEvent.keyCode = keyCode;
		keyEventsBuffer.add(keyEvent);
	}

	/**
	 * Starts a frame: what came since the last frame becomes this frame's events.
	 */
	synchronized void newFrame() {
		touchEvents = touchEventsBuffer;
		keyEvents = keyEventsBuffer;
		touchEventsBuffer = new ArrayList<TouchEvent>();
		keyEventsBuffer = new ArrayList<KeyEvent>();
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		return touchEvents;
	}

	@Override
	public synchronized List<KeyEvent> getKeyEvents() {
		return keyEvents;
	}
}
