/*
 * Builds the tuning for each difficulty level as a new LevelData: spawn timing, percentages for
 * each zombie type, switches for bombs, health and bonuses, lives and score range. Levels 0 to 5
 * shorten spawn delays and turn on more features; any other number falls to the endless setup,
 * which has no score ceiling. Each call returns a fresh object, so callers can change it without
 * affecting other levels.
 */
package fr.dorlelin.mashpotatoes;

public class DifficultyLevel {

	/**
	 * Six finite levels exist (0 to 5); passing 6 itself reaches the endless setup.
	 */
	final static int MAX_LEVEL = 6;
	final static int LEVEL_0 = 0;
	final static int LEVEL_1 = 1;
	final static int LEVEL_2 = 2;
	final static int LEVEL_3 = 3;
	final static int LEVEL_4 = 4;
	final static int LEVEL_5 = 5;
	/**
	 * Shares the default case with every unlisted level number.
	 */
	final static int INFINIT = -1;
	
	public final static int MAX_PLAYERLIFE = 5;
	public final static int MAX_POTATO_BY_WAVE = 8;
	public final static int nbZombieForBomb = 5;
	
	/**
	 * Every case sets each field listed here, so no level inherits values from LevelData defaults.
	 */
	public static LevelData getLevelData(int wishedLevel){
		
		LevelData data = new LevelData();
		
		switch(wishedLevel){
		case LEVEL_0:
			
			// spawnDelay falls 2.0, 1.6, 1.4, 1.2, 1.2, 1.1 across levels 0 to 5, and
			// minSpawnDelay falls 1.6, 1.2, 0.8, 0.8, 0.7, 0.5.
			data.spawnDelay = 2.f;
			
			data.minSpawnDelay = 1.6f;
			data.spawnDelayDecrement = 0.02f;
			data.potatoByWave = 5;
			data.potatoLifeTime = 2.f;
			data.gridLockDelay = 2.f;
			
			// Mr Potato is 5 on every level; hot zombies start at level 2, iced at 3, and double
			// zombies at 4 (3) then 5 (5).
			data.percent_MrPotato = 5;
			data.percent_HotZombie = 0;
			data.percent_IcedZombie = 0;
			data.percent_DblZombie = 0;

			data.useBOMB = false;
			data.percent_Bomb = 0;
		
			data.useHEALTH = false;
			data.healthStep = 0;
			
			data.useBONUS = false;
			
			data.scoreToDecrement = 10;

			data.maxLife = 5;
			data.startScore = 0;
			// Score ranges chain from level 1 onward: each startScore equals the previous maxScore
			// (100, 200, 400, 800), while levels 0 and 1 both span 0 to 100.
			data.maxScore = 100;
			
			break;
		case LEVEL_1:
			
			data.spawnDelay = 1.6f;
			
			data.minSpawnDelay = 1.2f;
			data.spawnDelayDecrement = 0.02f;
			data.potatoByWave = 5;
			data.potatoLifeTime = 2.f;
			data.gridLockDelay = 2.f;
			
			data.percent_MrPotato = 5;
			data.percent_HotZombie = 0;
			data.percent_IcedZombie = 0;
			data.percent_DblZombie = 0;
			
			data.useBOMB = false;
			data.percent_Bomb = 0;
		
			data.useHEALTH = false;
			data.healthStep = 0;
			
			data.useBONUS = false;
			
			data.scoreToDecrement = 10;
			
			data.maxLife = 5;
			data.startScore = 0;
			data.maxScore = 100;
			
			break;
		case LEVEL_2:
			
			data.spawnDelay = 1.4f;
			
			data.minSpawnDelay = 0.8f;
			data.spawnDelayDecrement = 0.02f;
			data.potatoByWave = 5;
			data.potatoLifeTime = 2.f;
			data.gridLockDelay = 2.f;
			
			data.percent_MrPotato = 5;
			data.percent_HotZombie = 5;
			data.percent_IcedZombie = 0;
			data.percent_DblZombie = 0;
			
			data.useBOMB = false;
			data.percent_Bomb = 0;
		
			data.useHEALTH = false;
			data.healthStep = 0;
			
			data.useBONUS = false;
			
			data.scoreToDecrement = 10;
			
			data.maxLife = 5;
			data.startScore = 100;
			data.maxScore = 200;
			
			break;
		case LEVEL_3:
			
			data.spawnDelay = 1.2f;
			
			data.minSpawnDelay = 0.8f;
			data.spawnDelayDecrement = 0.02f;
			data.potatoByWave = 5;
			data.potatoLifeTime = 2.f;
			data.gridLockDelay = 2.f;
			
			data.percent_MrPotato = 5;
			data.percent_HotZombie = 5;
			data.percent_IcedZombie = 5;
			data.percent_DblZombie = 0;
			
			data.useBOMB = false;
			data.percent_Bomb = 0;
		
			data.useHEALTH = false;
			data.healthStep = 0;
			
			data.useBONUS = false;
			
			data.scoreToDecrement = 10;
			
			// maxLife drops from 5 to 4 here and to 3 at level 5, within MAX_PLAYERLIFE.
			data.maxLife = 4;
			data.startScore = 200;
			data.maxScore = 400;
			break;
			
		case LEVEL_4:
			
			data.spawnDelay = 1.2f;
			
			data.minSpawnDelay = 0.7f;
			data.spawnDelayDecrement = 0.02f;
			data.potatoByWave = 5;
			data.potatoLifeTime = 2.f;
			data.gridLockDelay = 2.f;
			
			data.percent_MrPotato = 5;
			data.percent_HotZombie = 5;
			data.percent_IcedZombie = 5;
			data.percent_DblZombie = 3;
			
			// Bombs first appear at level 4, at 15 percent.
			data.useBOMB = true;
			data.percent_Bomb = 15;
		
			data.useHEALTH = false;
			data.healthStep = 0;
			
			data.useBONUS = false;
			
			data.scoreToDecrement = 10;
			
			data.maxLife = 4;
			data.startScore = 400;
			data.maxScore = 800;
			
			break;
		case LEVEL_5:
			
			data.spawnDelay = 1.1f;
			
			data.minSpawnDelay = 0.5f;
			data.spawnDelayDecrement = 0.02f;
			data.potatoByWave = 5;
			data.potatoLifeTime = 2.f;
			data.gridLockDelay = 2.f;
			
			data.percent_MrPotato = 5;
			data.percent_HotZombie = 5;
			data.percent_IcedZombie = 5;
			data.percent_DblZombie = 5;
			
			data.useBOMB = true;
			data.percent_Bomb = 15;
		
			// Health is first enabled at level 5, with a step of 1000.
			data.useHEALTH = true;
			data.healthStep = 1000;
			
			data.useBONUS = false;
			
			data.scoreToDecrement = 10;
			
			data.maxLife = 3;
			data.startScore = 800;
			data.maxScore = 1200;
			
			break;
		// Any level not matched above, including INFINIT, falls through to this endless setup.
		default:
		case INFINIT:
			
			data.spawnDelay = 1.3f;

			data.minSpawnDelay = 0.5f;
			// A quarter of the finite levels' 0.02 decrement, so the delay drops four times
			// slower.
			data.spawnDelayDecrement = .005f;
			// Six per wave, the most of any level and under MAX_POTATO_BY_WAVE.
			data.potatoByWave = 6;
			data.potatoLifeTime = 2.f;
			data.gridLockDelay = 2.f;
			
			data.percent_MrPotato = 5;
			data.percent_HotZombie = 5;
			data.percent_IcedZombie = 5;
			data.percent_DblZombie = 5;
			
			data.useBOMB = true;
			data.percent_Bomb = 15;
		
			data.useHEALTH = true;
			data.healthStep = 1000;
			
			// The only setup that enables bonuses.
			data.useBONUS = true;
			
			data.scoreToDecrement = 10;
			
			data.maxLife = 5;
			data.startScore = 0;
			// -1 appears only here and marks the endless setup's lack of a score limit.
			data.maxScore = -1;
			
			break;
		}
				
		// Returned unshared; each call builds a new LevelData.
		return data;
	}
}
