package fr.dorlelin.engine.framwork;

/**
 * A streamed track.
 */
public interface Music {

	void play();

	void pause();

	void setLooping(boolean looping);

	void setVolume(float volume);

	/**
	 * Rewinds the track to its start.
	 */
	void seekToBeguining();
}
