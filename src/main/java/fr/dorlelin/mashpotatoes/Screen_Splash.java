/*
 * Shows one splash image that brightens from black, holds, then darkens before switching to the
 * main menu, driven by a single timer that resets at each phase change. When the fade-in
 * completes, the shared assets are loaded unless a flag on the game object says they already are.
 * The fade-out starts only once that flag is set.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.gl.Camera2D;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.Texture;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

public class Screen_Splash extends GLScreen {

	/**
	 * Seconds the image stays fully lit, counted from the timer reset at the end of fade-in.
	 */
	static final float SHOW_TIME = 2.0f;
	static final float FADE_TIME = 1.0f;

	Camera2D camera;
	SpriteBatcher batcher;

	Texture splashScreens;
	TextureRegion splashScreenRegion_0;

	private boolean fadeIn = false;
	private boolean fadeOut = false;
	/**
	 * Alpha change per second; with FADE_TIME of 1, 0.25 s into the fade-in gives alpha 0.25.
	 */
	private float fadeStep = 1.0f / FADE_TIME;
	private float fadeAlpha = 0.0f;
	private float timer = 0.0f;

	public Screen_Splash(Game game) {
		super(game);
		camera = new Camera2D(glGraphics, 480, 800);
		batcher = new SpriteBatcher(glGraphics, 100);
		fadeIn = true;
		fadeOut = false;
		timer = 0.0f;
	}

	@Override
	public void update(float deltaTime) {
		timer += deltaTime;
		if (fadeOut) {
			fadeAlpha = 1.0f - (timer * fadeStep);
			if (fadeAlpha <= 0.0f) {
				fadeAlpha = 0.0f;
				game.setScreen(new Screen_MainMenu(game));
			}
		} else {
			if (fadeIn) {
				fadeAlpha = timer * fadeStep;
				if (fadeAlpha >= 1.0f) {
					fadeIn = false;
					fadeAlpha = 1.0f;
					timer = 0.0f;
					// Assets load inside this update call while the image is fully lit; the flag
					// prevents a second load if a splash screen runs again.
					if (!((GLGame_MashPotatoes) game).AssetsLoaded) {
						Assets.load(glGame);
						((GLGame_MashPotatoes) game).AssetsLoaded = true;
					}
				}
			} else {
				if (timer >= SHOW_TIME) {
					if (((GLGame_MashPotatoes) game).AssetsLoaded) {
						fadeOut = true;
						timer = 0.0f;
					}
				}
			}
		}
	}

	@Override
	public void render(float deltaTime) {

		GL10 gl = glGraphics.getGL();

		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		camera.setViewportAndMatrices();

		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnable(GL10.GL_BLEND);
		// The clear color is black and the sprite color is scaled by fadeAlpha, so alpha 0 draws
		// the image black and 1 draws it unchanged.
		gl.glColor4f(fadeAlpha, fadeAlpha, fadeAlpha, 1.0f);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(splashScreens);
		batcher.drawSprite(480 * 0.5f, 800 * 0.5f, 480.0f, 800.0f, splashScreenRegion_0);
		batcher.endBatch();
		// The color is reset to white so later drawing is not tinted by the fade.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
		splashScreens.dispose();
		System.gc();
	}

	@Override
	public void resume() {
		splashScreens = new Texture(glGame, "splashscreen0.png");
		splashScreenRegion_0 = new TextureRegion(splashScreens, 0.0f, 0.0f, 480.0f, 800.0f);

	}

	@Override
	public void dispose() {}

}
