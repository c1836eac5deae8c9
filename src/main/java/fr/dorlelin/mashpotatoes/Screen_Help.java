/*
 * Shows the help page with a single back button. A press on the button highlights it and plays a
 * click, and a release inside it returns to the main menu. resume() loads the texture that holds
 * both the background and the button images and sets the button bounds; pause() disposes that
 * texture. resume must therefore run before update or render.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.Input;
import fr.dorlelin.engine.framwork.gl.Camera2D;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.Texture;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.impl.GLScreen;
import fr.dorlelin.engine.framwork.math.OverlapTester;
import fr.dorlelin.engine.framwork.math.Rectangle;
import fr.dorlelin.engine.framwork.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Screen_Help extends GLScreen {

	Camera2D camera;
	SpriteBatcher batcher;
	private Rectangle bt_backBounds;
	/**
	 * Only changes which button image is drawn.
	 */
	private boolean bt_backPressed = false;
	private Vector2 touchPoint;
	private Texture bg_help;
	private TextureRegion bg_helpRegion, bt_backRegion, bt_backPressedRegion;

	public Screen_Help(Game game) {
		super(game);
		camera = new Camera2D(glGraphics, 480, 800);
		batcher = new SpriteBatcher(glGraphics, 100);
		touchPoint = new Vector2();
	}

	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// bouton "up" (1) => état "released"
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
				// Any release clears the highlight, even one outside the button.
				bt_backPressed = false;
				// Returning right after setScreen stops this screen from reading the remaining
				// events.
				if (OverlapTester.pointInRectangle(bt_backBounds, touchPoint)) {
					game.setScreen(new Screen_MainMenu(game));
					return;
				}
			}
			// le bouton est en train d'être pressé (0 => "down")
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
				if (OverlapTester.pointInRectangle(bt_backBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_backPressed = true;
					// Reads on, so a release in the same event list still leaves the screen.
					continue;
				}
			}
		}
	}

	@Override
	public void render(float deltaTime) {
		// identifie le moteur d'affichage de L'OpenGL
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		//contour du background
		batcher.beginBatch(bg_help);
		batcher.drawSprite(240, 400, bg_helpRegion.width, bg_helpRegion.height, bg_helpRegion);
		batcher.endBatch();
		//bouton de retour 
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(bg_help);
		batcher.drawSprite(bt_backBounds.lowerLeft.x + bt_backRegion.width * 0.5f,
				bt_backBounds.lowerLeft.y + bt_backRegion.height * 0.5f, 
				bt_backRegion.width, bt_backRegion.height,
				bt_backPressed ? bt_backPressedRegion : bt_backRegion);
		batcher.endBatch();
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
		bg_help.dispose();
		System.gc();
	}

	@Override
	public void resume() {
		bg_help = new Texture(glGame, "bg_help.png");
		bg_helpRegion = new TextureRegion(bg_help, 0, 0, 480, 800);
		// The button images lie just below the 480x800 background in the same texture, starting at
		// y 801, with the normal and pressed images side by side.
		bt_backRegion = new TextureRegion(bg_help, 0, 801, 64, 64);
		bt_backPressedRegion = new TextureRegion(bg_help, 64, 801, 64, 64);
		// Places the 64x64 back button 5 units from the left and 6 from the bottom, and the draw
		// call centres the sprite inside these bounds.
		bt_backBounds = new Rectangle(5, 6, 64, 64);
	}

	@Override
	public void dispose() {

	}
}
