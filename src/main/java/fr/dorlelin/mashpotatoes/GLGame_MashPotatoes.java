package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.Screen;
import fr.dorlelin.engine.framwork.impl.GLGame;

/**
 * The launcher activity: loads the saved settings and starts on the splash screen.
 */
public class GLGame_MashPotatoes extends GLGame {

	/**
	 * Set by Screen_Splash once it has loaded the Assets, so they load once per game.
	 */
	public boolean AssetsLoaded = false;

	@Override
	public Screen getStartScreen() {
		Settings.load(getFileIO());
		return new Screen_Splash(this);
	}
}
