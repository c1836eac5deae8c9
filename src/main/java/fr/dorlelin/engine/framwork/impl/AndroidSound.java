/*
 * Plays a sound through its id in a SoundPool that other sounds share.
 */
package fr.dorlelin.engine.framwork.impl;

import android.media.SoundPool;

import fr.dorlelin.engine.framwork.Sound;

/**
 * A sound loaded in a SoundPool.
 */
public class AndroidSound implements Sound {
	private final SoundPool soundPool;
	private final int soundId;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		// Uses the same volume on both sides, priority 0, no repeat and normal rate.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
