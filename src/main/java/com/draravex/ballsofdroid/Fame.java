/*
 * Shows the player's total score and a ranking list, and talks to a remote score service to
 * register a name, upload the score and fetch the best scores. onCreate reads the score total from
 * BallsDB and the stored name and last uploaded score from shared preferences, then starts a
 * HallOfFame task or, when offline, shows the ranking cached in the database. Each task posts one
 * form, parses the XML reply on the UI thread and, on success, starts the next step: register
 * leads to upload, and upload leads to fetch. A fetch replaces the cached ranking table, and
 * updateList rebuilds the list from it.
 */
package com.draravex.ballsofdroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Fame extends Activity {
	
	/**
	 * Name of the preferences file that holds "username" and "score", the last score uploaded
	 * successfully.
	 */
	private static String REGISTER = "REGISTER";
	private SharedPreferences register;
	private ListView rankingList;
	private ArrayList<User> rankingItems;
	private RankingAdapter rankingAdapter;
	private BallsDB ballsDb;
	private ProgressDialog connectDialog;
	private Typeface font;
	private TextView userScore;
	private EditText usernameText;
	private	TextView usernameTitle;
	private Button registerButton;
	private String username;
	private String lastScore;
	private String score;
	private boolean hasToUpload;
	/**
	 * Set when the display is at most 500 pixels high; the ranking fetch then asks for only 3
	 * entries.
	 */
	private boolean smallPhone;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        int h = display.getHeight();
        if ( h <= 500 )
        {
        	smallPhone = true;
        }else
        {
        	smallPhone = false;
        }
        ballsDb = new BallsDB(this);
		ballsDb.open();
		score = ballsDb.getScore();
		font = Typeface.createFromAsset(this.getAssets(), "font/ComickBook.ttf");
		register = getSharedPreferences(REGISTER, MODE_PRIVATE);
		username = register.getString("username", "");
		lastScore = register.getString("score", "");
		// && binds tighter than ||, so this is true when a name is registered but no score was
		// ever uploaded, or when the last uploaded score differs from the current total. Example:
		// lastScore "0000120" and score "0000150" parse to 120 and 150, so an upload is due.
		hasToUpload = "".equals(lastScore) && !"".equals(username) || !"".equals(lastScore) && Integer.parseInt(score) != Integer.parseInt(lastScore);
		setContentView(R.layout.fame);
		rankingList = (ListView) findViewById(R.id.ranking);
		rankingItems = new ArrayList<User>();
		userScore = (TextView) findViewById(R.id.userScore);
		usernameText = (EditText) findViewById(R.id.usernameText);
		usernameTitle = (TextView) findViewById(R.id.usernameTitleId);
		registerButton = (Button) findViewById(R.id.registerbutton);
		// Without a stored name the button stays disabled until the text watcher sees a non-empty
		// name.
		if("".equals(username)) {
			registerButton.setEnabled(false);
		}
		userScore.setTypeface(font);
		usernameText.setTypeface(font);
		usernameTitle.setTypeface(font);
		// Shows the name and the zero-padded total, for example "ann:0000150".
		userScore.setText(String.format("%s:%s", username, score));
		// Registered players see their score and a back-style button, while new players see the
		// name field instead.
		if("".equals(username)) {
			userScore.setVisibility(TextView.GONE);
		} else {
			usernameText.setVisibility(EditText.GONE);
			usernameTitle.setVisibility(TextView.GONE);
			registerButton.setBackgroundResource(R.drawable.backbutt);
		}
		usernameText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!"".equals(usernameText.getText().toString())) {
					registerButton.setEnabled(true);
					registerButton.setBackgroundResource(R.drawable.registerbutt);
				} else {
					registerButton.setEnabled(false);
					registerButton.setBackgroundResource(R.drawable.register3);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// When an upload is due, the score is uploaded first, and its success chains into the
		// fetch. Offline, the ranking saved by the last successful fetch is shown.
		if(Utils.isNetworkAvailable(this)) {
			if(hasToUpload) {
				new HallOfFame("2").execute();
			} else {
				new HallOfFame("3").execute();
			}
		} else {
			updateList();
		}
    }
	
	/**
	 * Reads the cached ranking in rank order, using the column indexes that match getRanking's
	 * projection, and replaces the adapter with a fresh one.
	 */
	private void updateList() {
		rankingItems.clear();
		Cursor cw = ballsDb.getRanking();
		if(cw.moveToFirst()) { //recorrer el cursor hasta que no haya más registros 
            do { 
            	User user = new User(cw.getString(BallsDB.RANK_COLUMN),
            			cw.getString(BallsDB.USER_COLUMN),
            			cw.getString(BallsDB.SCORE_COLUMN));
            	rankingItems.add(user);
            	} while(cw.moveToNext()); 
		}
		cw.close();
		rankingAdapter = new RankingAdapter(Fame.this, R.layout.hall_item, rankingItems, font);
		rankingList.setAdapter(rankingAdapter);
	}
	
	@Override
	protected void onDestroy() {
		ballsDb.close();
		super.onDestroy();
	}
	
	/**
	 * The one button registers when no name is stored and otherwise closes the screen; after a
	 * successful registration, username is set, so the next click finishes.
	 */
	public void clickButtonHandler(View target) {
        switch(target.getId()) {
        	case R.id.registerbutton:
        		if("".equals(username)) {
        			new HallOfFame("1").execute();
        		} else {
        			finish();
        		}
        		break;
        }
    }
	
	/**
	 * op selects the request: "1" creates a player, "2" posts the score, "3" fetches the best
	 * scores. The reply stream is returned from the background thread and parsed in onPostExecute.
	 */
	class HallOfFame extends AsyncTask<String, Void, InputStream> {

		private DefaultHttpClient httpclient;
		private String op;
	
		public HallOfFame(String op) {
    		this.op = op;
    	}
		
		@Override
		protected InputStream doInBackground(String... arg0) {
			InputStream result = null;
			httpclient = new DefaultHttpClient();
			// Runs onProgressUpdate on the UI thread, so the connecting dialog appears before the
			// network call starts.
			publishProgress();
			// Base address of the score service; the scoreserver.url system property replaces it.
			String server = System.getProperty("scoreserver.url", "https://www.scoreoid.com/api/");
			try {
				HttpPost httppost = null;
				if ("1".equals(op)) {
					httppost = new HttpPost(server + "createPlayer");
					try {
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
				        nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
				        nameValuePairs.add(new BasicNameValuePair("game_id", "YOUR_GAME_ID"));
				        // The name is sent lowercased, but onPostExecute stores the text exactly
				        // as typed.
				        nameValuePairs.add(new BasicNameValuePair("username", usernameText.getText().toString().toLowerCase()));
				        nameValuePairs.add(new BasicNameValuePair("response", null));
				        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					} catch (Exception ex) {
						return result;
					}
				} else if ("2".equals(op)) {
					httppost = new HttpPost(server + "createScore");
					try {
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
				        nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
				        nameValuePairs.add(new BasicNameValuePair("game_id", "YOUR_GAME_ID"));
				        nameValuePairs.add(new BasicNameValuePair("username", username));
				        nameValuePairs.add(new BasicNameValuePair("score", score));
				        nameValuePairs.add(new BasicNameValuePair("response", null));
				        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					} catch (Exception ex) {
						return result;
					}
				} else if ("3".equals(op)) {
					httppost = new HttpPost(server + "getBestScores");
					try {
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
				        nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
				        nameValuePairs.add(new BasicNameValuePair("game_id", "YOUR_GAME_ID"));
				        nameValuePairs.add(new BasicNameValuePair("order_by", "score"));
				        nameValuePairs.add(new BasicNameValuePair("order", "desc"));
				        // Asks for 3 entries on small screens, 5 when no name is registered and 10
				        // otherwise.
				        String limit = "10";
				        if ( smallPhone )
				        {
				        	limit = "3";
				        }else
				        {
				        	if ( "".equals(username) )
				        	{
				        		limit = "5";
				        	}
				        }
				        nameValuePairs.add(new BasicNameValuePair("limit", limit));
				        nameValuePairs.add(new BasicNameValuePair("response", null));
				        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					} catch (Exception ex) {
						return result;
					}
				}
		        // Execute HTTP Post Request
		        HttpResponse response = httpclient.execute(httppost); //post the data
		        HttpEntity entity = response.getEntity(); //get response
		        result = entity.getContent();
			} catch (Exception ex) {
				
			}
	        return result;
		}
		
		@Override
		protected void onProgressUpdate(Void... params) {
			connectDialog = ProgressDialog.show(Fame.this, "", getString(R.string.connecting), false);
		}
		
		@Override
		protected void onPostExecute(InputStream result) {
			Toast toast = null;
			String feedback = "";
			boolean isOk = false;
			boolean error = false;
			try {
				// The dialog is dismissed before parsing, so it closes even when a null or
				// malformed stream makes parse throw and skip the rest of this block.
				connectDialog.dismiss();
	            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            Document dom = db.parse(result);
	            Element docEle = dom.getDocumentElement();
	            // The server answered, so isOk is true, but error stops the chain to the next
	            // request; the error text becomes the toast.
	            NodeList nlerror = docEle.getElementsByTagName("error");
	            if ((nlerror != null) && (nlerror.getLength() > 0)) {
	            	Element errorElement = (Element) nlerror.item(0);
	            	feedback = errorElement.getTextContent();
	            	isOk = true;
	            	error = true;
	            }
	            // On success, registration saves the name and switches the layout to the
	            // registered view. An upload saves the uploaded score, so hasToUpload is false on
	            // the next visit until the total changes.
	            NodeList nlsuccess = docEle.getElementsByTagName("success");
	            if ((nlsuccess != null) && (nlsuccess.getLength() > 0)) {
	            	Element successElement = (Element) nlsuccess.item(0);
	            	feedback = successElement.getTextContent();
	            	isOk = true;
	            	if ("1".equals(op)) {
	            		username = usernameText.getText().toString();
	            		SharedPreferences.Editor registerEditor = register.edit();
						registerEditor.putString("username", usernameText.getText().toString());
						registerEditor.commit();
	            		usernameText.setVisibility(TextView.GONE);
	            		usernameTitle.setVisibility(TextView.GONE);
	            		userScore.setVisibility(TextView.VISIBLE);
	            		registerButton.setBackgroundResource(R.drawable.backbutt);
	            	} else if ("2".equals(op)) {
	            		SharedPreferences.Editor registerEditor = register.edit();
						registerEditor.putString("score", score);
						registerEditor.commit();
	            		userScore.setText(String.format("%s:%s", username, score));
	            	}
	            }
	            // The cached ranking is cleared before the new rows are inserted, so the table
	            // holds only this reply. Rank comes from the player's position, not from the
	            // reply. A player missing a name or score is skipped but still uses up a rank: if
	            // the third player has no score, the rows get ranks 1, 2 and 4.
	            NodeList nlscores = docEle.getElementsByTagName("scores");
	            if ((nlscores != null) && (nlscores.getLength() > 0)) {
	            	isOk = true;
	            	ballsDb.cleanRankings();
	            	Element scoresElement = (Element) nlscores.item(0);
	    	    	NodeList nlplayers = scoresElement.getElementsByTagName("player");
	    	    	if((nlplayers != null) && (nlplayers.getLength() > 0)) {
				        for(int i = 0 ; i < nlplayers.getLength(); i++) {
				        	Element playerElement = (Element) nlplayers.item(i);
				        	NodeList nlscore = playerElement.getElementsByTagName("score");
				        	Element scoreElement = null;
				        	if((nlscore != null) && (nlscore.getLength() > 0)) {
				        		scoreElement = (Element) nlscore.item(0);
					        }
				        	String rank = String.valueOf(i + 1);
				        	String user = playerElement.getAttribute("username");
				        	// This local variable shadows the score field, so the uploaded total
				        	// is not changed here.
				        	String score = "";
				        	if(scoreElement != null) {
				        		score = scoreElement.getAttribute("score");
				        	}
				        	if(!"".equals(rank) && !"".equals(user) && !"".equals(score)) {
				        		ballsDb.insertRanking(rank, user, score);
				        	}
				        }
	    	    	}
	    	    	updateList();
	            }
			} catch (Exception ex) {
				
			}
			// With no usable reply, a generic connection message is shown; otherwise the server's
			// feedback text is shown when there is any.
			if (!isOk) {
				toast = Toast.makeText(getApplicationContext(), getString(R.string.internetIssue),Toast.LENGTH_LONG);
			} else if (!"".equals(feedback)){
				toast = Toast.makeText(getApplicationContext(), feedback,Toast.LENGTH_LONG);
		    }
			if (toast != null) {
				toast.show();
			}
			httpclient.getConnectionManager().shutdown();
			// Each step starts the next only after a reply without an error element: register
			// leads to upload, upload leads to fetch, and a fetch ends the chain.
			if(isOk && !error) {
				if ("2".equals(op)) {
					new HallOfFame("3").execute();
				} else if ("1".equals(op)) {
					new HallOfFame("2").execute();
				}
			}
		}
	}
}
