/*
 * Each track has its own MediaPlayer, which is given the asset's descriptor and prepared in the
 * constructor so play can start at once.
 */
package fr.dorlelin.engine.framwork.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import fr.dorlelin.engine.framwork.Music;

import java.io.IOException;

/**
 * A track on its own MediaPlayer, prepared once.
 */
public class AndroidMusic implements Music {
	private final MediaPlayer mediaPlayer = new MediaPlayer();

	public AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException {
		// The offset and length pick the asset out of the package file that the descriptor points
		// into.
		mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
				assetDescriptor.getStartOffset(), assetDescriptor.getLength());
		mediaPlayer.prepare();
	}

	@Override
	public void play() {
		// The isPlaying guards in play and pause turn repeated calls into no-ops.
		if (!mediaPlayer.isPlaying())
			mediaPlayer.start();
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		// The same volume goes to the left and right channels.
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public void seekToBeguining() {
		mediaPlayer.seekTo(0);
	}
}
