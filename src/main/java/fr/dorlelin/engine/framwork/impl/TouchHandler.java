/*
 * Declares a touch listener that also exposes each pointer's down state, its coordinates and the
 * queued touch events.
 */
package fr.dorlelin.engine.framwork.impl;

import android.view.View;

import fr.dorlelin.engine.framwork.Input;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {
	
	boolean isTouchDown(int pointer);
	
	int getTouchX(int pointer);
	
	int getTouchY(int pointer);
	
	List<Input.TouchEvent> getTouchEvents();
}
