/*
 * Records whether each pointer id from 0 to 9 is down and where, and queues one TouchEvent for
 * each down, up or cancel; the game drains the queue through getTouchEvents.
 */
package fr.dorlelin.engine.framwork.impl;

import android.view.MotionEvent;
import android.view.View;

import fr.dorlelin.engine.framwork.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each finger put down or lifted on the view into one TouchEvent, at view pixels.
 */
public class MultiTouchHandler implements TouchHandler {
	private static final int MAX_TOUCHPOINTS = 10;

	private final boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
	private final int[] touchX = new int[MAX_TOUCHPOINTS];
	private final int[] touchY = new int[MAX_TOUCHPOINTS];
	private final List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

	public MultiTouchHandler(View view) {
		view.setOnTouchListener(this);
	}

	/**
	 * Every method takes the same lock because onTouch and the readers may run on different
	 * threads.
	 */
	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		int index = event.getActionIndex();
		int pointer = event.getPointerId(index);
		// Pointer ids of 10 or more are dropped, but the event is still consumed.
		if (pointer >= MAX_TOUCHPOINTS)
			return true;
		// The position is stored before the action is checked, so moves update touchX and touchY
		// without queuing an event.
		touchX[pointer] = (int) event.getX(index);
		touchY[pointer] = (int) event.getY(index);
		TouchEvent touchEvent = new TouchEvent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			touchEvent.type = TouchEvent.TOUCH_DOWN;
			isTouched[pointer] = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		// A cancelled gesture counts as a lift, so isTouched is not left true.
		case MotionEvent.ACTION_CANCEL:
			touchEvent.type = TouchEvent.TOUCH_UP;
			isTouched[pointer] = false;
			break;
		default:
			return true;
		}
		touchEvent.x = touchX[pointer];
		touchEvent.y = touchY[pointer];
		touchEventsBuffer.add(touchEvent);
		// Returning true consumes the event, so the view keeps sending the rest of the gesture.
		return true;
	}

	@Override
	public synchronized boolean isTouchDown(int pointer) {
		// The pointer must be between 0 and 9.
		return isTouched[pointer];
	}

	@Override
	public synchronized int getTouchX(int pointer) {
		return touchX[pointer];
	}

	@Override
	public synchronized int getTouchY(int pointer) {
		return touchY[pointer];
	}

	/**
	 * The events since the last call, in a new list.
	 */
	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		// The copy belongs to the caller, and clearing the buffer means each event is handed out
		// only once.
		List<TouchEvent> touchEvents = new ArrayList<TouchEvent>(touchEventsBuffer);
		touchEventsBuffer.clear();
		return touchEvents;
	}
}
