/*
 * Runs one level of play as a small state machine: a two-second ready screen, the running game, a
 * pause menu, and next-level or game-over states that wait TRANSITION_DELAY seconds before
 * switching screens. update() advances shared timers and animations, then calls the handler for
 * the current state. render() chooses what to draw from the same state. Touches are mapped into a
 * 480x800 camera space and tested against button rectangles. resume() loads every texture, region,
 * bound and animation that update and render use, and pause() disposes the textures, so resume
 * must run before the first frame.
 */
package fr.dorlelin.mashpotatoes;

import android.widget.TextView;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.Input;
import fr.dorlelin.engine.framwork.gl.Animation;
import fr.dorlelin.engine.framwork.gl.Camera2D;
import fr.dorlelin.engine.framwork.gl.FPSCounter;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.SpriteFont;
import fr.dorlelin.engine.framwork.gl.Texture;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.impl.GLScreen;
import fr.dorlelin.engine.framwork.math.OverlapTester;
import fr.dorlelin.engine.framwork.math.Rectangle;
import fr.dorlelin.engine.framwork.math.Vector2;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Screen_Game extends GLScreen {

	/**
	 * The state codes drive the switches in both update and render. GAMESTATE_GAMEOVER is only
	 * entered from the running state.
	 */
	private static final int GAMESTATE_READY = 0;
	private static final int GAMESTATE_RUNNING = 1;
	private static final int GAMESTATE_PAUSED = 2;
	private static final int GAMESTATE_NEXTLEVEL = 3;
	private static final int GAMESTATE_GAMEOVER = -1;
	/**
	 * Seconds that the next-level and game-over states wait before they change screen.
	 */
	private static final float TRANSITION_DELAY = 1.5f;

	public static boolean needSaveScore = false;
	private GameWorld gameWorld;

	private int gameState;
	/**
	 * nbLife is the fixed maximum taken from the level's difficulty data. lifeLeft is copied from
	 * gameWorld.life on every running frame and passed to healthMark.
	 */
	private int nbLife;
	private int lifeLeft;

	private Camera2D camera;
	private SpriteBatcher batcher;

	Rectangle bt_pauseBounds, bt_continueBounds, bt_quitBounds;
	boolean bt_pausePressed = false;
	boolean bt_continuePressed = false;
	boolean bt_quitPressed = false;
	private Vector2 touchPoint;
	private Texture bg_go, bg_pause, hud_ingame;
	private TextureRegion bg_goRegion, bg_pauseRegion, bt_pauseRegion, bt_pausePressedRegion;

	private Animation bt_continueAnim, bt_quitAnim, healthAnimDeath, healthAnimLife;
	private TextureRegion bt_continueFrame, bt_continuePressedRegion;
	private TextureRegion bt_quitFrame, bt_quitPressedRegion;
	private HealthMark healthMark;

	/* -------- Textes data -------- */
	private TextureRegion[] numbersScoreRegions;
	private TextureRegion scoreKgRegion, scoreLbsRegion;
	/**
	 * score only ever rises. playerScore caches its text, so Long.toString runs only when the
	 * score changes.
	 */
	private long score = 0;
	private String playerScore = "0";
	private boolean isScoreKg = true; // kg ou lbs
	SpriteFont score_font = new SpriteFont(glGame, "font_score");
	/* -------- -------- -------- */
	FPSCounter fpscounter;
	/**
	 * startTimer counts up during the ready state. endTimer counts down from TRANSITION_DELAY in
	 * the two end states and is never reset. timeCount runs in every state and drives the button
	 * animations.
	 */
	private float startTimer = -1;
	private float endTimer = 0;
	private float timeCount = 0; // global timer

	public Screen_Game(Game game, int level) {
		super(game);
		gameWorld = new GameWorld(game, level);
		gameState = GAMESTATE_READY;
		Settings.currentLevel = level;
		nbLife = DifficultyLevel.getLevelData(level).maxLife;
		lifeLeft = nbLife;
		camera = new Camera2D(glGraphics, 480, 800);
		batcher = new SpriteBatcher(glGraphics, 200);
		fpscounter = new FPSCounter();
		touchPoint = new Vector2();
		timeCount = 0;
		startTimer = 0;
		endTimer = TRANSITION_DELAY;
		// détection de la locale
		if ("GB".equals(glGame.getResources().getConfiguration().locale.getCountry()))
			isScoreKg = false;
	}

	@Override
	public void update(float deltaTime) {
		// suivi du temps cumulé
		timeCount += deltaTime;
		// mise à jour des animations (0 = en boucle)
		bt_continueFrame = bt_continueAnim.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);
		bt_quitFrame = bt_quitAnim.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);
		// liens vers les méthodes spécialisées
		healthMark.update(deltaTime, lifeLeft);
		
		// Long frames are capped for the state logic. A 0.5 s frame becomes a 0.1 s step, while a
		// 0.25 s frame passes unchanged, since only deltas above 0.3 are replaced.
		if (deltaTime > 0.3f)
			deltaTime = 0.1f;
		switch (gameState) {
		case GAMESTATE_READY:
			updateReady(deltaTime);
			break;
		case GAMESTATE_RUNNING:
			updateRunning(deltaTime);
			break;
		case GAMESTATE_PAUSED:
			updatePaused(deltaTime);
			break;
		case GAMESTATE_NEXTLEVEL:
			updateNextLevel(deltaTime);
			break;
		case GAMESTATE_GAMEOVER:
			updateGameOver(deltaTime);
			break;
		}
	}

	private void updateGameOver(float deltaTime) {
		 // Because endTimer starts at 1.5 and only shrinks here, the lose screen appears 1.5 s of
		 // clamped time after game over.
		 endTimer -= deltaTime;
		 if (endTimer <= 0) {
			 game.setScreen(new Screen_Loose(game));
		 }
	}

	private void updateNextLevel(float deltaTime) {
		 // Uses the same endTimer as game over. Only one of the two end states is ever reached, so
		 // the timer is not shared between them.
		 endTimer -= deltaTime;
		 if (endTimer <= 0) {
			 game.setScreen(new Screen_Win(game));
		 }
	}

	private void updatePaused(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// 0 => bouton "down"
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
				if (OverlapTester.pointInRectangle(bt_continueBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_continuePressed = true;
				}
				if (OverlapTester.pointInRectangle(bt_quitBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_quitPressed = true;
				}
			}

			// 1 => bouton "up"
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);

				// Any release clears both highlights, even one that lands outside both buttons.
				bt_continuePressed = false;
				bt_quitPressed = false;

				if (OverlapTester.pointInRectangle(bt_continueBounds, touchPoint)) {
					gameState = GAMESTATE_RUNNING;
					// redémarre le jeu
					if (Settings.soundEnabled) {
						Assets.music.play();
					}
					// Clearing the event list and returning drops the rest of this frame's
					// touches, so the same list cannot also reach the running handler after the
					// state changes.
					game.getInput().getTouchEvents().clear();
					return;
				}
				if (OverlapTester.pointInRectangle(bt_quitBounds, touchPoint)) {
					// revient sur le menu principal
					if (Settings.soundEnabled) {
						Assets.music.seekToBeguining();
					}
					game.setScreen(new Screen_MainMenu(game));
					game.getInput().getTouchEvents().clear();
					return;
				}
			}

		}
	}

	private void updateRunning(float deltaTime) {
		// The random generator is only used to pick one of the game-over sounds.
		Random rnd = new Random();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		// The end conditions are checked before any touch is read. On the frame they are detected,
		// the world is not updated again.
		if (gameWorld.isGameover) {
			// on a un game over
			gameState = GAMESTATE_GAMEOVER;
			if (Settings.soundEnabled) {
				Assets.music.pause();
				Assets.music.seekToBeguining();
			}
			Settings.curentUserScore = score;
			// Compares against the entry at index MAX_HIGHSCORE - 1. The sound plays only when the
			// score is at least that value.
			if (Settings.curentUserScore >= Settings.highscores[Settings.MAX_HIGHSCORE - 1]) {
				// et on est dans le tableau des meilleurs scores
				Assets.playSound(Assets.gamerOverSound[rnd.nextInt(Assets.gamerOverSound.length)]);
			}
		} else if (gameWorld.isNextLevel) {
			// on passe au niveau suivant
			gameState = GAMESTATE_NEXTLEVEL;
			if (Settings.soundEnabled) {
				Assets.music.pause();
				Assets.music.seekToBeguining();
			}
			// The level is advanced once, because the state leaves running on this same call.
			Settings.currentLevel++;
			Settings.curentUserScore = score;
			Assets.playSound(Assets.levelupSound);
		} else {
			// sinon on continue de jouer
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				// bouton "down" => état "pressed"
				if (event.type == Input.TouchEvent.TOUCH_DOWN) {
					touchPoint.set(event.x, event.y);
					camera.touchToWorld(touchPoint);
					if (OverlapTester.pointInRectangle(bt_pauseBounds, touchPoint)) {
						Assets.playSound(Assets.clickSound);
						bt_pausePressed = true;
					}
					//transmet l'event au GameWorld
					gameWorld.touchPoint.set(touchPoint);
				}
				// bouton "up" => état "released"
				if (event.type == Input.TouchEvent.TOUCH_UP) {
					touchPoint.set(event.x, event.y);
					camera.touchToWorld(touchPoint);
					bt_pausePressed = false;
					
					// Pausing happens on release inside the bounds. Pressing the button and
					// sliding off before release only clears the highlight.
					if (OverlapTester.pointInRectangle(bt_pauseBounds, touchPoint)) {
						gameState = GAMESTATE_PAUSED;
						if (Settings.soundEnabled) {
							Assets.music.pause();
						}
					}
				}
			}
			// The world updates after the touches are read, so it sees this frame's touchPoint.
			gameWorld.update(deltaTime);
			// mise à jour du score
			if (score < gameWorld.score) {
				score = gameWorld.score;
				playerScore = Long.toString(score);
			}
			// mise à jour des vies du joueur
			lifeLeft = gameWorld.life;
		}
	}

	private void updateReady(float deltaTime) {
		startTimer += deltaTime;
		// For example, at 60 frames per second the state switches to running after about 121
		// frames, once the total first exceeds 2.
		if (startTimer > 2) {
			gameState = GAMESTATE_RUNNING;
			if (Settings.soundEnabled) {
				Assets.music_menu.pause();
				Assets.music_menu.seekToBeguining();
				Assets.music.play();
			}
		}
	}

	@Override
	public void render(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		// efface le buffer
		gl.glClearColor(1, 1, 1, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// pour les transparences
		gl.glEnable(GL10.GL_BLEND);
		// Source colour is added unscaled and the destination is scaled by one minus the source
		// alpha, which suits textures with premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		switch (gameState) {
		case GAMESTATE_READY:
			// The ready state draws only the full-screen go background, centred at 240,400 on the
			// 480x800 camera.
			batcher.beginBatch(bg_go);
			batcher.drawSprite(240, 400, bg_goRegion.width, bg_goRegion.height, bg_goRegion);
			batcher.endBatch();
			break;
		case GAMESTATE_PAUSED:
			// rendu des éléments du jeu
			gameWorld.render(batcher, gl);
			// le background du menu
			batcher.beginBatch(bg_pause);
			batcher.drawSprite(240, 400, bg_pauseRegion.width, bg_pauseRegion.height, bg_pauseRegion);
			batcher.endBatch();
			// les boutons du menu
			batcher.beginBatch(hud_ingame);
			printplayerScore(240, 770, playerScore);
			healthMark.render(batcher, 240, 25);
			
			// The frames are assigned in update, so these checks skip the buttons if a render
			// happens before the first update.
			if (bt_continueFrame != null)
				batcher.drawSprite(59 + bt_continuePressedRegion.width * 0.5f,
						338 + bt_continuePressedRegion.height * 0.5f,
						bt_continuePressedRegion.width,
						bt_continuePressedRegion.height, 
						bt_continuePressed ? bt_continuePressedRegion : bt_continueFrame);
			if (bt_quitFrame != null)
				batcher.drawSprite(232 + bt_quitPressedRegion.width * 0.5f,
						297 + bt_quitPressedRegion.height * 0.5f, 
						bt_quitPressedRegion.width,
						bt_quitPressedRegion.height, 
						bt_quitPressed ? bt_quitPressedRegion : bt_quitFrame);
			batcher.endBatch();
			break;
		default:
			// rendu des éléments HUD
			batcher.beginBatch(hud_ingame);
			batcher.drawSprite(bt_pauseBounds.lowerLeft.x + bt_pauseRegion.width * 0.5f,
					bt_pauseBounds.lowerLeft.y + bt_pauseRegion.height * 0.5f,
					bt_pauseRegion.width, bt_pauseRegion.height,
					bt_pausePressed ? bt_pausePressedRegion : bt_pauseRegion);
			batcher.endBatch();
			// rendu des éléments du jeu
			gameWorld.render(batcher, gl);
			// ptit test pour le HUD v2
			batcher.beginBatch(hud_ingame);
			printplayerScore(240, 770, playerScore);
			healthMark.render(batcher, 240, 25);
			batcher.endBatch();
			break;
		}

		gl.glDisable(GL10.GL_BLEND);
		TextView test = new TextView(glGame);
		test.bringToFront();
		test.setTextSize(72);
		test.setText(playerScore);
	}

	@Override
	public void pause() {
		// The textures are disposed here and rebuilt in resume, so every region built from them is
		// replaced on resume.
		hud_ingame.dispose();
		bg_go.dispose();
		bg_pause.dispose();
		Assets.dispose();
		System.gc();
		if (Settings.soundEnabled)
			Assets.music.pause();
	}

	@Override
	public void resume() {
		Assets.reload();
		// Every region below is cut from these atlases, the HUD atlas holding the digits, units,
		// health frames and buttons. They are rebuilt on each resume because pause disposes the
		// textures.
		bg_go = new Texture(glGame, "bg_go.png");
		bg_goRegion = new TextureRegion(bg_go, 0, 0, 480, 800);
		bg_pause = new Texture(glGame, "bg_pause.png");
		bg_pauseRegion = new TextureRegion(bg_pause, 0, 0, 480, 800);
		hud_ingame = new Texture(glGame, "hud_ingame.png");
		bt_pauseRegion = new TextureRegion(hud_ingame, 737, 0, 70, 53);
		bt_pausePressedRegion = new TextureRegion(hud_ingame, 737, 53, 70, 53);
		// The pause button sits 5 units from the left and top edges: Rectangle(5, 800 - 5 - 53 =
		// 742, 70, 53).
		bt_pauseBounds = new Rectangle(5, 800 - 5 - bt_pauseRegion.height,
				bt_pauseRegion.width, bt_pauseRegion.height);
		bt_continueAnim = new Animation(0.3f,
				new TextureRegion(hud_ingame, 0, 222, 246, 243),
				new TextureRegion(hud_ingame, 246, 222, 246, 243),
				new TextureRegion(hud_ingame, 492, 222, 246, 243));
		bt_continuePressedRegion = new TextureRegion(hud_ingame, 738, 222, 246, 243);
		bt_continueBounds = new Rectangle(59, 480, 268, 124);
		bt_quitAnim = new Animation(0.3f,
				new TextureRegion(hud_ingame, 0, 44, 178, 178),
				new TextureRegion(hud_ingame, 178, 44, 178, 178),
				new TextureRegion(hud_ingame, 356, 44, 178, 178));
		bt_quitPressedRegion = new TextureRegion(hud_ingame, 534, 44, 178, 178);
		bt_quitBounds = new Rectangle(232, 350, 185, 118);
		// préparation des animations healthMark "death"/"life"
		healthAnimDeath = new Animation(0.06f, 
				new TextureRegion(hud_ingame, 512, 0, 45, 44),
				new TextureRegion(hud_ingame, 557, 0, 45, 44),
				new TextureRegion(hud_ingame, 602, 0, 45, 44),
				new TextureRegion(hud_ingame, 647, 0, 45, 44),
				new TextureRegion(hud_ingame, 692, 0, 45, 44));
		healthAnimLife = new Animation(0.06f, 
				new TextureRegion(hud_ingame, 692, 0, 45, 44),
				new TextureRegion(hud_ingame, 647, 0, 45, 44),
				new TextureRegion(hud_ingame, 602, 0, 45, 44),
				new TextureRegion(hud_ingame, 557, 0, 45, 44),
				new TextureRegion(hud_ingame, 512, 0, 45, 44));
		healthMark = new HealthMark(nbLife, healthAnimLife, healthAnimDeath);
		/* -------- Textes data -------- */
		numbersScoreRegions = new TextureRegion[] {
			new TextureRegion(hud_ingame, 0, 0, 32, 42),
			new TextureRegion(hud_ingame, 32, 0, 32, 42),
			new TextureRegion(hud_ingame, 64, 0, 32, 42),
			new TextureRegion(hud_ingame, 96, 0, 32, 42),
			new TextureRegion(hud_ingame, 128, 0, 32, 42),
			new TextureRegion(hud_ingame, 160, 0, 32, 42),
			new TextureRegion(hud_ingame, 192, 0, 32, 42),
			new TextureRegion(hud_ingame, 224, 0, 32, 42),
			new TextureRegion(hud_ingame, 256, 0, 32, 42),
			new TextureRegion(hud_ingame, 288, 0, 32, 42)};
		scoreKgRegion = new TextureRegion(hud_ingame, 320, 0, 64, 42);
		scoreLbsRegion = new TextureRegion(hud_ingame, 384, 0, 96, 42);
		/* -------- -------- -------- */
		if (Settings.soundEnabled && (gameState == GAMESTATE_RUNNING)) {
			Assets.music.play();
		} else {
			Assets.playSound(Assets.letsGoSound);
		}
	}

	@Override
	public void dispose() {

	}

	/* -------- Textes data -------- */
	private void printplayerScore(int x, int y, String score) {
		// Two passes are made: the first sums the digit widths so the number can be centred on x,
		// and the second draws each digit and advances drawX.
		int len = score.length();
		int drawLen = 0;
		// récupère la longueur de la chaine et l'offset en pixels
		for (int idx = 0; idx < len; idx++) {
			// Subtracting '0' maps the characters '0' to '9' onto 0 to 9. Any other character is
			// skipped in both passes.
			int c = score.charAt(idx) - '0';
			if ((0 <= c) && (c <= 9)) {
				drawLen += numbersScoreRegions[c].width;
			}
		}
		// première position de rendu sur l'axe des X
		int drawX = x - (int)(drawLen * 0.5f);

		for (int idx = 0; idx < len; idx++) {
			int c = score.charAt(idx) - '0';
			if ((0 <= c) && (c <= 9)) {
				batcher.drawSprite(drawX, y, numbersScoreRegions[c].width, 
						numbersScoreRegions[c].height,numbersScoreRegions[c]);
				// nouvel index de rendu
				drawX += numbersScoreRegions[c].width;
			}
		}
		// After "120", drawX is 288, so the 64-wide kg sprite is centred at 288 + 8 + 32 = 328,
		// leaving an 8-unit gap after the digits.
		batcher.drawSprite(drawX + 8 + (isScoreKg ?
				(scoreKgRegion.width * 0.5f) : (scoreLbsRegion.width * 0.5f)), y, 
				isScoreKg ? scoreKgRegion.width : scoreLbsRegion.width, 
				isScoreKg ? scoreKgRegion.height : scoreLbsRegion.height, 
				isScoreKg ? scoreKgRegion : scoreLbsRegion);
	}
	/* -------- -------- -------- */
}
