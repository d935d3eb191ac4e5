/*
 * Drives interstitials through the gallery activity and AdManager, checking per-day counters in
 * the shared preferences for when ads are shown, clicked, capped, held back or dropped after a
 * load error. Each test starts the launcher afresh. Ad callbacks are posted to the main looper, so
 * counters move only after App.idle runs them.
 */
package com.elravel.redpicture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.Gallery;

import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Each slot allows 5 impressions and 2 clicks with timeout 3000, start 0, period 1 and seed
     * cap 100; only the network and unit differ.
     */
    private static final String ADMOB = "5,2,3000,0,1,100,admob,ca-app-pub-1/1";
    private static final String FACEBOOK = "5,2,3000,0,1,100,facebook,1_2";
    private static final String UNITY = "5,2,3000,0,1,100,unity,3#video";

    /**
     * Reads the counter stored under name, today's date and key, or 0 when it is absent.
     */
    private static long counter(String name, String key) {
        return App.prefs().getLong(name + App.today() + key, 0);
    }

    @Test
    public void galleryShowsAnAdAfter32ThenAfter25ThumbnailsAndPreloadsOnResume() throws Exception {
        databases activity = App.start();
        Gallery gallery = activity.findViewById(R.id.fountain);
        Adapter adapter = gallery.getAdapter();
        FullScreenContentCallback callback = AdManager.adMobInterstitial.getFullScreenContentCallback();
        // The count starts at zero so that the thresholds below are measured from here.
        activity.viewCount = 0;
        // Thirty-two thumbnail binds show no ad; the thirty-third, below, brings one for place05.
        for (int i = 0; i < 32; i++) adapter.getView(i % 4, null, gallery);
        assertEquals(0, counter("tender", "place05"));
        adapter.getView(0, null, gallery);
        App.idle();
        assertEquals(1, counter("tender", "place05"));
        assertEquals(1, counter("tender", "allplaces"));
        // The callback captured before the show is called directly, which counts a click for both
        // place05 and allplaces.
        callback.onAdClicked();
        assertEquals(1, counter("savar", "place05"));
        assertEquals(1, counter("savar", "allplaces"));

        // After the first ad, 26 more binds bring the second impression.
        activity.viewCount = 0;
        for (int i = 0; i < 26; i++) adapter.getView(i % 4, null, gallery);
        App.idle();
        assertEquals(2, counter("tender", "place05"));

        // The shown interstitial is cleared, and resuming the activity loads a new one.
        assertNull(AdManager.adMobInterstitial);
        App.launched.pause().resume();
        App.idle();
        assertNotNull(AdManager.adMobInterstitial);
    }

    @Test
    public void waterfallTakesTheFirstSlotUnderItsDailyCaps() throws Exception {
        databases activity = App.start();
        // Both calls return true while any slot in the waterfall is under its caps; a is taken
        // first.
        assertTrue(AdManager.selectAndLoad(activity, "a", ADMOB, "b", FACEBOOK, "c", UNITY, false));
        App.idle();
        assertTrue(AdManager.tryShowAd(activity, "a", ADMOB, "b", FACEBOOK, "c", UNITY));
        App.idle();
        assertEquals(1, counter("tender", "a"));

        // a at its impressions cap, b at its clicks cap: c is the one
        App.prefs().edit().putLong("tender" + App.today() + "a", 5).putLong("savar" + App.today() + "b", 2).commit();
        // The selection passes over a and b to c; b's impression counter stays 0 below, so it was
        // never shown.
        assertTrue(AdManager.selectAndLoad(activity, "a", ADMOB, "b", FACEBOOK, "c", UNITY, false));
        App.idle();
        assertTrue(AdManager.tryShowAd(activity, "a", ADMOB, "b", FACEBOOK, "c", UNITY));
        App.idle();
        assertEquals(1, counter("tender", "c"));
        assertEquals(0, counter("tender", "b"));

        // With c also at its impression cap every slot is used up, so neither call finds an ad.
        App.prefs().edit().putLong("tender" + App.today() + "c", 5).commit();
        assertFalse(AdManager.selectAndLoad(activity, "a", ADMOB, "b", FACEBOOK, "c", UNITY, false));
        assertFalse(AdManager.tryShowAd(activity, "a", ADMOB, "b", FACEBOOK, "c", UNITY));
    }

    @Test
    public void frequencyRuleShowsOnEveryPeriodPastTheStartWhileUnderTheCap() throws Exception {
        databases activity = App.start();
        // Caps of 9, frequency start 2, period 3 and seed cap 100.
        String slot = "9,9,3000,2,3,100,admob,ca-app-pub-1/1";
        boolean[] shown = new boolean[6];
        // The slot is loaded on ticks 1 and 4, and a show is tried on every tick.
        for (int tick = 1; tick <= 6; tick++) {
            if (tick == 1 || tick == 4) {
                AdManager.selectAndLoad(activity, "f", slot, "", "", "", "", false);
                App.idle();
            }
            // from tick 4 on this device's seed for the key is at the cap
            if (tick == 4) App.prefs().edit().putLong("sentimentf", 100).commit();
            shown[tick - 1] = AdManager.tryShowAd(activity, "f", slot, "", "", "", "");
            App.idle();
        }
        // Only tick 3 shows; ticks 1 and 2 do not, and ticks 4 to 6 come after the seed reaches
        // the cap.
        assertArrayEquals(new boolean[] {false, false, true, false, false, false}, shown);
        assertEquals(1, counter("tender", "f"));

        // initAds seeds every placement key at 1 or more, so a cap of 1 holds its ads back
        String seeded = App.prefs().getString("kelley", "");
        String capped = "9,9,3000,0,1,1,admob,ca-app-pub-1/1";
        AdManager.selectAndLoad(activity, seeded, capped, "", "", "", "", false);
        App.idle();
        // With seed cap 1 the show is refused and no impression is counted for that key.
        assertFalse(AdManager.tryShowAd(activity, seeded, capped, "", "", "", ""));
        assertEquals(0, counter("tender", seeded));
    }

    @Test
    public void aUnityAdIsCountedOnceAndShownOncePerLoad() throws Exception {
        databases activity = App.start();
        // Without a prior selectAndLoad the call still returns true, and the impression is counted
        // once the looper runs.
        assertTrue(AdManager.tryShowAd(activity, "u", UNITY, "", "", "", ""));
        App.idle();
        assertEquals(1, counter("tender", "u"));
        assertEquals(1, counter("tender", "allplaces"));
        // the shown ad is used up: the next call loads a fresh one and counts it when it shows
        assertTrue(AdManager.tryShowAd(activity, "u", UNITY, "", "", "", ""));
        assertEquals(1, counter("tender", "u"));
        App.idle();
        assertEquals(2, counter("tender", "u"));
    }

    @Test
    public void loadErrorsTakeTheSlotOutForTheDayAndFallThrough() throws Exception {
        databases activity = App.start();
        // Both unit ids fail to load.
        String badAdmob = "5,2,3000,0,1,100,admob,not-a-unit";
        String badFacebook = "5,2,3000,0,1,100,facebook,not-a-placement";
        AdManager.selectAndLoad(activity, "a", badAdmob, "b", badFacebook, "c", UNITY, false);
        App.idle();
        // A load error sets the counter to 9999, far above the cap of 5, for today, so the show
        // falls through to c.
        assertEquals(9999, counter("tender", "a"));
        assertEquals(9999, counter("tender", "b"));
        assertTrue(AdManager.tryShowAd(activity, "a", badAdmob, "b", badFacebook, "c", UNITY));
        App.idle();
        assertEquals(1, counter("tender", "c"));
    }
}
