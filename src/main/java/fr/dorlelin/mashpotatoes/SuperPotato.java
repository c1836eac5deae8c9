/*
 * Models one reusable creature whose type selects one of seven per-type state machines, which
 * update runs each frame until the creature dies. resetPotato arms the object with a type and
 * timings; until it is called, the object is free and update and render skip it. Each machine adds
 * deltaTime to stateTime, turns isTouched (nothing in this class sets it true) into a death state,
 * and otherwise moves through spawn, idle and vibrating or safe states, picking keyFrame from
 * Assets for render to draw. After death, update counts freeDelay down and then frees the object
 * again.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.gl.AnimState;
import fr.dorlelin.engine.framwork.gl.Animation;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.math.Circle;
import fr.dorlelin.engine.framwork.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class SuperPotato {

	public static final int IDLE_STATE = 1; // the sleeping state
	public static final int VIBRATING_STATE = 2; // the waking up state
	public static final int ICED_STATE = 3;
	public static final int EXPLODED_STATE = 4; // the exploding state
	public static final int SPLATED_STATE = 5; // the splatted state
	public static final int SAFE_STATE = 6; // the survived state
	public static final int SPAWNING_STATE = 0; // the spawning state
	public static final int ICED_VIBRATING_STATE = 8;
	public static final int SPLITED_STATE = 7;

	public static final int MrPOTATO_TYPE = -1;
	public static final int ZOMBIE_TYPE = 0;
	public static final int HOT_ZOMBIE_TYPE = 1;
	public static final int ICED_ZOMBIE_TYPE = 2;
	public static final int DBL_ZOMBIE_TYPE = 3;
	public static final int BOMB_TYPE = 4;
	public static final int HEALTH_TYPE = 5;
		
	/**
	 * State seen on the previous update; the vibrating branches compare it with state so the
	 * vibrate sound plays only on the first frame after entering.
	 */
	public int lastState;
	public int state;
	public int type;
	/**
	 * Scaled by updateDeathValue when a zombie is touched while vibrating; resetPotato does not
	 * reset it, so it keeps its value across uses.
	 */
	public int deathValue = 0;
	
	/**
	 * Seconds spent in the current state; every transition sets it back to 0, so each timing is
	 * measured from the start of its own state.
	 */
	public float stateTime = 0.0F;
	public Vector2 position;
	/**
	 * Circle of radius 64 built from the position's coordinates at construction; nothing in this
	 * class moves it.
	 */
	public Circle hitBounds;
	public boolean isTouched = false;
	public boolean isDead = false;
	public boolean isVisible = false;

	/**
	 * True while the object holds no creature; update and render ignore it until resetPotato
	 * clears the flag.
	 */
	public boolean isFree = true;
	/**
	 * Seconds a dead creature keeps the object occupied; it is set from gridLockDelay and counted
	 * down by update.
	 */
	public float freeDelay = 0;
	protected float lifeTime = 0F;
	protected TextureRegion keyFrame;

	/**
	 * Shared by every play-once animation of this object; each one-shot branch sets mode 1 and
	 * waits for animEnded before moving on.
	 */
	protected AnimState animState;
	protected float spawningTime = 0.0F;
	protected float idleTime = 0.0F;
	protected float vibratingTime = 0.0F;
	protected float dyingTime = 0.0F;

	/**
	 * Stores the given Vector2 itself rather than a copy, so later changes to it move where the
	 * sprite is drawn.
	 */
	public SuperPotato(Vector2 position) {
		this.position = position;
		this.hitBounds = new Circle(position.x, position.y, 64.0F);
		isFree = true;
		freeDelay = 0.0f;
		animState = new AnimState();
	}

	public void update(float deltaTime) {
		// A dead creature only waits out freeDelay; a live one runs the state machine for its
		// type.
		if (!isFree) {
			if (isDead) {
				freeDelay -= deltaTime;
				if (freeDelay <= 0.0F) {
					isFree = true;
				}
			} else {
				switch (this.type) {
				case MrPOTATO_TYPE:
					updateMrPotato(deltaTime);
					break;
				case ZOMBIE_TYPE:
					updateZombie(deltaTime);
					break;
				case HOT_ZOMBIE_TYPE:
					updateHotZombie(deltaTime);
					break;
				case ICED_ZOMBIE_TYPE:
					updateIcedZombie(deltaTime);
					break;
				case DBL_ZOMBIE_TYPE:
					updateDblZombie(deltaTime);
					break;
				case BOMB_TYPE:
					updateBomb(deltaTime);
					break;
				case HEALTH_TYPE:
					updateHealth(deltaTime);
					break;

				// Unknown type codes behave like a plain zombie.
				default:
					updateZombie(deltaTime);
					break;
				}

			}
		}
	}

	 /**
	  * Draws nothing for a free or dead object, so a creature disappears on the frame it dies even
	  * though the object stays taken for freeDelay seconds.
	  */
	 public void render(SpriteBatcher batcher, GL10 gl) {
		if ((!isFree) && (!isDead)) {
			// An iced zombie in idle or vibrating first draws its spread region, which then lies
			// under the keyFrame drawn next.
			if ((this.type == ICED_ZOMBIE_TYPE) && ((this.state == IDLE_STATE) || (this.state == VIBRATING_STATE))) {
				batcher.beginBatch(Assets.iced_zombie_clip);
				batcher.drawSprite(this.position.x, 
						this.position.y + Assets.iced_zombie_spread.height * 0.2F, 
						Assets.iced_zombie_spread.width, 
						Assets.iced_zombie_spread.height, 
						Assets.iced_zombie_spread);
				batcher.endBatch();
			}
			// resetPotato does not clear keyFrame; it is null only before the first update after
			// construction.
			if(keyFrame != null){
				batcher.beginBatch( keyFrame.texture );
				// Moves the sprite by 0.2 of its height along y, for example 25.6 units for a
				// region 128 high.
				batcher.drawSprite(this.position.x, 
						this.position.y + this.keyFrame.height * 0.2F, 
						this.keyFrame.width, 
						this.keyFrame.height, 
						this.keyFrame);
				batcher.endBatch();
			}
		}
	}

	 
	 /**
	  * Multiplies rather than adds: 10 becomes 20 with factor 2 and 30 with factor 3, and a
	  * deathValue of 0 stays 0.
	  */
	 public void updateDeathValue(int factor){
		this.deathValue *= factor;
	 }
	 
	 
	/**
	 * lifeTime is split 60/40 between idle and vibrating: for example, 5 s gives 3 s of idle and 2
	 * s of vibrating after the spawn animation ends. gridLockDelay is used only after death, as
	 * freeDelay.
	 */
	public void resetPotato(int type, float lifeTime, float gridLockDelay) {
		this.isFree = false;
		this.freeDelay = gridLockDelay;
		this.isDead = false;
		this.isVisible = true;
		this.isTouched = false;
		this.type = type;
		this.state = SPAWNING_STATE;
		this.lastState = SPAWNING_STATE;
		this.stateTime = 0.0F;
		this.lifeTime = lifeTime;
		this.idleTime = this.lifeTime * 0.6F;
		this.vibratingTime = this.lifeTime * 0.4F;

	}

	/**
	 * Plays the spawn animation once, idles for idleTime, vibrates for vibratingTime and then
	 * explodes by itself; a touch in any state splats it, doubling deathValue if it was vibrating.
	 */
	public void updateZombie(float deltaTime) {

		if (isDead) {
			return;
		}
		this.stateTime += deltaTime;
		
		if (this.isTouched && !this.isDead) {
			if(this.state == VIBRATING_STATE){
				this.updateDeathValue(2);
			}
			this.lastState = this.state;
			this.state = SPLATED_STATE;
			this.isDead = true;
			this.stateTime = 0;
			return;
		}
		
		if (this.state == SPAWNING_STATE) {
			// animation mode 1: play once
			this.animState.mode = 1;
			this.keyFrame = Assets.zombie_spawn.getKeyFrame(this.stateTime, this.animState);
			this.lastState = this.state;
			if (this.animState.animEnded) {
				this.state = IDLE_STATE;
				this.stateTime = 0.0F;
			}
		} else if (this.state == IDLE_STATE) {
			this.keyFrame = Assets.zombie_idle.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.idleTime) {
				this.state = VIBRATING_STATE;
				this.stateTime = 0.0F;
			}
		} else if (this.state == VIBRATING_STATE) {
			// lastState still holds IDLE_STATE on the first vibrating frame, so the sound plays
			// once each time this state is entered.
			if((this.lastState != this.state) && (Settings.soundEnabled)){
				Assets.playSound(Assets.vibrateSound);
			}
			this.keyFrame = Assets.hot_zombie_snooze.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.vibratingTime) {
				this.state = EXPLODED_STATE;
				this.isDead = true;
				this.stateTime = 0.0F;
			}
		}
	}

	/**
	 * A touch explodes it at once. Left alone, it idles for the whole lifeTime (not idleTime),
	 * then SAFE_STATE plays potato_death once and marks it dead.
	 */
	public void updateMrPotato(float deltaTime) {

		if (isDead) {
			return;
		}
		this.stateTime += deltaTime;
		
		if (this.isTouched && !this.isDead) {
			this.lastState = this.state;
			this.state = EXPLODED_STATE;
			this.isDead = true;
			this.stateTime = 0;
			return;
		}
		
		if (this.state == SAFE_STATE) {
			this.animState.mode = 1;
			this.keyFrame = Assets.potato_death.getKeyFrame(this.stateTime, this.animState);
			this.lastState = this.state;
			if (this.animState.animEnded) {
				this.isDead = true;
				this.stateTime = 0.0F;
			}
		} else if (this.state == SPAWNING_STATE) {
			this.animState.mode = 1;
			this.keyFrame = Assets.potato_spawn.getKeyFrame(this.stateTime, this.animState);
			this.lastState = this.state;
			if (this.animState.animEnded) {
				this.state = IDLE_STATE;
				this.stateTime = 0.0F;
			}
		} else if (this.state == IDLE_STATE) {
			this.keyFrame = Assets.potato_idle.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.lifeTime) {
				this.state = SAFE_STATE;
				this.stateTime = 0.0F;
			}
		}
	}

	/**
	 * Runs two phases, ice and then a thawed zombie. A touch in ICED_STATE thaws it into
	 * IDLE_STATE with stateTime reset, giving it a fresh idleTime. A touch in ICED_VIBRATING_STATE
	 * doubles deathValue and moves it to VIBRATING_STATE. Only a touch in another state splats it,
	 * so deathValue can double twice, for example 10 to 20 at the split and 40 at the splat.
	 */
	public void updateIcedZombie(float deltaTime) {

		if (isDead) {
			return;
		}
		this.stateTime += deltaTime;

		if (this.isTouched) {
			if(this.state == ICED_VIBRATING_STATE){
				if((Settings.soundEnabled)){
					Assets.playSound(Assets.splitSound);
				}
				this.updateDeathValue(2);
				this.lastState = this.state;
				this.state = VIBRATING_STATE;
				this.stateTime = 0;
				// Clearing isTouched makes the next touch count on its own instead of splatting
				// the creature on the following frame.
				this.isTouched = false;
				return;
			}
			if(this.state == ICED_STATE){
				this.lastState = this.state;
				this.state = IDLE_STATE;
				this.stateTime = 0;
				this.isTouched = false;
				return;
			}
			if(!this.isDead){
				if(this.state == VIBRATING_STATE){
					this.updateDeathValue(2);
				}
				this.lastState = this.state;
				this.state = SPLATED_STATE;
				this.stateTime = 0.0F;
				this.isDead = true;
				return;
			}
		}
		
		if (this.state == SPAWNING_STATE) {
			this.animState.mode = 1;
			this.keyFrame = Assets.iced_zombie_spawn.getKeyFrame(	this.stateTime, this.animState);
			this.lastState = this.state;
			if (this.animState.animEnded) {
				this.state = ICED_STATE;
				this.stateTime = 0.0F;
			}
		}
		else if (this.state == ICED_STATE) {
			this.keyFrame = Assets.iced_zombie_idle.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.idleTime) {
				this.state = ICED_VIBRATING_STATE;
				this.stateTime = 0.0F;
			}
		} 
		else if (this.state == IDLE_STATE) {
			// The thawed zombie uses a different idle sprite set from the iced one.
			this.keyFrame = Assets.iced_zombie_idle2.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.idleTime) {
				this.state = VIBRATING_STATE;
				this.stateTime = 0.0F;
			}
		} 
		else if (this.state == ICED_VIBRATING_STATE) {
			if((this.lastState != this.state) && (Settings.soundEnabled)){
				Assets.playSound(Assets.vibrateSound);
			}
			this.keyFrame = Assets.iced_zombie_snooze.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.vibratingTime || this.stateTime >= this.lifeTime) {
				this.state = EXPLODED_STATE;
				this.isDead = true;
				this.stateTime = 0.0F;
			}
		}
		else if (this.state == VIBRATING_STATE) {
			if((this.lastState != this.state) && (Settings.soundEnabled)){
				Assets.playSound(Assets.vibrateSound);
			}
			this.keyFrame = Assets.hot_zombie_snooze.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.vibratingTime || this.stateTime >= this.lifeTime) {
				this.state = EXPLODED_STATE;
				this.isDead = true;
				this.stateTime = 0.0F;
			}
		}
	}

	/**
	 * Follows the same flow as updateZombie, but a touch while vibrating triples deathValue.
	 */
	public void updateHotZombie(float deltaTime) {

		if (isDead) {
			return;
		}
		this.stateTime += deltaTime;
		
		if (this.isTouched && !this.isDead) {
			if(this.state == VIBRATING_STATE){
				this.updateDeathValue(3);
			}
			this.lastState = this.state;
			this.state = SPLATED_STATE;
			this.isDead = true;
			this.stateTime = 0;
			return;
		}
		
		if (this.state == SPAWNING_STATE) {
			this.animState.mode = 1;
			this.keyFrame = Assets.hot_zombie_spawn.getKeyFrame(	this.stateTime, this.animState);
			this.lastState = this.state;
			if (this.animState.animEnded) {
				this.state = IDLE_STATE;
				this.stateTime = 0.0F;
			}
		}
		// A plain if rather than else if: on the frame the spawn animation ends, this idle branch
		// also runs with stateTime 0 and picks the first idle frame at once.
		if (this.state == IDLE_STATE) {
			this.keyFrame = Assets.hot_zombie_idle.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.idleTime) {
				this.state = VIBRATING_STATE;
				this.stateTime = 0.0F;
			}
		} else if (this.state == VIBRATING_STATE) {
			if((this.lastState != this.state) && (Settings.soundEnabled)){
				Assets.playSound(Assets.vibrateSound);
			}
			this.keyFrame = Assets.hot_zombie_snooze.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.vibratingTime) {
				this.state = EXPLODED_STATE;
				this.isDead = true;
				this.stateTime = 0.0F;
			}
		}
	}

	/**
	 * A touch in any state ends it in SPLITED_STATE with deathValue unchanged; otherwise it
	 * follows the zombie flow with its own sprites and explodes after vibrating.
	 */
	public void updateDblZombie(float deltaTime) {
		if (isDead) {
			return;
		}
		this.stateTime += deltaTime;
		
		if (this.isTouched && !this.isDead) {
			this.lastState = this.state;
			this.state = SPLITED_STATE;
			this.isDead = true;
			this.stateTime = 0;
			return;
		}
		if (this.state == SPAWNING_STATE) {
			this.animState.mode = 1;
			this.keyFrame = Assets.dbl_zombie_spawn.getKeyFrame(	this.stateTime, this.animState);
			this.lastState = this.state;
			if (this.animState.animEnded) {
				this.state = IDLE_STATE;
				this.stateTime = 0.0F;
			}
		}
		// As in updateHotZombie, this if also runs on the frame the spawn animation ends.
		if (this.state == IDLE_STATE) {
			this.keyFrame = Assets.dbl_zombie_idle.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.idleTime) {
				this.state = VIBRATING_STATE;
				this.stateTime = 0.0F;
			}
		} else if (this.state == VIBRATING_STATE) {
			if((this.lastState != this.state) && (Settings.soundEnabled)){
				Assets.playSound(Assets.vibrateSound);
			}
			this.keyFrame = Assets.dbl_zombie_snooze.getKeyFrame(this.stateTime, Animation.ANIMATION_LOOPING);
			this.lastState = this.state;
			if (this.stateTime >= this.vibratingTime || this.stateTime >= this.lifeTime) {
				this.state = EXPLODED_STATE;
				this.isDead = true;
				this.stateTime = 0.0F;
			}
		}
	}

	/**
	 * Follows the same flow as updateMrPotato: a touch explodes it, and otherwise it idles for
	 * lifeTime before a one-shot death animation. This machine never reads or writes lastState.
	 */
	public void updateHealth(float deltaTime) {

		if (isDead) {
			return;
		}
		this.stateTime += deltaTime;
		
		if (this.isTouched && !this.isDead) {
			this.state = EXPLODED_STATE;
			this.isDead = true;
			this.stateTime = 0;
			return;
		}
		
		if (this.state == SAFE_STATE) {
			this.animState.mode = 1;
			this.keyFrame = Assets.health_death.getKeyFrame(this.stateTime, this.animState);	
			if (this.animState.animEnded) {
				this.isDead = true;
				this.stateTime = 0.0F;
			}
		}
		else if (this.state == SPAWNING_STATE) {
			this.animState.mode = 1;
			this.keyFrame = Assets.health_spawn.getKeyFrame(this.stateTime, this.animState);
			if (this.animState.animEnded) {
				this.state = IDLE_STATE;
				this.stateTime = 0.0F;
			}
		}
		else if (this.state == IDLE_STATE) {
			this.keyFrame = Assets.health_idle.getKeyFrame(	this.stateTime, Animation.ANIMATION_LOOPING);
			if (this.stateTime >= this.lifeTime) {
				this.state = SAFE_STATE;
				this.stateTime = 0.0F;
			}
		}
	}
	
	/**
	 * Follows the same flow as updateHealth with the bomb sprites: a touch explodes it at once,
	 * while an untouched bomb idles for lifeTime and then plays bomb_death before it is marked
	 * dead.
	 */
	public void updateBomb(float deltaTime) {

		if (isDead) {
			return;
		}
		this.stateTime += deltaTime;
		
		if (this.isTouched && !this.isDead) {
			this.state = EXPLODED_STATE;
			this.isDead = true;
			this.stateTime = 0;
			return;
		}
		
		if (this.state == SAFE_STATE) {
			this.animState.mode = 1;
			this.keyFrame = Assets.bomb_death.getKeyFrame(this.stateTime, this.animState);	
			if (this.animState.animEnded) {
				this.isDead = true;
				this.stateTime = 0.0F;
			}
		}
		else if (this.state == SPAWNING_STATE) {
			this.animState.mode = 1;
			this.keyFrame = Assets.bomb_spawn.getKeyFrame(this.stateTime, this.animState);
			if (this.animState.animEnded) {
				this.state = IDLE_STATE;
				this.stateTime = 0.0F;
			}
		}
		else if (this.state == IDLE_STATE) {
			this.keyFrame = Assets.bomb_idle.getKeyFrame(	this.stateTime, Animation.ANIMATION_LOOPING);
			if (this.stateTime >= this.lifeTime) {
				this.state = SAFE_STATE;
				this.stateTime = 0.0F;
			}
		}
	}
}
