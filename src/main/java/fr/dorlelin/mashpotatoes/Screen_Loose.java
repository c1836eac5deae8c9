/*
 * Shows the end-of-game screen with the final score, the best score and retry and quit buttons.
 * The constructor compares the current score with the stored scores and may raise
 * Settings.game_user_highscore; resume then saves Settings and loads the four textures that pause
 * disposes. update advances both button animations, opens the name-entry activity once for a score
 * that made the list, and handles touches. render draws the message, buttons and numbers from that
 * state.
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

public class Screen_Loose extends GLScreen {
	
	private Texture bg_loose;
	private TextureRegion bg_looseRegion;
	private Texture hud_ingame;
	
	Rectangle bt_retryBounds;
	private TextureRegion bt_retryPressedRegion;
	private Animation bt_retryAnim;
	private TextureRegion bt_retryFrame;
	private Texture bt_retry;
	
	Rectangle bt_quitBounds;
	private TextureRegion bt_quitPressedRegion;
	private Animation bt_quitAnim;
	private TextureRegion bt_quitFrame;
	
	private Texture loose_MSG;
	private TextureRegion newhiscore_msg;
	private TextureRegion tobad_msg;

	private TextureRegion[] numbersScoreRegions;
	private TextureRegion scoreKgRegion;
	private TextureRegion scoreLbsRegion;
	
	boolean playerWin = true;
	boolean bt_retryPressed = false;
	private boolean isScoreKg = true;
	boolean bt_quitPressed = false;
	private float timeCount = 0f;
	/**
	 * isInTopTen means the score beat the last highscores entry; isUserReg keeps the name-entry
	 * activity from starting more than once.
	 */
	private boolean isHighScore = false;
	private boolean isInTopTen = false;
	private boolean isUserReg = false;
	
	
	Camera2D camera = new Camera2D(glGraphics, 480, 800);
	SpriteBatcher batcher = new SpriteBatcher(glGraphics, 100);
	
	private long playerScore;
	private Vector2 touchPoint;

	public Screen_Loose(Game game) {
		super(game);
		
		this.playerScore = Settings.curentUserScore;
		// A score above the last entry of Settings.highscores qualifies for the list; only a score
		// above the user's own best also becomes the new best, which is stored before resume saves
		// Settings.
		if (playerScore > Settings.highscores[Settings.MAX_HIGHSCORE -1] ){
			isInTopTen = true;
			if (playerScore > Settings.game_user_highscore){
				isHighScore = true;
				Settings.game_user_highscore = playerScore;
			}
			
		}
		this.touchPoint = new Vector2();
		timeCount = 0.0f;
		// The country code "GB" (the United Kingdom) switches the unit label to lbs. Every other
		// country shows kg.
		if("GB".equals(glGame.getResources().getConfiguration().locale.getCountry())) this.isScoreKg = false;
	}
	
	
	@Override
	public void update(float deltaTime) {
		// A frame longer than 0.1 s counts as 0.02 s, so a stall cannot jump the animations or the
		// 2-second delay below.
		if (deltaTime > 0.1f) {
			deltaTime = 0.02f;
		}		

		timeCount += deltaTime;
		
		bt_quitFrame = bt_quitAnim.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);
		bt_retryFrame = bt_retryAnim.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);
		
		// Name entry opens only after 2 seconds of clamped time on this screen.
		if (isInTopTen && timeCount >2.0f && !isUserReg ){
			Intent intent = new Intent(glGame, Activity_enterUserName.class);
			glGame.startActivity(intent);
			isUserReg = true;
			
		}
		
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// Release clears both pressed flags before the hit tests; quit is tested before retry,
			// and a match switches screen and returns before the event list is cleared.
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				bt_quitPressed = false;
				bt_retryPressed = false;
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
				if (OverlapTester.pointInRectangle(bt_quitBounds, touchPoint)) {
					
					game.setScreen(new Screen_MainMenu(game));
					return;
				}
				if (OverlapTester.pointInRectangle(bt_retryBounds, touchPoint)) {
					
					// Retry restarts Settings.currentLevel.
					game.setScreen(new Screen_Game(game, Settings.currentLevel));
					return;
				}
			}
			
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
				if (OverlapTester.pointInRectangle(bt_quitBounds, touchPoint)) {
					
					Assets.playSound(Assets.clickSound);
					bt_quitPressed = true;
				}
				if (OverlapTester.pointInRectangle(bt_retryBounds, touchPoint)) {				
					Assets.playSound(Assets.clickSound);
					bt_retryPressed = true;
				}
			}
		}
		// Events are cleared after handling, so each one is seen by a single update.
		game.getInput().getTouchEvents().clear();
	}

	@Override
	public void render(float deltaTime) {
	
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.setViewportAndMatrices();

		// bg
		gl.glEnable(GL10.GL_TEXTURE_2D);
		batcher.beginBatch(bg_loose);

		batcher.drawSprite(240, 400, 480, 800, bg_looseRegion);

		batcher.endBatch();

		// message
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(loose_MSG);
		

		// The top message is either the new-best banner or the other message, centred at x 240
		// with its top edge at y 738.
		if (isHighScore){
			batcher.drawSprite(240, 738 - newhiscore_msg.height * 0.5f,newhiscore_msg.width, newhiscore_msg.height,newhiscore_msg );
		}else{
			batcher.drawSprite(240, 738 - tobad_msg.height * 0.5f,tobad_msg.width, tobad_msg.height,tobad_msg );
		}

		batcher.endBatch();
		
		
		batcher.beginBatch(bt_retry);
		// bt_retryFrame and bt_quitFrame are set only by update, so neither button is drawn before
		// the first update.
		if (bt_retryFrame != null) {
			// Centred at (182, 459.5) using the 246x243 pressed region's size for every frame.
			batcher.drawSprite(59 + bt_retryPressedRegion.width * 0.5f,338 + bt_retryPressedRegion.height * 0.5f,bt_retryPressedRegion.width, bt_retryPressedRegion.height, bt_retryPressed ? bt_retryPressedRegion : bt_retryFrame);
		}		
		batcher.endBatch();
		
		
		batcher.beginBatch(hud_ingame);
		printplayerScore(240, 770, "" + playerScore);
		// The stored best is printed only when this game did not set it; otherwise it would equal
		// the score above.
		if (! isHighScore)printplayerScore(240, 640, "" + Settings.game_user_highscore);
		if (bt_quitFrame != null) {
			// Centred at (321, 386) from the 178x178 pressed region.
			batcher.drawSprite(232 + bt_quitPressedRegion.width * 0.5f,297 + bt_quitPressedRegion.height * 0.5f,bt_quitPressedRegion.width, bt_quitPressedRegion.height,bt_quitPressed ? bt_quitPressedRegion : bt_quitFrame);
		}
		
		batcher.endBatch();					
		gl.glDisable(GL10.GL_BLEND);
		
	}

	
	public void pause() {
		bg_loose.dispose();
		bt_retry.dispose();
		loose_MSG.dispose();
		hud_ingame.dispose();
		
		System.gc();
	}

	
	public void resume() {
		// Drops touches queued before this screen appeared and persists Settings, including any
		// new best set in the constructor.
		game.getInput().getTouchEvents().clear();
		Settings.save(game.getFileIO());		
		bg_loose = new Texture(glGame, "bg_loose.png");
		bg_looseRegion = new TextureRegion(bg_loose, 0, 0, 480, 800);
		
		
		
		bt_retry = new Texture(glGame, "bt_retry.png");
		
		
		// Three looping frames at 0.1 s each; the fourth cell is the pressed look.
		bt_retryAnim = new Animation(0.1f,
				new TextureRegion(bt_retry, 0, 0, 246, 243),
				new TextureRegion(bt_retry, 246, 0, 246, 243),
				new TextureRegion(bt_retry, 492, 0, 246, 243));
		bt_retryPressedRegion = new TextureRegion(bt_retry, 738, 0, 246, 243);
		bt_retryBounds = new Rectangle(59,480,268,124);
		
		// == SCORES === Animations
		hud_ingame = new Texture(glGame, "hud_ingame.png");
		
		

		bt_quitAnim = new Animation(0.1f,
				new TextureRegion(hud_ingame, 0, 44, 178, 178),
				new TextureRegion(hud_ingame, 178, 44, 178, 178),
				new TextureRegion(hud_ingame, 356, 44, 178, 178));
		
		bt_quitPressedRegion = new TextureRegion(hud_ingame, 534, 44, 178, 178);
		bt_quitBounds = new Rectangle(232,350,185,118);
		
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
				new TextureRegion(hud_ingame, 288, 0, 32, 42),
				};
		scoreKgRegion = new TextureRegion(hud_ingame, 320, 0, 64, 42);
		scoreLbsRegion = new TextureRegion(hud_ingame, 384, 0, 96, 42);
		
		loose_MSG = new Texture(glGame, "loose_msg.png");
		tobad_msg = new TextureRegion(loose_MSG, 0, 0, 406, 90);
		newhiscore_msg = new TextureRegion(loose_MSG, 406, 0, 404, 90);
	}

	
	public void dispose() {
		System.gc();
	}
	
	/**
	 * Draws the digits of score centred on x, then the kg or lbs label; characters outside 0-9,
	 * such as a leading minus sign, are skipped in both passes so the width sum and the drawing
	 * agree. Example: "120" sums three 32-wide digits to 96, drawX starts at 240-48=192, sprites
	 * go at 192, 224 and 256, and drawX ends at 288.
	 */
	private void printplayerScore(int x, int y, String score) {
		int len = score.length();
		int drawLen = 0;
		int idx;
		for (idx = 0; idx < len; idx++) {
			int c = score.charAt(idx) - '0'; // get the number value of this char
			if (c < 0 || c > 9) continue;
			drawLen += numbersScoreRegions[c].width;
		}
		int drawX = x - (int) (drawLen * 0.5f);
		for (idx = 0; idx < len; idx++) {
			int c = score.charAt(idx) - '0'; // get the number value of this char
			if (c < 0 || c > 9) continue;
			batcher.drawSprite(drawX, y,numbersScoreRegions[c].width, numbersScoreRegions[c].height,numbersScoreRegions[c]);
			drawX += numbersScoreRegions[c].width;
		}
		
		// The label's centre lies 8 past the last digit advance plus half its own width; for "120"
		// the 64-wide kg label lands at 288+8+32=328, the 96-wide lbs label at 344.
		batcher.drawSprite(drawX + 8 + (isScoreKg ? scoreKgRegion.width * 0.5f:scoreLbsRegion.width * 0.5f), y,
				isScoreKg ? scoreKgRegion.width:scoreLbsRegion.width,
				isScoreKg ? scoreKgRegion.height:scoreLbsRegion.height,
				isScoreKg ? scoreKgRegion:scoreLbsRegion);
	}



}
