/*
 * Tests the game rules directly instead of through taps. world builds a GameWorld for a level once
 * the splash is past, with sound off, and the step helpers call update in 0.02 s slices. Tests
 * force potatoes into cells, set isTouched, update, and check states, score, life and spawnDelay.
 * Settings.addScore and HealthMark are tested on their own.
 */
package fr.dorlelin.mashpotatoes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.dorlelin.engine.framwork.gl.Animation;
import fr.dorlelin.engine.framwork.gl.TextureRegion;

import org.junit.Test;

/**
 * The rules the levels rest on: GameWorld, SuperPotato, Settings.addScore and HealthMark.
 */
public class RulesTest extends OnPhone {

	private GameWorld world(int level) throws Exception {
		toMainMenu();
		Settings.soundEnabled = false;
		return new GameWorld(game, level);
	}

	private static SuperPotato[][] potatoes(GameWorld world) throws Exception {
		return field(world, "potatoes");
	}

	private static void step(GameWorld world, float seconds) {
		// The float sum drifts, so a 3 s step runs about 150 updates, give or take one.
		for (float time = 0; time < seconds; time += 0.02f)
			world.update(0.02f);
	}

	private static void step(SuperPotato potato, float seconds) {
		for (float time = 0; time < seconds; time += 0.02f)
			potato.update(0.02f);
	}

	@Test
	public void spawnedTypesFollowTheLevelsPercents() throws Exception {
		// Row i sets the first i thresholds to -1 and the rest to 100. types[i] is the only type
		// that may spawn under that row in 3 s, so every non-free potato must have it and at least
		// one must appear.
		int[][] thresholds = { { 100, 100, 100, 100 }, { -1, 100, 100, 100 }, { -1, -1, 100, 100 },
				{ -1, -1, -1, 100 }, { -1, -1, -1, -1 } };
		int[] types = { -1, 1, 2, 3, 0 };
		for (int i = 0; i < types.length; i++) {
			GameWorld world = world(0);
			world.percent_MrPotato = thresholds[i][0];
			world.percent_HotZombie = thresholds[i][1];
			world.percent_IcedZombie = thresholds[i][2];
			world.percent_DblZombie = thresholds[i][3];
			step(world, 3);
			int spawned = 0;
			for (SuperPotato[] column : potatoes(world))
				for (SuperPotato potato : column)
					if (!potato.isFree) {
						assertEquals(types[i], potato.type);
						spawned++;
					}
			assertTrue(spawned > 0);
		}
	}

	@Test
	public void aBombSplatsItsThreeByThreeBlock() throws Exception {
		GameWorld world = world(4);
		SuperPotato[][] potatoes = potatoes(world);
		potatoes[1][1].resetPotato(SuperPotato.BOMB_TYPE, 10, 2);
		// The bomb at (1, 1) covers columns and rows 0 to 2. The zombies at (0, 0) and (2, 2) are
		// inside and splat; those at (3, 3) and (1, 3) are outside and live. The splats show after
		// the second update.
		for (int[] cell : new int[][] { { 0, 0 }, { 2, 2 }, { 3, 3 }, { 1, 3 } })
			potatoes[cell[0]][cell[1]].resetPotato(SuperPotato.ZOMBIE_TYPE, 10, 2);
		potatoes[1][1].isTouched = true;
		world.update(0.02f);
		world.update(0.02f);
		assertEquals(SuperPotato.SPLATED_STATE, potatoes[0][0].state);
		assertEquals(SuperPotato.SPLATED_STATE, potatoes[2][2].state);
		assertFalse(potatoes[3][3].isDead);
		assertFalse(potatoes[1][3].isDead);
		// Only the two zombies inside the block add to the score, which ends 2 above 400.
		assertEquals(2, world.score - 400);
	}

	@Test
	public void healthGivesALifeBackButNeverAboveMaxLife() throws Exception {
		GameWorld world = world(5);
		SuperPotato[][] potatoes = potatoes(world);
		// The first health potato raises life from 2 to 3. The second leaves it at 3, the level-5
		// cap this test checks.
		world.life = 2;
		for (int row = 0; row < 2; row++) {
			potatoes[0][row].resetPotato(SuperPotato.HEALTH_TYPE, 10, 2);
			potatoes[0][row].isTouched = true;
			world.update(0.02f);
			assertEquals(3, world.life);
		}
	}

	@Test
	public void aDoubleZombieSplitsIntoTwoCells() throws Exception {
		GameWorld world = world(4);
		SuperPotato[][] potatoes = potatoes(world);
		potatoes[2][3].resetPotato(SuperPotato.DBL_ZOMBIE_TYPE, 10, 2);
		potatoes[2][3].isTouched = true;
		world.update(0.02f);
		// The touched double zombie enters SPLITED_STATE on the first update. After the second
		// update, one zombie and one Mr Potato are alive.
		assertEquals(SuperPotato.SPLITED_STATE, potatoes[2][3].state);
		world.update(0.02f);
		int zombies = 0, mrPotatoes = 0;
		for (SuperPotato[] column : potatoes)
			for (SuperPotato potato : column)
				if (!potato.isFree && !potato.isDead) {
					zombies += potato.type == SuperPotato.ZOMBIE_TYPE ? 1 : 0;
					mrPotatoes += potato.type == SuperPotato.MrPOTATO_TYPE ? 1 : 0;
				}
		assertEquals(1, zombies);
		assertEquals(1, mrPotatoes);
	}

