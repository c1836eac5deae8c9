/*
 * Plays through the menus by tapping at world coordinates on the phone, and checks the current
 * screen, the menu music, the saved settings and the intents the info screen sends.
 */
package fr.dorlelin.mashpotatoes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.Phone;

/**
 * Launch, sound toggle, menu navigation, local high scores and the info screen.
 */
public class MenuTest extends OnPhone {

	@Test
	public void launchShowsTheSplashThenTheMainMenuWithItsMusic() throws Exception {
		// The splash comes first; reaching the main menu marks the assets as loaded and starts the
		// menu music.
		assertScreen(Screen_Splash.class);
		toMainMenu();
		assertTrue(game.AssetsLoaded);
		assertTrue(playing(Assets.music_menu));
	}

	@Test
	public void soundButtonFlipsSoundAndMusicAndIsSavedForTheNextStart() throws Exception {
		toMainMenu();
		// Each tap on the sound button flips Settings.soundEnabled, stops or restarts the menu
		// music and writes the settings file, whose first two lines are "1.0" and the sound flag.
		phone.tap(442, 48);
		assertFalse(Settings.soundEnabled);
		assertFalse(playing(Assets.music_menu));
		assertTrue(phone.settingsFile().startsWith("1.0\nfalse\n"));
		phone.tap(442, 48);
		assertTrue(Settings.soundEnabled);
		assertTrue(playing(Assets.music_menu));
		// The third tap leaves sound off and saved, and the test then expects a new Phone to bring
		// back that false over the true set in memory.
		phone.tap(442, 48);

		Settings.soundEnabled = true;
		new Phone().server.stop();
		assertFalse(Settings.soundEnabled);
	}

	@Test
	public void eachMenuButtonOpensItsScreenAndBackReturns() {
		toMainMenu();
		// Each row holds a menu button's x and y, then the x and y of the back button on the
		// screen it opens.
		float[][] buttonThenBack = { { 362, 171, 37, 322 }, { 333, 535, 37, 38 }, { 156, 84, 37, 38 }, { 58, 437, 37, 38 } };
		Class<?>[] screens = { Screen_LevelSelection.class, Screen_HighScores.class, Screen_Help.class, Screen_Info.class };
		for (int i = 0; i < screens.length; i++) {
			phone.tap(buttonThenBack[i][0], buttonThenBack[i][1]);
			assertScreen(screens[i]);
			phone.tap(buttonThenBack[i][2], buttonThenBack[i][3]);
			assertScreen(Screen_MainMenu.class);
		}
		// Repeats the help round trip with down and up sent as raw events and one 0.02 s frame run
		// by hand, so the back press must come from events queued before that frame.
		phone.tap(156, 84);
		phone.touch(MotionEvent.ACTION_DOWN, 37, 38);
		phone.touch(MotionEvent.ACTION_UP, 37, 38);
		phone.run(0.02f);
		assertScreen(Screen_MainMenu.class);
	}

	@Test
	public void highScoresShowTheTenLocalNamesAndScores() {
		for (int i = 0; i < 10; i++) {
			Settings.highscorers[i] = "player" + i;
			Settings.highscores[i] = 1000 - i;
		}
		toMainMenu();
		phone.tap(333, 535);
		assertScreen(Screen_HighScores.class);
		// Each name ends with a newline, and scores are zero-padded to nine digits, so 1000 shows
		// as 000001000.
		assertEquals("player0\nplayer1\nplayer2\nplayer3\nplayer4\nplayer5\nplayer6\nplayer7\nplayer8\nplayer9\n",
				Screen_HighScores.USERS);
		assertTrue(Screen_HighScores.SCORES.startsWith("000001000\n000000999\n"));
		assertEquals(10, Screen_HighScores.SCORES.split("\n").length);
	}

	@Test
	public void infoLinksOpenTheirPagesAndMailOpensAChooser() {
		toMainMenu();
		// The first tap opens the info screen, and the next four each send one intent in order:
		// three pages opened with ACTION_VIEW, then the mail.
		phone.tap(58, 437);
		phone.tap(120, 430);
		phone.tap(240, 430);
		phone.tap(240, 515);
		phone.tap(360, 430);
		assertEquals(4, phone.intents.size());
		for (int i = 0; i < 3; i++)
			assertEquals(Intent.ACTION_VIEW, phone.intents.get(i).getAction());
		assertEquals("http://m.twitter.com/example_game", phone.intents.get(0).getDataString());
		assertEquals("http://m.facebook.com/pages/Example-Game/000000000000000", phone.intents.get(1).getDataString());
		assertEquals("http://game.example/", phone.intents.get(2).getDataString());
		Intent mail = mailOf(phone.intents.get(3));
		assertArrayEquals(new String[] { "contact@game.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("let's talk about the game...", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void infoMailIsInFrenchInFrance() {
		toMainMenu();
		phone.tap(58, 437);
		phone.tap(360, 430);
		Intent mail = mailOf(phone.intents.get(0));
		// Under a French locale the subject and body change language, and the body is styled text.
		assertEquals("parlon du jeux...", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("votre message ici :)", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT) instanceof Spanned);
	}

	private static Intent mailOf(Intent chooser) {
		// The mail comes wrapped in a chooser; this unwraps it and checks that it is a send.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail;
	}
}
