/*
 * Submits the player's high score and stores the player ID the server sends back. doInBackground
 * posts the ID, nickname, game ID, platform and high score from Settings as a form to the
 * add-score script. It parses each reply line as a long and copies any value other than -1 into
 * Settings.game_user_ID. It calls finish on the caller activity after reading the reply, or
 * showErrors with an empty message if the connection fails.
 */
package fr.dorlelin.mashpotatoes;

import android.os.AsyncTask;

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

public class AsyncTask_DB_SetScores extends AsyncTask<Object,Void,Boolean> {

	Activity_enterUserName callerActivity;

    /**
     * Holds the last value parsed from the reply; -1 means no ID was returned.
     */
    long gameUserID = -1;
    
	@Override
	protected Boolean doInBackground(Object... params) {

		callerActivity = (Activity_enterUserName)params[0];

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Sends the current ID, which may still be negative for a player the server has not
		// assigned one to yet.
		nameValuePairs.add(new BasicNameValuePair("game_user_ID",Long.toString(Settings.game_user_ID)));
		nameValuePairs.add(new BasicNameValuePair("game_user_nickname",Settings.game_user_nickname));
		nameValuePairs.add(new BasicNameValuePair("game_ID",Long.toString(Settings.game_ID)));
        nameValuePairs.add(new BasicNameValuePair("game_user_platform",Settings.game_user_platform));
		nameValuePairs.add(new BasicNameValuePair("game_user_highscore",Long.toString(Settings.game_user_highscore)));

		InputStream is;

		try{

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://" + Settings.scoreServer + "/mashpoatoesdb/addScore.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();

			is = entity.getContent();

		}catch(Exception e){
			
			// The message is empty, so the caller gets no detail about the failure.
			callerActivity.showErrors("");
			return false;
		}

		try{

			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			String line = null;

			while ((line = reader.readLine()) != null) {
				
				// A non-numeric line throws NumberFormatException, caught below, returning false
				// without finishing the activity.
				gameUserID = Long.parseLong(line);
				
				// A -1 line keeps the existing ID; with several lines, the last non-(-1) value
				// wins.
				if (gameUserID != -1)
				{
					Settings.game_user_ID = gameUserID;
				}					
			}
			is.close();

		}catch(Exception e){
			return false;
		}
		
		// Reached only after the whole reply has been read and parsed.
		callerActivity.finish();
		return true;
	}
}
