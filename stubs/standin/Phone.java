package standin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.dorlelin.engine.framwork.Screen;
import fr.dorlelin.engine.framwork.impl.GLGame;
import fr.dorlelin.mashpotatoes.GLGame_MashPotatoes;
import fr.dorlelin.mashpotatoes.Settings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone: runs GLGame_MashPotatoes under Robolectric as Android would. The GL
 * thread's part, calling the renderer with a NullGL on a 480 x 800 surface frame after frame (in
 * real time when asked), making the surface anew after the game pauses and resumes; the touch
 * screen; starting the activities the game asks for, one after the other and the last asked for
 * first as Android does, and returning to the game when they finish; the phone's accounts and contacts; the media player's part; and a
 * ScoreServer on loopback that Settings.scoreServer points at. It prints each screen the game
 * shows, each activity opened, each toast and each intent the game sends out.
 * 
 * Run as a test (see README), it plays the script given in -Dplay and then prints the saved
 * settings file.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	static final int FRAME_MS = 16;
	static final int WIDTH = 480, HEIGHT = 800;

	public final ScoreServer server;
	public final Contacts contacts;
	public final GLGame_MashPotatoes game;
	/**
	 * The activity the game opened and that has not finished yet, or null.
	 */
	public Activity opened;
	/**
	 * Each intent the game sent out.
	 */
	public final List<Intent> intents = new ArrayList<>();
	public boolean realTime = false;

	private final ActivityController<GLGame_MashPotatoes> controller;
	private ActivityController<? extends Activity> openedController;
	private final GL10 gl = NullGL.create();
	private final Deque<Intent> toOpen = new ArrayDeque<>();
	private boolean gamePaused = false;
	private Screen shown;
	private int toasts;

	public Phone() throws IOException {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		server = new ScoreServer();
		Settings.scoreServer = server.host();
		contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		controller = Robolectric.buildActivity(GLGame_MashPotatoes.class).setup();
		game = controller.get();
		newSurface();
	}

	/**
	 * Plays the script of -Dplay: commands split by ';', each one of "wait SECONDS", "tap X Y" (a
	 * world point, y up), "type VIEW TEXT" and "click VIEW" (in the opened activity, by id name),
	 * "account NAME", "contact EMAIL" and "offline" (stops the score server).
	 */
	@Test
	public void play() throws IOException {
		realTime = true;
		String script = System.getProperty("play", "");
		for (String command : (script.isBlank() ? "wait 5" : script).split(";")) {
			String[] words = command.trim().split("\\s+", 3);
			switch (words[0]) {
			case "wait":
				run(Float.parseFloat(words[1]));
				break;
			case "tap":
				tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
				break;
			case "type":
				((TextView) view(words[1])).setText(words.length > 2 ? words[2] : "");
				break;
			case "click":
				view(words[1]).performClick();
				frame();
				break;
			case "account":
				shadowOf(AccountManager.get(game)).addAccount(new Account(words[1], "com.example"));
				break;
			case "contact":
				contacts.emails.add(words[1]);
				break;
			case "offline":
				server.stop();
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + command);
			}
		}
		System.out.print("settings file " + Settings.file + ":\n" + settingsFile());
	}

	/**
	 * Runs the phone for that many seconds.
	 */
	public void run(float seconds) {
		for (int i = 0; i < seconds * 1000 / FRAME_MS; i++)
			frame();
	}

	/**
	 * Runs the phone until no activity of the game's is open, at most 30 s of real time.
	 */
	public void runUntilClosed() {
		long end = System.currentTimeMillis() + 30000;
		do
			frame();
		while ((opened != null || !toOpen.isEmpty()) && System.currentTimeMillis() < end);
		frame();
	}

	/**
	 * A finger put down on a world point (480 x 800, y up) and lifted 0.1 s later.
	 */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(0.1f);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * WIDTH / 480, (800 - y) * HEIGHT / 800, 0);
		((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The view of the opened activity with that id name.
	 */
	public View view(String idName) {
		if (opened == null)
			throw new IllegalStateException("no activity is open for " + idName);
		return opened.findViewById(opened.getResources().getIdentifier(idName, "id", opened.getPackageName()));
	}

	/**
	 * The screen the game shows.
	 */
	public Screen screen() {
		try {
			Field screen = GLGame.class.getDeclaredField("screen");
			screen.setAccessible(true);
			return (Screen) screen.get(game);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public String settingsFile() throws IOException {
		File file = new File(game.getFilesDir(), Settings.file);
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "(none)\n";
	}

	private void frame() {
		try {
			Thread.sleep(realTime ? FRAME_MS : 1);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		if (!gamePaused)
			game.onDrawFrame(gl);
		report();
	}

	private void newSurface() {
		game.onSurfaceCreated(gl, null);
		game.onSurfaceChanged(gl, WIDTH, HEIGHT);
		report();
	}

	private void report() {
		if (screen() != shown) {
			shown = screen();
			System.out.println("screen: " + shown.getClass().getSimpleName());
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("intent: " + describe(intent));
			intents.add(intent);
			if (intent.getComponent() != null)
				toOpen.add(intent);
		}
		if (opened != null && opened.isFinishing()) {
			System.out.println("closed: " + opened.getClass().getSimpleName());
			openedController.pause().stop().destroy();
			opened = null;
		}
		if (opened == null && !toOpen.isEmpty()) {
			if (!gamePaused)
				controller.pause();
			gamePaused = true;
			intent = toOpen.poll();
			try {
				openedController = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			System.out.println("activity: " + intent.getComponent().getShortClassName());
			opened = openedController.setup().get();
		} else if (opened == null && gamePaused) {
			gamePaused = false;
			controller.resume();
			newSurface();
		}
	}

	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getComponent() != null)
			text.append(" ").append(intent.getComponent().getShortClassName());
		if (intent.getData() != null)
			text.append(" ").append(intent.getData());
		if (intent.getType() != null)
			text.append(" type=").append(intent.getType());
		Bundle extras = intent.getExtras();
		if (extras != null)
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				text.append(" ").append(key).append("=").append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
						: value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
			}
		return text.toString();
	}

	/**
	 * The phone's contacts: the e-mail addresses ContactsContract gives.
	 */
	public static class Contacts extends ContentProvider {
		public final List<String> emails = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Email.DATA });
			for (String email : emails)
				cursor.addRow(new Object[] { email });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
