/*
 * Opens a loading screen, uploads the stored high score on a background thread, and closes at once
 * without waiting for the upload. The upload posts Settings fields as a form to the score server
 * and may replace Settings.game_user_ID with the number the server sends back. Failures are shown
 * as a toast through showErrors, which moves to the UI thread.
 */
package fr.dorlelin.mashpotatoes;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Activity_SetOnlineScores extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ___ fonts definition ___
		Typeface lazyfont = Typeface.createFromAsset(getAssets(), "lazyfont.ttf");
		
		setContentView(R.layout.get_online_scores);
		TextView textview = (TextView) this.findViewById(R.id.loadingTextView);
		textview.setTypeface(lazyfont);
		textview.setTextSize(12);
		
		
		// set the current user score, off the UI thread:
		if (Settings.game_user_highscore > 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DB_SetScore();
				}
			}).start();
		}  
		
		// This runs right after the thread starts, so the activity ends while the upload is still
		// in flight; the thread keeps running and reports through showErrors.
		finish();
	}
	
	/**
	 * Builds a URL-encoded form of user ID, nickname, game ID, platform and high score, posts it
	 * to addScore.php on Settings.scoreServer, then reads the reply body line by line.
	 */
	private void DB_SetScore() {
		InputStream is=null;
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("game_user_ID", Long.toString(Settings.game_user_ID)));
		nameValuePairs.add(new BasicNameValuePair("game_user_nickname", Settings.game_user_nickname));
		nameValuePairs.add(new BasicNameValuePair("game_ID", Long.toString(Settings.game_ID)));
		nameValuePairs.add(new BasicNameValuePair("game_user_platform", Settings.game_user_platform));
		nameValuePairs.add(new BasicNameValuePair("game_user_highscore", Long.toString(Settings.game_user_highscore)));
		//http post
		
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://" + Settings.scoreServer + "/scoredb/addScore.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			}
			catch(Exception e) {
				// Any failure in building or running the request, including no network, ends the
				// upload here and leaves the user ID unchanged.
				showErrors("Error in http connection: you must have an Internet connection");
				return;
			}
			try{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				String line = null;
				// Each line must parse as a long; a non-numeric line throws and goes to the second
				// catch. Every value other than -1 overwrites the ID, so replies 42 then 57 leave
				// it at 57.
				while((line = reader.readLine())!=null) {
					long resp = Long.parseLong(line);
					//check if server raised any error.
					if(resp != -1) {
						//if no error received then assign user ID.
						Settings.game_user_ID = resp;
					}
				}
				is.close();
			}  
			catch(Exception e) {
				showErrors("Error converting result "+e.toString());
			}
	}

	/**
	 * Called from the worker thread, so the toast and finish are posted to the UI thread, where
	 * views may be touched.
	 */
	public void showErrors(final String string) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
