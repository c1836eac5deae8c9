/*
 * Plays through the game's screens with Phone taps at world points (480 x 800, y up). play opens a
 * level from the main menu, tapNew forces a potato into a cell and taps it, and win sets the score
 * one below a level's maxScore before a winning splat. Screen_Game's private gameState, gameWorld
 * and lifeLeft are read by reflection.
 */
package fr.dorlelin.mashpotatoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Level selection, a level's play, pause, win, lose and survival, as the screens join them.
 */
public class PlayTest extends OnPhone {

	/**
	 * From the main menu, taps a level button (or the survival button) and waits for the ready time.
	 */
	private GameWorld play(float x, float y) throws Exception {
		toMainMenu();
		// The first tap leaves the main menu for Screen_LevelSelection; the second picks a level
		// button or the survival button.
		phone.tap(362, 171);
		phone.tap(x, y);
		assertScreen(Screen_Game.class);
		phone.run(2.1f);
		// gameState is 1 once the ready time has passed; pauseThenContinueOrQuit sees 2 while
		// paused.
		assertEquals(1, (int) field(phone.screen(), "gameState"));
		return field(phone.screen(), "gameWorld");
	}

	/**
	 * Puts a potato of that type in a cell and taps it.
	 */
	private void tapNew(GameWorld world, int type, int column, int row) throws Exception {
		SuperPotato[][] potatoes = field(world, "potatoes");
		// The spawned potato in that cell is overwritten, so the tap always hits a known type.
		potatoes[column][row].resetPotato(type, 10, 2);
		phone.tap(potatoes[column][row].position.x, potatoes[column][row].position.y);
	}

	/**
	 * Plays the level of that button up to one point below its maxScore, then splats a zombie.
	 */
	private void win(float x, float y, int maxScore) throws Exception {
		GameWorld world = play(x, y);
		// One zombie splat adds 1 point, as tappingAZombieScoresAndTappingMrPotatoCostsALife
		// shows, so the score reaches maxScore; the 1.6 s that follow let the game move to
		// Screen_Win.
		world.score = maxScore - 1;
		tapNew(world, SuperPotato.ZOMBIE_TYPE, 0, 0);
		phone.run(1.6f);
		assertScreen(Screen_Win.class);
	}

	@Test
	public void lockedLevelsIgnoreTapsAndSurvivalNeedsUnlocking() {
		toMainMenu();
		phone.tap(362, 171);
		// (312, 548) is a level that is still locked, and survival is locked too, so neither tap
		// leaves level selection. Once unlocked, survival sets currentLevel to -1.
		phone.tap(312, 548);
		phone.tap(233, 90);
		assertScreen(Screen_LevelSelection.class);
		Settings.survivalUnlocked = true;
		phone.tap(233, 90);
		assertScreen(Screen_Game.class);
		assertEquals(-1, Settings.currentLevel);
	}

	@Test
	public void tappingAZombieScoresAndTappingMrPotatoCostsALife() throws Exception {
		GameWorld world = play(240, 548);
		assertEquals(1, Settings.currentLevel);
		tapNew(world, SuperPotato.ZOMBIE_TYPE, 1, 2);
		assertEquals(1, world.score);
		tapNew(world, SuperPotato.MrPOTATO_TYPE, 2, 3);
		// One Mr Potato tap drops life from 5 to 4, and the screen's lifeLeft follows.
		assertEquals(4, world.life);
		assertEquals(4, (int) field(phone.screen(), "lifeLeft"));
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void inTheUkTheScoreIsInPounds() throws Exception {
		play(168, 548);
		// Under the en-GB locale isScoreKg is false, so the score is shown in pounds.
		assertFalse(field(phone.screen(), "isScoreKg"));
	}

	@Test
	public void pauseThenContinueOrQuit() throws Exception {
		play(168, 548);
		phone.tap(40, 768);
		assertEquals(2, (int) field(phone.screen(), "gameState"));
		phone.tap(193, 542);
		assertEquals(1, (int) field(phone.screen(), "gameState"));
		phone.tap(40, 768);
		phone.tap(324, 409);
		assertScreen(Screen_MainMenu.class);
	}

	@Test
	public void winningRecordsProgressAndContinuesToTheNextLevel() throws Exception {
		win(240, 548, 100);
		assertEquals(2, Settings.bestLevel);
		assertEquals(100, Settings.game_user_highscore);
		// The saved file holds the new progress at its start and the high score 100 on its last
		// line.
		assertTrue(phone.settingsFile().startsWith("1.0\ntrue\n2\n2\nfalse\n"));
		assertTrue(phone.settingsFile().endsWith("\n100\n"));
		phone.tap(193, 442);
		assertScreen(Screen_Game.class);
		assertEquals(2, Settings.currentLevel);
	}

	@Test
	public void winningTheLastLevelUnlocksSurvivalAndAsksForAName() throws Exception {
		Settings.bestLevel = 5;
		// With bestLevel 5, the (312, 452) button plays the last level, whose maxScore is 1200.
		// Winning it unlocks survival, and the name entry opens between 1.5 s and 2.5 s later.
		win(312, 452, 1200);
		assertTrue(Settings.survivalUnlocked);
		phone.run(1.5f);
		assertEquals(null, phone.opened);
		phone.run(1f);
		assertEquals(Activity_enterUserName.class, phone.opened.getClass());
	}

	@Test
	public void losingShowsTheScoreAsksForANameAndRetriesTheLevel() throws Exception {
		GameWorld world = play(168, 548);
		// With one life left, tapping Mr Potato loses. The score 30 becomes both curentUserScore
		// and game_user_highscore, since it beats the reset 0.
		world.score = 30;
		world.life = 1;
		tapNew(world, SuperPotato.MrPOTATO_TYPE, 3, 5);
		phone.run(1.6f);
		assertScreen(Screen_Loose.class);
		assertEquals(30, Settings.curentUserScore);
		assertEquals(30, Settings.game_user_highscore);
		phone.run(2.1f);
		assertEquals(Activity_enterUserName.class, phone.opened.getClass());
		phone.view("validate_button").performClick();
		phone.runUntilClosed();
		// (193, 542) on Screen_Loose retries: currentLevel stays 0, as set by the (168, 548)
		// button.
		phone.tap(193, 542);
		assertScreen(Screen_Game.class);
		assertEquals(0, Settings.currentLevel);
	}

	@Test
	public void survivalSplatsOfHotZombiesRaiseTheBonusMultiplier() throws Exception {
		Settings.survivalUnlocked = true;
		GameWorld world = play(233, 90);
		tapNew(world, SuperPotato.HOT_ZOMBIE_TYPE, 0, 0);
		// The first hot zombie splat gives bonusCoef 2 and score 2. After three splats bonusCoef
		// is 5, the score is 9, and the bonus list holds three entries.
		assertEquals(2, world.bonusCoef);
		assertEquals(2, world.score);
		tapNew(world, SuperPotato.HOT_ZOMBIE_TYPE, 1, 0);
		tapNew(world, SuperPotato.HOT_ZOMBIE_TYPE, 2, 0);
		assertEquals(5, world.bonusCoef);
		assertEquals(9, world.score);
		assertEquals(3, ((java.util.List<?>) field(world, "bonus")).size());
	}
}
