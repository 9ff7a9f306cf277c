/*
 * Drives the game screens through Robolectric. The menu's play button is clicked and the started
 * intent checked, then a game is built from that intent and played by tapping cards after the
 * one-second face-up delay. The tests cover the walkthrough-first order, the Jack mode's scoring
 * and high-score rule, and the Arcade mode's timer.
 */
package me.welletec.jack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends HostTest {

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call sees the next
     * start only once.
     */
    static Intent play(MainActivity menu) {
        menu.play.performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    static void assertOpens(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** The card that holds the Jack, or another one, once the cards are face down. */
    static void tap(Game game, boolean jack) {
        // Idling 1100 ms lets the 1000 ms turnCards callback run, so facedown is true and the tap
        // counts. The wrong card is the next index mod 3, so a Jack at index 2 gives card 0.
        idle(1100);
        game.cards[jack ? game.jackcard : (game.jackcard + 1) % 3].performClick();
    }

    static void assertBackToMenu(Activity game) {
        Intent menu = shadowOf(game).getNextStartedActivity();
        assertOpens(MainActivity.class, menu);
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void playOpensWalkthroughFirstThenGame() {
        registered("player", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();
        assertOpens(SimulationJack.class, play(menu));
        PopupWindow go = latestPopup();
        assertEquals("GO !", ((TextView) go.getContentView().findViewById(R.id.gojacktext)).getText().toString());
        // Taking the menu through stop and restart is expected to hide the GO notice before the
        // second play click.
        controller.pause().stop().restart().start().resume();
        assertFalse("back at the menu, the notice no longer covers it", go.isShowing());
        // After the first walkthrough the play click opens the game directly, while switching to
        // Arcade brings its own walkthrough first again.
        assertOpens(Game.class, play(menu));
        menu.arcademode.performClick();
        assertOpens(SimulationArcade.class, play(menu));
        assertOpens(Arcade.class, play(menu));
    }

    @Test
    public void walkthroughButtonOpensItsGame() {
        registered("player", false);
        SimulationArcade walkthrough = Robolectric.buildActivity(SimulationArcade.class, play(start())).setup().get();
        assertEquals("Arcade", walkthrough.modetext.getText().toString());
        walkthrough.startbtn.performClick();
        assertOpens(Arcade.class, shadowOf(walkthrough).getNextStartedActivity());
        assertTrue(walkthrough.isFinishing());
    }

    @Test
    public void jackGameScoresRightCardsEndsOnWrongAndKeepsOnlyABetterScore() {
        registered("player", true);
        prefs().edit().putBoolean("modejackinit", true).putInt("jackhighscore", 1).commit();
        Intent intent = play(start());
        Game game = Robolectric.buildActivity(Game.class, intent).setup().get();
        game.cards[game.jackcard].performClick();
        assertEquals("a card face up is not played", 0, game.score);
        tap(game, true);
        tap(game, true);
        assertEquals("Score : 2", game.scoretext.getText().toString());
        assertFalse(game.isFinishing());
        tap(game, false);
        assertEquals("Score : 2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs().getInt("jackhighscore", 0));
        assertBackToMenu(game);

        // The same intent starts a fresh game with score 0. Its wrong tap ends it at 0, which does
        // not beat the stored 2, so nothing is written.
        Game worse = Robolectric.buildActivity(Game.class, intent).setup().get();
        tap(worse, false);
        assertEquals(2, prefs().getInt("jackhighscore", 0));
    }

    @Test
    public void arcadeGoesOnAfterWrongCardAndEndsWhenTimeIsUp() {
        registered("player", false);
        prefs().edit().putBoolean("modearcadeinit", true).commit();
        Arcade arcade = Robolectric.buildActivity(Arcade.class, play(start())).setup().get();
        // In Arcade a wrong card only deals again. Idling 30000 ms then runs the countdown to
        // onFinish, which shows Time : 0 and saves the score of 1.
        tap(arcade, false);
        assertFalse(arcade.isFinishing());
        tap(arcade, true);
        assertEquals(1, arcade.score);
        idle(30000);
        assertEquals("Time : 0", arcade.timetext.getText().toString());
        assertEquals(1, prefs().getInt("arcadehighscore", 0));
        assertBackToMenu(arcade);
    }
}
