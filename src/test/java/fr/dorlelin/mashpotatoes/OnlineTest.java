/*
 * Drives the online features through Phone: name entry after a loss, world scores, share online
 * and share with friends. Each test checks the toasts, the Settings values the game changes and
 * the requests that Phone's ScoreServer records. Work the game posts off the UI thread is awaited
 * with waitFor, and activities the game opens are awaited with runUntilClosed.
 */
package fr.dorlelin.mashpotatoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Name entry, world scores, share online and share with friends, against the score server stand-in.
 */
public class OnlineTest extends OnPhone {

	/**
	 * The score is set before Screen_Loose is shown, so the name entry gets it; the 2.1 s of
	 * frames give Screen_Loose time to open Activity_enterUserName.
	 */
	private void openNameEntry(long score) {
		toMainMenu();
		Settings.curentUserScore = score;
		game.setScreen(new Screen_Loose(game));
		phone.run(2.1f);
		assertEquals(Activity_enterUserName.class, phone.opened.getClass());
	}

	/**
	 * Runs the phone until the posts made off the UI thread are done, at most 10 s.
	 */
	private void waitFor(BooleanSupplier done) {
		// The loop is bounded by wall-clock time, not frames, because the post runs on another
		// thread. If done never turns true, the loop just stops and the next assertion fails.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			phone.run(0.05f);
	}

	private void type(String view, String text) {
		((TextView) phone.view(view)).setText(text);
	}

	private void toHighScores() {
		toMainMenu();
		phone.tap(333, 535);
		assertScreen(Screen_HighScores.class);
	}

	@Test
	public void aNameEntersTheScoreInTheTableAndAnEmptyNameDoesNothing() {
		openNameEntry(42);
		// An empty name leaves the activity open and the table untouched. Only the later "Zoe" is
		// saved, and since the box is not ticked nothing reaches the server.
		type("user_name", "");
		phone.view("validate_button").performClick();
		assertFalse(phone.opened.isFinishing());
		assertEquals(0, Settings.highscores[0]);
		type("user_name", "Zoe");
		phone.view("validate_button").performClick();
		assertEquals("Zoe's score saved", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.opened.isFinishing());
		assertEquals("Zoe", Settings.highscorers[0]);
		assertEquals(42, Settings.highscores[0]);
		assertTrue(phone.server.requests.isEmpty());
	}

	@Test
	public void withTheBoxTickedTheScoreIsPostedAndTheServersIdKept() {
		openNameEntry(42);
		phone.view("checkBoxDorlelin").performClick();
		type("user_name", "Zoe");
		phone.view("validate_button").performClick();
		// The server answers the first new user with id 1, and the game stores it in
		// Settings.game_user_ID off the UI thread, hence the wait. The recorded request still
		// carries -1.
		waitFor(() -> Settings.game_user_ID == 1);
		assertEquals("addScore.php {game_user_ID=-1, game_user_nickname=Zoe, game_ID=1, game_user_platform=ANDROID, game_user_highscore=42}",
				phone.server.requests.get(0));
		assertEquals(1, Settings.game_user_ID);
	}

	@Test
	public void worldScoresShowTheServersTopTenAndThePlayersRank() throws Exception {
		// Bob's score is posted straight to the ScoreServer, outside the game, so the world list
		// has a known top entry; Settings is then made to be Bob with the id 1 the server gave.
		HttpURLConnection post = (HttpURLConnection) new URL("http://" + Settings.scoreServer + "/x/addScore.php").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write("game_user_ID=-1&game_user_nickname=Bob&game_user_highscore=900".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, post.getResponseCode());
		Settings.game_user_ID = 1;
		Settings.game_user_nickname = "Bob";
		Settings.game_user_highscore = 900;
		toHighScores();
		phone.tap(240, 650);
		phone.runUntilClosed();
		assertTrue(Screen_HighScores.USERS.startsWith("Bob\n"));
		assertTrue(Screen_HighScores.SCORES.startsWith("000000900\n"));
		assertEquals("Your rank: 1\nBob    000000900", Screen_HighScores.RANK);
		phone.tap(240, 120);
		phone.tap(340, 120);
		assertNull(phone.opened);
		// Bob's direct post is one of the three recorded requests.
		assertEquals(3, phone.server.requests.size());
	}

