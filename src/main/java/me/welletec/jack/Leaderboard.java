/*
 * Shows an online leaderboard for one of two game modes, Jack or Arcade, fetched from a score
 * server as a JSON array. onCreate reads the saved sound, nickname and mode settings and calls
 * getleaderchange. getleaderchange styles the two mode buttons, posts a request through
 * getURLData, waits for the reply, and binds rank, nickname and score rows to the list through
 * TypefacedSimpleAdapter. Each call ends by setting the button listeners, and a button click saves
 * the chosen mode and runs getleaderchange again. Without a network it shows a toast and opens
 * MainActivity instead.
 */
package me.welletec.jack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leaderboard extends ActionBarActivity {
	TextView leader,score,jackthink,nickname, leadermode;
	Button jackbtn,arcadebtn;
	SharedPreferences.Editor editor;
	Typeface tf;
	MediaPlayer playsound;
	Boolean soundon,modejack;
	String fontPath = "fonts/Outwrite.ttf";
	CountDownTimer mCountDownTimer;
	String nicknametext = "";
	SharedPreferences settings;
	String PREFS_NAME = "MyPrefsFile";

	/**
	 * Server endpoint that each leaderboard request is posted to.
	 */
	private static String url = "http://scores.example/jack/getLeaders.php";

	/**
	 * Holds one map per row, keyed "rank", "nickname" and the current TAG_Score; getleaderchange
	 * replaces it on every load.
	 */
	ArrayList<HashMap<String, String>> leaderlist = new ArrayList<HashMap<String, String>>();
	ListView list;
	
	// JSON Node names
	private static String TAG_Score = "score";
	private static final String TAG_Nickname = "nickname";

	JSONArray jsonArray = null;
	String json = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboard);
		// The keys read below ("soundon", "nickname", "jack") default to true, "" and false, so
		// with nothing saved the screen opens on Arcade with sound on.
		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		tf = Typeface.createFromAsset(getAssets(),fontPath);
		playsound = MediaPlayer.create(this, R.raw.card_deal);
		soundon = settings.getBoolean("soundon", true);
		nicknametext = settings.getString("nickname", "");
		modejack = settings.getBoolean("jack", false);
		leadermode = (TextView)findViewById(R.id.modeleader);
		jackthink = (TextView)findViewById(R.id.jackthink);
		arcadebtn = (Button)findViewById(R.id.arcadebtn);
		jackbtn = (Button)findViewById(R.id.jackbtn);
		list = (ListView) findViewById(R.id.list);
		arcadebtn.setTypeface(tf);
		leadermode.setTypeface(tf);
		leader = (TextView)findViewById(R.id.leadertext);
		leader.setTypeface(tf);
		
		jackbtn.setTypeface(tf);
		getleaderchange();
	}
	/**
	 * Both listeners run the same steps mirrored: play the sound, swap the button styles, save the
	 * mode under "jack", show jackthink until a row is bound, and reload. setOnClickListener
	 * replaces any earlier listener, so repeated calls still leave one listener per button.
	 */
	public void addListenerOnButton(){
		arcadebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (soundon) {
					playsound.start();
				}
				arcadebtn.setBackgroundResource(R.drawable.backgroundmashpressedarcade);
				jackbtn.setBackgroundResource(R.drawable.borderbutton);
				arcadebtn.setTextColor((getResources().getColor(R.color.black)));
				jackbtn.setTextColor((getResources().getColor(R.color.red)));
				// apply writes in the background, so modejack is also set in memory and the reload
				// below uses the new mode without reading the preferences again.
				editor.putBoolean("jack", false);
		        editor.apply();	
				modejack = false;
				jackthink.setRotation(3f);
		        jackthink.setTypeface(tf);
		        jackthink.setVisibility(View.VISIBLE);
		        getleaderchange();
			}
		});
		
		jackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (soundon) {
					playsound.start();
				}
				jackbtn.setBackgroundResource(R.drawable.backgroundmashpressedjack);
				arcadebtn.setBackgroundResource(R.drawable.borderbutton);
				arcadebtn.setTextColor((getResources().getColor(R.color.red)));
				jackbtn.setTextColor((getResources().getColor(R.color.black)));
				editor.putBoolean("jack", true);
		        editor.apply();	
				modejack = true;
				jackthink.setRotation(3f);
		        jackthink.setTypeface(tf);
		        jackthink.setVisibility(View.VISIBLE);
				getleaderchange();
		       
			}
		});
	}
	/**
	 * Loads and shows the leaderboard for the current modejack; TAG_Score must be set before
	 * parsing because it names the score field in the reply.
	 */
	public void getleaderchange(){
		if(isNetworkConnected()) {
			if (modejack) {
				jackbtn.setBackgroundResource(R.drawable.backgroundmashpressedjack);
				arcadebtn.setBackgroundResource(R.drawable.circle);
				arcadebtn.setTextColor((getResources().getColor(R.color.red)));
				jackbtn.setTextColor((getResources().getColor(R.color.black)));
				leadermode.setText("Jack");
				TAG_Score = "score_jack";
			} else {
				arcadebtn.setBackgroundResource(R.drawable.backgroundmashpressedarcade);
				jackbtn.setBackgroundResource(R.drawable.circle);
				jackbtn.setTextColor((getResources().getColor(R.color.red)));
				arcadebtn.setTextColor((getResources().getColor(R.color.black)));
				leadermode.setText("Arcade");
				TAG_Score = "score_arcade";

			}
			// A fresh list keeps rows from the previously shown mode out of the new adapter.
			leaderlist = new ArrayList<HashMap<String, String>>();

			if (modejack) {
				try {
	                urlClass parseUrl = new urlClass();
	                parseUrl.urlStr = url;
	                parseUrl.arguments = new ArrayList<String>();
	                parseUrl.arguments.add(nicknametext);
	                parseUrl.cType = connectionType.GET_LEADERBOARD_JACK;
	                // get() blocks this thread until doInBackground returns; if the request hit an
	                // IOException the reply is the empty string.
	                json = new getURLData().execute(parseUrl).get();
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            } catch (ExecutionException e) {
	                e.printStackTrace();
	            }

			} else {
				try {
	                urlClass parseUrl = new urlClass();
	                parseUrl.urlStr = url;
	                parseUrl.arguments = new ArrayList<String>();
	                parseUrl.arguments.add(nicknametext);
	                parseUrl.cType = connectionType.GET_LEADERBOARD_ARCADE;
	                json = new getURLData().execute(parseUrl).get();
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            } catch (ExecutionException e) {
	                e.printStackTrace();
	            }
			}
			try {
				// An empty or non-array reply throws JSONException here, which is caught below.
				// The list then keeps its previous adapter and jackthink stays visible.
				jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = jsonArray.getJSONObject(i);

					// Rank comes from array position, so server order decides it; for example the
					// element at i = 2 gets rank "3".
					String rank = String.valueOf(i+1);
					String nickname = c.getString(TAG_Nickname);
					String score = c.getString(TAG_Score);

					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put("rank", rank);
					map.put("nickname", nickname);
					map.put(TAG_Score, score);
					leaderlist.add(map);
					// The adapter is rebuilt after each row, so the one set for the last row holds
					// all rows.
					ListAdapter adapter = new TypefacedSimpleAdapter(this, leaderlist,
															R.layout.list_v,
															new String[] {"rank","nickname", TAG_Score},
															new int[] {R.id.rank,R.id.nicknamelist,R.id.scorelist});

					list.setAdapter(adapter);
					jackthink.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getBaseContext(), "No internet connection !",Toast.LENGTH_SHORT).show();
			Intent i = new Intent(getApplicationContext(),MainActivity.class);
			startActivity(i);
		}
		// Runs after both the online and the offline branch, so the buttons get listeners on every
		// call.
		addListenerOnButton();	
	}
	/**
	 * The result rests only on whether getActiveNetworkInfo returns a non-null value.
	 */
	private boolean isNetworkConnected() {
	  ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	  NetworkInfo ni = cm.getActiveNetworkInfo();
	  if (ni == null) {
	   // There are no active networks.
	   return false;
	  } else
	   return true;
	 }
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and clears the
	 * activities above it; finish then closes this screen.
	 */
	@Override
	public void onBackPressed() {
		   super.onBackPressed();

		   Intent i = new Intent(getApplicationContext(),MainActivity.class);
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    startActivity(i);
		   finish();
		}

	@Override
	protected void onDestroy() {
		// Frees the MediaPlayer; playsound must not be used after this.
		playsound.release();
		super.onDestroy();
	}
	
}
