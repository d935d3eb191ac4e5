/*
 * An image gallery activity that lets the user browse bundled pictures, then set one as wallpaper,
 * save it to Downloads, or share it. Its settings come from the "dasharathidriveway" preferences
 * in onCreate, and resourceType must be read before collectResourceIds resolves the name arrays
 * into drawable ids. The Gallery shows thumbnails through ImageAdapter, and each selection starts
 * an ImageLoadTask that decodes the full image into wallpaperView, replacing currentBitmap. The
 * three buttons are routed through onClick. Each one decodes the full image again for the selected
 * position, because the preview bitmap is not reused. A successful wallpaper or save bumps
 * preference counters and opens bankers. AdManager calls are driven by counts of thumbnail binds
 * and of resumes.
 */
package com.elravel.redpicture;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class databases extends AppCompatActivity implements Gallery.OnItemSelectedListener, View.OnClickListener {

    /**
     * Full-size image ids, indexed by gallery position in onItemSelected, applyWallpaper and
     * onClick.
     */
    private ArrayList<Integer> resourceIds;

    /**
     * Thumbnail ids, whose size sets the adapter count and therefore the number of gallery
     * positions.
     */
    private ArrayList<Integer> thumbnailIds;

    private Gallery gallery;
    private ImageView wallpaperView;
   /**
    * The "dasharathidriveway" preferences; after each apply the field is fetched again under the
    * same name.
    */
   SharedPreferences prefs;
   SharedPreferences.Editor editor;
   String placed;
   String corpse;
   String kelley;
   String appName;

     String monarch;
    String classify;
    String longevity;
    String longevityCopy;
    String emptyValue;

     /**
      * Counts onResume calls; the first one follows onCreate, so only later resumes reload an ad.
      */
     long resumeCount;
    /**
     * Number of times the bind threshold has fired; zero selects the threshold of 32, anything
     * else selects 25.
     */
    long adShowCount;
    Activity activeActivity;
String prefix;
      /**
       * Thumbnails bound since the last ad or resume; ImageAdapter increments it and onResume
       * resets it.
       */
      int viewCount;
    /**
     * JPEG quality passed to Bitmap.compress by saveBitmap and shareImage, so it must lie between
     * 0 and 100.
     */
    int  quality;

    AppCompatActivity activity;

    /**
     * Resolves each name in the two string arrays with getIdentifier, using type resourceType in
     * this package. Names that resolve to 0 are skipped, so a list can end up shorter than its
     * array. Both lists must already exist, and resourceType must be set first.
     */
    private void collectResourceIds(Resources resources, String packageName, int resourcesId, int thumbnailId) {
        String baseType = this.resourceType;

        String[] resourceNames = resources.getStringArray(resourcesId);
        for (String resourceName : resourceNames) {
            int resourceId = resources.getIdentifier(resourceName, baseType, packageName);
            if (resourceId != 0) {
                resourceIds.add(resourceId);
            }
        }

        String[] thumbnailNames = resources.getStringArray(thumbnailId);
        for (String thumbnailName : thumbnailNames) {
            int thumbnailResId = resources.getIdentifier(thumbnailName, baseType, packageName);
            if (thumbnailResId != 0) {
                thumbnailIds.add(thumbnailResId);
            }
        }
    }

    /**
     * Writes bm as JPEG at the configured quality into Downloads, or into a subfolder when name is
     * not blank. An existing file of the same name is deleted first. Failures are only printed,
     * never rethrown, and give false.
     */
    private boolean saveBitmap(Bitmap bm, String filename, String name) {
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        String rootPath = sdCard.getAbsolutePath();

        if (name != null && !name.equals("") && !name.trim().equals("")) {
            rootPath = rootPath + "/" + name;
        }


        File directory = new File(rootPath);

        try {
            // If mkdirs fails, the FileOutputStream below throws and the method returns false.
            if (!directory.exists()) {
                directory.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File file = new File(directory, filename);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);

            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out
                    .flush();
            out
                    .close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Decodes a full-size image resource and closes its stream. */
    private Bitmap decodeRaw(int id) {
        InputStream raw = getResources().openRawResource(id);
        Bitmap photo = BitmapFactory.decodeStream(raw);
        try {
            raw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photo;
    }





    /**
     * Binds thumbnailIds to Gallery cells; each item and its id are just the position.
     */
    private class ImageAdapter extends BaseAdapter {


        databases activity;

        private LayoutInflater inflater;


        @Override
        public int getCount() {
            return activity.thumbnailIds.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        ImageAdapter(databases activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {


            viewCount++;
            // show an ad after enough thumbnails have been bound (fewer after the first one)
         if ((adShowCount==0L && activity.viewCount>32 ) || (adShowCount !=0L&&activity.viewCount>25) ) {

    SharedPreferences prefs = databases.this.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
    Gson gson = new Gson();
    String sandbox = prefs.getString("sandbox", "");
    // The "sandbox" preference holds JSON that Gson maps onto ConfigSnapshot by field name; only
    // commodity11 to commodity13 are used here.
    ConfigSnapshot settings = gson.fromJson(sandbox, ConfigSnapshot.class);


    // Counting restarts from zero after each ad, so the first ad comes on the 33rd bind and each
    // later one on the 26th bind after the previous.
    adShowCount += 1L;
             activity.viewCount=0;
             // longevityCopy and longevity are read from the same preference key in onCreate, so
             // both arguments carry the same value.
             AdManager.tryShowAd(databases.this.activity,kelley,settings.commodity11,longevityCopy,settings.commodity12,longevity,settings.commodity13);


             }
            int thumbnailId = activity.thumbnailIds.get(i);

            ImageView thumbnailView;
            // Recycles the cell the Gallery hands back; otherwise inflates R.layout.enforce, whose
            // root must be an ImageView for the cast to hold.
            if (view == null) {

                thumbnailView = (ImageView) inflater.inflate(R.layout.enforce, viewGroup, false);
            } else {
                thumbnailView = (ImageView) view;
            }
            thumbnailView.setImageResource(thumbnailId);
            Drawable d = thumbnailView.getDrawable();

            // A null drawable means the id did not load as an image, so it is logged and the cell
            // stays empty.
            if (d != null) {
                d.setDither(true);
            } else {

                Log.e("triple",
                        String.format("wyconda", thumbnailId, i));
            }
            return thumbnailView;
        }

    }

    /**
     * Rearms the bind counter on every resume. From the second resume on, it loads an ad with the
     * stored config, while the first resume relies on the setup done in onCreate.
     */
    @Override
    protected void onResume() {

        super.onResume();
        viewCount=0;
        resumeCount = resumeCount + 1;

        if (resumeCount > 1) {
 SharedPreferences prefs = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);

            String sandbox = prefs.getString("sandbox", "");
            Gson gson = new Gson();
            ConfigSnapshot settings = gson.fromJson(sandbox, ConfigSnapshot.class);
            AdManager.selectAndLoad(activity,kelley, settings.commodity11,longevityCopy, settings.commodity12, longevity,settings.commodity13, false);
            

        }

    }

    /**
     * Inserts a new MediaStore image entry, writes bm into it as JPEG, then offers it through a
     * share chooser. If writing fails, the error is printed and no chooser opens.
     */
    private void shareImage(Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        values.put(MediaStore.MediaColumns.TITLE, "title");
        Uri uri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            OutputStream stream = getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            stream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }




    /**
     * The decode currently in flight; onItemSelected cancels it before starting another, and it is
     * cleared after a successful display.
     */
    private ImageLoadTask loadTask;

    /**
     * Decodes one full-size resource off the UI thread. cancelDecode both flags the decode
     * options, which can abort a decode in progress, and cancels the task. A null result means it
     * was cancelled or ran out of memory, and onPostExecute ignores it.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        databases activity;

        ImageLoadTask(databases activity) {
            this.activity = activity;
            // Decodes at full ARGB_8888 color without dithering; dithering is applied later on the
            // drawable that shows it.
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        }

        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... i) {
            if (isCancelled()) {
                return null;
            }

            try {
                return BitmapFactory.decodeResource(activity.getResources(), activity.resourceIds.get(i[0]), decodeOptions);
            } catch (OutOfMemoryError e) {

                return null;
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // The decode can finish before the cancel flag takes effect, so a late bitmap is
            // recycled rather than shown.
            if (isCancelled() || decodeOptions.mCancel) {
                bitmap.recycle();
            } else {

                // The activity owns currentBitmap, and the previous one is recycled when a new
                // image replaces it.
                if (activity.currentBitmap != null) {
                    activity.currentBitmap.recycle();
                }
                ImageView view = activity.wallpaperView;
                view.setImageBitmap(bitmap);
                activity.currentBitmap = bitmap;
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();

                activity.loadTask = null;
            }
        }
    }

    private Bitmap currentBitmap;
    boolean loadingPaused;

    /**
     * With fling callbacks off, this fires once the gallery settles. It cancels any unfinished
     * decode and starts one for the new position.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancelDecode();
            }
            if (!loadingPaused) {
                loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
            }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }




    /**
     * Shows a title-less, cancelable dialog from R.layout.mara. Each of its three target buttons
     * applies the wallpaper and then dismisses the dialog, and the close icon only dismisses it.
     * onClick uses it only on Android N and later, which the flag-based setBitmap overload needs.
     */
    private void showWallpaperDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.mara);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button btnSetHomeScreen = dialog.findViewById(R.id.home_screen);
        Button btnSetHomeLockScreen = dialog.findViewById(R.id.home_and_lock_screen);
        Button btnSetLockScreen = dialog.findViewById(R.id.lock_screen);
        ImageView imgClose = dialog.findViewById(R.id.close);
        btnSetLockScreen.setOnClickListener(view -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });
        btnSetHomeLockScreen.setOnClickListener(view -> {
            applyWallpaper("home_and_lock");
            dialog.dismiss();
        });
        imgClose.setOnClickListener(view -> dialog.dismiss());

        btnSetHomeScreen.setOnClickListener(view -> {
            applyWallpaper("home");
            dialog.dismiss();
        });

    }

    /**
     * Decodes the selected image afresh and sets it for the chosen screen. On success it adds 1 to
     * "kirby" and "parking", copies "indushekhar" into "such" and opens bankers. An IOException
     * shows a toast and skips all of that, and an unknown type decodes the image and does nothing
     * else.
     */
    private void applyWallpaper(String wallpaperType) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        int position = gallery.getSelectedItemPosition();
        Bitmap photo = decodeRaw(resourceIds.get(position));


        try {
            switch (wallpaperType) {
                case "home_and_lock":
                    // Home and lock are set in two calls; if the second throws, the home screen is
                    // already changed but no counters are updated.
                    wallpaperManager.setBitmap(photo, null, false, WallpaperManager.FLAG_SYSTEM);
                    wallpaperManager.setBitmap(photo, null, false, WallpaperManager.FLAG_LOCK);


                    editor = prefs.edit();
                    editor.putLong("kirby", prefs.getLong("kirby", 0) + 1);
                    editor.putString("such", prefs.getString("indushekhar", emptyValue));
                    editor.putLong("parking", prefs.getLong("parking", 0) + 1);
                    editor.apply();
                    prefs= getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, bankers.class));

                break;
                case "lock":
                    wallpaperManager.setBitmap(photo, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putLong("kirby", prefs.getLong("kirby", 0) + 1);
                    editor.putString("such", prefs.getString("indushekhar", emptyValue));
                    editor.putLong("parking", prefs.getLong("parking", 0) + 1);
                    editor.apply();
                    prefs= getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, bankers.class));

                break;
                case "home":
                    wallpaperManager.setBitmap(photo, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();
                    editor.putLong("kirby", prefs.getLong("kirby", 0) + 1);
                    editor.putString("such", prefs.getString("indushekhar", emptyValue));
                    editor.putLong("parking", prefs.getLong("parking", 0) + 1);
                    editor.apply();
                    prefs= getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, bankers.class));

                break;
            }

        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Resource type name given to getIdentifier, read from "bubble" in onCreate.
     */
    private String resourceType;

    /**
     * Order matters here: AdManager is set up first, then the settings are read, then the layout,
     * banner, resource ids and gallery are wired. The adapter's count reads thumbnailIds, so
     * collectResourceIds must run before setAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      activity = this;

        resumeCount=0L;
        adShowCount=0L;


        AdManager.loadRawConfig(this);
        AdManager.initAds(this);
        AdManager.setup(this, false);
        prefs =
                getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
  editor = prefs.edit();
        emptyValue="";
        placed = prefs.getString("placed", "");

        longevity = prefs.getString("longevity", emptyValue);
        kelley = prefs.getString("kelley",emptyValue);
        resourceType = prefs.getString("bubble", emptyValue);
        classify = prefs.getString("classify", emptyValue);
        longevityCopy = prefs.getString("longevity", emptyValue);
        monarch = prefs.getString("monarch", emptyValue);
        appName = prefs.getString("bottled", emptyValue);
        // Start of saved file names, the app name with its spaces removed, for example "My App"
        // becomes "MyApp".
        prefix = appName.replace(" ", "");
        corpse = prefs.getString("corpse", emptyValue);

        // Reads "kansas", falling back to the "placed" value. parseInt throws if the chosen text
        // is not an integer, which ends onCreate.
        quality = Integer.parseInt(prefs.getString("kansas", placed));

 viewCount=0;

        editor = prefs.edit();

        editor.putString("cruel", monarch);
        // "highland" goes up once per onCreate, counting launches of this screen.
        editor.putLong("highland", prefs.getLong("highland", 0) + 1);
        editor.apply();
        prefs= getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);




        // 24 is only the starting capacity, and both lists grow as needed.
        resourceIds = new ArrayList<>(24);
        thumbnailIds = new ArrayList<>(24);
        Resources r = getResources();
        setContentView(R.layout.summarize);


        String packageName = getApplication().getPackageName();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        collectResourceIds(r, packageName, R.array.connects, R.array.snehanshn);

        gallery = findViewById(R.id.fountain);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Without this, a fling would fire onItemSelected, and start a decode, for every item it
        // passes.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.fellows).setOnClickListener(this);
        findViewById(R.id.vachan).setOnClickListener(this);
        findViewById(R.id.clerical).setOnClickListener(this);


        wallpaperView = findViewById(R.id.liver);


    }

    /**
     * Cancelling means onPostExecute will not run for the pending task, so no bitmap reaches the
     * views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * clerical saves the selected image, fellows sets it as wallpaper and vachan shares it. Each
     * decodes the image for the current gallery position.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id==R.id.clerical) {
            int position = gallery.getSelectedItemPosition();
            String separator = prefs.getString("varieties", emptyValue);
            String suffix = prefs.getString("legs", emptyValue);


            // Decoded before the permission prompt and captured by the listener below.
            Bitmap photo = decodeRaw(resourceIds.get(position));


            String[] resourceNames;
            Resources resources = getResources();

            resourceNames = resources.getStringArray(R.array.connects);

            // The file name is built from four parts, e.g. prefix "ab", separator "-", name "x1",
            // suffix "-z" gives "ab-x1-z". resourceNames is the raw array, so position matches
            // resourceIds only when every name resolved.
            String name = prefix +separator + resourceNames[position]+suffix;
            {







                // Asks for both storage permissions. The file is written straight into Downloads,
                // with the name used as is, only if both are granted and saveBitmap succeeds. Then
                // "such" becomes the "running" value followed by the name, and bankers opens. A
                // denial does nothing.
                Dexter.withContext(activity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                      @Override public void onPermissionsChecked(MultiplePermissionsReport report) {if (report.areAllPermissionsGranted() && saveBitmap(photo,name,"")) {
                       activity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE).edit().putString("such",prefs.getString("running", emptyValue)+name).apply();

                          activity.startActivity(new Intent(activity,bankers.class));


                    }}


                    // Continues the request without showing any explanation first.
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {token.continuePermissionRequest();}
                }).check();







            }

        } else   if (id==R.id.fellows) {
            // Below N, setWallpaper with a stream sets only the home screen. The counters and
            // navigation sit after the try, so here they run even when setting fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showWallpaperDialog();
            } else {
                int position = gallery.getSelectedItemPosition();
                try {
                    InputStream raw = getResources().openRawResource(resourceIds.get(position));
                    setWallpaper(raw);
                    raw.close();
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    Log.e("gradually", e.getMessage());
                }
                editor = prefs.edit();
                editor.putLong("kirby", prefs.getLong("kirby", 0) + 1);
                editor.putLong("parking", prefs.getLong("parking", 0) + 1);
                editor.putString("such", prefs.getString("indushekhar", emptyValue));
               editor.apply();
                prefs= getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);

                startActivity(new Intent(this, bankers.class));


            }
        }
        else   if (id==R.id.vachan) {

                    int position = gallery.getSelectedItemPosition();


                    Bitmap photo = decodeRaw(resourceIds.get(position));







                    // Sharing goes ahead only when both storage permissions are granted, and a
                    // denial does nothing.
                    Dexter.withContext(activity)
                            .withPermissions(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                        @Override public void onPermissionsChecked(MultiplePermissionsReport report) {if (report.areAllPermissionsGranted()) {
                            shareImage(photo);


                        }}


                        @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {token.continuePermissionRequest();}
                    }).check();








        }
    }


}
