/*
 * Shows the high-score table, either the local list from Settings formatted into newline-joined
 * static strings, or an online mode that hands off to separate activities. The constructor fills
 * the local strings, while resume loads both textures and builds every region and hit rectangle;
 * update and render read those fields, so resume must have run before the first update or render.
 * Touch-down events mark a button pressed and play a click, and touch-up events clear the marks
 * and perform the action. render prints USERS, SCORES and, in online mode, RANK straight from the
 * shared static strings.
 */
package fr.dorlelin.mashpotatoes;

import android.content.Intent;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.Input;
import fr.dorlelin.engine.framwork.gl.Camera2D;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.SpriteFont;
import fr.dorlelin.engine.framwork.gl.Texture;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.impl.GLScreen;
import fr.dorlelin.engine.framwork.math.OverlapTester;
import fr.dorlelin.engine.framwork.math.Rectangle;
import fr.dorlelin.engine.framwork.math.Vector2;

import java.text.DecimalFormat;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Screen_HighScores extends GLScreen {

	private Texture bg_highscores;
	private Texture bt_highscores;
	/**
	 * Newline-joined display text kept in public static fields, so code outside this screen can
	 * read or replace what render prints; getHighScoresLocal resets all three to empty before
	 * refilling USERS and SCORES.
	 */
	public static String SCORES = "";
	public static String USERS = "";
	public static String RANK = "";

	/**
	 * Fixed 480x800 world space: touch coordinates are mapped into it before every hit test, so
	 * all bounds and draw positions below are in these units.
	 */
	Camera2D camera = new Camera2D(glGraphics, 480, 800);
	SpriteBatcher batcher = new SpriteBatcher(glGraphics, 1000);
	SpriteFont score_font = new SpriteFont(glGame, "font_score");
	private Vector2 touchPoint;

	private TextureRegion bg_highscoresRegion;
	private TextureRegion label_shareOnRegion;
	private TextureRegion bt_shareFbookRegion;
	private TextureRegion bt_shareFbookPressedRegion;
	private Rectangle bt_shareFbookBounds;
	private TextureRegion bt_shareFriendsRegion;
	private TextureRegion bt_shareFriendsPressedRegion;
	private Rectangle bt_shareFriendsBounds;
	private TextureRegion bt_shareOnlineRegion;
	private TextureRegion bt_shareOnlinePressedRegion;
	private Rectangle bt_shareOnlineBounds;
	private TextureRegion bt_highscoresLocaldRegion;
	private TextureRegion bt_highscoresWorldRegion;
	private Rectangle bt_highscoresBounds;
	private TextureRegion bt_backRegion;
	private TextureRegion bt_backPressedRegion;
	private Rectangle bt_backBounds;

	private boolean bt_shareFbookPressed = false;
	private boolean bt_shareFriendsPressed = false;
	private boolean bt_shareOnlinePressed = false;
	/**
	 * Picks which label art the mode button shows; it flips on touch-down, and the following
	 * touch-up on the same button uses the new value to choose online or local loading.
	 */
	private boolean bt_highscoresWorld = false;
	private boolean bt_backPressed = false;

	public static boolean scoreUpdated = false;
	/**
	 * True while the local list is shown; it gates the share buttons for both input and drawing,
	 * and keeps RANK from being drawn.
	 */
	private boolean highScoreLocal;

	public Screen_HighScores(Game game) {
		super(game);

		// Fills the static strings here so the first frame shows local scores; the textures are
		// not loaded until resume.
		getHighScoresLocal();

		touchPoint = new Vector2();
	}

	@Override
	public void update(float deltaTime) {

		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);

			// touch up
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);

				// Flags are cleared before any hit test, so a button returns to its normal art
				// even when the finger lifts outside it.
				bt_backPressed = false;
				bt_shareFriendsPressed = false;
				bt_shareOnlinePressed = false;

				if (OverlapTester.pointInRectangle(bt_backBounds, touchPoint)) {
					game.setScreen(new Screen_MainMenu(game));
					// Returning stops handling of the remaining events in this batch, since the
					// screen has just been replaced.
					return;
				}

				if (highScoreLocal && OverlapTester.pointInRectangle(bt_shareFriendsBounds,
						touchPoint)) {
					sendMessage();
					return;
				}

				if (highScoreLocal && OverlapTester.pointInRectangle(bt_shareOnlineBounds,
						touchPoint)) {
					// Launches the upload activity, saves Settings, then launches the fetch
					// activity and switches the mode button to the world label; both helpers set
					// highScoreLocal to false, which hides the share buttons from then on.
					setHighScoresOnline();
					Settings.save(game.getFileIO());
					getHighScoresOnline();
					bt_highscoresWorld = true;
					return;
				}

				// Example: starting local, touch-down has already flipped bt_highscoresWorld to
				// true, so this touch-up starts the online fetch; the next tap flips it back and
				// rebuilds the local list.
				if (OverlapTester.pointInRectangle(bt_highscoresBounds,
						touchPoint)) {

					if (bt_highscoresWorld) {
						getHighScoresOnline();
					} else {
						getHighScoresLocal();
					}
				}

			}

			// touch down
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);

				if (OverlapTester.pointInRectangle(bt_backBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_backPressed = true;
					return;
				}

				if (highScoreLocal && OverlapTester.pointInRectangle(bt_shareFriendsBounds,
						touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_shareFriendsPressed = true;
					return;
				}

				if (highScoreLocal && OverlapTester.pointInRectangle(bt_shareOnlineBounds,
						touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_shareOnlinePressed = true;
					return;
				}

				if (OverlapTester.pointInRectangle(bt_highscoresBounds,
						touchPoint)) {

					Assets.playSound(Assets.clickSound);
					// Only the flag flips here; the matching touch-up does the loading.
					bt_highscoresWorld = !bt_highscoresWorld;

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
		gl.glEnable(GL10.GL_BLEND);
		// Source color is added unscaled and the destination is scaled by one minus source alpha,
		// which suits textures whose color is already multiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(bg_highscores);
		batcher.drawSprite(240, 400, bg_highscoresRegion.width,
				bg_highscoresRegion.height, bg_highscoresRegion);

		if (highScoreLocal) {
			// x is half the label width, so the label's left edge sits at x = 0.
			batcher.drawSprite(label_shareOnRegion.width * 0.5f, 180,
					label_shareOnRegion.width, label_shareOnRegion.height,
					label_shareOnRegion);
			batcher.drawSprite(140, 120, bt_shareFbookRegion.width,
					bt_shareFbookRegion.height,
					bt_shareFbookPressed ? bt_shareFbookPressedRegion
							: bt_shareFbookRegion);
			batcher.drawSprite(240, 120, bt_shareFriendsRegion.width,
					bt_shareFriendsRegion.height,
					bt_shareFriendsPressed ? bt_shareFriendsPressedRegion
							: bt_shareFriendsRegion);
			batcher.drawSprite(340, 120, bt_shareOnlineRegion.width,
					bt_shareOnlineRegion.height,
					bt_shareOnlinePressed ? bt_shareOnlinePressedRegion
							: bt_shareOnlineRegion);
		}
		batcher.endBatch();

		batcher.beginBatch(bt_highscores);
		batcher.drawSprite(240, 650, bt_highscoresLocaldRegion.width,
				bt_highscoresLocaldRegion.height,
				bt_highscoresWorld ? bt_highscoresWorldRegion
						: bt_highscoresLocaldRegion);
		// Centers the sprite inside bt_backBounds: 5 + 64/2 = 37 and 6 + 64/2 = 38.
		batcher.drawSprite(bt_backBounds.lowerLeft.x + bt_backRegion.width
				* 0.5f, bt_backBounds.lowerLeft.y + bt_backRegion.height * 0.5f,
				bt_backRegion.width, bt_backRegion.height,
				bt_backPressed ? bt_backPressedRegion : bt_backRegion);

		batcher.endBatch();

		score_font.spacing = 2;

		gl.glColor4f(1.0f, 0.95f, 0.87f, 1);
		score_font.print(batcher, USERS, 80, 520, 0);

		score_font.print(batcher, SCORES, 400, 520, 1);

		// The rank is printed twice, first 2 units right and 3 down in 40 percent black as a
		// shadow, then in white on top.
		if (!highScoreLocal && RANK != "") {
			gl.glColor4f(0, 0, 0, 0.4f);
			score_font.print(batcher, RANK, 242, 117, 2);
			gl.glColor4f(1, 1, 1, 1);
			score_font.print(batcher, RANK, 240, 120, 2);
		}

		// Resets the tint to white so later drawing is not colored by the last print.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1);

		gl.glDisable(GL10.GL_BLEND);

	}

	@Override
	public void pause() {
		// Textures and font are released here and rebuilt in resume.
		score_font.dispose();
		bg_highscores.dispose();
		bt_highscores.dispose();
		System.gc();
	}

	@Override
	public void resume() {
		score_font.reload();

		bg_highscores = new Texture(glGame,
				"bg_highscores_nofbook.png");
		// Regions are pixel rectangles in the background image: the first 480x800 is the screen,
		// and the button art and label come from the rows below 800.
		bg_highscoresRegion = new TextureRegion(bg_highscores, 0, 0, 480, 800);

		label_shareOnRegion = new TextureRegion(bg_highscores, 0, 992, 150, 30);

		bt_shareFbookRegion = new TextureRegion(bg_highscores, 0, 802, 80, 84);
		bt_shareFbookPressedRegion = new TextureRegion(bg_highscores, 0, 886,
				80, 84);
		bt_shareFbookBounds = new Rectangle(140 - bt_shareFbookRegion.width
				* 0.5f, 120 - bt_shareFbookRegion.height * 0.5f,
				bt_shareFbookRegion.height, bt_shareFbookRegion.height);

		bt_shareFriendsRegion = new TextureRegion(bg_highscores, 86, 802, 80,
				84);
		bt_shareFriendsPressedRegion = new TextureRegion(bg_highscores, 86,
				886, 80, 84);
		// Hit box centered on the draw point (240, 120): lower-left at 240 - 40 = 200 and 120 - 42
		// = 78, 84 units on each side.
		bt_shareFriendsBounds = new Rectangle(240 - bt_shareFriendsRegion.width
				* 0.5f, 120 - bt_shareFriendsRegion.height * 0.5f,
				bt_shareFriendsRegion.height, bt_shareFriendsRegion.height);

		bt_shareOnlineRegion = new TextureRegion(bg_highscores, 175, 802, 80,
				84);
		bt_shareOnlinePressedRegion = new TextureRegion(bg_highscores, 175,
				886, 80, 84);
		bt_shareOnlineBounds = new Rectangle(340 - bt_shareOnlineRegion.width
				* 0.5f, 120 - bt_shareOnlineRegion.height * 0.5f,
				bt_shareOnlineRegion.height, bt_shareOnlineRegion.height);

		bt_highscores = new Texture(glGame, "bt_highscores.png");
		bt_highscoresLocaldRegion = new TextureRegion(bt_highscores, 0, 0, 434,
				128);
		bt_highscoresWorldRegion = new TextureRegion(bt_highscores, 0, 128,
				434, 128);
		// Centered on the draw point (240, 650): lower-left at 240 - 217 = 23 and 650 - 64 = 586,
		// spanning 434 by 128.
		bt_highscoresBounds = new Rectangle(240
				- bt_highscoresLocaldRegion.width * 0.5f, 650
				- bt_highscoresLocaldRegion.height * 0.5f,
				bt_highscoresLocaldRegion.width,
				bt_highscoresLocaldRegion.height);
		bt_backRegion = new TextureRegion(bt_highscores, 448, 0, 64, 64);
		bt_backPressedRegion = new TextureRegion(bt_highscores, 448, 64, 64, 64);
		bt_backBounds = new Rectangle(5, 6, 64, 64);

	}

	@Override
	public void dispose() {
	}

	private void getHighScoresLocal() {

		highScoreLocal = true;

		USERS = "";
		SCORES = "";
		RANK = "";

		// Pads each score to nine digits, e.g. 1234 becomes 000001234, so the column lines up.
		DecimalFormat df = new DecimalFormat("000000000");

		// Names and scores go into separate strings in array order, one per line, so line n of
		// USERS sits beside line n of SCORES only when the two arrays are aligned.
		for (String str : Settings.highscorers) {
			USERS += str;
			USERS += "\n";
		}
		for (long l : Settings.highscores) {
			SCORES += df.format(l);
			SCORES += "\n";
		}
	}

	private void getHighScoresOnline() {

		highScoreLocal = false;

		// Nothing in this class refills the strings in online mode; render keeps drawing whatever
		// the static fields hold.
		Intent intent = new Intent(glGame, Activity_getOnlineScores.class);
		glGame.startActivity(intent);

	}

	private void setHighScoresOnline() {

		highScoreLocal = false;

		Intent intent = new Intent(glGame, Activity_SetOnlineScores.class);
		glGame.startActivity(intent);

	}

	private void sendMessage() {

		Intent intent = new Intent(glGame, Activity_sendMessage.class);
		glGame.startActivity(intent);

	}

}
