/*
 * Exercises the app's network paths against a local scores server, reached by setting the HTTP
 * proxy system properties so requests to the fixed addresses land on it. post sends a request
 * through the app's getURLData task and blocks for the reply. The tests use it to create users,
 * set scores and read leaderboards. The activity tests check nickname saving, the leaderboard
 * screen and the upload of stored high scores.
 */
package me.welletec.jack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import scoresserver.ScoresServer;

/** What reaches the scores server: the stand-in runs on a free port, behind the HTTP proxy setting. */
public class ScoresTest extends HostTest {
    /**
     * These hosts serve only as names: with http.proxyHost set, plain HTTP requests to them go to
     * the local server.
     */
    static final String CREATE = "http://jackgame.example/jack/createUser.php";
    static final String UPDATE = "http://jackgame.example/jack/updateScore.php";
    static final String LEADERS = "http://scores.example/jack/getLeaders.php";

    ScoresServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which port() reads back for the proxy
        // setting.
        server = new ScoresServer(0);
        // System properties apply to the whole JVM, so every plain HTTP request the app makes
        // during a test goes through this proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static String post(connectionType type, String url, String... arguments) throws Exception {
        urlClass request = new urlClass();
        request.cType = type;
        request.urlStr = url;
        request.arguments = new ArrayList<String>(Arrays.asList(arguments));
        // execute runs the AsyncTask and get blocks the test thread until it returns its string.
        // The arguments keep their order: the nickname, then the score for updates.
        return new getURLData().execute(request).get();
    }

    static MainActivity saveNickname(String nickname) {
        MainActivity activity = start();
        activity.nickname.setText(nickname);
        activity.savebtn.performClick();
        return activity;
    }

    @Test
    public void newNicknameIsRegisteredAndMenuShows() {
        MainActivity activity = saveNickname("newbie");
        assertEquals(View.GONE, activity.scroll.getVisibility());
        assertEquals(View.VISIBLE, activity.play.getVisibility());
        assertEquals("newbie", activity.nicksave.getText().toString());
        assertTrue(prefs().getBoolean("initialise", false));
        assertEquals("newbie", prefs().getString("nickname", ""));
        assertTrue(prefs().getBoolean("jack", false));
    }

    @Test
    public void takenNicknameIsRefused() throws Exception {
        assertEquals("SUCCESS", post(connectionType.CREATE_USER, CREATE, "taken"));
        // Creating "taken" first means the save click meets an existing user, so the form stays up
        // and initialise stays false.
        MainActivity activity = saveNickname("taken");
        assertEquals("Ooops your nickname is taken ..\nEnter another one ..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.scroll.getVisibility());
        assertFalse(prefs().getBoolean("initialise", false));
    }

    @Test
    public void savingWithoutNetworkIsRefused() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = saveNickname("offline");
        assertEquals("No internet connection !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.scroll.getVisibility());
    }

    static Leaderboard openLeaderboard(MainActivity activity) {
        click(openOptions(activity), R.id.leaderboard);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Leaderboard.class, intent).setup().get();
    }

    static String row(ListAdapter adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void leaderboardRanksModePlayersAndMarksUser() throws Exception {
        // The seeded scores are Jack 9 for rival and 4 for me, Arcade 2 and 8. So rival leads the
        // Jack list, me ranks 2 with a red frame, and me leads Arcade.
        post(connectionType.CREATE_USER, CREATE, "rival");
        post(connectionType.CREATE_USER, CREATE, "me");
        post(connectionType.SET_SCORE_JACK, UPDATE, "rival", "9");
        post(connectionType.SET_SCORE_ARCADE, UPDATE, "rival", "2");
        post(connectionType.SET_SCORE_JACK, UPDATE, "me", "4");
        post(connectionType.SET_SCORE_ARCADE, UPDATE, "me", "8");
        registered("me", true);
        prefs().edit().putInt("jackhighscore", 4).putInt("arcadehighscore", 8).commit();
        Leaderboard leaderboard = openLeaderboard(start());

        ListAdapter jack = leaderboard.list.getAdapter();
        assertEquals(2, jack.getCount());
        assertEquals("rival", row(jack, 0, R.id.nicknamelist));
        assertEquals("9", row(jack, 0, R.id.scorelist));
        assertEquals("2", row(jack, 1, R.id.rank));
        int red = leaderboard.getResources().getColor(R.color.red);
        // The player's row is told apart only by its red frame; the cast expects the frame
        // background to be a plain colour drawable.
        assertEquals(red, ((ColorDrawable) jack.getView(1, null, null).findViewById(R.id.frame).getBackground()).getColor());
        assertTrue(red != ((ColorDrawable) jack.getView(0, null, null).findViewById(R.id.frame).getBackground()).getColor());
        assertEquals("the player's row stays in place", 0, jack.getView(1, null, null).getScrollX());

        // The Arcade button must replace the list's adapter and store false under "jack".
        leaderboard.arcadebtn.performClick();
        ListAdapter arcade = leaderboard.list.getAdapter();
        assertEquals("me", row(arcade, 0, R.id.nicknamelist));
        assertEquals("8", row(arcade, 0, R.id.scorelist));
        assertFalse(prefs().getBoolean("jack", true));

        // Back from the leaderboard must start MainActivity and finish the leaderboard.
        leaderboard.onBackPressed();
        Intent menu = shadowOf(leaderboard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(leaderboard.isFinishing());
    }

    @Test
    public void leaderboardWithoutNetworkGoesBackToMenu() {
        registered("alone", true);
        MainActivity activity = start();
        // Connectivity is cut after the menu is built, so only the leaderboard's own check meets
        // it: it shows the toast and returns to the menu.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Leaderboard leaderboard = openLeaderboard(activity);
        assertEquals("No internet connection !", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(leaderboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highScoresAreUploadedASecondAfterStart() throws Exception {
        post(connectionType.CREATE_USER, CREATE, "uploader");
        registered("uploader", true);
        prefs().edit().putInt("jackhighscore", 12).putInt("arcadehighscore", 5).commit();
        start();
        // Sleeping 2000 ms of real time, rather than idling the looper, gives the upload due a
        // second after start time to reach the server. The leaderboard reads must then show the
        // stored 12 and 5.
        Thread.sleep(2000);
        assertEquals("[{\"nickname\":\"uploader\",\"score_jack\":12}]", post(connectionType.GET_LEADERBOARD_JACK, LEADERS));
        assertEquals("[{\"nickname\":\"uploader\",\"score_arcade\":5}]", post(connectionType.GET_LEADERBOARD_ARCADE, LEADERS));
    }
}
