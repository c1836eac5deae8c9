/*
 * Asks the player for a nickname after a game, saves the score to the local table, and, if the box
 * is ticked, also uploads it on a background thread. Accepting needs a non-empty name; the screen
 * then closes at once while any upload continues. The upload posts Settings fields to the score
 * server and may replace Settings.game_user_ID with the server's reply. Upload errors come back as
 * toasts posted to the UI thread.
 */
package fr.dorlelin.mashpotatoes;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class Activity_enterUserName extends Activity {
	/**
	 * Views looked up in onCreate and kept as fields so the click listeners can reach them.
	 */
	TextView textview;
	EditText user_name;
	EditText user_email;
	Button acceptButton, clearButton, clearButton2;
	CheckBox checkBoxDorlelin, checkBoxFbook;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ___ fonts definition ___
		Typeface lazyfont = Typeface.createFromAsset(getAssets(), "lazyfont.ttf");
				
		setContentView(R.layout.enter_user_name);
		textview = (TextView) this.findViewById(R.id.textView1);
		textview.setTypeface(lazyfont);
		user_name = (EditText) findViewById(R.id.user_name);
		user_name.setTypeface(lazyfont);
		// Prefills the field with the nickname held in Settings, so a returning player can accept
		// it as it is.
		user_name.setText(Settings.game_user_nickname=="anonymous"?"anonymous":Settings.game_user_nickname);
		
		clearButton = (Button) findViewById(R.id.clearfield_button);
		clearButton.setTypeface(lazyfont);
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An emptied field is ignored by the accept button until something is typed.
				user_name.setText("");
				user_name.setTextColor(Color.BLACK);				
			}
		});
		
		checkBoxDorlelin = (CheckBox) findViewById(R.id.checkBoxDorlelin);
		
		
		acceptButton = (Button) findViewById(R.id.validate_button);
		acceptButton.setTypeface(lazyfont);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				
				String nickname = user_name.getText().toString();
				// An empty name saves nothing and leaves the screen open.
				if (nickname.length() > 0) {
					Settings.game_user_nickname = nickname;
					// The local table gets Settings.curentUserScore, while the online post sends
					// Settings.game_user_highscore.
					Settings.addScore(Settings.game_user_nickname, Settings.curentUserScore);
					// The upload happens only when this box is ticked. Its thread outlives the
					// activity, because finish follows right away.
					if (checkBoxDorlelin.isChecked()) {
						// posted off the UI thread
						new Thread(new Runnable() {
							@Override
							public void run() {
								DB_SetScore();
							}
						}).start();
					}
					// The toast confirms the local save and appears before any upload has
					// finished.
					Toast.makeText(Activity_enterUserName.this, Settings.game_user_nickname+"'s score saved", Toast.LENGTH_LONG).show();
					finish();
				}				
			}
		});		
		
	}
	/**
	 * Posts user ID, nickname, game ID, platform and high score as a form to addScore.php on
	 * Settings.scoreServer and reads the reply.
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
				// Any request failure ends here, and the user ID is left unchanged.
				showErrors("Error in http connection: you must have an Internet connection");
				return;
			}
			try{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				String line = null;
				// Each line must parse as a long, or the second catch reports it. Any value other
				// than -1 becomes the new user ID, and the last one wins.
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
	 * Posts the toast to the UI thread because the upload thread calls this; unlike the accept
	 * path, it does not close the activity.
	 */
	public void showErrors(final String string) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
