/*
 * Base for the Robolectric game tests. Before each test it resets the static Settings and builds a
 * new Phone, whose game the subclasses then drive with taps and timed runs. After each test it
 * stops the Phone's score server. Subclasses reach private state through field.
 */
package fr.dorlelin.mashpotatoes;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;

import fr.dorlelin.engine.framwork.Music;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

/**
 * Starts the game on a phone stand-in for each test, with the default settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnPhone {
	protected Phone phone;
	protected GLGame_MashPotatoes game;

	@Before
	public void startGame() throws Exception {
		// Settings is static and outlives a test, so each value is reset here; otherwise one
		// test's level, scores or user id would carry into the next.
		Settings.currentLevel = 0;
		Settings.bestLevel = 1;
		Settings.soundEnabled = true;
		Settings.survivalUnlocked = false;
		Arrays.fill(Settings.highscorers, "--------");
		Arrays.fill(Settings.highscores, 0);
		Settings.game_user_ID = -1;
		Settings.game_user_nickname = Settings.defaultUser;
		Settings.game_user_highscore = 0;
		Settings.curentUserScore = 0;
		phone = new Phone();
		game = phone.game;
	}

	@After
	public void stopServer() {
		phone.server.stop();
	}

	/**
	 * Waits through the splash screen.
	 */
	protected void toMainMenu() {
		// At 16 ms a frame, run(4.5f) loops while i < 281.25, so it runs 282 frames.
		phone.run(4.5f);
		assertEquals(Screen_MainMenu.class, phone.screen().getClass());
	}

	protected void assertScreen(Class<?> expected) {
		assertEquals(expected, phone.screen().getClass());
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField sees only fields declared by that exact class, so the loop walks up the
		// superclasses. The first class declaring the name wins. Once Object has been searched,
		// the NoSuchFieldException is rethrown.
		for (Class<?> type = owner.getClass();; type = type.getSuperclass())
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				if (type.getSuperclass() == null)
					throw e;
			}
	}

	protected static boolean playing(Music music) throws ReflectiveOperationException {
		return ((MediaPlayer) field(music, "mediaPlayer")).isPlaying();
	}
}
