package fr.dorlelin.engine.framwork;

/**
 * A game: its input, files, audio and the screen it shows.
 */
public interface Game {

	Input getInput();

	FileIO getFileIO();

	Audio getAudio();

	/**
	 * Pauses and disposes the current screen, then resumes the new one and updates it once with 0.
	 */
	void setScreen(Screen screen);
}
