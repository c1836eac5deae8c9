/*
 * Runs one round of a tap game on a 4 by 6 grid of reusable potato slots. Each update spawns
 * potatoes in timed waves, applies the pending touch, advances every slot and turns each newly
 * dead potato into splats, sounds, life changes and score. The grid, the splat and bonus lists and
 * their pools are shared by update and render, and two spawn helpers walk the grid to find a free
 * slot. Grid indices (column, row) travel through lastPotatoPosition and splitPosition, while
 * slots keep screen positions. Callers set touchPoint between frames, call update then render each
 * frame, and poll isGameover and isNextLevel.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.Pool;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.math.OverlapTester;
import fr.dorlelin.engine.framwork.math.Vector2;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameWorld {
	static final int		WORLD_WIDTH=4;
	static final int		WORLD_HEIGHT=6;
	static final int		MAX_POTATO_SPAWN=5;

	static final String		TAG = "world";
	
	public boolean			isGameover = false;
	public boolean			isNextLevel = false;
	
	private LevelData		levelData = null;
	
	/**
	 * Seconds since the last wave start or the last spawn. update resets it at both, and a split
	 * spawn also resets it, which pushes the next wave step back.
	 */
	private float			tickTime = 0;
	private float			potatoLifeTime = 0;
	/**
	 * Seconds of waiting between waves; it shrinks during play down to about minSpawnDelay.
	 */
	private float			spawnDelay = 0.0f;
	/**
	 * True while a wave is spawning one potato every spawnStep seconds; false during the
	 * spawnDelay wait between waves.
	 */
	private boolean			spawnPotatoWave = false;
	/**
	 * Potatoes spawned so far in the current wave.
	 */
	private int				nbSpawn = 0;	
	/**
	 * Grid cell (column, row) of a potato that split this frame; it is consumed at the start of
	 * the next update.
	 */
	private Vector2			splitPosition=null;
	/**
	 * Grid cell of the most recent spawn, used to place a bomb next to it.
	 */
	private Vector2			lastPotatoPosition=null;
	
	long 					score = 0;	
	int						nbPotatoes = 0;
	/**
	 * Zombies spawned since the last bomb or wave end. Only hot, iced and plain zombies count;
	 * DBL_ZOMBIE_TYPE, Mr Potato, bombs and health do not.
	 */
	int						nbZombies = 0;
	
	int						bonusLevel = 0;
	int						bonusMaxLevel = 3;
	/**
	 * Length of the current streak of bonus kills; reset to zero when a potato other than a bomb
	 * or health explodes.
	 */
	int						nbBonusPotatoes = 0;
	/**
	 * Set on each bonus kill and cleared only when the 2x tier is awarded.
	 */
	boolean					bonus2X = false;
	int						bonusStep = 5;
	/**
	 * Points awarded for the current splat, picked from the streak tiers in update.
	 */
	int						bonusCoef = 1;
	
	int						gameState = 0;
	/**
	 * Screen point of the pending touch. Negative coordinates mean there is none, and update
	 * consumes it on the first slot it hits.
	 */
	Vector2					touchPoint = new Vector2(-1,-1);	

	private Random 			rnd;

	int						life;
	/**
	 * percent_MrPotato through percent_DblZombie hold cumulative thresholds for a 0 to 99 roll.
	 */
	int						percent_MrPotato;
	int						percent_HotZombie;
	int						percent_IcedZombie;
	int						percent_DblZombie;
	int						percent_Bomb;
	boolean					useBOMB;
	boolean					useHEALTH;
	int						healthStep;
	
	boolean					useBONUS;
	
	private SuperPotato 	potatoes[][];
	private ArrayList<Splat> splats;
	private Pool<Splat> 	splatPool;
	
	private ArrayList<Bonus> bonus;
	private Pool<Bonus> 	bonusPool;
	
	
	/***************************************************************
	 * Game World constructor
	 * @param game
	 ***************************************************************/
	public GameWorld(Game game, int difficultyLevel)
	{
		System.gc();
		
		rnd = new Random();
		
		levelData = DifficultyLevel.getLevelData(difficultyLevel);
		
		score=levelData.startScore;
		life=levelData.maxLife;
		potatoLifeTime = levelData.potatoLifeTime;
		spawnDelay = levelData.spawnDelay;
		
		percent_MrPotato = levelData.percent_MrPotato;
		// Each threshold adds the previous one, so with every level percent at 20 they become 20,
		// 40, 60 and 80, and a roll above 80 gives a plain zombie.
		percent_HotZombie = levelData.percent_HotZombie+percent_MrPotato;
		percent_IcedZombie = levelData.percent_IcedZombie+percent_HotZombie;
		percent_DblZombie = levelData.percent_DblZombie+percent_IcedZombie;
		percent_Bomb = levelData.percent_Bomb;
		useBOMB = levelData.useBOMB;
		useHEALTH = levelData.useHEALTH;
		healthStep = levelData.healthStep;
		useBONUS = levelData.useBONUS;
		
		// Ajout des pommes de terre
		// indexed [column][row]
		potatoes = new SuperPotato[WORLD_WIDTH][WORLD_HEIGHT];
		
		// Slot centres are 110 units apart: columns at x 75, 185, 295 and 405, and rows at y 635
		// down to 85, so row 0 has the largest y.
		for(int idx=0; idx<WORLD_WIDTH; idx++)
			for(int idy=0; idy<WORLD_HEIGHT; idy++)
				potatoes[idx][idy] = new SuperPotato(new Vector2(idx*110+75, 800-(idy*110+165)));
		
		
		splats = new ArrayList<Splat>();
		Pool.PoolObjectFactory<Splat> splatfactory = new Pool.PoolObjectFactory<Splat>() {
			@Override
			public Splat createObject() {
				return new Splat();
			}
		};
		splatPool = new Pool<Splat>(splatfactory, 125);

		bonus = new ArrayList<Bonus>();
		Pool.PoolObjectFactory<Bonus> bonusfactory = new Pool.PoolObjectFactory<Bonus>() {
			@Override
			public Bonus createObject() {
				return new Bonus();
			}
		};
		bonusPool = new Pool<Bonus>(bonusfactory, 75);
		
		// Allocated once and overwritten with set by each spawn.
		lastPotatoPosition = new Vector2();
	}
	
	/***************************************************************
	 * Game World update method
	 * @param deltaTime
	 ***************************************************************/
	public void update(float deltaTime) 
	{
		// Time keeps accumulating after the round ends, but nothing else changes once isGameover
		// or isNextLevel is set.
		tickTime += deltaTime;
		
		if(isGameover==true || isNextLevel==true)
			return;
		
		// Each wave spreads its potatoes over one spawnDelay. With spawnDelay 1.0 and potatoByWave
		// 5, a wave starts after 1 s of waiting and then spawns one potato every 0.2 s.
		float spawnStep = spawnDelay/levelData.potatoByWave;
		if(tickTime > spawnDelay && !spawnPotatoWave)
		{
			tickTime=0;
			spawnPotatoWave = true;
		}

		// At most one random spawn happens per frame, so a long frame does not catch up on missed
		// steps.
		if( spawnPotatoWave && tickTime>spawnStep)
		{
			spawnPotatoRnd();
			nbSpawn++;
			
			// The bomb chance is rolled after each spawn once enough zombies have appeared. The
			// bomb goes next to the cell just filled, and the zombie count restarts.
			if( nbZombies>=DifficultyLevel.nbZombieForBomb && useBOMB && rnd.nextInt(100)<levelData.percent_Bomb )
			{
				spawnPotatoType( SuperPotato.BOMB_TYPE, lastPotatoPosition );
				nbZombies=0;
			}
			
			// We spawn only a certain number of potatoes
			if( nbSpawn>=levelData.potatoByWave )
			{
				// Ending the wave returns to the spawnDelay wait, measured from this last spawn
				// because tickTime is reset just below.
				nbSpawn=0;
				nbZombies=0;
				spawnPotatoWave = false;
			}
			tickTime=0;
		}
		
		// A split from the previous frame yields a zombie and a Mr Potato near its cell. tickTime
		// is reset, so the next wave step waits again.
		if(splitPosition!=null)
		{
			spawnPotatoType(SuperPotato.ZOMBIE_TYPE, splitPosition);
			spawnPotatoType(SuperPotato.MrPOTATO_TYPE, splitPosition);
			splitPosition=null;
			tickTime = 0;
		}
		
		// Splats that are no longer visible go back to the pool. The length is re-read and the index
		// stepped back after each removal.
		int splatsLen = splats.size();
		for(int idx=0; idx<splatsLen; idx++)
		{
			splats.get(idx).update(deltaTime);
			if(splats.get(idx).isVisible==false)
			{
				splatPool.free(splats.get(idx));
				splats.remove(idx--);
				splatsLen=splats.size();
			}
		}

		if(useBONUS)
		{
			int bonusLen = bonus.size();
			for(int idx=0; idx<bonusLen; idx++)
			{
				bonus.get(idx).update(deltaTime);
				if(bonus.get(idx).isVisible==false)
				{
					bonusPool.free(bonus.get(idx));
					bonus.remove(idx--);
					bonusLen=bonus.size();
				}
			}
		}
		
		// Checking potatoes collision
		for(int idx=0; idx<WORLD_WIDTH; idx++)
		{
			for(int idy=0; idy<WORLD_HEIGHT; idy++)
			{
				// Only the first slot whose hit circle contains the point is touched, because the
				// point is cleared at once.
				if(touchPoint.x>=0 && touchPoint.y>=0 && OverlapTester.pointInCircle(potatoes[idx][idy].hitBounds, touchPoint))
				{
					potatoes[idx][idy].isTouched=true;
					touchPoint.set(-1,-1);
				}

				// Updating potatoes				
				potatoes[idx][idy].update(deltaTime);
				
				// Scoring
				if(potatoes[idx][idy].isDead==true && potatoes[idx][idy].isVisible==true)
				{					
					// Hiding the slot makes each death count only once. Game over and level end
					// are checked only in this branch, when a potato is resolved.
					potatoes[idx][idy].isVisible=false;
					
					if(potatoes[idx][idy].state==SuperPotato.EXPLODED_STATE)
					{
						if(potatoes[idx][idy].type==SuperPotato.BOMB_TYPE)
						{							
							// Grid indices are passed rather than the screen position, so the 3x3
							// block around the bomb is marked.
							killNearPotatoes( new Vector2(idx,idy) );
							
							// add splat
							Splat splat = splatPool.newObject();
							splat.setSplat(potatoes[idx][idy].position, Splat.BOMBED_TYPE);
							splats.add(splat);
							
							Assets.playSound(Assets.boomSound);
						}
						else if(potatoes[idx][idy].type==SuperPotato.HEALTH_TYPE)
						{
							// Health potatoes leave no splat, and life is capped at the level's
							// maxLife.
							Assets.playSound(Assets.oneUpSound);
							
							if(life < levelData.maxLife)
								life++;
						}
						else
						{
							// add splat
							Splat splat = splatPool.newObject();
							splat.setSplat(potatoes[idx][idy].position, Splat.EXPLODED_TYPE);
							splats.add(splat);
							
							Assets.playSound(Assets.badSplashVoiceSound);
							Assets.playSound(Assets.splashSound[rnd.nextInt(Assets.splashSound.length)]);
							
							// Any other exploded potato costs a life and ends the bonus streak.
							life--;
							nbBonusPotatoes = 0;
						}
					}
					else if(potatoes[idx][idy].state==SuperPotato.SPLATED_STATE)
					{								
						// add splat
						Splat splat = splatPool.newObject();
						splat.setSplat(potatoes[idx][idy].position, Splat.SPLATED_TYPE);
						splats.add(splat);
						
						Assets.playSound(Assets.splashSound[rnd.nextInt(Assets.splashSound.length)]);
						Assets.playSound(Assets.splashVoiceSound[rnd.nextInt(Assets.splashVoiceSound.length)]);					
						
						if(useBONUS)
						{
							// Zombie killed : increase bonus count
							if( potatoes[idx][idy].type==SuperPotato.HOT_ZOMBIE_TYPE 
									|| potatoes[idx][idy].lastState==SuperPotato.VIBRATING_STATE 
									|| potatoes[idx][idy].lastState==SuperPotato.ICED_VIBRATING_STATE )
							{
								// Kills of hot zombies, or of potatoes that were vibrating before
								// the splat, extend the streak.
								nbBonusPotatoes++;
								bonus2X=true;
							}
	
							// Tiers are tested from the highest down. With bonusStep 5 the
							// thresholds are above 30, 20, 15, 10, 7.5, 5 and 2.5 kills, so a
							// streak of 8 scores 50 for this splat and shows a TYPE_50 bonus. The
							// tier applies to any splat while the streak lasts, not only to streak
							// kills.
							if(nbBonusPotatoes>(bonusStep*6) )
	                        {
								
								bonusCoef=5000;	
	                            
	                            Bonus newBonus = bonusPool.newObject();
	                            newBonus.setBonus(potatoes[idx][idy].position, Bonus.TYPE_5000);
	                            bonus.add(newBonus);	
	                            
	                        }
	                        else if(nbBonusPotatoes>(bonusStep*4) )
	                        {
								
								bonusCoef=1000;	
	                            
	                            Bonus newBonus = bonusPool.newObject();
	                            newBonus.setBonus(potatoes[idx][idy].position, Bonus.TYPE_1000);
	                            bonus.add(newBonus);	
	                            
	                        }	
	                        else if(nbBonusPotatoes>(bonusStep*3) )
	                        {
								
								bonusCoef=500;	
	                            
	                            Bonus newBonus = bonusPool.newObject();
	                            newBonus.setBonus(potatoes[idx][idy].position, Bonus.TYPE_500);
	                            bonus.add(newBonus);	
	                            
	                        }
	                        else if(nbBonusPotatoes>(bonusStep*2) )
	                        {
								
								bonusCoef=100;	
	                            
	                            Bonus newBonus = bonusPool.newObject();
	                            newBonus.setBonus(potatoes[idx][idy].position, Bonus.TYPE_100);
	                            bonus.add(newBonus);	
	                            
	                        }	
	                        else if(nbBonusPotatoes>(bonusStep*1.5f) )
	                        {
								
								bonusCoef=50;
	                            
	                            Bonus newBonus = bonusPool.newObject();
	                            newBonus.setBonus(potatoes[idx][idy].position, Bonus.TYPE_50);
	                            bonus.add(newBonus);	
	                            	                            
	                        }	
	                        else if(nbBonusPotatoes>bonusStep )
	                        {							
								bonusCoef=10;	
	                            
	                            Bonus newBonus = bonusPool.newObject();
	                            newBonus.setBonus(potatoes[idx][idy].position, Bonus.TYPE_10);
	                            bonus.add(newBonus);	
	                                                            
	                        }
	                        else if(nbBonusPotatoes>bonusStep*0.5f )
	                        {							
								bonusCoef=5;	
	                            
	                            Bonus newBonus = bonusPool.newObject();
	                            newBonus.setBonus(potatoes[idx][idy].position, Bonus.TYPE_5);
	                            bonus.add(newBonus);	                                                            
	                        }
	                        else if(bonus2X==true)
	                        {								
								// Awarded for streaks of 1 or 2, and only once each time bonus2X
								// is set.
								bonusCoef=2;	
	                            
	                            Bonus newBonus = bonusPool.newObject();
	                            newBonus.setBonus(potatoes[idx][idy].position, Bonus.TYPE_2);
	                            bonus.add(newBonus);	
	                            
	                            bonus2X=false;	                                
							}                            
	                        else
	                        {
								bonusCoef=1;	
	                        }
						}
						else
						{
							// With useBONUS off, every splat scores one point.
							bonusCoef=1;                            
						}
						
						score += 1*bonusCoef;
						
						// Each time the score reaches healthStep, a health potato spawn is
						// attempted and the threshold grows fivefold: 1000, 5000, then 25000 with
						// the default step.
						if(score>=healthStep && useHEALTH)
						{
							spawnPotatoType(SuperPotato.HEALTH_TYPE, potatoes[idx][idy].position);
							healthStep *= 5;
						}
					}
					else if(potatoes[idx][idy].state==SuperPotato.SPLITED_STATE)
					{
						Assets.playSound(Assets.splitSound);
						// Stored as grid indices and spawned at the start of the next update.
						splitPosition = new Vector2(idx,idy);
					}
					
									
					// Checking for Game over condition
					if(life<=0)
						isGameover = true;
					else if(levelData.maxScore > 0 && score>=levelData.maxScore)
						isNextLevel = true;
						
					// This is checked on every resolved potato. The delay drops by
					// spawnDelayDecrement whenever the spawn count is a multiple of
					// scoreToDecrement, again on each resolution while the count stays on that
					// multiple. It stops once the delay is no longer above minSpawnDelay, and the
					// last step can take it up to one decrement below.
					if(nbPotatoes%levelData.scoreToDecrement==0 && spawnDelay>levelData.minSpawnDelay)
					{
						spawnDelay -= levelData.spawnDelayDecrement;
					}
				}
			}
		}	
	}
	
	/*********************************************************
	 * Marks the potatoes around a grid position as touched
	 *********************************************************/
	private void killNearPotatoes(Vector2 gridPos)
	{
		// Scans the whole grid and keeps cells within one column and one row of gridPos. For a
		// bomb at (0, 2) that is columns 0 to 1 and rows 1 to 3: six cells, including the bomb's
		// own.
		for(int idx=0; idx<WORLD_WIDTH; idx++)
			for(int idy=0; idy<WORLD_HEIGHT; idy++)
				if( idx>=(gridPos.x-1) && idx<=(gridPos.x+1)
						&& idy>=(gridPos.y-1) && idy<=(gridPos.y+1))
				{
					potatoes[idx][idy].isTouched=true;
				}
	}
	
	/**
	 * Picks a random cell, then walks forward row by row, wrapping around, until it finds a free
	 * one. After 47 steps it gives up and nothing spawns.
	 */
	private void spawnPotatoRnd()
	{
		// The start cell is uniform, but the forward walk picks free cells that follow runs of
		// occupied ones more often.
		int posX=rnd.nextInt(WORLD_WIDTH);
		int posY=rnd.nextInt(WORLD_HEIGHT);

		int gridLoop = WORLD_WIDTH*WORLD_HEIGHT*2-1;
		while(potatoes[posX][posY].isFree==false)
		{
			posX++;
			if( posX >= WORLD_WIDTH )
			{
				posX = 0;
				posY++;
				
				if(posY >= WORLD_HEIGHT)
					posY=0;
			}
			
			gridLoop--;
			if(gridLoop<=0)
				return;
		}
		
		// The roll is checked against the cumulative thresholds. With the default 20s, 0 to 20
		// gives Mr Potato (21 values), 21 to 40 hot, 41 to 60 iced, 61 to 80 DBL and 81 to 99 a
		// plain zombie.
		int typeCandidate = rnd.nextInt(100);
		if( typeCandidate <= percent_MrPotato )
		{
			potatoes[posX][posY].resetPotato(SuperPotato.MrPOTATO_TYPE, potatoLifeTime, levelData.gridLockDelay);
			nbPotatoes++;			
		}
		else if( typeCandidate <= percent_HotZombie )
		{
			potatoes[posX][posY].resetPotato(SuperPotato.HOT_ZOMBIE_TYPE, potatoLifeTime, levelData.gridLockDelay);
			nbPotatoes++;
			nbZombies++;
		}	
		else if( typeCandidate <= percent_IcedZombie )
		{
			potatoes[posX][posY].resetPotato(SuperPotato.ICED_ZOMBIE_TYPE, potatoLifeTime, levelData.gridLockDelay);
			nbPotatoes++;
			nbZombies++;
		}
		else if( typeCandidate <= percent_DblZombie )
		{
			potatoes[posX][posY].resetPotato(SuperPotato.DBL_ZOMBIE_TYPE, potatoLifeTime, levelData.gridLockDelay);
			nbPotatoes++;
		}
		else
		{
			potatoes[posX][posY].resetPotato(SuperPotato.ZOMBIE_TYPE, potatoLifeTime, levelData.gridLockDelay);
			nbPotatoes++;
			nbZombies++;
		}
		// Reached only when a slot was filled, so a failed search leaves lastPotatoPosition and
		// the counts unchanged.
		lastPotatoPosition.set(posX, posY);
		Assets.playSound(Assets.spawnSound[rnd.nextInt(Assets.spawnSound.length)]);
	}
	
	/**
	 * Spawns a chosen type near a grid cell. Bombs live twice as long, and health and hot zombies
	 * half as long. Bombs and health do not count toward nbPotatoes, and only hot, iced and plain
	 * zombies count toward nbZombies.
	 */
	private void spawnPotatoType(int potatoType, Vector2 gridPos)
	{		
		// Starts at a random cell within one step of gridPos, clamped to the grid. If none of the 24
		// cells is free, nothing spawns.
		int posX=((int)gridPos.x)-1+rnd.nextInt(3);
		// For gridPos (0, 5) the start column is 0, 0 or 1 and the start row 4, 5 or 5 after
		// clamping, so edge cells are chosen more often.
		int posY=((int)gridPos.y)-1+rnd.nextInt(3);
		if(posX<0)
			posX=0;
		else if(posX>=WORLD_WIDTH)
			posX=WORLD_WIDTH-1;
		
		if(posY<0)
			posY=0;
		else if(posY>=WORLD_HEIGHT)
			posY=WORLD_HEIGHT-1;

		int gridLoop = WORLD_WIDTH*WORLD_HEIGHT;
		while(potatoes[posX][posY].isFree==false)
		{
			posX++;
			if( posX >= WORLD_WIDTH )
			{
				posX = 0;
				posY++;
				
				if(posY >= WORLD_HEIGHT)
					posY=0;
			}
			
			gridLoop--;
			if(gridLoop<=0)
			{
				return;
			}
		}
		
		switch(potatoType)
		{
			case SuperPotato.BOMB_TYPE :
				potatoes[posX][posY].resetPotato(SuperPotato.BOMB_TYPE, potatoLifeTime*2, levelData.gridLockDelay);
				break;
				
			case SuperPotato.HEALTH_TYPE :
				potatoes[posX][posY].resetPotato(SuperPotato.HEALTH_TYPE, potatoLifeTime*0.5f, levelData.gridLockDelay);
				break;

			case SuperPotato.HOT_ZOMBIE_TYPE :
				potatoes[posX][posY].resetPotato(SuperPotato.HOT_ZOMBIE_TYPE, potatoLifeTime*0.5f, levelData.gridLockDelay);
				nbPotatoes++;
				nbZombies++;
				break;
				
			case SuperPotato.ICED_ZOMBIE_TYPE :
				potatoes[posX][posY].resetPotato(SuperPotato.ICED_ZOMBIE_TYPE, potatoLifeTime, levelData.gridLockDelay);
				nbPotatoes++;
				nbZombies++;
				break;

			case SuperPotato.DBL_ZOMBIE_TYPE :
				potatoes[posX][posY].resetPotato(SuperPotato.DBL_ZOMBIE_TYPE, potatoLifeTime, levelData.gridLockDelay);
				nbPotatoes++;
				break;
				
			case SuperPotato.MrPOTATO_TYPE :
				potatoes[posX][posY].resetPotato(SuperPotato.MrPOTATO_TYPE, potatoLifeTime, levelData.gridLockDelay);
				nbPotatoes++;
				break;
		
			default:
				potatoes[posX][posY].resetPotato(SuperPotato.ZOMBIE_TYPE, potatoLifeTime, levelData.gridLockDelay);
				nbPotatoes++;
				nbZombies++;
				break;
		}
		lastPotatoPosition.set(posX, posY);
		Assets.playSound(Assets.spawnSound[rnd.nextInt(Assets.spawnSound.length)]);
	}	
	
	/*********************************************************
	 * Rendering method
	 *********************************************************/
	public void render(SpriteBatcher batcher, GL10 gl)
	{
		int len = splats.size();

		// When the round has ended, only the last splat added is drawn. Otherwise the layers go
		// fading splats, opaque splats, bonuses, then potatoes on top.
		if( isGameover==true || isNextLevel==true )
		{
			if( len>0 )
				batcher.beginBatch(Assets.splashes);
			
			batcher.drawSprite(splats.get(len-1).position.x, splats.get(len-1).position.y, 
						splats.get(len-1).getSprite().width, splats.get(len-1).getSprite().height, 
						splats.get(len-1).getSprite());
			batcher.endBatch();
		}
		else
		{			
			for(int idx=0; idx<len; idx++)
			{
				if(splats.get(idx).alpha<1)
				{
					// glColor4f with alpha in every channel tints each fading splat. Since the
					// tint is GL state, each fading splat gets a batch of its own.
					gl.glColor4f(splats.get(idx).alpha,splats.get(idx).alpha,splats.get(idx).alpha,splats.get(idx).alpha);
					batcher.beginBatch(Assets.splashes);
					batcher.drawSprite(splats.get(idx).position.x, splats.get(idx).position.y, 
								splats.get(idx).getSprite().width, splats.get(idx).getSprite().height, 
								splats.get(idx).getSprite());
					batcher.endBatch();
				}
			}
			// White restores normal colour for the opaque batch and everything drawn after it.
			gl.glColor4f(1,1,1,1);
			
			if( len>0 )
			{
				batcher.beginBatch(Assets.splashes);
				
				for(int idx=0; idx<len; idx++)
				{
					// Opaque splats share one batch.
					if(splats.get(idx).alpha==1)
					{
						batcher.drawSprite(splats.get(idx).position.x, splats.get(idx).position.y, 
							splats.get(idx).getSprite().width, splats.get(idx).getSprite().height, 
							splats.get(idx).getSprite());
					}
				}
				
				batcher.endBatch();
			}
			
			for(Bonus bonusTmp : bonus)				
				bonusTmp.render(batcher, gl);
			
			for(int idx=0; idx<WORLD_WIDTH; idx++)
				for(int idy=0; idy<WORLD_HEIGHT; idy++)
					potatoes[idx][idy].render(batcher, gl);
		}

	}
	
	/**
	 * update and render both use these references, so the world must not be updated or drawn after
	 * this.
	 */
	public void dispose()
	{
		potatoes = null;
		splats = null;
		levelData = null;
		splitPosition = null;
		touchPoint=null;
	}
}
