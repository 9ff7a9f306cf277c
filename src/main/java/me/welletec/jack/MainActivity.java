/*
 * Main menu of the card game. On first launch it asks for a nickname and registers it with the
 * server through createUser; after that it shows the menu. The menu lets the player pick the jack
 * or arcade mode, which is kept in SharedPreferences under "jack". Play then opens that mode's
 * game, or its Simulation screen the first time that mode is played. An options popup holds sound,
 * leaderboard, help, rating and Facebook login and like controls, and a confirmation popup guards
 * exit. At startup it also schedules a reminder alarm and, once the player is registered and
 * online, uploads both high scores on a background timer.
 */
package me.welletec.jack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;

/**
 * All listeners are anonymous inner classes that read and write the same fields (soundon,
 * settings, editor, the mode flags), so each state change is seen at once by every screen element
 * and popup.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * True once a nickname has been accepted by the server; read from the "initialise" preference
     * in onCreate and it decides whether the registration form or the menu is shown.
     */
    Boolean init = false;
    Button savebtn;
    ImageButton play, leaderboard,soundbutton,helpbutton,rate;
    TextView welcometext, nickname, findjacktext, nicksave, highscoretext, nicktext, optionstext;
    RelativeLayout relative;
    TableRow mode, optionstable;

    Button arcademode;
    Button jackmode;
    Button optionsbutton;

    SharedPreferences settings;
    SharedPreferences.Editor editor;
    String nicknametext;
    /**
     * Copies of the stored high scores taken in onCreate; the mode buttons show these values
     * without reading preferences again.
     */
    int jackhighscore = 0, arcadehighscore = 0;
    String highscoresave;
    Typeface tf;
    Animation fadeIn, fadeOut;
    String fontPath = "fonts/Outwrite.ttf";
    /**
     * Blink phase for the nickname animation: true means the next tick fades in, false means it
     * fades out.
     */
    Boolean fadeflag = true;

    LikeView likeview;
    MediaPlayer shufflesound, playsound, menusound;

    private ShareDialog shareDialog;
    private CallbackManager callbackManager;

    LoginButton loginButton ;
    private ProfileTracker profileTracker;

    /**
     * Registration endpoint; the save button sends the nickname to it and expects the text SUCCESS
     * back.
     */
    private static String createUser = "http://jackgame.example/jack/createUser.php";
    /**
     * Holds the result of the last registration request. It starts as FAIL, so a request that
     * throws leaves a value that is not SUCCESS.
     */
    private static String TAG_SUCCESS_FAIL = "FAIL";
    /**
     * Score upload endpoint used by both sendJackScore and sendArcadeScore, which differ only in
     * the connectionType they set.
     */
    private static String updateScore = "http://jackgame.example/jack/updateScore.php";

    private PendingIntent pendingIntent;

    AccessToken accessToken;
    PopupWindow goWindow;
    /**
     * modejackinit and modearcadeinit record whether each mode's Simulation screen has been shown
     * once; soundon gates every sound the activity plays.
     */
    Boolean modejack, modejackinit = false, modearcadeinit = false, soundon = true;
    ScrollView scroll;
    /**
     * Click counter for findjacktext; its parity picks which of two color schemes the next click
     * applies.
     */
    int toggleCount = 1;

    static int VALID = 0;
    static int INVALID = 1;
    JSONArray jsonArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before CallbackManager.Factory.create() and before
        // setContentView, because the layouts inflated later contain Facebook widgets.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Called on every creation, so the reminder moves to two days after the most recent launch
        // (see createScheduledNotification).
        createScheduledNotification(2);
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A single editor is shared by every listener; each change takes effect only when a later
        // apply() call runs.
        editor = settings.edit();
        setContentView(R.layout.activity_main);
        // TO CHECK IF WE HAVE VALID KEY FOR FACEBOOK
        try {
            // Logs a Base64 SHA-1 digest of each signing certificate so the key hash can be read
            // from the log. If the package lookup or the digest algorithm fails, the exception is
            // ignored and startup goes on.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("MY KEY HASH:",
                        Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {

        }
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1200);
        // setFillAfter keeps the view at the animation's final alpha after it ends instead of
        // jumping back.
        fadeIn.setFillAfter(true);
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1200);
        fadeOut.setFillAfter(true);

        tf = Typeface.createFromAsset(getAssets(), fontPath);
        modejackinit = settings.getBoolean("modejackinit", false);
        modearcadeinit = settings.getBoolean("modearcadeinit", false);
        // Sound defaults to on when the preference has never been written.
        soundon = settings.getBoolean("soundon", true);
        shufflesound = MediaPlayer.create(this, R.raw.card_shuffle);
        playsound = MediaPlayer.create(this, R.raw.card_deal);
        menusound = MediaPlayer.create(this, R.raw.menumusic);
        // Menu music starts only when sound is on; onResume starts it again after the activity
        // returns to the foreground.
        if (soundon)
            menusound.start();
        nickname = (TextView) findViewById(R.id.nickname);
        relative = (RelativeLayout) findViewById(R.id.relative);
        nicktext = (TextView) findViewById(R.id.nicktext);
        savebtn = (Button) findViewById(R.id.savebtn);
        play = (ImageButton) findViewById(R.id.imageButton);
        welcometext = (TextView) findViewById(R.id.welcometext);
        nicksave = (TextView) findViewById(R.id.nicksave);
        highscoretext = (TextView) findViewById(R.id.highscoreint);
        findjacktext = (TextView) findViewById(R.id.findjacktext);

        scroll=(ScrollView) findViewById(R.id.scrollView);

        mode = (TableRow) findViewById(R.id.mode);
        optionstable = (TableRow) findViewById(R.id.options);

        arcademode = (Button) findViewById(R.id.arcademode);
        jackmode = (Button) findViewById(R.id.jackmode);
        optionsbutton = (Button) findViewById(R.id.optionsbutton);

        savebtn.setTypeface(tf);
        findjacktext.setTypeface(tf);
        nicksave.setTypeface(tf);
        highscoretext.setTypeface(tf);
        nickname.setTypeface(tf);
        nicktext.setTypeface(tf);
        welcometext.setTypeface(tf);
        arcademode.setTypeface(tf);
        jackmode.setTypeface(tf);
        optionsbutton.setTypeface(tf);
        // Defaults when nothing is stored yet: not registered, arcade mode, both high scores 0,
        // and an empty nickname.
        init = settings.getBoolean("initialise", false);
        modejack = settings.getBoolean("jack", false);
        jackhighscore = settings.getInt("jackhighscore", 0);
        arcadehighscore = settings.getInt("arcadehighscore", 0);
        nicknametext = settings.getString("nickname", "");
        nicksave.setText(nicknametext);
        // The high score line follows the stored mode. For example, with "jack" true and
        // jackhighscore 12 it reads "HighScore : 12".
        if (modejack)
            highscoresave = String.valueOf(jackhighscore);
        else
            highscoresave = String.valueOf(arcadehighscore);
        highscoretext.setText("HighScore : " + highscoresave);
        // if the user already entered and saved the data , his information will
        // appear
        // otherwise the user will enter his/her nickname
        // The first time only , all the game data will be saved after the user
        // entered his/her nickname
        if (init) {
            nickname.setVisibility(View.GONE);
            nicktext.setVisibility(View.GONE);
            savebtn.setVisibility(View.GONE);
            scroll.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
            welcometext.setVisibility(View.VISIBLE);
            nicksave.setVisibility(View.VISIBLE);
            highscoretext.setVisibility(View.VISIBLE);
            mode.setVisibility(View.VISIBLE);
            optionstable.setVisibility(View.VISIBLE);
            if (modejack) {
                jackmode.setBackgroundResource(R.drawable.backgroundmashpressedjack);
                arcademode.setBackgroundResource(R.drawable.circle);
                arcademode.setTextColor(getResources().getColor(R.color.red));
                jackmode.setTextColor(getResources().getColor(R.color.black));
            } else {
                jackmode.setBackgroundResource(R.drawable.circle);
                arcademode.setBackgroundResource(R.drawable.backgroundmashpressedarcade);
                arcademode.setTextColor(getResources().getColor(R.color.black));
                jackmode.setTextColor(getResources().getColor(R.color.red));
            }

        }

        // this handler is only to call the fade in and fade out for the text to
        // fade and blink
        Runnable runnable = new Runnable() {
            // Tick length in milliseconds; each tick swaps the blink phase, so the colors swap
            // every 300 ms even though each fade is set to 1200 ms.
            int updateInterval = 300;

            @Override
            public void run() {
                // The task posts itself again before changing anything, so every tick schedules
                // the next one on nicksave's message queue and the loop keeps running after this
                // first call.
                nicksave.postDelayed(this, updateInterval);
                // Each tick starts the fade that matches the phase, flips the phase, and gives
                // nicksave and highscoretext opposite colors (red and black), which swap on the
                // next tick.
                if (fadeflag) {
                    nicksave.startAnimation(fadeIn);
                    fadeflag = false;
                    nicksave.setTextColor(getResources().getColor(R.color.red));
                    highscoretext.setTextColor(getResources().getColor(R.color.black));
                } else {
                    nicksave.startAnimation(fadeOut);
                    fadeflag = true;
                    nicksave.setTextColor(getResources().getColor(R.color.black));
                    highscoretext.setTextColor(getResources().getColor(R.color.red));
                }
            }
        };
        // The first tick runs right away inside onCreate; later ticks come from the postDelayed
        // call.
        runnable.run();
        addListenerOnButton();
        // Scores are uploaded only for a registered player and only when an active network exists
        // at startup.
        if (init && isNetworkConnected()) {
            sendScoreTimer();
        }
    }

    // in this function all the buttons are handled
    public void addListenerOnButton() {
        /**
         * handle the action of the user found him/her self in a jack world
         */
        findjacktext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggleCount starts at 1, so the first click takes the odd branch (findjacktext
                // black, welcometext red). The count then becomes 2 and the next click takes the
                // even branch, and so on.
                if (toggleCount % 2 == 0) {
                    findjacktext.setTextColor(getResources().getColor(R.color.red));
                    welcometext.setTextColor(getResources().getColor(R.color.black));
                    nicksave.setTextColor(getResources().getColor(R.color.red));
                    highscoretext.setTextColor(getResources().getColor(R.color.black));
                } else {
                    findjacktext.setTextColor(getResources().getColor(R.color.black));
                    welcometext.setTextColor(getResources().getColor(R.color.red));
                    nicksave.setTextColor(getResources().getColor(R.color.black));
                    highscoretext.setTextColor(getResources().getColor(R.color.red));
                }
                toggleCount++;

            }

        });
        /**
         * handle the action of the arcade mode button
         */
        arcademode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows arcade as the selected mode and stores "jack" as false, so the play button
                // and the next launch both pick arcade.
                if (soundon)
                    playsound.start();
                arcademode.setBackgroundResource(R.drawable.backgroundmashpressedarcade);
                jackmode.setBackgroundResource(R.drawable.circle);
                arcademode.setTextColor(getResources().getColor(R.color.black));
                jackmode.setTextColor(getResources().getColor(R.color.red));

                // Uses the arcade score loaded in onCreate; a score saved by another screen after
                // that is not shown until this activity is created again.
                highscoresave = String.valueOf(arcadehighscore);
                highscoretext.setText("HighScore : " + highscoresave);
                editor.putBoolean("jack", false);
                editor.apply();

                // Invalidate the layout so the new backgrounds and colors are drawn right away.
                relative.invalidate();
            }
        });
        /**
         * handle the action of the jack mode button
         */
        jackmode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same as the arcade listener but for jack mode: it highlights jackmode, shows
                // jackhighscore and stores "jack" as true.
                if (soundon)
                    playsound.start();
                jackmode.setBackgroundResource(R.drawable.backgroundmashpressedjack);
                arcademode.setBackgroundResource(R.drawable.circle);
                arcademode.setTextColor(getResources().getColor(R.color.red));
                jackmode.setTextColor(getResources().getColor(R.color.black));
                highscoresave = String.valueOf(jackhighscore);
                highscoretext.setText("HighScore : " + highscoresave);
                editor.putBoolean("jack", true);
                editor.apply();
                relative.invalidate();
            }
        });
        /*
         * This part is to set the temporary color of the button to white
         * because by default when the button is clicked it will take black
         * color
         */
        jackmode.setOnTouchListener(new OnTouchListener() {
            // Returning false lets the touch go on to normal click handling, so the white text is
            // only a brief look before onClick sets the final color.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                jackmode.setTextColor(getResources().getColor(R.color.white));
                return false;
            }
        });
        // Long clicks are turned off on the three menu buttons, so only short taps reach their
        // handlers.
        jackmode.setLongClickable(false);
        arcademode.setLongClickable(false);
        optionsbutton.setLongClickable(false);
        /*
         * This part is to set the temporary color of the button to white
         * because by default when the button is clicked it will take black
         * color
         */
        arcademode.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                arcademode.setTextColor(getResources().getColor(R.color.white));
                return false;
            }
        });
        /*
         * This part is to set the temporary color of the button to white
         * because by default when the button is clicked it will take black
         * color
         */
        optionsbutton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The same white press color as the mode buttons; invalidating the layout draws it
                // at once.
                optionsbutton.setTextColor(getResources().getColor(R.color.white));
                relative.invalidate();
                return false;
            }
        });
        /*
         * This part is to handle the options button press
         */
        optionsbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundon)
                    playsound.start();
                optionsbutton.setBackgroundResource(R.drawable.backgroundmashpressedoptions);
                optionsbutton.setTextColor(getResources().getColor(R.color.black));

                // A new popup view and PopupWindow are built on every options click; the
                // leaderboard, soundbutton, helpbutton, rate, likeview and loginButton fields are
                // reassigned to the new popup's widgets each time.
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.popup, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                final Button btnDismiss = (Button) popupView.findViewById(R.id.dismissbtn);
                leaderboard = (ImageButton) popupView.findViewById(R.id.leaderboard);
                soundbutton = (ImageButton) popupView.findViewById(R.id.soundbutton);
                helpbutton = (ImageButton) popupView.findViewById(R.id.help);
                rate = (ImageButton) popupView.findViewById(R.id.rate);
                btnDismiss.setTypeface(tf);
                likeview = (LikeView) popupView.findViewById(R.id.like_view);
                loginButton = (LoginButton) popupView.findViewById(R.id.login_button);
                // Asks for publish permission when the Facebook login button is used; the like
                // view targets a fixed page of type PAGE.
                loginButton.setPublishPermissions("publish_actions");
                likeview.setObjectIdAndType("https://www.facebook.com/example.page", LikeView.ObjectType.PAGE);

                // The sound icon is set from the current soundon value so the popup opens showing
                // the right state.
                if (soundon)
                    soundbutton.setBackgroundResource(R.drawable.soundon);
                else
                    soundbutton.setBackgroundResource(R.drawable.soundoff);

                // Each tap registers a callback with the shared callbackManager; login results
                // reach it through onActivityResult, which forwards them to callbackManager. The
                // success, cancel and error handlers are empty.
                loginButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginManager.getInstance().registerCallback(callbackManager,
                                new FacebookCallback<LoginResult>() {
                                    @Override
                                    public void onSuccess(LoginResult loginResult) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(FacebookException exception) {

                                    }
                                });
                    }
                });
                // Turns sound on or off, saves the choice under "soundon", and pauses or restarts
                // the menu music. Pausing keeps the playback position, so turning sound back on
                // carries on from there.
                soundbutton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (soundon) {
                            soundon = false;
                            soundbutton.setBackgroundResource(R.drawable.soundoff);
                            editor.putBoolean("soundon", false);
                            editor.apply();
                            menusound.pause();
                        } else {
                            soundon = true;
                            soundbutton.setBackgroundResource(R.drawable.soundon);
                            editor.putBoolean("soundon", true);
                            editor.apply();
                            menusound.start();
                        }

                    }
                });
                // While the popup is set up, the back key on optionsbutton closes it and finishes
                // the activity. The listener returns true for every key, so no key event on that
                // view reaches default handling.
                optionsbutton.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popupWindow.dismiss();
                            finish();
                        }
                        return true;
                    }
                });
                leaderboard.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (soundon)
                            playsound.start();
                        // Opens the Leaderboard activity on top of the menu; the options popup
                        // stays open behind it.
                        Intent intent = new Intent(getApplicationContext(), Leaderboard.class);
                        startActivity(intent);

                    }
                });
                helpbutton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (soundon)
                            playsound.start();
                        showhelp();
                    }

                });
                rate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (soundon)
                            playsound.start();
                        // Builds a market link from this app's package name. If no installed app
                        // handles that scheme, ActivityNotFoundException triggers the web store
                        // address with the same package id.
                        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // To count with Play market backstack, After pressing back button,
                        // to taken back to our application, we need to add following flags to intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // On API 21 and above these flags open the store in its own task and
                            // keep it out of history, so pressing back from the store returns to
                            // this game.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        }
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getApplicationContext().getPackageName())));
                        }
                    }
                });
                btnDismiss.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays a scale animation on the dismiss button, then closes the popup and
                        // sets the options button back to the circle background.
                        Animation c = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
                        c.reset();
                        btnDismiss.clearAnimation();
                        btnDismiss.startAnimation(c);
                        if (soundon)
                            playsound.start();
                        btnDismiss.setBackgroundResource(R.drawable.backgroundmashpressedoptions);
                        popupWindow.dismiss();
                        optionsbutton.setBackgroundResource(R.drawable.circle);
                    }
                });
                btnDismiss.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The same temporary white text on press as the menu buttons; returning
                        // false still lets the click through.
                        btnDismiss.setTextColor(getResources().getColor(R.color.white));
                        return false;
                    }
                });
                // Shows the popup centered over the whole window; optionsbutton only provides the
                // window token.
                popupWindow.showAtLocation(optionsbutton, Gravity.CENTER, 0, 0);
            }
        });
        /*
         * This part is to handle the PLAY button
         */
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the play button and plays the shuffle sound, then shows the full-screen
                // go overlay; onResume dismisses it when the player comes back.
                Animation c = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotateplay);
                c.reset();
                play.clearAnimation();
                play.startAnimation(c);
                if (soundon)
                    shufflesound.start();
                showgo();
                // The mode is read again from preferences rather than the field, because the mode
                // buttons write only the preference.
                modejack = settings.getBoolean("jack", false);
                play.setImageResource(R.drawable.savepressed);

                // The first play of each mode opens its Simulation screen and sets that mode's
                // init flag in memory and in preferences; every later play opens Game or Arcade
                // directly. For example, the first jack play goes to SimulationJack and the second
                // goes to Game.
                if (modejack) {
                    if (modejackinit) {
                        Intent intent = new Intent(getApplicationContext(), Game.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SimulationJack.class);
                        startActivity(intent);
                        modejackinit = true;
                        editor.putBoolean("modejackinit", true);
                        editor.apply();
                    }

                } else {

                    if (modearcadeinit) {
                        Intent intent = new Intent(getApplicationContext(), Arcade.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SimulationArcade.class);
                        startActivity(intent);
                        modearcadeinit = true;
                        editor.putBoolean("modearcadeinit", true);
                        editor.apply();
                    }
                }

            }
        });
        /*
         * This part is to handle the save button
         */
        savebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundon)
                    playsound.start();

                // A progress dialog is shown while the nickname is checked; each branch below
                // dismisses it.
                ProgressDialog pDialog = new ProgressDialog(MainActivity.this);
                pDialog.setMessage("Getting Data ...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
                // nickname.length() is the length of the typed text, so an empty field skips the
                // request and shows the "Enter A Nickname" toast.
                if (nickname.length() != 0) {
                    pDialog.dismiss();
                    nicknametext = nickname.getText().toString();
                    try {
                        urlClass urlclass = new urlClass();
                        urlclass.urlStr = createUser;
                        urlclass.arguments = new ArrayList<String>();
                        urlclass.arguments.add(nicknametext);
                        urlclass.cType = connectionType.CREATE_USER;
                        // get() makes this click handler wait for the registration result before
                        // deciding what to show. If the wait is interrupted or the task fails,
                        // TAG_SUCCESS_FAIL keeps its earlier value.
                        TAG_SUCCESS_FAIL = new getURLData().execute(urlclass).get();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    // Network state is checked after the request. With no active network the
                    // player gets the no-connection toast, whatever the request returned.
                    if (isNetworkConnected()) {
                        // Only the exact text SUCCESS completes registration; any other result is
                        // treated as the nickname being taken.
                        if (TAG_SUCCESS_FAIL.equals("SUCCESS")) {
                            // Marks the player as registered, saves the nickname, and sets jack as
                            // the default mode. These writes become final at the apply() call
                            // below.
                            editor.putBoolean("initialise", true);
                            editor.putString("nickname", nicknametext);
                            editor.putBoolean("jack", true);
                            nicksave.setText(nicknametext);
                            nickname.setVisibility(View.GONE);
                            nicktext.setVisibility(View.GONE);
                            savebtn.setVisibility(View.GONE);
                            scroll.setVisibility(View.GONE);
                            play.setVisibility(View.VISIBLE);
                            welcometext.setVisibility(View.VISIBLE);
                            nicksave.setVisibility(View.VISIBLE);
                            highscoretext.setVisibility(View.VISIBLE);
                            mode.setVisibility(View.VISIBLE);
                            optionstable.setVisibility(View.VISIBLE);
                            // The highlight matches the "jack" = true default just written;
                            // jackmode gets the pressed background and arcademode the circle.
                            savebtn.setBackgroundResource(R.drawable.backgroundmashpressedjack);
                            jackmode.setBackgroundResource(R.drawable.backgroundmashpressedjack);
                            arcademode.setBackgroundResource(R.drawable.circle);
                            if (nickname != null) {
                                // Hides the soft keyboard that was open for the nickname field,
                                // since the field is now gone.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(nickname.getWindowToken(), 0);
                            }
                            editor.apply();
                        } else {
                            // Registration stays incomplete, so the form remains on screen for
                            // another try.
                            init = false;
                            pDialog.dismiss();
                            Toast.makeText(getBaseContext(), "Ooops your nickname is taken ..\nEnter another one ..", Toast.LENGTH_SHORT).show();
                            editor.putBoolean("initialise", false);
                        }
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(getBaseContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pDialog.dismiss();
                    init = false;
                    Toast.makeText(getBaseContext(), "Enter A Nickname !", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("initialise", false);
                }

            }
        });
    }

    /**
     * Instance field initializers run when the object is constructed, before onCreate, so this
     * name is already set when onCreate opens the preferences.
     */
    String PREFS_NAME = "MyPrefsFile";

    @Override
    public void onBackPressed() {
        // The first back press shows the exit popup and arms exit; a back press while armed runs
        // the default back handling and finishes. Only the popup's "no" button disarms it.
        if (exitArmed) {
            super.onBackPressed();
            finish();
        } else {
            showExit();
        }

    }

    /**
     * Set by showExit once its popup is shown, and cleared by that popup's "no" button.
     */
    Boolean exitArmed = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Facebook CallbackManager so the login callbacks
        // registered in the options popup receive the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true whenever the system reports an active network entry and false when there is
     * none; connection quality is not checked.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else
            return true;
    }

    @Override
    public void onResume() {
        // Closes the go overlay from showgo, which is still open when a game screen returns to
        // this menu.
        if (goWindow != null)
            goWindow.dismiss();
        // Restarts the menu music that onPause paused, but only when sound is on.
        if (soundon)
            menusound.start();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops and releases all three players. After release they must not be used, and a new
        // activity creates them again.
        menusound.stop();
        menusound.release();
        playsound.release();
        shufflesound.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the music whatever soundon is, so it never plays while the menu is in the
        // background.
        menusound.pause();
        super.onPause();
    }

    /**
     * this function is used to notify the user that the game will start soon
     */
    public void showgo() {
        // Builds a full-screen overlay with the tilted go text (rotated -5 degrees). It is kept in
        // goWindow so onResume can dismiss it.
        View promptView = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
        final PopupWindow popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView go = (TextView) promptView.findViewById(R.id.gojacktext);
        go.setTypeface(tf);
        go.setRotation(-5);
        popupWindow.showAtLocation(go, Gravity.CENTER, 0, 0);
        goWindow = popupWindow;
    }

    /**
     * this function is used to notify the user that he is pressing the back
     * button then exit the game
     */
    public void showExit() {
        // Builds the full-screen exit confirmation. The text and the two buttons get small
        // opposite tilts and share one scale animation.
        View promptView = LayoutInflater.from(this).inflate(R.layout.exitlayout, null);
        final PopupWindow popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView exittext = (TextView) promptView.findViewById(R.id.modetext);
        final Button yesbutton = (Button) promptView.findViewById(R.id.positivebtn);
        final Button nobutton = (Button) promptView.findViewById(R.id.jackbtn);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        yesbutton.setTypeface(tf);
        nobutton.setTypeface(tf);
        exittext.setTypeface(tf);
        exittext.setRotation(-5);
        yesbutton.setRotation(3);
        nobutton.setRotation(-3);
        animation.reset();
        yesbutton.clearAnimation();
        yesbutton.startAnimation(animation);
        nobutton.clearAnimation();
        nobutton.startAnimation(animation);
        // "No" disarms exit and closes the popup, so the next back press shows the confirmation
        // again.
        nobutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundon)
                    playsound.start();
                nobutton.setBackgroundResource(R.drawable.backgroundmashpressedjack);
                exitArmed = false;
                popupWindow.dismiss();
            }
        });
        // "Yes" finishes the activity at once; the popup goes away with the activity's window.
        yesbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                yesbutton.setBackgroundResource(R.drawable.backgroundmashpressedjack);
                if (soundon)
                    playsound.start();
                finish();
            }
        });
        // While exittext has focus, the back key closes the popup and finishes. The listener
        // returns true for every key, so all key events on that view are consumed.
        exittext.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    finish();
                }
                return true;
            }
        });

        popupWindow.showAtLocation(yesbutton, Gravity.CENTER, 0, 0);
        // Exit is armed only after the popup is shown, so a back press while it is open goes
        // through the default path in onBackPressed.
        exitArmed = true;
    }

    /**
     * this function is used to explain the game to the user
     */
    public void showhelp() {
        // Builds the full-screen help dialog. Besides dismissing, its two buttons restart either
        // mode's Simulation screen; positivebtn is the arcade button and jackbtn is the jack
        // button.
        View promptView = LayoutInflater.from(this).inflate(R.layout.helpdialog, null);
        final PopupWindow popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView modetext = (TextView) promptView.findViewById(R.id.modetext);
        TextView helptext = (TextView) promptView.findViewById(R.id.helptext);
        final Button arcadebtn = (Button) promptView.findViewById(R.id.positivebtn);
        final Button dismissbtn = (Button) promptView.findViewById(R.id.dismissbtn);

        final Button jackbtn = (Button) promptView.findViewById(R.id.jackbtn);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        dismissbtn.setTypeface(tf);
        jackbtn.setTypeface(tf);
        arcadebtn.setTypeface(tf);
        modetext.setTypeface(tf);
        helptext.setTypeface(tf);
        modetext.setRotation(-5);
        helptext.setRotation(5);
        jackbtn.setRotation(3);
        arcadebtn.setRotation(-3);
        animation.reset();
        jackbtn.clearAnimation();
        jackbtn.startAnimation(animation);
        arcadebtn.clearAnimation();
        arcadebtn.startAnimation(animation);
        dismissbtn.clearAnimation();
        dismissbtn.startAnimation(animation);

        dismissbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissbtn.setBackgroundResource(R.drawable.backgroundmashpressedjack);
                if (soundon)
                    playsound.start();
                popupWindow.dismiss();
            }
        });
        // Opens SimulationArcade with FLAG_ACTIVITY_CLEAR_TOP and finishes this menu, so the
        // tutorial replaces the menu instead of sitting above it.
        arcadebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundon)
                    playsound.start();
                arcadebtn.setBackgroundResource(R.drawable.backgroundmashpressedjack);
                Intent intent = new Intent(getApplicationContext(), SimulationArcade.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                popupWindow.dismiss();
            }
        });
        // The jack version of the arcade button above, opening SimulationJack.
        jackbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundon)
                    playsound.start();
                jackbtn.setBackgroundResource(R.drawable.backgroundmashpressedjack);
                Intent intent = new Intent(getApplicationContext(), SimulationJack.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(jackbtn, Gravity.CENTER, 0, 0);
    }
    /**
     * this calendar is used to set the alarm the given number of days after the user starts the game
     * @param days number of days until the alarm goes off
     */

    private void createScheduledNotification(int days) {
        // First , we move the calendar forward by the given days
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Moves the time forward by days * 24 hours. The call in onCreate passes 2, so the alarm
        // is set 48 hours after the current time.
        calendar.add(Calendar.HOUR_OF_DAY, days * 24);
        // Get instance of the alarm manager and get the system service for
        // create the alarm
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        int id = 0;
        Intent intent = new Intent(this, TimeAlarm.class);
        // Request code 0 and the same TimeAlarm intent give the same PendingIntent each time, and
        // FLAG_UPDATE_CURRENT reuses it. AlarmManager.set with that PendingIntent replaces any
        // earlier alarm, so at most one reminder is pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP takes a wall-clock time and wakes the device to deliver the broadcast to
        // TimeAlarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * this method is used to send the users JACK score to the server
     */
    public void sendJackScore() {
        // Preferences are read again here so the upload sends the latest stored jack high score,
        // including one saved by a game screen after onCreate.
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int highScore = settings.getInt("jackhighscore", 0);

        try {
            urlClass urlclass = new urlClass();
            urlclass.urlStr = updateScore;
            urlclass.arguments = new ArrayList<String>();
            // The request arguments are the nickname first and the score second, as text; cType
            // tells the request which score the server should update.
            urlclass.arguments.add(nicknametext);
            urlclass.arguments.add(String.valueOf(highScore));
            urlclass.cType = connectionType.SET_SCORE_JACK;
            // Waits for the upload to finish on the timer thread and discards the result;
            // interruption or failure is only printed.
            new getURLData().execute(urlclass).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * this method is used to send the users ARCADE score to the server
     */

    public void sendArcadeScore() {
        // Same as sendJackScore but reads "arcadehighscore" and sets SET_SCORE_ARCADE.
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int highScore = settings.getInt("arcadehighscore", 0);

        try {
            urlClass urlclass = new urlClass();
            urlclass.urlStr = updateScore;
            urlclass.arguments = new ArrayList<String>();
            urlclass.arguments.add(nicknametext);
            urlclass.arguments.add(String.valueOf(highScore));
            urlclass.cType = connectionType.SET_SCORE_ARCADE;
            new getURLData().execute(urlclass).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * This method sends the jack score and arcade score once, one second
     * later, in the background
     */
    private void sendScoreTimer() {
        // The Timer has its own background thread, so both uploads and their blocking get() calls
        // run off the main thread.
        final Timer timer = new Timer();
        TimerTask myTimerTask = new TimerTask() {

            @Override
            public void run() {
                // The jack score is sent first, then the arcade score, one after the other on the
                // same thread.
                sendJackScore();
                sendArcadeScore();
                // Cancelling after the single run ends the Timer's thread instead of leaving it
                // idle.
                timer.cancel();
            }

        };
        /* single run after a 1 second delay */
        timer.schedule(myTimerTask, 1000);
    }
}
