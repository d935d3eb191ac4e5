/*
 * Checks the config exchange with the Firebase realtime database at configs/redpicture during
 * start-up. With nothing there the app uploads its defaults at version 90; a record with a higher
 * device value is pulled, stored as JSON under sandbox and applied; one at or below the local
 * version is ignored. The path is emptied before and after each test, so no run sees another's
 * record.
 */
package com.elravel.redpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * The network name is unknown, which is what gets reported when ads start with debug on.
     */
    private static final String SLOT = "5,2,3000,0,1,100,other,unit";

    private static DatabaseReference path() {
        return FirebaseDatabase.getInstance().getReference("configs/redpicture");
    }

    /**
     * The version goes in device, the ads percentage in retro and the debug mode in runoff, with
     * one slot line in commodity11.
     */
    private static RemoteConfig record(long version, long adsPercentage, String debug) {
        RemoteConfig record = new RemoteConfig();
        record.device = version;
        record.learnt = new ConfigSnapshot();
        record.learnt.retro = adsPercentage;
        record.learnt.runoff = debug;
        record.learnt.commodity11 = SLOT;
        return record;
    }

    private static ConfigSnapshot local() {
        // Parses the stored config JSON back into a snapshot.
        return new Gson().fromJson(App.prefs().getString("sandbox", ""), ConfigSnapshot.class);
    }

    @Before
    @After
    public void emptyRemote() {
        path().setValue(null);
    }

    @Test
    public void firstStartUploadsTheDefaultConfig() throws Exception {
        App.start();
        RemoteConfig[] remote = new RemoteConfig[1];
        path().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { remote[0] = snapshot.getValue(RemoteConfig.class); }

            @Override public void onCancelled(DatabaseError error) {}
        });
        App.idle();
        // The default version is 90, and the uploaded slot matches the one stored under jamaica11.
        assertEquals(90, remote[0].device);
        assertEquals(App.prefs().getString("jamaica11", null), remote[0].learnt.commodity11);
    }

    @Test
    public void newerRemoteConfigIsPulledStoredAndApplied() throws Exception {
        path().setValue(record(91, 0, "release"));
        App.start();
        // gradient holds the version now in use.
        assertEquals(91, App.prefs().getLong("gradient", 0));
        assertEquals(SLOT, local().commodity11);
        // An ads percentage of 0 leaves ads off; 100 below turns them on.
        assertFalse(AdManager.adsEnabled);

        // ads on and debug on: the slot's unknown network is reported
        path().setValue(record(92, 100, "debug"));
        App.start();
        assertEquals(92, App.prefs().getLong("gradient", 0));
        assertTrue(AdManager.adsEnabled);
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderOrEqualRemoteConfigLeavesTheLocalOne() throws Exception {
        // Version 90 equals the local one, so the local slot stays and ads stay on.
        path().setValue(record(90, 0, "release"));
        App.start();
        assertEquals(90, App.prefs().getLong("gradient", 0));
        assertEquals(App.prefs().getString("jamaica11", null), local().commodity11);
        assertTrue(AdManager.adsEnabled);
    }
}
