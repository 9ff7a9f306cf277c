package me.welletec.jack;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

/**
 * The Arcade mode: Jack's rounds against a 30 second clock; a wrong card only
 * deals the next round, and the game ends when the time is up.
 */
public class Arcade extends Game {
	/**
	 * Started in onCreate; endGame cancels it, so it cannot end an activity that has already
	 * finished.
	 */
	CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so Arcade keeps its high score apart from the Jack mode's one.
		highscoreKey = "arcadehighscore";
		super.onCreate(savedInstanceState);
		timetext.setVisibility(View.VISIBLE);
		mCountDownTimer = new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				timetext.setText("Time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				timetext.setText("Time : 0");
				endGame();
			}
		}.start();
	}

	@Override
	void wrongCard() {
		deal();
	}

	@Override
	void endGame() {
		// Without this, onFinish would call endGame again after a back press had already ended the
		// game.
		mCountDownTimer.cancel();
		super.endGame();
	}
}
