/*
 * Keeps one animated icon per life and plays a life or death animation on each icon whose state
 * changes as the remaining life moves. The constructor marks every icon alive. update must run
 * before render, because update picks each icon's frame and the frames start empty. render lays
 * the icons side by side, centred on the given x.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.gl.Animation;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.TextureRegion;

public class HealthMark {
	private static final int STATE_DEATH=0;
	private static final int STATE_LIFE=1;
	
	private int 			healthStates[];
	private TextureRegion 	healthFrames[];
	private float 			stateTimes[];
	private Animation 		animLife;
	private Animation 		animDeath;
	/**
	 * Number of icons currently alive; icons below this index are in STATE_LIFE.
	 */
	private int				health;
	
	public HealthMark(int nbLife, Animation animLife, Animation animDeath)
	{
		healthStates = new int[nbLife];
		healthFrames = new TextureRegion[nbLife];
		stateTimes = new float[nbLife];
		for(int idx=0; idx<nbLife; idx++)
		{
			healthStates[idx] = STATE_LIFE;
			healthFrames[idx] = null;
			stateTimes[idx] = animDeath.getNbFrame();
		}

		this.animLife = animLife;
		this.animDeath = animDeath;
		
		health = nbLife;
	}
	
	public void update(float deltaTime, int remainingLife)
	{
		int len = healthStates.length;
		
		// Values above the icon count are ignored; one below zero shows no life left.
		if( remainingLife > len )
			return;
		
		// Every icon between the old and the new health restarts. When health drops from 3 to 1 in
		// one call, icons 1 and 2 animate.
		while( health < remainingLife )
		{
			healthStates[health]=STATE_LIFE;
			stateTimes[health] = 0;
			health++;
		}
		// The health > 0 guard stops the walk at the first icon when remainingLife is negative.
		while( health > remainingLife && health > 0 )
		{
			health--;
			healthStates[health]=STATE_DEATH;
			stateTimes[health] = 0;
		}
		
		for(int idx=0; idx<len; idx++)
		{
			switch(healthStates[idx])
			{
				case STATE_DEATH:
					// Each icon is sampled from its own timer, which restarted when its state last
					// changed.
					healthFrames[idx] = animDeath.getKeyFrame(stateTimes[idx], 1);
					break;
				default:
					healthFrames[idx] = animLife.getKeyFrame(stateTimes[idx], 1);
					break;
			}
			stateTimes[idx] += deltaTime;
		}
	}
	
	public void render(SpriteBatcher batcher, int x, int y)
	{
		int len = healthStates.length;
		float drawLength = len*healthFrames[0].width;		
		// Shifts left by half the row minus one icon. With 5 icons 32 wide the row is 160, so the
		// first icon sits at x-64 and the last at x+64; the span uses the first icon's width.
		float xCoord = x-(drawLength-healthFrames[0].width)*0.5f;
		float yCoord = y;
		
		for(int idx=0; idx<len; idx++)
		{
			batcher.drawSprite(xCoord, yCoord,
					healthFrames[idx].width, healthFrames[idx].height,
					healthFrames[idx]);
			xCoord += healthFrames[idx].width;
		}		
	}
}
