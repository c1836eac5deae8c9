/*
 * Runs the main menu. resume loads the background and button atlas textures and builds every
 * button's regions, animations and touch bounds, and pause disposes those textures again. update
 * and render read those fields, so resume must run before them. Each update advances one shared
 * clock that picks the current frame of four looping button animations, then walks the pending
 * touch events. A finger down over a button plays the click sound and marks it pressed; a finger
 * up clears every mark and acts on the button under it. render draws the background, then each
 * button at the center of its bounds, showing its pressed image while marked.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.Input;
import fr.dorlelin.engine.framwork.gl.Animation;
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

public class Screen_MainMenu extends GLScreen {

	/**
	 * All touch tests and sprite positions use this camera's 480 by 800 world, so bounds and draw
	 * coordinates below are in those units rather than screen pixels.
	 */
	Camera2D camera;
	SpriteBatcher batcher;

	// background visuals
	Texture bg_main_menu;
	TextureRegion bg_mainMenuRegion;

	// ui visuals
	Texture bt_main_menu;
	Animation bt_highScores;
	Animation bt_play;
	Animation bt_help;
	Animation bt_info;

	/**
	 * Current animation frames, reassigned from the animations on every update; they stay null
	 * until the first update after resume.
	 */
	TextureRegion bt_playFrame;
	TextureRegion bt_highScoreFrame;
	TextureRegion bt_helpFrame;
	TextureRegion bt_infoFrame;

	TextureRegion bt_soundOnRegion;
	TextureRegion bt_soundOnPressedRegion;
	TextureRegion bt_soundOffRegion;
	TextureRegion bt_soundOffPressedRegion;
	/**
	 * Pressed images; render also takes each button's draw size from its pressed region, which
	 * works because every frame of that button's animation has the same width and height.
	 */
	TextureRegion bt_highScorePressedRegion;
	TextureRegion bt_playPressedRegion;
	TextureRegion bt_helpPressedRegion;
	TextureRegion bt_infoPressedRegion;

	/**
	 * Touch areas in camera units; render centers each button on its rectangle, e.g. the sound
	 * button at 410 + 64/2 = 442, 6 + 84/2 = 48.
	 */
	Rectangle bt_soundBounds;
	Rectangle bt_highScoreBounds;
	Rectangle bt_playBounds;
	Rectangle bt_helpBounds;
	Rectangle bt_infoBounds;

	/**
	 * Set on finger down over a button and cleared for all buttons on any finger up, so a button
	 * shows pressed only between those two events.
	 */
	boolean bt_soundPressed = false;
	boolean bt_highScorePressed = false;
	boolean bt_playPressed = false;
	boolean bt_helpPressed = false;
	boolean bt_infoPressed = false;

	/**
	 * Reused for every touch conversion instead of allocating a vector per event.
	 */
	private Vector2 touchPoint;
	/**
	 * Seconds accumulated over updates; all four button animations read their frame from this one
	 * clock, so they stay in step.
	 */
	private float timeCount = 0.0f;

	public Screen_MainMenu(Game game) {
		super(game);
		camera = new Camera2D(glGraphics, 480, 800);
		batcher = new SpriteBatcher(glGraphics, 100);
		touchPoint = new Vector2();
	}

	@Override
	public void update(float deltaTime) {
		timeCount += deltaTime;

		// animations ...
		bt_highScoreFrame = bt_highScores.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);
		bt_playFrame = bt_play.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);
		bt_helpFrame = bt_help.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);
		bt_infoFrame = bt_info.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);

		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();

		// Events are handled in list order; a finger up that lands on a navigation or sound button
		// returns at once, so later events in this list are not handled by this screen.
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// type 0: finger down
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				// The raw touch position is converted into camera units before it is compared with
				// the bounds.
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);

				// The bounds are tested independently rather than as an else chain, so a point
				// inside several rectangles would mark each of them.
				if (OverlapTester.pointInRectangle(bt_playBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_playPressed = true;
				}

				if (OverlapTester.pointInRectangle(bt_highScoreBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_highScorePressed = true;
				}

				if (OverlapTester.pointInRectangle(bt_helpBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_helpPressed = true;
				}

				if (OverlapTester.pointInRectangle(bt_infoBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_infoPressed = true;
				}

				if (OverlapTester.pointInRectangle(bt_soundBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_soundPressed = true;
				}

			}

			// type 1: finger up
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				// All marks are cleared before the hit test, so releasing away from every button
				// leaves nothing pressed and triggers nothing.
				bt_playPressed = false;
				bt_highScorePressed = false;
				bt_helpPressed = false;
				bt_soundPressed = false;
				bt_infoPressed = false;
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);

				// Only the release position decides the action; a press that began on another
				// button still acts on the button where the finger lifts.
				if (OverlapTester.pointInRectangle(bt_playBounds, touchPoint)) {
					game.setScreen(new Screen_LevelSelection(game));
					return;
				}

				if (OverlapTester.pointInRectangle(bt_highScoreBounds, touchPoint)) {
					game.setScreen(new Screen_HighScores(game));
					return;
				}

				if (OverlapTester.pointInRectangle(bt_helpBounds, touchPoint)) {
					game.setScreen(new Screen_Help(game));
					return;
				}

				if (OverlapTester.pointInRectangle(bt_infoBounds, touchPoint)) {
					game.setScreen(new Screen_Info(game));
					return;
				}

				if (OverlapTester.pointInRectangle(bt_soundBounds, touchPoint)) {
					// Toggling also starts or pauses the menu music immediately and persists the
					// new setting through the game's file IO.
					Settings.soundEnabled = !Settings.soundEnabled;
					if (Settings.soundEnabled)
						Assets.music_menu.play();
					else
						Assets.music_menu.pause();
					Settings.save(game.getFileIO());
					return;
				}
			}
		}
	}

	@Override
	public void render(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.setViewportAndMatrices();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		batcher.beginBatch(bg_main_menu);
		// The background is drawn without blending, centered at 240, 400 with its full 480 by 800
		// region, so it covers the whole view.
		batcher.drawSprite(480 * 0.5f, 800 * 0.5f, bg_mainMenuRegion.width, bg_mainMenuRegion.height, bg_mainMenuRegion);
		batcher.endBatch();

		gl.glEnable(GL10.GL_BLEND);
		// Source factor one with one minus source alpha is the blend for premultiplied alpha
		// images.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(bt_main_menu);
		// The sound icon depends on both the stored setting and the pressed mark, choosing among
		// four same-sized regions.
		if (Settings.soundEnabled)
			batcher.drawSprite(bt_soundBounds.lowerLeft.x + bt_soundBounds.width * 0.5f, bt_soundBounds.lowerLeft.y + bt_soundBounds.height * 0.5f, bt_soundOnRegion.width, bt_soundOnRegion.height, bt_soundPressed ? bt_soundOnPressedRegion : bt_soundOnRegion);
		else
			batcher.drawSprite(bt_soundBounds.lowerLeft.x + bt_soundBounds.width * 0.5f, bt_soundBounds.lowerLeft.y + bt_soundBounds.height * 0.5f, bt_soundOffRegion.width, bt_soundOffRegion.height, bt_soundPressed ? bt_soundOffPressedRegion : bt_soundOffRegion);

		// High Score Button
		batcher.drawSprite(bt_highScoreBounds.lowerLeft.x + bt_highScoreBounds.width * 0.5f, bt_highScoreBounds.lowerLeft.y + bt_highScoreBounds.height * 0.5f, bt_highScorePressedRegion.width, bt_highScorePressedRegion.height, bt_highScorePressed ? bt_highScorePressedRegion : bt_highScoreFrame);

		// Play Button
		batcher.drawSprite(bt_playBounds.lowerLeft.x + bt_playBounds.width * 0.5f, bt_playBounds.lowerLeft.y + bt_playBounds.height * 0.5f, bt_playPressedRegion.width, bt_playPressedRegion.height, bt_playPressed ? bt_playPressedRegion : bt_playFrame);

		// Help Button
		batcher.drawSprite(bt_helpBounds.lowerLeft.x + bt_helpBounds.width * 0.5f, bt_helpBounds.lowerLeft.y + bt_helpBounds.height * 0.5f, bt_helpPressedRegion.width, bt_helpPressedRegion.height, bt_helpPressed ? bt_helpPressedRegion : bt_helpFrame);

		// Info Button
		batcher.drawSprite(bt_infoBounds.lowerLeft.x + bt_infoBounds.width * 0.5f, bt_infoBounds.lowerLeft.y + bt_infoBounds.height * 0.5f, bt_infoPressedRegion.width, bt_infoPressedRegion.height, bt_infoPressed ? bt_infoPressedRegion : bt_infoFrame);

		batcher.endBatch();
		// Blending is switched off again so the next frame's background draw starts without it.
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
		// Both textures are released on pause and rebuilt in resume; a texture added to this
		// screen needs the same pairing.
		bg_main_menu.dispose();
		bt_main_menu.dispose();
		System.gc();
		// Music is paused only when sound is on, matching resume, which restarts it only under the
		// same condition.
		if (Settings.soundEnabled) {
			Assets.music_menu.pause();
		}
	}

	@Override
	public void resume() {
		if (Settings.soundEnabled)
			Assets.music_menu.play();

		// Every region, animation and bounds object is rebuilt here, so all of them refer to the
		// freshly loaded textures instead of the disposed ones.
		bg_main_menu = new Texture(glGame, "bg_main_menu.png");
		bg_mainMenuRegion = new TextureRegion(bg_main_menu, 0.0f, 0.0f, 480.0f, 800.0f);

		bt_main_menu = new Texture(glGame, "bt_main_menu.png");

		// The four sound images sit side by side in one atlas row, 64 pixels apart, all 64 by 84.
		bt_soundOnRegion = new TextureRegion(bt_main_menu, 0.0f, 428.0f, 64.0f, 84.0f);
		bt_soundOnPressedRegion = new TextureRegion(bt_main_menu, 64.0f, 428.0f, 64.0f, 84.0f);

		bt_soundOffRegion = new TextureRegion(bt_main_menu, 128.0f, 428.0f, 64.0f, 84.0f);
		bt_soundOffPressedRegion = new TextureRegion(bt_main_menu, 192.0f, 428.0f, 64.0f, 84.0f);

		bt_soundBounds = new Rectangle(410.0f, 6.0f, 64.0f, 84.0f);

		// Each animated button uses three atlas frames, with a fourth region of identical size
		// used while pressed.
		bt_highScores = new Animation(0.06f, new TextureRegion(bt_main_menu, 132.0f, 222.0f, 190.0f, 103.0f), new TextureRegion(bt_main_menu, 322.0f, 222.0f, 190.0f, 103.0f), new TextureRegion(bt_main_menu, 132.0f, 325.0f, 190.0f, 103.0f));
		bt_highScorePressedRegion = new TextureRegion(bt_main_menu, 322.0f, 325.0f, 190.0f, 103.0f);
		bt_highScoreBounds = new Rectangle(238.0f, 484.0f, 190.0f, 103.0f);

		bt_play = new Animation(0.06f, new TextureRegion(bt_main_menu, 0.0f, 0.0f, 128.0f, 107.0f), new TextureRegion(bt_main_menu, 128.0f, 0.0f, 128.0f, 107.0f), new TextureRegion(bt_main_menu, 256.0f, 0.0f, 128.0f, 107.0f));
		bt_playPressedRegion = new TextureRegion(bt_main_menu, 384.0f, 0.0f, 128.0f, 107.0f);
		bt_playBounds = new Rectangle(298.0f, 118.0f, 128.0f, 107.0f);

		bt_help = new Animation(0.06f, new TextureRegion(bt_main_menu, 0.0f, 107.0f, 128.0f, 115.0f), new TextureRegion(bt_main_menu, 128.0f, 107.0f, 128.0f, 115.0f), new TextureRegion(bt_main_menu, 256.0f, 107.0f, 128.0f, 115.0f));
		bt_helpPressedRegion = new TextureRegion(bt_main_menu, 384.0f, 107.0f, 128.0f, 115.0f);
		bt_helpBounds = new Rectangle(92.0f, 27.0f, 128.0f, 115.0f);

		bt_info = new Animation(0.06f, new TextureRegion(bt_main_menu, 0.0f, 222.0f, 64.0f, 98.0f), new TextureRegion(bt_main_menu, 64.0f, 222.0f, 64.0f, 98.0f), new TextureRegion(bt_main_menu, 0.0f, 320.0f, 64.0f, 98.0f));
		bt_infoPressedRegion = new TextureRegion(bt_main_menu, 64.0f, 320.0f, 64.0f, 98.0f);
		bt_infoBounds = new Rectangle(26.0f, 388.0f, 64.0f, 98.0f);
	}

	/**
	 * Nothing is released here; textures are freed in pause instead.
	 */
	@Override
	public void dispose() {}

}
