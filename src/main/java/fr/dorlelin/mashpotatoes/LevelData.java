package fr.dorlelin.mashpotatoes;

/**
 * Settings for one level. Each percent field is that type's share of a 0..99 roll. Whatever share
 * remains goes to type 0.
 */
public class LevelData {
	// Delay to spawn a wave
	float 			spawnDelay = 1.0f;
	// New wave spawn time decremental
	float			minSpawnDelay = 1.0f;
	float			spawnDelayDecrement = 0.1f;
	// Number of potatoes by wave
	int				potatoByWave = 5;
	// How much time a potato stay on the grid
	float 			potatoLifeTime = 1.0f;
	float			gridLockDelay = 1.0f;
	// Difficulty level
	int				percent_MrPotato=20;
	int				percent_HotZombie=20;
	int				percent_IcedZombie=20;
	int				percent_DblZombie=20;
	boolean			useBOMB=false;
	int				percent_Bomb=20;
	boolean			useHEALTH=false;
	int				healthStep=1000;
	
	boolean			useBONUS=false;
	
	// Decrement spawn delay each x spawned potatoes
	int				scoreToDecrement=5;
	
	// Life
	int				maxLife = 5;
	// Score
	int				startScore = 0;
	/**
	 * A value of 0 or less turns off level completion.
	 */
	int				maxScore = 100;
	
	/**
	 * Returns this same instance, so changes made through it alter this level's settings.
	 */
	public LevelData getData()
	{
		return this;
	}
}
