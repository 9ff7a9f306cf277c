package me.welletec.jack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * The Jack mode: three cards lie face down, the Jack is shown on one of them
 * for a second, then they turn; the player taps the Jack's card. A right card
 * scores and deals again, a wrong one ends the game.
 */
public class Game extends ActionBarActivity {
	ImageButton[] cards = new ImageButton[3];
	TextView scoretext, timetext;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	Typeface tf;
	MediaPlayer playsound, shufflesound;
	/**
	 * Null until onCreate reads the setting. Clicks are ignored while facedown is false, from each
	 * deal until turnCards runs.
	 */
	Boolean soundon, facedown = false;
	String fontPath = "fonts/Outwrite.ttf";
	String PREFS_NAME = "MyPrefsFile";
	String highscoreKey = "jackhighscore";
	/**
	 * jackcard is always in 0..2, the index of the card that holds the Jack.
	 */
	int score = 0, jackcard;
	Random random = new Random();
	Handler handler = new Handler();

	// turns the cards face down once the player has seen where the Jack is
	Runnable turnCards = new Runnable() {
		@Override
		public void run() {
			for (ImageButton card : cards)
				card.setImageResource(R.drawable.cardback);
			if (soundon)
				shufflesound.start();
			facedown = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		// Sound is on when the setting was never saved.
		soundon = settings.getBoolean("soundon", true);
		playsound = MediaPlayer.create(this, R.raw.card_deal);
		shufflesound = MediaPlayer.create(this, R.raw.card_shuffle);
		scoretext = (TextView) findViewById(R.id.scoretext);
		timetext = (TextView) findViewById(R.id.timetext);
		cards[0] = (ImageButton) findViewById(R.id.card1);
		cards[1] = (ImageButton) findViewById(R.id.card2);
		cards[2] = (ImageButton) findViewById(R.id.card3);
		scoretext.setTypeface(tf);
		timetext.setTypeface(tf);
		for (int i = 0; i < cards.length; i++) {
			final int position = i;
			cards[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap while the Jack still shows does not count, so a card cannot be hit
					// before the cards turn.
					if (!facedown)
						return;
					if (position == jackcard) {
						score++;
						deal();
					} else {
						wrongCard();
					}
				}
			});
		}
		deal();
	}

	/** deals a round: the Jack lies face up on a random card for about a second */
	void deal() {
		facedown = false;
		scoretext.setText("Score : " + score);
		// The Jack's card is picked anew each round, so the same card can come up twice in a row.
		jackcard = random.nextInt(cards.length);
		for (int i = 0; i < cards.length; i++)
			cards[i].setImageResource(i == jackcard ? R.drawable.jackcard : R.drawable.cardback);
		if (soundon)
			playsound.start();
		// This is the only place turnCards is posted, so one pending turn follows each deal.
		handler.postDelayed(turnCards, 1000);
	}

	void wrongCard() {
		endGame();
	}

	/** gives the score, keeps it when it beats the high score, and goes back to the menu */
	void endGame() {
		// Drops a turn still pending so it does not run after the activity is finished.
		handler.removeCallbacks(turnCards);
		Toast.makeText(getBaseContext(), "Score : " + score, Toast.LENGTH_SHORT).show();
		// Only a strictly higher score is stored, so a tie keeps the old entry. A missing entry
		// counts as 0.
		if (score > settings.getInt(highscoreKey, 0)) {
			editor.putInt(highscoreKey, score);
			editor.apply();
		}
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		// Goes back to the menu already in the task instead of stacking a new one on it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		endGame();
	}
}
