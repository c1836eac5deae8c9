/*
 * A rising score splash: the constructor or setBonus places it by type. update drives a 0.8 s
 * timer that lifts it up to 100 units, grows it during the first 20% and fades it during the last
 * 20%, then hides it. render draws the frame of Assets.bonus_splat chosen by type, tinted by
 * alpha. setBonus resets every animated field, so one instance can be reused for a new splash.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.gl.Animation;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class Bonus {
	
	public static final int TYPE_2 = 0;
	public static final int TYPE_5 = 1;
	public static final int TYPE_10 = 2;
	public static final int TYPE_50 = 3;
	public static final int TYPE_100 = 4;
	public static final int TYPE_500 = 5;
	public static final int TYPE_1000 = 6;
	public static final int TYPE_5000 = 7;
	
	/**
	 * Kept as passed in, not copied, so changes to that Vector2 move the splash.
	 */
	private Vector2 position;
	private int type;
	
	private float yOffset = 0.f;
	private float maxYOffset = 100.f;
	private float alpha = 1;
	private float scale = 0.1f;
	private float counter;
	/**
	 * Length of both the grow-in and fade-out windows: 0.20 * 0.8 = 0.16 s.
	 */
	private float timeLimit;
	private float lifeTime = 0.8f;
	
	public boolean isVisible = true;
	
	/**
	 * Leaves position null, so setBonus must be called before render.
	 */
	public Bonus() {
	}
	
	public Bonus(int type, Vector2 pos)
	{
		this.type = type;
		position = pos;
		counter = 0;
		timeLimit = 0.20f * lifeTime; 
	}

	public void setBonus(Vector2 pos, int type){
		
		this.type = type;
		position = pos;
		counter = 0;
		timeLimit = 0.20f * lifeTime;
		yOffset = 0.f;
		maxYOffset = 100.f;
		alpha = 1;
		scale = 0.1f;
		isVisible = true;
	}
	
	public void update(float deltaTime){
				
		if (isVisible == true) {
		
			counter += deltaTime;
			
			// Past lifeTime the splash is pinned at the top, hidden and no longer animated.
			if (counter >= lifeTime) {
				yOffset = maxYOffset;
				isVisible = false;
				return;
			}
			
			// Linear rise, e.g. counter 0.4 s gives 0.4 * 100 / 0.8 = 50 units.
			yOffset = counter * maxYOffset / lifeTime;

			// Grow-in, e.g. counter 0.08 s gives scale 0.08 / 0.16 = 0.5.
			if (counter < timeLimit){
				if (scale < 1.f)
					scale = counter / timeLimit;
				else
					scale = 1.f;
			}
			
			else if (counter > lifeTime - timeLimit){
				// Fade starts after 0.64 s, e.g. counter 0.72 s gives alpha (0.8 - 0.72) / 0.16 =
				// 0.5.
				if (alpha > 0)
					alpha = (lifeTime - counter) / timeLimit;
				else
					alpha = 0.f;
			}
		}
	}

	public void render(SpriteBatcher sprites, GL10 gl){
		
		TextureRegion keyFrame = null;
		
		// frame indices follow the layout of the splash texture, not the type order
		switch(type){
		case TYPE_2:
		// Any unknown type draws the same frame as TYPE_2.
		default:
			keyFrame = Assets.bonus_splat.getKeyFrame(7, Animation.ANIMATION_LOOPING);
			break;
		case TYPE_5:
			keyFrame = Assets.bonus_splat.getKeyFrame(3, Animation.ANIMATION_LOOPING);
			break;
		case TYPE_10:
			keyFrame = Assets.bonus_splat.getKeyFrame(0, Animation.ANIMATION_LOOPING);
			break;
		case TYPE_50:
			keyFrame = Assets.bonus_splat.getKeyFrame(4, Animation.ANIMATION_LOOPING);
			break;
		case TYPE_100:
			keyFrame = Assets.bonus_splat.getKeyFrame(1, Animation.ANIMATION_LOOPING);
			break;
		case TYPE_500:
			keyFrame = Assets.bonus_splat.getKeyFrame(5, Animation.ANIMATION_LOOPING);
			break;
		case TYPE_1000:
			keyFrame = Assets.bonus_splat.getKeyFrame(2, Animation.ANIMATION_LOOPING);
			break;
		case TYPE_5000:
			keyFrame = Assets.bonus_splat.getKeyFrame(6, Animation.ANIMATION_LOOPING);
			break;
		}
		
		// All four channels are scaled by alpha, so the colour darkens as well as fading.
		gl.glColor4f(alpha, alpha, alpha, alpha);
		
		sprites.beginBatch(Assets.splashes);
		// Size is the frame's own size times scale, drawn raised by yOffset.
		sprites.drawSprite(position.x, position.y + yOffset, scale * keyFrame.width, scale * keyFrame.height, keyFrame);
		sprites.endBatch();
		// Resets the tint so later drawing is not faded.
		gl.glColor4f(1, 1, 1, 1);

	}
}
