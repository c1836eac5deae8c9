package fr.dorlelin.engine.framwork;

/**
 * One screen of a game. The game updates and renders the current screen every frame, pauses it
 * when the game is paused or the screen is left, and resumes it on each new surface.
 */
public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void render(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