	@Test
	public void withTheServerDownWorldScoresShowTheErrorAndReturn() {
		toHighScores();
		// With the server stopped before the tap, fetching world scores fails. A toast starting
		// "Error in http connection" is shown, the opened activity closes, and the game stays on
		// Screen_HighScores.
		phone.server.stop();
		phone.tap(240, 650);
		phone.runUntilClosed();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error in http connection"));
		assertNull(phone.opened);
		assertScreen(Screen_HighScores.class);
	}

	@Test
	public void shareOnlinePostsTheBestScoreOnlyAboveZeroAndShowsTheWorld() throws Exception {
		toHighScores();
		// With game_user_highscore still at its reset 0, share online posts no score and only
		// fetches the top scores.
		phone.tap(340, 120);
		phone.runUntilClosed();
		assertEquals("[getTopScore.php {}]", phone.server.requests.toString());
		Settings.game_user_highscore = 500;
		Settings.game_user_nickname = "Ann";
		phone.tap(240, 650);
		phone.tap(340, 120);
		phone.runUntilClosed();
		// A best score of 500 is posted as a new user (id -1), and the id 1 from the reply is
		// kept.
		waitFor(() -> Settings.game_user_ID == 1);
		assertTrue(phone.server.requests.get(2).startsWith("addScore.php {game_user_ID=-1"));
		assertEquals(1, Settings.game_user_ID);
		phone.tap(240, 650);
		phone.tap(340, 120);
		phone.runUntilClosed();
		// The third share goes out with id 1 already set; the wait lasts until six requests are
		// recorded, before the rank is read.
		waitFor(() -> phone.server.requests.size() == 6);
		assertEquals("Your rank: 1\nAnn    000000500", Screen_HighScores.RANK);
		// The settings file ends with the id, nickname and high score, so the server's id is saved
		// with them.
		assertTrue(phone.settingsFile().endsWith("\n1\nAnn\n500\n"));
	}

	@Test
	public void shareWithFriendsSendsOnlyBetweenValidAddresses() {
		// Of the two accounts, only the one named by an e-mail address is offered as sender: the
		// From adapter holds a single entry.
		shadowOf(AccountManager.get(game)).addAccount(new Account("not an address", "com.example"));
		shadowOf(AccountManager.get(game)).addAccount(new Account("me@mail.example", "com.example"));
		phone.contacts.emails.add("friend@mail.example");
		toHighScores();
		phone.tap(240, 120);
		AutoCompleteTextView from = (AutoCompleteTextView) phone.view("from");
		assertEquals("me@mail.example", from.getText().toString());
		assertEquals(1, from.getAdapter().getCount());
		assertEquals("friend@mail.example", ((AutoCompleteTextView) phone.view("to")).getAdapter().getItem(0));
		type("to", "a@b.fr");
		phone.view("bt_send").performClick();
		assertEquals("need valid sender and recipient email", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.server.requests.isEmpty());
		type("to", "friend@mail.example");
		phone.view("bt_send").performClick();
		assertTrue(phone.opened.isFinishing());
		waitFor(() -> !phone.server.requests.isEmpty());
		assertTrue(phone.server.requests.get(0).startsWith("sendMail.php {from=me@mail.example, to=friend@mail.example"));
		phone.runUntilClosed();

		phone.tap(240, 120);
		// Cancel closes the activity without sending, so the request count stays at 1.
		phone.view("bt_cancel").performClick();
		assertTrue(phone.opened.isFinishing());
		assertEquals(1, phone.server.requests.size());
		phone.runUntilClosed();

		// the post runs after the click, off the UI thread: its error comes last
		phone.server.stop();
		phone.tap(240, 120);
		type("to", "friend@mail.example");
		phone.view("bt_send").performClick();
		// The sending toast shows right away; the error toast follows only once waitFor has let
		// the background post fail.
		assertEquals("sending message....", ShadowToast.getTextOfLatestToast());
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Error"));
		assertEquals("Error in http connection: you must have an Internet connection", ShadowToast.getTextOfLatestToast());
	}
}
