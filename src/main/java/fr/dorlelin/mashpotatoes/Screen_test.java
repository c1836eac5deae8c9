/*
 * Test screen that draws two five-row text columns each frame with a 480 by 800 camera: names
 * left-aligned and numbers right-aligned, so each name sits on the same row as its number. Update
 * and the lifecycle hooks do nothing.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.gl.Camera2D;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.SpriteFont;
import fr.dorlelin.engine.framwork.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

public class Screen_test extends GLScreen {

	
	/**
	 * Field initializers run after super(game) returns, so glGraphics and glGame are read only
	 * once the GLScreen constructor has finished.
	 */
	Camera2D camera = new Camera2D(glGraphics, 480, 800);
	SpriteBatcher batcher = new SpriteBatcher(glGraphics, 1000);
	SpriteFont myFont = new SpriteFont(glGame, "font_score");
	
	public Screen_test(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {

	}

	@Override
	public void render(float deltaTime) {
		GL10 gl = glGraphics.getGL();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		camera.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending; blending is switched
		// off again once the text is drawn.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		
		// last argument: 0 = left-aligned, 1 = right-aligned
		myFont.print(batcher, "bob\nlouis\nrene\ntoto\ngerald", 60,600,0);
		myFont.print(batcher, "100025\n2565\n645\n56\n23", 420,600,1);
		
		
		gl.glDisable(GL10.GL_BLEND);

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

}
