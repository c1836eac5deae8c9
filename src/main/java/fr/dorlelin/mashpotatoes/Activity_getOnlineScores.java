/*
 * Shows a loading screen and starts AsyncTask_DB_GetScores with this activity. fillScores turns
 * name and score arrays into newline-separated text in the static Screen_HighScores fields, then
 * closes.
 */
package fr.dorlelin.mashpotatoes;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class Activity_getOnlineScores extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ___ fonts definition ___
		Typeface lazyfont = Typeface.createFromAsset(getAssets(), "lazyfont.ttf");
		
		setContentView(R.layout.get_online_scores);
		TextView textview = (TextView) this.findViewById(R.id.loadingTextView);
		textview.setTypeface(lazyfont);
		textview.setTextSize(12);
		
		new AsyncTask_DB_GetScores().execute(this);
	}
	
	public void fillScores(String[] userArray, long[] scoresArray, int rank) {
		// All three are reset first, so nothing from a previous fetch remains.
		Screen_HighScores.USERS = "";
		Screen_HighScores.SCORES = "";
		Screen_HighScores.RANK = "";

		
		// Pads each score to nine digits, e.g. 1234 becomes 000001234.
		DecimalFormat df = new DecimalFormat("000000000");
		
		for (String user:userArray) {
			Screen_HighScores.USERS += user;
			Screen_HighScores.USERS += "\n";
		}

		for (long score:scoresArray) {
			Screen_HighScores.SCORES += df.format(score);
			Screen_HighScores.SCORES += "\n";
		}

		// A negative rank leaves RANK as the empty string.
		if (rank >= 0) {
			Screen_HighScores.RANK = "Your rank: " + Integer.toString(rank) + "\n" + Settings.game_user_nickname + "    " + df.format(Settings.game_user_highscore);
		}
		
		finish();
	}

	/**
	 * Shows the toast directly rather than posting it, so it must be called on the UI thread.
	 */
	public void showErrors(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
		finish();
	}
}
