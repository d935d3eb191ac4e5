/*
 * Tests the bankers screen shown after a wallpaper is set or saved. It offers one action per
 * visit, chosen by the visit count, today's ad impressions and whether ads are on; its buttons
 * open the store or developer page, the scat screen, an ad, or close it. With activity checking
 * on, a link that nothing resolves starts no activity.
 */
package com.elravel.redpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankersTest {
    private static final String REVIEW = "Enjoying the wallpapers? Rate us";
    private static final String LINK = "Find more wallpapers from us";
    private static final String MORE_APPS = "See more of our apps";

    /** The screen the gallery opens after a set or a save. */
    private static bankers open() {
        // Each call builds a new screen and runs pending main-thread work, so it counts as a new
        // visit.
        bankers screen = Robolectric.buildActivity(bankers.class).setup().get();
        App.idle();
        return screen;
    }

    private static String action(bankers screen) {
        return ((TextView) screen.findViewById(R.id.rushed)).getText().toString();
    }

    private static String opened(bankers screen) {
        // Returns the data of the most recently started activity and takes it off the queue, so
        // each check sees only the latest tap.
        return shadowOf(screen).getNextStartedActivity().getDataString();
    }

    @Test
    public void eachVisitOffersOneActionAndOkAndExitWork() throws Exception {
        App.start();
        bankers screen = open();
        assertEquals(REVIEW, action(screen));
        assertEquals("Done!", ((TextView) screen.findViewById(R.id.revolt)).getText().toString());
        screen.findViewById(R.id.pentagon).performClick();
        App.idle();
        // no Play Store here: the in-app review fails and the store page opens on the web
        assertEquals("https://play.google.com/store/apps/details?id=com.elravel.redpicture", opened(screen));
        // The review tap counts once under brushes.
        assertEquals(1, App.prefs().getLong("brushes", 0));
        Button ok = screen.findViewById(R.id.module);
        assertEquals("BACK", ok.getText().toString());
        // On this first visit the button closes the screen.
        ok.performClick();
        assertTrue(screen.isFinishing());

        // The second visit offers more apps, which opens scat.
        screen = open();
        assertEquals(MORE_APPS, action(screen));
        screen.findViewById(R.id.pentagon).performClick();
        App.next(screen, scat.class);

        screen = open();
        assertEquals(LINK, action(screen));
        screen.findViewById(R.id.pentagon).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=RedPictureApps", opened(screen));
        // Once validity holds an id, the link switches to the dev?id= form carrying it.
        App.prefs().edit().putString("validity", "12345").commit();
        screen.findViewById(R.id.pentagon).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=12345", opened(screen));
        // no app here opens web links: the tap does nothing
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.pentagon).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Here the button counts an impression for place07 and the screen stays open; writes
        // closes it.
        screen.findViewById(R.id.module).performClick();
        App.idle();
        assertEquals(1, App.prefs().getLong("tender" + App.today() + "place07", 0));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.writes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void actionRotatesByVisitAndReviewIsForcedWhileAdsAreOff() throws Exception {
        App.start();
        // Visits one to four cycle review, link, more apps, then review again.
        String[] expected = {REVIEW, LINK, MORE_APPS, REVIEW};
        for (String action : expected) assertEquals(action, action(open()));
        // past four ad impressions today: odd visits link, even ones more apps
        App.prefs().edit().putLong("tender" + App.today() + "allplaces", 4).commit();
        assertEquals(LINK, action(open()));
        assertEquals(MORE_APPS, action(open()));

        // Turning ads off forces the review, hides the module button, and a review tap then starts
        // nothing when no activity resolves.
        AdManager.adsEnabled = false;
        bankers screen = open();
        assertEquals(REVIEW, action(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.module).getVisibility());
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.pentagon).performClick();
        App.idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
