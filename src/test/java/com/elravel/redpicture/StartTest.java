/*
 * Launches the app and checks the first screen: four thumbnails, position 0 selected, the red
 * first wallpaper in the preview, the ad label, "90" stored under kansas, and a loaded
 * interstitial.
 */
package com.elravel.redpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheGalleryWithTheFirstWallpaperPreviewed() throws Exception {
        databases activity = App.start();
        Gallery gallery = activity.findViewById(R.id.fountain);
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.liver)).getDrawable()).getBitmap();
        // Prints the first screen's state to the test output.
        System.out.println("First screen: " + gallery.getCount() + " thumbnails, selected position "
                + gallery.getSelectedItemPosition() + ", preview " + preview.getWidth() + "x" + preview.getHeight());

        assertEquals(4, gallery.getCount());
        assertEquals(0, gallery.getSelectedItemPosition());
        // An inner pixel of the preview shows the red first wallpaper.
        assertEquals(Color.rgb(198, 40, 40), preview.getPixel(180, 320));
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        // "90" matches the default config version.
        assertEquals("90", App.prefs().getString("kansas", null));
        assertNotNull(AdManager.adMobInterstitial);
    }
}
