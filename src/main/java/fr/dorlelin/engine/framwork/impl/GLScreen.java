/*
 * Hands GL screens the game as a GLGame and its shared GLGraphics, whose gl and size follow each
 * new surface.
 */
package fr.dorlelin.engine.framwork.impl;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.Screen;

/**
 * A screen drawn with OpenGL ES.
 */
public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GLGame glGame;

	public GLScreen(Game game) {
		super(game);
		// A game that is not a GLGame fails here with ClassCastException.
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}
}
