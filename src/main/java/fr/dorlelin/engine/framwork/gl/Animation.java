package fr.dorlelin.engine.framwork.gl;

/**
 * Key frames shown one after the other, each for frameDuration seconds.
 */
public class Animation {
	public static final int ANIMATION_LOOPING = 0;

	private final TextureRegion[] keyFrames;
	private final float frameDuration;

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	/**
	 * @param mode 0 loops; any other mode plays once and then holds the last frame
	 */
	public TextureRegion getKeyFrame(float stateTime, int mode) {
		int frameNumber = (int) (stateTime / frameDuration);
		if (mode == ANIMATION_LOOPING)
			frameNumber = frameNumber % keyFrames.length;
		else
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		return keyFrames[frameNumber];
	}

	/**
	 * Plays as animState.mode says and sets animState.animEnded once a play-once run is over.
	 */
	public TextureRegion getKeyFrame(float stateTime, AnimState animState) {
		animState.animEnded = animState.mode != ANIMATION_LOOPING
				&& stateTime >= keyFrames.length * frameDuration;
		return getKeyFrame(stateTime, animState.mode);
	}

	public int getNbFrame() {
		return keyFrames.length;
	}
}
