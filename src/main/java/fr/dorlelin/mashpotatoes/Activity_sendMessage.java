/*
 * Lets the player send their high score by e-mail through the score server. It suggests senders
 * from device accounts whose names pass EMAIL_ADDRESS_PATTERN, prefilling the first one, and
 * recipients from every address in the contacts provider. On send, the field values are copied
 * into the string fields, a worker thread posts them to sendMail.php, and the screen closes
 * straight away. Connection errors come back as toasts on the UI thread.
 */
package fr.dorlelin.mashpotatoes;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Activity_sendMessage extends Activity {
	
	/**
	 * Sender suggestions: device account names that match EMAIL_ADDRESS_PATTERN.
	 */
	ArrayList<String> senders = new ArrayList<String>();
	/**
	 * Recipient suggestions: every e-mail row in the contacts provider; duplicates are kept.
	 */
	ArrayList<String> contacts = new ArrayList<String>();
	
	/**
	 * Filled by the send handler and read by DB_sendEmail on the worker thread. Subject is never
	 * assigned in this class, so it is posted empty.
	 */
	String to = "";
	String from = "";
	String subject = "";
	String message = "";
	String score = "";
	
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern						 
	      .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"               
	        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ___ fonts definition ___
		Typeface lazyfont = Typeface.createFromAsset(getAssets(), "lazyfont.ttf");
				
		setContentView(R.layout.send_email);
		AutoCompleteTextView sender = (AutoCompleteTextView) findViewById(R.id.from);
		Account[] accounts = AccountManager.get(this).getAccounts();
		
		// offer the device accounts that look like e-mail addresses as senders
		for (Account account:accounts) {
			String possibleEmail = account.name;
			if (checkEmail(possibleEmail)) {
				senders.add(possibleEmail);
			}
			
		}
		
		// With no matching account the field stays empty and the user must type a sender.
		if (senders.size() > 0) {
			sender.setText(senders.get(0));
		}
		
		ArrayAdapter<String> senderAdapter =new ArrayAdapter<String>(this, R.layout.list_item, senders);
		sender.setAdapter(senderAdapter);
		
		
		AutoCompleteTextView contact = (AutoCompleteTextView) findViewById(R.id.to);
	    // No projection or selection is given, so every e-mail row is returned; the DATA column
	    // holds the address.
	    Cursor cursor = this.getContentResolver().query(
	        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, null);

	    while (cursor.moveToNext()) {
	    	
	        String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
	        contacts.add(email);
	    }

	    cursor.close();
	    
	    ArrayAdapter<String> contactAdapter =new ArrayAdapter<String>(this, R.layout.list_item, contacts);
	    contact.setAdapter(contactAdapter);
	    
	    EditText theMessage = (EditText) findViewById(R.id.themessage);	    
	    Button acceptButton = (Button) findViewById(R.id.bt_send);
	    acceptButton.setTypeface(lazyfont);
	    acceptButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						from = sender.getText().toString();
						to = contact.getText().toString();						
						message = theMessage.getText().toString();
						// The score sent is the stored high score, read when the button is
						// clicked.
						score = Long.toString(Settings.game_user_highscore);
						
						if (from.length()>8 && to.length()>8) {
							// posted off the UI thread
							new Thread(new Runnable() {
								@Override
								public void run() {
									DB_sendEmail();
								}
							}).start();
							Toast.makeText(Activity_sendMessage.this, "sending message....", Toast.LENGTH_LONG).show();
							// The activity closes while the post is still running; the thread
							// reports through showErrors.
							finish();
						} else {
							Toast.makeText(Activity_sendMessage.this, "need valid sender and recipient email", Toast.LENGTH_LONG).show();
						}
					}
				});
	    
	    Button cancelButton = (Button) findViewById(R.id.bt_cancel);
	    cancelButton.setTypeface(lazyfont);
	    cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(Activity_sendMessage.this, "send message canceled", Toast.LENGTH_LONG).show();
				finish();
			}
		});
	    
	}
	
	/**
	 * Requires a whole-string match, so spaces or extra text around an address give false.
	 */
	private boolean checkEmail(String email) {
	    return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	/**
	 * Posts from, to, subject, message and score as a form to sendMail.php. The reply stream is
	 * opened but not read, so only connection failures are reported.
	 */
	private void DB_sendEmail() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("from", from));
		nameValuePairs.add(new BasicNameValuePair("to", to));
		nameValuePairs.add(new BasicNameValuePair("subject", subject));
		nameValuePairs.add(new BasicNameValuePair("message", message));
		nameValuePairs.add(new BasicNameValuePair("score", score));
		//http post
		
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://" + Settings.scoreServer + "/scoredb/sendMail.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			entity.getContent();
			}
			catch(Exception e) {
				showErrors("Error in http connection: you must have an Internet connection");
			}
	}
	
	/**
	 * Posted to the UI thread because DB_sendEmail calls this from the worker thread; it does not
	 * close the activity.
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
