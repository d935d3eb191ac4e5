/*
 * Exercises the gallery's preview, set-wallpaper, save and share flows on the bundled wallpapers,
 * whose pixels are red, green and blue at positions 0 to 2. Save and share first start
 * DexterActivity to ask for storage, which grantStorage answers as an allowing user. Set and save
 * leave a message under "such" and open the bankers screen, which each test opens in turn.
 */
package com.elravel.redpicture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Colours of the wallpapers at positions 0, 1 and 2.
     */
    private static final int RED = Color.rgb(198, 40, 40);
    private static final int GREEN = Color.rgb(46, 125, 50);
    private static final int BLUE = Color.rgb(21, 101, 192);

    private static Bitmap preview(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.liver)).getDrawable()).getBitmap();
    }

    /** Answers Dexter's request as a user who allows both storage permissions. */
    private static void grantStorage(Activity activity) {
        // The save or share tap starts DexterActivity, which is opened here to read its permission
        // request.
        Activity dexter = App.next(activity, DexterActivity.class);
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every asked permission is
        // reported as allowed.
        int[] granted = new int[asked.length];
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, granted);
        App.idle();
    }

    @Test
    public void selectingAThumbnailPreviewsThatWallpaper() throws Exception {
        databases activity = App.start();
        ((Gallery) activity.findViewById(R.id.fountain)).setSelection(2);
        // The selection is delivered on the main looper, so the preview changes only after idle.
        App.idle();
        assertEquals(BLUE, preview(activity).getPixel(0, 0));
    }

    private static int wallpaper(WallpaperManager manager, int which) {
        Bitmap bitmap = shadowOf(manager).getBitmap(which);
        // 0 stands for a screen with no wallpaper yet.
        return bitmap == null ? 0 : bitmap.getPixel(0, 0);
    }

    /**
     * Native graphics mode lets the wallpaper bitmaps be read back pixel by pixel.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setWallpaperGivesTheChosenScreensTheSelectedImage() throws Exception {
        databases activity = App.start();
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // button, position selected, then the home and lock screens' colours after the set
        int[][] cases = {{R.id.lock_screen, 1, 0, GREEN}, {R.id.home_screen, 0, RED, GREEN}, {R.id.home_and_lock_screen, 2, BLUE, BLUE}};
        // Cases run in order on one manager, so each sees what the last left: lock first leaves
        // home at 0, home then keeps the green lock, both then turn blue.
        for (int[] c : cases) {
            ((Gallery) activity.findViewById(R.id.fountain)).setSelection(c[1]);
            App.idle();
            activity.findViewById(R.id.fellows).performClick();
            App.idle();
            // The set button opens a dialog with one button per choice of screen.
            Button button = ShadowDialog.getLatestDialog().findViewById(c[0]);
            // Each choice's label fits on a single line.
            assertEquals(1, button.getLayout().getLineCount());
            button.performClick();
            assertEquals(c[2], wallpaper(manager, WallpaperManager.FLAG_SYSTEM));
            assertEquals(c[3], wallpaper(manager, WallpaperManager.FLAG_LOCK));
            assertEquals("Wallpaper set", App.prefs().getString("such", null));
            // Each set opens bankers; taking it here keeps the next case's queue clear.
            App.next(activity, bankers.class);
        }
        // kirby has counted all three sets.
        assertEquals(3, App.prefs().getLong("kirby", 0));
    }

    @Test
    public void saveWritesTheJpegToDownloadsUnderTheConfiguredName() throws Exception {
        databases activity = App.start();
        ((Gallery) activity.findViewById(R.id.fountain)).setSelection(1);
        App.idle();
        activity.findViewById(R.id.clerical).performClick();
        grantStorage(activity);
        // The name ends with the colour of position 1, the selected wallpaper.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "RedPicture_wall_green.jpg");
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals("Saved to Downloads: RedPicture_wall_green.jpg", App.prefs().getString("such", null));
        App.next(activity, bankers.class);
    }

    @Test
    public void shareOffersTheImageFromMediaStoreInAChooser() throws Exception {
        databases activity = App.start();
        activity.findViewById(R.id.vachan).performClick();
        grantStorage(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is an item of the external images collection: that URI plus one id segment.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), stream.toString().substring(0, stream.toString().lastIndexOf('/')));
    }
}
