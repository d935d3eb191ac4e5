// Test support, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
// class, which the SDK 35 jar lacks, so WallpaperManager cannot load without it. Only its
// signature is needed.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return null;
    }
}
