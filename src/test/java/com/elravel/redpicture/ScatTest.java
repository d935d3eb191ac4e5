/*
 * Checks the more-apps screen: its texts, and how a tapped app link is opened. With no store app
 * the web page URL is started as an implicit intent; when the store app answers the market link,
 * the intent names that app's activity. With activity checking on, a link that nothing resolves
 * starts nothing.
 */
package com.elravel.redpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScatTest {
    private static String text(scat screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void moreAppsOpensLinksInTheStoreAppOrElseOnTheWeb() throws Exception {
        App.start();
        scat screen = Robolectric.buildActivity(scat.class).setup().get();
        // The screen title, the first app's name, its price label and another app's name.
        assertEquals("More apps", text(screen, R.id.residue));
        assertEquals("Red Walls", text(screen, R.id.hope));
        assertEquals("Free", text(screen, R.id.pervasive));
        assertEquals("Sea Walls", text(screen, R.id.influence));

        screen.findViewById(R.id.rite).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=org.example.more1", web.getDataString());
        // Without a store app the intent is the web URL with no explicit component.
        assertNull(web.getComponent());

        // Registers a store-package activity that answers the market link behind the plant button.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.example.more8")), store);
        screen.findViewById(R.id.plant).performClick();
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=org.example.more8", app.getDataString());
        // The intent is aimed at the activity that resolved it.
        assertEquals(new ComponentName("com.android.vending", "StoreActivity"), app.getComponent());

        // no app here opens the web link: the tap does nothing
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.rite).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // lawmakers closes the screen.
        screen.findViewById(R.id.lawmakers).performClick();
        assertTrue(screen.isFinishing());
    }
}
