/*
 * Shows the result after a level. The constructor updates the shared Settings (high score, best
 * level, survival unlock), and resume saves them before loading textures. update advances a clock
 * for the looping continue animation and opens the user-name activity once when survival has just
 * been unlocked. It also handles the continue button, which leads to the main menu after the last
 * level or to a game screen otherwise. render picks the message from flags set in the constructor.
 */
package fr.dorlelin.mashpotatoes;

import android.content.Intent;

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

public class Screen_Win extends GLScreen {

	// Camera/Batcher
	Camera2D camera;
	SpriteBatcher batcher;

	// background visuals
	private Texture bg_win;
	private TextureRegion bg_winRegion;

	// message visuals
	private Texture win_MSG;
	private TextureRegion levelup_msg;
	private TextureRegion totheend_msg;
	private TextureRegion survival_msg;
	private TextureRegion[] numbersLevelRegions;
	private TextureRegion yeahKid_msg;
	/**
	 * True only on the visit that first unlocks survival; it adds the survival message and
	 * triggers the user-name activity.
	 */
	private boolean showSurvival_msg = false;

	// ui visuals
	private Texture hud_ingame;
	private Animation bt_continueAnim;
	private TextureRegion bt_continueFrame;
	private TextureRegion bt_continuePressedRegion;
	Rectangle bt_continueBounds;
	boolean bt_continuePressed = false;

	private float timeCount = 0.0f;

	/**
	 * Guards the user-name activity so it is started at most once per screen instance.
	 */
	private boolean isUserReg = false;

	/**
	 * Set when currentLevel is not below DifficultyLevel.MAX_LEVEL; selects the ending message and
	 * makes continue return to the main menu.
	 */
	private boolean isTheEnd;
	/**
	 * Set only for level 1; replaces the level-up message and its level digit.
	 */
	private boolean isForTheKids = false;
	private Vector2 touchPoint;

	public Screen_Win(Game game) {
		super(game);
		camera = new Camera2D(glGraphics, 480, 800);
		batcher = new SpriteBatcher(glGraphics, 100);

		// Keeps the larger of the stored high score and the current score; the change is persisted
		// when resume calls Settings.save.
		if (Settings.game_user_highscore < Settings.curentUserScore) Settings.game_user_highscore = Settings.curentUserScore;

		if (Settings.currentLevel < DifficultyLevel.MAX_LEVEL) {
			if (Settings.currentLevel == 1) isForTheKids = true;
			if (Settings.bestLevel < Settings.currentLevel) Settings.bestLevel = Settings.currentLevel;
			isTheEnd = false;
		} else {
			// survivalUnlocked makes the unlock one-time, so later wins at the top level show the
			// ending without the survival message.
			if (!Settings.survivalUnlocked) {
				Settings.survivalUnlocked = true;
				showSurvival_msg = true;
			}
			isTheEnd = true;
		}

		touchPoint = new Vector2();
	}

	@Override
	public void update(float deltaTime) {
		timeCount += deltaTime;

		// animations ...
		bt_continueFrame = bt_continueAnim.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);

