/*
 * Base class for the Robolectric tests. Before each test it pauses frame callbacks, gives every
 * media source a known length so MediaPlayer.create succeeds, and sets a signature on the app's
 * package info. Its static helpers write preferences, start the menu, find popups and move the
 * main looper's clock.
 */
package me.welletec.jack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Sets the host's part that a device has (known media, a signed package, frames on the clock) and starts the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    @Before
    public void setUpHost() {
        // While paused, frame callbacks run only as the looper clock is moved on, so animations
        // keep step with idle.
        ShadowChoreographer.setPaused(true);
        // Each data source reports a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("me.welletec.jack").signatures = new Signature[] {new Signature("0102")};
    }

    /**
     * The same file name and private mode as Game's PREFS_NAME, so the tests read and write what
     * the app sees.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    /** A player who saved the nickname before: the menu shows at start. */
    static void registered(String nickname, boolean jack) {
        prefs().edit().putBoolean("initialise", true).putString("nickname", nickname).putBoolean("jack", jack).commit();
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the menu's options popup. */
    static PopupWindow openOptions(MainActivity activity) {
        activity.optionsbutton.performClick();
        return latestPopup();
    }

    static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        idle(50);
    }

    /**
     * Moves the main looper's clock on by millis and runs every task due by then, such as
     * postDelayed callbacks.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
