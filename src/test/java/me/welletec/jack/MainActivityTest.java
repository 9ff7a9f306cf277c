/*
 * Checks the menu screen through Robolectric shadows. On a first run it shows the nickname form,
 * and on later runs the menu with each mode's high score. The tests also cover the options, help,
 * rate and exit popups, the reminder alarm and its notification, and the two-colour title text.
 * Each test sets up state by writing shared preferences through registered and prefs before start
 * builds the activity.
 */
package me.welletec.jack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.widget.LikeView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends HostTest {

    @Test
    public void firstRunShowsNicknameForm() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.scroll.getVisibility());
        assertEquals(View.GONE, activity.play.getVisibility());
        // The menu music is expected to play even before any nickname is saved.
        assertTrue(activity.menusound.isPlaying());
    }

    @Test
    public void laterRunShowsMenuWithNicknameAndModeHighScore() {
        registered("ace", true);
        prefs().edit().putInt("jackhighscore", 7).putInt("arcadehighscore", 3).commit();
        MainActivity activity = start();
        assertEquals(View.GONE, activity.scroll.getVisibility());
        assertEquals(View.VISIBLE, activity.play.getVisibility());
        assertEquals(View.VISIBLE, activity.mode.getVisibility());
        assertEquals("ace", activity.nicksave.getText().toString());
        assertEquals("HighScore : 7", activity.highscoretext.getText().toString());
        Set<Integer> colours = new HashSet<>();
        // Four samples at 150 ms steps must catch exactly two colours, so the blink has to switch
        // within that span; a colour that never changes gives a set of one.
        for (int i = 0; i < 4; i++) {
            idle(150);
            colours.add(activity.nicksave.getCurrentTextColor());
        }
        assertEquals("the nickname blinks", 2, colours.size());
    }

    @Test
    public void emptyNicknameIsRefused() {
        MainActivity activity = start();
        activity.savebtn.performClick();
        assertEquals("Enter A Nickname !", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("initialise", false));
    }

    @Test
    public void choosingModeShowsItsHighScoreAndKeepsIt() {
        registered("ace", true);
        prefs().edit().putInt("jackhighscore", 7).putInt("arcadehighscore", 3).commit();
        MainActivity activity = start();
        // Each mode button stores its choice under "jack" (false for Arcade, true for Jack) and
        // shows that mode's stored high score, 3 and then 7.
        activity.arcademode.performClick();
        assertEquals("HighScore : 3", activity.highscoretext.getText().toString());
        assertFalse(prefs().getBoolean("jack", true));
        activity.jackmode.performClick();
        assertEquals("HighScore : 7", activity.highscoretext.getText().toString());
        assertTrue(prefs().getBoolean("jack", false));
    }

    @Test
    public void optionsPopupTogglesSoundAndHoldsFacebookViews() {
        registered("ace", true);
        MainActivity activity = start();
        PopupWindow popup = openOptions(activity);
        assertTrue(popup.isShowing());
        // click idles 50 ms after the click, so the preference write and the music toggle have run
        // before the asserts.
        click(popup, R.id.soundbutton);
        assertFalse(prefs().getBoolean("soundon", true));
        assertFalse(activity.menusound.isPlaying());
        click(popup, R.id.soundbutton);
        assertTrue(prefs().getBoolean("soundon", false));
        assertTrue(activity.menusound.isPlaying());

        LoginButton login = (LoginButton) popup.getContentView().findViewById(R.id.login_button);
        // The sign-in and like view classes built for the tests record what the menu sets on them,
        // and the click must leave a registered login callback.
        assertEquals("publish_actions", login.publishPermissions.get(0));
        login.performClick();
        assertNotNull(LoginManager.getInstance().callback);
        LikeView like = (LikeView) popup.getContentView().findViewById(R.id.like_view);
        assertEquals(LikeView.ObjectType.PAGE, like.objectType);

        click(popup, R.id.dismissbtn);
        assertFalse(popup.isShowing());
    }

    @Test
    public void helpOpensWalkthroughOrDismisses() {
        registered("ace", true);
        MainActivity activity = start();
        PopupWindow options = openOptions(activity);
        click(options, R.id.help);
        PopupWindow help = latestPopup();
        assertTrue(((TextView) help.getContentView().findViewById(R.id.helptext)).getText().length() > 0);
        click(help, R.id.dismissbtn);
        assertFalse(help.isShowing());

        click(options, R.id.help);
        // The second help popup's positive button must start the Arcade walkthrough and finish the
        // menu.
        click(latestPopup(), R.id.positivebtn);
        assertEquals(SimulationArcade.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensStoreElseWebPage() {
        registered("ace", true);
        MainActivity activity = start();
        PopupWindow popup = openOptions(activity);
        click(popup, R.id.rate);
        assertEquals(Uri.parse("market://details?id=me.welletec.jack"), shadowOf(activity).getNextStartedActivity().getData());

        // With activity checking on, a start that no activity resolves throws, so the market
        // intent now fails. The second click is expected to fall back to the web address that a
        // browser is registered for.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=me.welletec.jack"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        click(popup, R.id.rate);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void reminderAlarmTwoDaysAheadPostsNotificationThatOpensApp() {
        long now = System.currentTimeMillis();
        start();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 2 * 24 * 3600 * 1000 = 172,800,000 ms. The alarm must fall within one minute of now plus
        // that, which leaves room for the time start takes.
        long twoDays = 2 * 24 * 3600 * 1000L;
        assertTrue(Math.abs(alarm.triggerAtTime - now - twoDays) < 60000);

        // Broadcasting the alarm's saved intent acts as the alarm firing. The idle lets the
        // receiver run before the first notification is read, and that notification's content
        // intent must open MainActivity.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle(50);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        registered("ace", true);
        MainActivity activity = start();
        // The first back press shows an exit popup whose jackbtn closes it and keeps the menu; the
        // positive button of the second popup finishes the activity.
        activity.onBackPressed();
        PopupWindow exit = latestPopup();
        click(exit, R.id.jackbtn);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(latestPopup(), R.id.positivebtn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void findJackTextSwapsColours() {
        registered("ace", true);
        MainActivity activity = start();
        int red = activity.getResources().getColor(R.color.red);
        int black = activity.getResources().getColor(R.color.black);
        // Each click swaps red and black between findjacktext and welcometext, so a second click
        // restores the first pair.
        activity.findjacktext.performClick();
        assertEquals(black, activity.findjacktext.getCurrentTextColor());
        assertEquals(red, activity.welcometext.getCurrentTextColor());
        activity.findjacktext.performClick();
        assertEquals(red, activity.findjacktext.getCurrentTextColor());
        assertEquals(black, activity.welcometext.getCurrentTextColor());
    }
}
