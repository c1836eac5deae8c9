package fr.dorlelin.engine.framwork;

import java.util.List;

/**
 * The touch screen.
 */
public interface Input {

	/**
	 * A finger put down or lifted, at view pixels.
	 */
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;

		public int type;
		public int x, y;
	}

	/**
	 * The touch events since the last call, each handed out once. The list is the caller's, so it
	 * may be cleared.
	 */
	List<TouchEvent> getTouchEvents();
}
