/*
 * Shows a game mode's walkthrough screen. The mode name and rules string resources go into the
 * text views in the shared font, and the start button opens the game class and closes the
 * walkthrough. A subclass changes the mode by reassigning game, mode and rules in an instance
 * initializer, which runs before onCreate reads them.
 */
package me.welletec.jack;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** The walkthrough of the Jack mode: its name, its rules, and a button into its game. */
public class SimulationJack extends ActionBarActivity {
	TextView modetext, rulestext;
	Button startbtn;
	String fontPath = "fonts/Outwrite.ttf";
	Class<?> game = Game.class;
	int mode = R.string.jack, rules = R.string.jack_rules;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulation);
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		modetext = (TextView) findViewById(R.id.modetext);
		rulestext = (TextView) findViewById(R.id.helptext);
		startbtn = (Button) findViewById(R.id.positivebtn);
		modetext.setTypeface(tf);
		rulestext.setTypeface(tf);
		startbtn.setTypeface(tf);
		modetext.setText(mode);
		rulestext.setText(rules);
		startbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing right after the start drops the walkthrough from the back stack.
				startActivity(new Intent(getApplicationContext(), game));
				finish();
			}
		});
	}
}