	@Test
	public void spawnDelayShrinksEveryScoreToDecrementPotatoes() throws Exception {
		GameWorld world = world(0);
		SuperPotato[][] potatoes = potatoes(world);
		// A splat made with nbPotatoes at 11 leaves spawnDelay at 2.0. A splat made at 10 lowers
		// it by 0.02, to 1.98.
		world.nbPotatoes = 11;
		potatoes[0][0].resetPotato(SuperPotato.ZOMBIE_TYPE, 10, 2);
		potatoes[0][0].isTouched = true;
		world.update(0.02f);
		assertEquals(2.0f, (float) field(world, "spawnDelay"), 1e-6f);
		world.nbPotatoes = 10;
		potatoes[1][0].resetPotato(SuperPotato.ZOMBIE_TYPE, 10, 2);
		potatoes[1][0].isTouched = true;
		world.update(0.02f);
		assertEquals(1.98f, (float) field(world, "spawnDelay"), 1e-6f);
	}

	@Test
	public void eachPotatoTypeChangesStateByItsOwnRules() throws Exception {
		world(0);
		SuperPotato iced = new SuperPotato(new fr.dorlelin.engine.framwork.math.Vector2(75, 635));
		iced.resetPotato(SuperPotato.ICED_ZOMBIE_TYPE, 10, 2);
		// An iced zombie freezes within 0.6 s. The first tap only thaws it to IDLE_STATE, and the
		// second tap splats it.
		step(iced, 0.6f);
		assertEquals(SuperPotato.ICED_STATE, iced.state);
		iced.isTouched = true;
		iced.update(0.02f);
		assertEquals(SuperPotato.IDLE_STATE, iced.state);
		assertFalse(iced.isDead);
		iced.isTouched = true;
		iced.update(0.02f);
		assertEquals(SuperPotato.SPLATED_STATE, iced.state);

		SuperPotato hot = new SuperPotato(new fr.dorlelin.engine.framwork.math.Vector2(75, 635));
		hot.resetPotato(SuperPotato.HOT_ZOMBIE_TYPE, 1, 2);
		// A hot zombie vibrates by 1.2 s. Tapped then, its deathValue goes from 1 to 3 and it
		// dies.
		hot.deathValue = 1;
		step(hot, 1.2f);
		assertEquals(SuperPotato.VIBRATING_STATE, hot.state);
		hot.isTouched = true;
		hot.update(0.02f);
		assertEquals(3, hot.deathValue);
		assertTrue(hot.isDead);

		SuperPotato mrPotato = new SuperPotato(new fr.dorlelin.engine.framwork.math.Vector2(75, 635));
		mrPotato.resetPotato(SuperPotato.MrPOTATO_TYPE, 1, 2);
		// An untouched Mr Potato is in SAFE_STATE by 1.6 s and is dead by 2.2 s, still in
		// SAFE_STATE.
		step(mrPotato, 1.6f);
		assertEquals(SuperPotato.SAFE_STATE, mrPotato.state);
		assertFalse(mrPotato.isDead);
		step(mrPotato, 0.6f);
		assertTrue(mrPotato.isDead);
		assertEquals(SuperPotato.SAFE_STATE, mrPotato.state);
	}

	@Test
	public void addScoreKeepsTheTableOrderedWithTiesBelow() {
		Settings.highscores[0] = 500;
		Settings.highscores[1] = 300;
		Settings.highscores[2] = 200;
		// A tie goes below the equal score: the new 300 lands at index 2 and 200 moves down. A 0
		// score changes nothing, so the last slot keeps 0 and "--------".
		Settings.addScore("new", 300);
		assertArrayEquals(new long[] { 500, 300, 300, 200, 0, 0, 0, 0, 0, 0 }, Settings.highscores);
		assertEquals("new", Settings.highscorers[2]);
		Settings.addScore("none", 0);
		assertEquals(0, Settings.highscores[9]);
		assertEquals("--------", Settings.highscorers[9]);
	}

	@Test
	public void healthMarkAnimatesEveryIconLostOrRegained() throws Exception {
		toMainMenu();
		TextureRegion life = new TextureRegion(Assets.potato_clip, 0, 0, 10, 10);
		TextureRegion dying = new TextureRegion(Assets.potato_clip, 10, 0, 10, 10);
		TextureRegion dead = new TextureRegion(Assets.potato_clip, 20, 0, 10, 10);
		// Each animation's frames last 0.1 s. frames is the array HealthMark itself holds, so each
		// update call shows in the later checks.
		HealthMark mark = new HealthMark(3, new Animation(0.1f, dead, life), new Animation(0.1f, dying, dead));
		mark.update(0, 3);
		TextureRegion[] frames = field(mark, "healthFrames");
		assertArrayEquals(new TextureRegion[] { life, life, life }, frames);
		mark.update(0, 1);
		assertArrayEquals(new TextureRegion[] { life, dying, dying }, frames);
		mark.update(0.15f, 2);
		assertSame(dead, frames[1]);
		mark.update(0, -1);
		assertArrayEquals(new TextureRegion[] { dying, dying, dead }, frames);
	}
}
