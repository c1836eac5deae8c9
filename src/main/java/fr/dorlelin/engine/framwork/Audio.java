package fr.dorlelin.engine.framwork;

/**
 * Makes music and sounds from the game's assets.
 */
public interface Audio {

	Music newMusic(String fileName);

	Sound newSound(String fileName);
}
