package fr.dorlelin.engine.framwork.impl;

import android.view.View;

import fr.dorlelin.engine.framwork.Input;

import java.util.List;

/**
 * The touch screen, through a TouchHandler listening on the view.
 */
public class AndroidInput implements Input {
	private final TouchHandler touchHandler;

	public AndroidInput(View view) {
		touchHandler = new MultiTouchHandler(view);
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		return touchHandler.getTouchEvents();
	}
}
