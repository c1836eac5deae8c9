/*
 * Drives the engine on the phone set up by OnPhone: raw touches through the input queue, the
 * camera mapping on a small surface, animation frame picking, and the settings round trip through
 * file storage.
 */
package fr.dorlelin.engine.framwork.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import fr.dorlelin.engine.framwork.Input.TouchEvent;
import fr.dorlelin.engine.framwork.gl.AnimState;
import fr.dorlelin.engine.framwork.gl.Animation;
import fr.dorlelin.engine.framwork.gl.Camera2D;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.math.Vector2;
import fr.dorlelin.mashpotatoes.Assets;
import fr.dorlelin.mashpotatoes.OnPhone;
import fr.dorlelin.mashpotatoes.Settings;

import java.util.List;

import org.junit.Test;

import standin.NullGL;

/**
 * The engine as the game runs it: touch input, the camera, animations and the settings file.
 */
public class GLGameTest extends OnPhone {

	@Test
	public void aFingerDownAndUpArriveOnceAsEvents() {
		phone.touch(MotionEvent.ACTION_DOWN, 100, 700);
		phone.touch(MotionEvent.ACTION_UP, 110, 690);
		List<TouchEvent> events = game.getInput().getTouchEvents();
		assertEquals(2, events.size());
		assertEquals(TouchEvent.TOUCH_DOWN, events.get(0).type);
		assertEquals(100, events.get(0).x);
		// The reported y is not the y passed to phone.touch (700 gives 100 and 690 gives 110), so
		// this pins the view pixels the handler records.
		assertEquals(100, events.get(0).y);
		assertEquals(TouchEvent.TOUCH_UP, events.get(1).type);
		assertEquals(110, events.get(1).y);
		// A second call finds the queue already drained.
		assertTrue(game.getInput().getTouchEvents().isEmpty());
	}

	@Test
	public void touchesMapToWorldUnitsWithYUpOnAnySurface() {
		// A 240 x 400 surface shows a 480 x 800 world, so each pixel is two units and y flips.
		game.onSurfaceChanged(NullGL.create(), 240, 400);
		Camera2D camera = new Camera2D(game.getGLGraphics(), 480, 800);
		Vector2 corner = new Vector2(0, 0);
		camera.touchToWorld(corner);
		assertEquals(0, corner.x, 0);
		assertEquals(800, corner.y, 0);
		camera.touchToWorld(corner.set(240, 400));
		assertEquals(480, corner.x, 0);
		assertEquals(0, corner.y, 0);
		// Here x is 60 / 240 * 480 = 120 and y is (1 - 300 / 400) * 800 = 200.
		camera.touchToWorld(corner.set(60, 300));
		assertEquals(120, corner.x, 0);
		assertEquals(200, corner.y, 0);
	}

	@Test
	public void animationsLoopOrPlayOnceAndTellWhenTheyEnd() {
		// The main menu is reached first so that Assets.splashes is loaded and its size can scale
		// the regions.
		toMainMenu();
		TextureRegion[] frames = new TextureRegion[3];
		for (int i = 0; i < 3; i++)
			frames[i] = new TextureRegion(Assets.splashes, 10 * i, 0, 10, 10);
		Animation animation = new Animation(0.1f, frames);
		// At 0.1 s a frame, 0.25 s is frame 2, while 0.35 s is frame 3, which wraps to 0 when
		// looping and is held at 2 otherwise.
		assertSame(frames[2], animation.getKeyFrame(0.25f, Animation.ANIMATION_LOOPING));
		assertSame(frames[0], animation.getKeyFrame(0.35f, Animation.ANIMATION_LOOPING));
		assertSame(frames[2], animation.getKeyFrame(0.35f, 1));
		AnimState state = new AnimState();
		state.mode = 1;
		// A run lasts 3 * 0.1 = 0.3 s, so it has not ended at 0.29 and has ended at 0.31; a
		// looping animation never ends.
		assertSame(frames[2], animation.getKeyFrame(0.29f, state));
		assertFalse(state.animEnded);
		animation.getKeyFrame(0.31f, state);
		assertTrue(state.animEnded);
		state.mode = 0;
		animation.getKeyFrame(0.31f, state);
		assertFalse(state.animEnded);
		assertEquals(3, animation.getNbFrame());
	}

	@Test
	public void settingsSavedAreLoadedBackAndAMissingOrEmptyFileLeavesThem() throws Exception {
		Settings.soundEnabled = false;
		Settings.bestLevel = 4;
		Settings.highscorers[3] = "bob";
		Settings.highscores[3] = 1234;
		Settings.game_user_ID = 17;
		// With no saved file, loading keeps the values already in memory.
		Settings.load(game.getFileIO());
		assertEquals(4, Settings.bestLevel);
		Settings.save(game.getFileIO());
		Settings.soundEnabled = true;
		Settings.bestLevel = 1;
		Settings.highscorers[3] = "x";
		Settings.highscores[3] = 0;
		Settings.game_user_ID = -1;
		Settings.load(game.getFileIO());
		assertFalse(Settings.soundEnabled);
		assertEquals(4, Settings.bestLevel);
		assertEquals("bob", Settings.highscorers[3]);
		assertEquals(1234, Settings.highscores[3]);
		assertEquals(17, Settings.game_user_ID);
		// An empty settings file leaves them unchanged as well.
		game.getFileIO().writeFile(Settings.file).close();
		Settings.load(game.getFileIO());
		assertEquals(4, Settings.bestLevel);
	}
}
