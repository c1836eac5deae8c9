package fr.dorlelin.engine.framwork;

/**
 * A short sound held in memory.
 */
public interface Sound {

	/**
	 * @param volume from 0 to 1
	 */
	void play(float volume);
}