		// Waits until more than 2 seconds of updates have passed, so the win screen is visible
		// before the user-name activity opens.
		if (showSurvival_msg && timeCount > 2.0f && !isUserReg) {
			Intent intent = new Intent(glGame, Activity_enterUserName.class);
			glGame.startActivity(intent);
			isUserReg = true;
		}

		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// type 0: finger down
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);

				if (OverlapTester.pointInRectangle(bt_continueBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_continuePressed = true;
				}

			}

			// type 1: finger up
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
				bt_continuePressed = false;

				// After the last level continue returns to the main menu; otherwise a game screen
				// is built for Settings.currentLevel.
				if (OverlapTester.pointInRectangle(bt_continueBounds, touchPoint)) {
					if (isTheEnd) {
						game.setScreen(new Screen_MainMenu(game));
					} else game.setScreen(new Screen_Game(game, Settings.currentLevel));
				}
			}
		}

		// Clears the returned event list once every event is handled, as resume does before the
		// screen's first update.
		game.getInput().getTouchEvents().clear();

	}

	@Override
	public void render(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.setViewportAndMatrices();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		batcher.beginBatch(bg_win);
		batcher.drawSprite(480 * 0.5f, 800 * 0.5f, 480.0f, 800.0f, bg_winRegion);
		batcher.endBatch();

		// Enable Blending
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(win_MSG);
		if (isTheEnd) {
			// Messages are placed from the top edge: the ending banner's center is 800 - 50 -
			// 160/2 = 670.
			batcher.drawSprite(480 * 0.5f, 800 - 50.0f - totheend_msg.height * 0.5f, totheend_msg.width, totheend_msg.height, totheend_msg);
		} else {
			if (isForTheKids) {
				batcher.drawSprite(480 * 0.5f, 800 - 40.0f - yeahKid_msg.height * 0.5f, yeahKid_msg.width, yeahKid_msg.height, yeahKid_msg);
			} else {
				batcher.drawSprite(480 * 0.5f, 800 - 40.0f - levelup_msg.height * 0.5f, levelup_msg.width, levelup_msg.height, levelup_msg);
				// The digit region is picked by indexing the ten regions with
				// Settings.currentLevel, so that value must stay within 0 to 9; it is drawn at 240
				// + 145 = 385, 800 - 240 - 44 = 516.
				batcher.drawSprite(480 * 0.5f + 145, 800 - 240.0f - numbersLevelRegions[Settings.currentLevel].height * 0.5f, numbersLevelRegions[Settings.currentLevel].width, numbersLevelRegions[Settings.currentLevel].height, numbersLevelRegions[Settings.currentLevel]);
			}
		}
		if (showSurvival_msg) {
			batcher.drawSprite(480 * 0.5f + 80.0f, 800 - 230.0f - survival_msg.height * 0.5f, survival_msg.width, survival_msg.height, survival_msg);
		}
		batcher.endBatch();

		// continue button
		batcher.beginBatch(hud_ingame);
		// The frame is null until the first update picks one, so the button is skipped before
		// then; it is drawn from 59, 238 at the pressed region's 246 by 243 size, centered at 182,
		// 359.5.
		if (bt_continueFrame != null) batcher.drawSprite(59.0f + bt_continuePressedRegion.width * 0.5f, 238.0f + bt_continuePressedRegion.height * 0.5f, bt_continuePressedRegion.width, bt_continuePressedRegion.height, bt_continuePressed ? bt_continuePressedRegion : bt_continueFrame);
		batcher.endBatch();

		// Disable Blending
		gl.glDisable(GL10.GL_BLEND);

	}

	@Override
	public void pause() {
		// All three textures are freed here and rebuilt in resume.
		bg_win.dispose();
		win_MSG.dispose();
		hud_ingame.dispose();
		System.gc();
	}

	@Override
	public void resume() {

		// Touches queued before this screen becomes active are discarded, and the Settings changed
		// in the constructor are saved on each resume.
		game.getInput().getTouchEvents().clear();
		Settings.save(game.getFileIO());

		bg_win = new Texture(glGame, "bg_win.png");
		bg_winRegion = new TextureRegion(bg_win, 0.0f, 0.0f, 480.0f, 800.0f);

		win_MSG = new Texture(glGame, "win_msg.png");
		levelup_msg = new TextureRegion(win_MSG, 0.0f, 0.0f, 480.0f, 426.0f);
		totheend_msg = new TextureRegion(win_MSG, 480.0f, 0.0f, 480.0f, 160.0f);
		yeahKid_msg = new TextureRegion(win_MSG, 480.0f, 160.0f, 480.0f, 263.0f);
		survival_msg = new TextureRegion(win_MSG, 640.0f, 423.0f, 227.0f, 88.0f);
		// Region n sits at x = 64 * n in one atlas row, so index 0 is at x 0 and index 9 at x 576.
		numbersLevelRegions = new TextureRegion[] { new TextureRegion(win_MSG, 0.0f, 423.0f, 64.0f, 88.0f), new TextureRegion(win_MSG, 64.0f, 423.0f, 64.0f, 88.0f), new TextureRegion(win_MSG, 128.0f, 423.0f, 64.0f, 88.0f), new TextureRegion(win_MSG, 192.0f, 423.0f, 64.0f, 88.0f), new TextureRegion(win_MSG, 256.0f, 423.0f, 64.0f, 88.0f), new TextureRegion(win_MSG, 320.0f, 423.0f, 64.0f, 88.0f), new TextureRegion(win_MSG, 384.0f, 423.0f, 64.0f, 88.0f), new TextureRegion(win_MSG, 448.0f, 423.0f, 64.0f, 88.0f), new TextureRegion(win_MSG, 512.0f, 423.0f, 64.0f, 88.0f), new TextureRegion(win_MSG, 576.0f, 423.0f, 64.0f, 88.0f) };

		hud_ingame = new Texture(glGame, "hud_ingame.png");
		// The continue animation uses three 246 by 243 frames in a row, with the fourth slot as
		// the pressed image.
		bt_continueAnim = new Animation(0.3f, new TextureRegion(hud_ingame, 0.0f, 222.0f, 246.0f, 243.0f), new TextureRegion(hud_ingame, 246.0f, 222.0f, 246.0f, 243.0f), new TextureRegion(hud_ingame, 492.0f, 222.0f, 246.0f, 243.0f));
		bt_continuePressedRegion = new TextureRegion(hud_ingame, 738.0f, 222.0f, 246.0f, 243.0f);
		bt_continueBounds = new Rectangle(59.0f, 380.0f, 268.0f, 124.0f);

	}

	@Override
	public void dispose() {
		// No textures are released here; they are freed in pause.
		System.gc();
	}

}
