package fr.dorlelin.engine.framwork.gl;

/**
 * How an animation is played (mode 0 loops, 1 plays once and holds the last frame) and whether a
 * play-once run is over.
 */
public class AnimState {
	public int mode = Animation.ANIMATION_LOOPING;
	public boolean animEnded = false;
}
