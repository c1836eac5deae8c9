/*
 * Holds options, level progress, a ten-row score table and the user ID and nickname as static
 * fields, and stores most of them in a text file with one value per line, through FileIO. load and
 * save must handle the same fields in the same order. addScore changes only the in-memory table,
 * so a save is needed to keep it; clearSettings deletes the file and leaves the fields as they
 * are.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Settings {
	public static float VERSION = 1.0F;
	
	/**
	 * Sizes highscores and bounds every table loop, while highscorers has exactly ten literal
	 * entries, so the two must stay equal.
	 */
	public static int MAX_HIGHSCORE = 10;
	public static int currentLevel = 0;
	public static int bestLevel = 1;
	public static boolean soundEnabled = true;
	public static boolean survivalUnlocked = false;
	
	public static final String file = ".mashPoataoes";
	public static final String defaultUser = "anonymous";
	public static final String defaultEmail = "anonymous@default.com";
	
	/**
	 * final fixes only the array reference; load and addScore overwrite its entries.
	 */
	public static final String[] highscorers = {
		"--------",
		"--------",
		"--------",
		"--------",
		"--------",
		"--------",
		"--------",
		"--------",
		"--------",
		"--------"
		};
	/**
	 * Starts zero-filled, so any positive score gets into an empty table.
	 */
	public static final long[] highscores = new long[MAX_HIGHSCORE];
	
	public static long game_user_ID = -1L;
	public static String game_user_nickname = defaultUser;
	public static long game_ID = 1L;
	public static String game_user_platform = "ANDROID";
	public static long game_user_highscore = 0L;
	/**
	 * Neither save nor load touches this field.
	 */
	public static long curentUserScore = 0L;

	/**
	 * Host (and port) of the score server that the online scores and messages are posted to.
	 */
	public static String scoreServer = "game-scores.example";
	
	
	/**
	 * Reads one value per line, in exactly the order save writes them. An IOException, a
	 * NumberFormatException or a missing first line stops loading quietly: fields read before it
	 * keep their new values, and later fields keep what they had.
	 */
	public static void load(FileIO files) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					files.readFile(file)));	
			VERSION = Float.parseFloat(in.readLine());
				soundEnabled = Boolean.parseBoolean(in.readLine());
				currentLevel = Integer.parseInt(in.readLine());
				bestLevel = Integer.parseInt(in.readLine());
				survivalUnlocked = Boolean.parseBoolean(in.readLine());

				for (int i = 0; i < MAX_HIGHSCORE; i++) {
					highscorers[i] = in.readLine();
					highscores[i] = Long.parseLong(in.readLine());
				}
				game_user_ID = Long.parseLong(in.readLine());
				game_user_nickname = in.readLine();
				game_user_highscore = Long.parseLong(in.readLine());
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Writes 28 lines: five settings, a name and a score for each of the 10 table rows, then the
	 * user ID, nickname and best score. An IOException stops writing and is ignored; close in
	 * finally flushes whatever was buffered.
	 */
	public static void save(FileIO files) {
		
		
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					files.writeFile(file)));
			out.write(Float.toString(VERSION));
			out.write("\n");
			out.write(Boolean.toString(soundEnabled));
			out.write("\n");
			out.write(Integer.toString(currentLevel));
			out.write("\n");
			out.write(Integer.toString(bestLevel));
			out.write("\n");
			out.write(Boolean.toString(survivalUnlocked));
			out.write("\n");

			for (int i = 0; i < MAX_HIGHSCORE; i++) {
				out.write(highscorers[i]);
				out.write("\n");
				out.write(Long.toString(highscores[i]));
				out.write("\n");
			}
			out.write(Long.toString(game_user_ID));
			out.write("\n");
			// A name containing a newline would take two lines and shift every value that load
			// reads after it.
			out.write(game_user_nickname);
			out.write("\n");
			out.write(Long.toString(game_user_highscore));
			out.write("\n");
		} catch (IOException e) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		

	}
	
	/**
	 * Inserts at the first row whose score is strictly lower, moves that row and the rows below it
	 * down one place and drops the last. Ties go below existing entries: with 500, 300, 300, 0...,
	 * a new 300 lands at row 3. A score no higher than the last row's is not stored.
	 */
	public static void addScore(String userName, long score) {
		for (int i = 0; i < MAX_HIGHSCORE; i++) {
			if (highscores[i] < score) {
				// shift lower scores down one place
				for (int j = MAX_HIGHSCORE - 1; j > i; j--) {
					highscorers[j] = highscorers[j - 1];
					highscores[j] = highscores[j - 1];
				}
				highscorers[i] = userName;
				highscores[i] = score;
				return;
			}
		}
	}
	
	/**
	 * Removes only the file; the static fields keep their current values.
	 */
	public static void clearSettings(FileIO files){
		try {
			files.deleteFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
