/*
 * Splash decal whose type picks a sprite set and whose random variant picks one of three frames;
 * update keeps it opaque for lifeTime seconds and then fades it out until it hides itself.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.gl.Animation;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.math.Vector2;

import java.util.Random;

public class Splat {
	public static final int EXPLODED_TYPE = 0;
	public static final int SPLATED_TYPE = 1;
	public static final int BOMBED_TYPE = 2;

	public static final int VARIANTE_1 = 0;
	public static final int VARIANTE_2 = 1;
	public static final int VARIANTE_3 = 2;

	private Random rnd = new Random();
	public Vector2 position;
	public int type;
	public int variant;
	public float alpha = 1.0F;
	private float lifeTime = 10.0F;
	public boolean isVisible=true;
	
	/**
	 * Starts hidden with zero alpha and zero life; only setSplat makes it visible.
	 */
	public Splat() {
		position = new Vector2();
		type = EXPLODED_TYPE;
		variant = VARIANTE_1;
		alpha = 0.0F;
		lifeTime = 0.0F;
		isVisible = false;
	}

	public Splat(Vector2 position, int type) {
		this.position = position;
		this.type = type;
		this.variant = rnd.nextInt(3);
		this.alpha = 1.0F;
		// Thirty seconds here, twice the 15 that setSplat gives.
		this.lifeTime = 30.0F;
		this.isVisible = true;
	}

	public void setSplat(Vector2 position, int type) {
		this.position = position;
		this.type = type;
		this.variant = rnd.nextInt(3);
		this.alpha = 1.0F;
		this.lifeTime = 15.0F;
		this.isVisible = true;
	}

	/**
	 * Once lifeTime has run out, alpha drops by 2 per second, so a full fade takes 0.5 s. The fade
	 * starts on the frame after lifeTime reaches 0 and ends with isVisible false.
	 */
	public void update(float deltaTime) {
		if(isVisible){
			if (this.lifeTime <= 0) {
				this.alpha -= 2.0F * deltaTime;
				if (this.alpha <= 0.0F) {
					this.alpha = 0.0F;
					this.isVisible = false;
				}
			} else{
				this.lifeTime -= deltaTime;
			}
		}
	}

	public TextureRegion getSprite() {
		TextureRegion  keyFrame; 
		if (this.type == EXPLODED_TYPE) {
			keyFrame = Assets.splashes_exploded.getKeyFrame(this.variant, Animation.ANIMATION_LOOPING);
		}
		else if (this.type == SPLATED_TYPE) {
			keyFrame = Assets.splashes_splated.getKeyFrame(this.variant, Animation.ANIMATION_LOOPING);
		}
		else{
			keyFrame = Assets.splash_boom;
		}
		return keyFrame;
	}
}
