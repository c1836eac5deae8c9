/*
 * Fetches the online top-ten table and, when a user ID is known, that user's rank, off the UI
 * thread. doInBackground posts to the top-score script, reads the whole reply as ISO-8859-1 text
 * and parses it as a JSON array into users and scores; if Settings.game_user_ID is non-negative it
 * then posts the user and game IDs to the rank script and reads "rank" from the first returned
 * object. A failed connection, read or parse ends the work at that step with false and a message
 * in errorMessage. onPostExecute then hands either the arrays and rank to fillScores or the
 * message to showErrors on the caller.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTask_DB_GetScores extends AsyncTask<Object,Void,Boolean> {

	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs only after
	 * doInBackground returns.
	 */
	Activity_getOnlineScores callerActivity;

	/**
	 * Fixed at ten slots; when the server returns fewer rows, the remaining users stay null and
	 * scores stay 0.
	 */
	String[] users = new String[10];
	long[] scores = new long[10];

	String nickName = "";
	long score = 0;
	/**
	 * Stays -1 when the rank request is skipped because no user ID is known.
	 */
	int rank = -1;

	/**
	 * Appended to, so it carries the message of whichever step failed.
	 */
	String errorMessage = "";

	@Override
	protected Boolean doInBackground(Object... params) {

		// params[0] must be an Activity_getOnlineScores, or this cast throws.
		callerActivity = (Activity_getOnlineScores)params[0];

		InputStream is;

		// GET TOP 10

		try{

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://" + Settings.scoreServer + "/mashpoatoesdb/getTopScore.php");
			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();

			is = entity.getContent();

		}catch(Exception e){

			errorMessage += "Error in http connection "+e.toString();
			return false;
		}

		String result = null;

		try{

			// Lines are re-joined with "\n", so the text handed to JSONArray matches the reply
			// apart from line endings.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();

			result=sb.toString();
		}catch(Exception e){

			errorMessage += "Error converting result "+e.toString();
			return false;
		}

		try{

			JSONArray jArray = new JSONArray(result);

			// Both bounds are needed: the JSON length stops early on short replies, and 10 keeps
			// longer replies from overrunning users and scores.
			for(int i=0;(i<jArray.length()) && (i<10);i++){
				JSONObject json_data = jArray.getJSONObject(i);
				// A row missing "nick_name" or "highscore" throws JSONException and the whole task
				// fails, even if earlier rows were read.
				users[i] = json_data.getString("nick_name");
				scores[i] = json_data.getLong("highscore");
			}

		}catch(JSONException e){
			errorMessage += "Error parsing data "+e.toString();
			return false;
		}

		// GET USER RANK

		if (Settings.game_user_ID >= 0) {

			// This block runs only for a non-negative game_user_ID; the form carries that ID and
			// Settings.game_ID.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("game_user_ID",Long.toString(Settings.game_user_ID)));
			nameValuePairs.add(new BasicNameValuePair("game_ID",Long.toString(Settings.game_ID)));

			try{

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://" + Settings.scoreServer + "/mashpoatoesdb/getPlayerRank.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);

				HttpEntity entity = response.getEntity();

				is = entity.getContent();

			}catch(Exception e){

				errorMessage += "Error in http connection "+e.toString();
				return false;
			}

			result = null;

			try{

				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();

				result=sb.toString();
			}catch(Exception e){

				errorMessage += "Error converting result "+e.toString();
				return false;
			}

			try{

				JSONArray jArray = new JSONArray(result);

				// Only the first element is read; an empty array throws JSONException and reports
				// a parse error.
				JSONObject json_data = jArray.getJSONObject(0);
				rank = json_data.getInt("rank");

			}catch(JSONException e){
				errorMessage += "Error parsing data "+e.toString();
				return false;
			}
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result){
		// The result is unboxed here; false selects the error path with the accumulated message.
		if (result) {
			callerActivity.fillScores(users, scores, rank);
		}
		else
			callerActivity.showErrors(errorMessage);
	}

}
