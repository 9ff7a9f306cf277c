/*
 * Lays out leaderboard rows in the app's custom font and highlights the row whose nickname matches
 * the one saved in the shared preferences. The constructor loads the font and the saved nickname
 * once. getView lets SimpleAdapter bind the row text first, then compares the nickname and sets
 * the colors.
 */
package me.welletec.jack;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class TypefacedSimpleAdapter extends SimpleAdapter {
	private final Typeface mTypeface;
	SharedPreferences.Editor editor;
	String fontPath = "fonts/Outwrite.ttf";
	SharedPreferences settings;
	String nicknametext;
	String PREFS_NAME = "MyPrefsFile";
	Resources resources;
	/**
	 * The nickname is read only here, so a nickname changed later takes effect only with a new
	 * adapter.
	 */
	public TypefacedSimpleAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		
		super(context, data, resource, from, to);
		mTypeface = Typeface.createFromAsset(context.getAssets(),fontPath);
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		nicknametext = settings.getString("nickname", "");
		resources = context.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	    // super.getView fills the text views from the row map, so the comparison below sees the
	    // nickname already bound to this row.
	    View view = super.getView(position, convertView, parent);
	    TextView nick = (TextView)view.findViewById(R.id.nicknamelist);
	    TextView ranks = (TextView)view.findViewById(R.id.rank);
	    TextView scores = (TextView)view.findViewById(R.id.scorelist);
	    FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.frame);
	   

	    // Both branches set every color because rows are recycled through convertView, and a
	    // highlighted view reused for another player must be reset. With no nickname stored, the
	    // empty default matches only a row whose nickname text is empty.
	    if (nicknametext.equals(nick.getText().toString())) {
	    	
	    	frameLayout.setBackgroundColor(resources.getColor(R.color.red));
			nick.setTextColor(resources.getColor(R.color.white));
			ranks.setTextColor(resources.getColor(R.color.white));
			scores.setTextColor(resources.getColor(R.color.white));
			view.scrollTo(0, 0);

	    }else{
	    	frameLayout.setBackgroundColor(resources.getColor(R.color.transparent));
			nick.setTextColor(resources.getColor(R.color.black));
			ranks.setTextColor(resources.getColor(R.color.black));
			scores.setTextColor(resources.getColor(R.color.black));
	    }
	    ranks.setSelected(false);
		nick.setSelected(false);
		scores.setSelected(false);
		view.setSelected(false);
		
		ranks.setTypeface(mTypeface);
		nick.setTypeface(mTypeface);
		scores.setTypeface(mTypeface);
		
	    return view;
	}

}
