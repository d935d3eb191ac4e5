/*
 * Runs full-screen interstitial ads from Google Mobile Ads, Audience Network and Unity Ads,
 * choosing among up to three configured slots by strict priority and by per-day impression and
 * click caps. All configuration lives in one private SharedPreferences file: loadRawConfig fills
 * it from a bundled hex resource, initAds seeds counters and defaults, and setup applies a JSON
 * snapshot. setup then reads a Firebase Realtime Database node whose device number acts as a
 * version, and pulls the newer snapshot when that number is higher. applyConfig and selectAndLoad
 * pick a slot and start a load, while tryShowAd either shows a ready ad or starts a load that
 * shows when it completes. Every field is static, so loads, SDK callbacks and show calls all share
 * the same state.
 */
package com.elravel.redpicture;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static-only holder whose fields carry state between method calls and the asynchronous SDK and
 * Firebase callbacks. Callbacks read fields such as placementKey, loadConfig and currentActivity
 * as they are when the callback fires, not as they were when the load began.
 */
public class AdManager
{
    /**
     * Rolled again on every applyConfig call. When it is false, selectAndLoad and tryShowAd do
     * nothing and return false. initAds sets it true, so ads count as enabled until applyConfig
     * first runs.
     */
    public static boolean adsEnabled;
    /**
     * Set only by the AdMob onAdLoaded callback. It is cleared when a load starts, when a load
     * fails and as soon as the ad is shown, and isAdReady treats null as not ready.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    /**
     * Builds the default ConfigSnapshot from individual prefs keys and stores it as JSON under
     * "sandbox", with defaultDevice under "gradient" as its version, so later runs find a
     * snapshot. It reads empty and defaultDevice, which initAds sets, so it must run after
     * initAds.
     */
    private static void saveConfig(Activity context)
    {
        SharedPreferences prefs = context.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);

        ConfigSnapshot settings = new ConfigSnapshot();
        // Each of these keys must hold decimal text, otherwise parseLong throws
        // NumberFormatException. Neither setup nor initAds catches that around saveConfig, so the
        // exception ends that call.
        settings.topical = Long.parseLong(prefs.getString("tiff", empty));
        settings.versus = Long.parseLong(prefs.getString("saudi", empty));
        settings.runoff = prefs.getString("frequent", empty);
        settings.piston = prefs.getString("harvard", empty);
        settings.anshumat = prefs.getString("volcano", empty);
        settings.retro = Long.parseLong(prefs.getString("camper", empty));
        settings.colts = 0L;
        settings.andrea = Long.parseLong(prefs.getString("depicted", empty));

        // The eighteen commodity fields hold slot strings. Only commodity11 to commodity13 are
        // read in this class, by applyConfig, as the three waterfall slots.
        settings.commodity11 = prefs.getString("jamaica11", "");
        settings.commodity12 = prefs.getString("jamaica12", "");
        settings.commodity13 = prefs.getString("jamaica13", "");
        settings.commodity14 = prefs.getString("jamaica14", "");
        settings.commodity15 = prefs.getString("jamaica15", "");
        settings.commodity16 = prefs.getString("jamaica16", "");
        settings.commodity21 = prefs.getString("jamaica21", "");
        settings.commodity22 = prefs.getString("jamaica22", "");
        settings.commodity23 = prefs.getString("jamaica23", "");
        settings.commodity24 = prefs.getString("jamaica24", "");
        settings.commodity25 = prefs.getString("jamaica25", "");
        settings.commodity26 = prefs.getString("jamaica26", "");
        settings.commodity31 = prefs.getString("jamaica31", "");
        settings.commodity32 = prefs.getString("jamaica32", "");
        settings.commodity33 = prefs.getString("jamaica33", "");
        settings.commodity34 = prefs.getString("jamaica34", "");
        settings.commodity35 = prefs.getString("jamaica35", "");
        settings.commodity36 = prefs.getString("jamaica36", "");
        settings.unread = prefs.getString("validity", empty);

        Gson gson = new Gson();
        String stringSettings = gson.toJson(settings);

        // apply() writes to disk in the background, but reads through the same SharedPreferences
        // object see the new values at once. applyConfig can therefore read "sandbox" right after
        // this.
        SharedPreferences.Editor sharedEditor = prefs.edit();
        sharedEditor.putLong("gradient", defaultDevice);
        sharedEditor.putString("sandbox", stringSettings);
        sharedEditor.apply();
    }

    /**
     * Builds the same snapshot as saveConfig from the same keys and writes it to the remote node,
     * paired with defaultDevice as its version. It uses the static database, which only setup
     * assigns, and it is called only from setup's Firebase listener, so database is set by then.
     */
    private static void uploadConfig(Activity context)
    {
        SharedPreferences prefs = context.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        ConfigSnapshot settings = new ConfigSnapshot();
        settings.topical = Long.parseLong(prefs.getString("tiff", empty));
        settings.versus = Long.parseLong(prefs.getString("saudi", empty));
        settings.runoff = prefs.getString("frequent", empty);
        settings.piston = prefs.getString("harvard", empty);
        settings.anshumat = prefs.getString("volcano", empty);
        settings.retro = Long.parseLong(prefs.getString("camper", empty));
        settings.colts = 0L;
        settings.andrea = Long.parseLong(prefs.getString("depicted", empty));

        settings.commodity11 = prefs.getString("jamaica11", "");
        settings.commodity12 = prefs.getString("jamaica12", "");
        settings.commodity13 = prefs.getString("jamaica13", "");
        settings.commodity14 = prefs.getString("jamaica14", "");
        settings.commodity15 = prefs.getString("jamaica15", "");
        settings.commodity16 = prefs.getString("jamaica16", "");
        settings.commodity21 = prefs.getString("jamaica21", "");
        settings.commodity22 = prefs.getString("jamaica22", "");
        settings.commodity23 = prefs.getString("jamaica23", "");
        settings.commodity24 = prefs.getString("jamaica24", "");
        settings.commodity25 = prefs.getString("jamaica25", "");
        settings.commodity26 = prefs.getString("jamaica26", "");
        settings.commodity31 = prefs.getString("jamaica31", "");
        settings.commodity32 = prefs.getString("jamaica32", "");
        settings.commodity33 = prefs.getString("jamaica33", "");
        settings.commodity34 = prefs.getString("jamaica34", "");
        settings.commodity35 = prefs.getString("jamaica35", "");
        settings.commodity36 = prefs.getString("jamaica36", "");
        settings.unread = prefs.getString("validity", empty);

        RemoteConfig rc = new RemoteConfig();
        rc.learnt = settings;
        rc.device = defaultDevice;

        // The node path is the plain concatenation of the two pref values with no separator. setup
        // and syncFromRemote build the same path, so all three places must stay in step.
        String sector = prefs.getString("werner", empty);
        String category = prefs.getString("cooker", empty);
        database.getReference(sector + category).setValue(rc);
    }

    /**
     * Returns today's click count for a placement key, stored under "savar" plus the day stamp
     * plus the key; a missing entry counts as zero. The click callbacks in loadAd write the same
     * key shape, so any change to the prefix or day format must be made there too.
     */
    private static long getClicksToday(Activity context, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        long impressions;
        // java.sql.Date.toString gives yyyy-mm-dd text for the current day, and removing the
        // dashes leaves an eight-digit stamp. Each day therefore starts with fresh counters, and
        // entries from earlier days are simply no longer read.
        String today = new Date(System.currentTimeMillis()).toString();
        if (today == null)
        {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            today = df.format(new java.util.Date());
        }
        today = today.replace("-", "");
        String hf = "savar" + today + key;

        impressions = prefs.getLong(hf, 0L);
        return impressions;
    }

    /**
     * True only when an active network exists and reports itself connected. setup uses it to
     * decide whether to contact Firebase at all.
     */
    private static boolean isNetworkConnected(Activity context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Initializes SDKs and state, makes sure a local snapshot exists, and applies it, which can
     * start a load that shows on completion when show is true. If the device is online, setup then
     * reads the remote version once. Applying the local snapshot first means ads work offline and
     * before Firebase answers, and a newer remote snapshot is applied a second time when it
     * arrives.
     */
    public static void setup(Activity context, boolean show)
    {
        initAds(context);
        SharedPreferences prefs = context.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        String spare = prefs.getString("sandbox", empty);

        // Stored before applyConfig because applyConfig passes showOnApply on to selectAndLoad.
        // syncFromRemote reuses it when it reapplies a remote snapshot later.
        showOnApply = show;

        // Repeats the check initAds already made: a stored version of zero means no snapshot, so
        // defaults are saved. Example: on a fresh install there is no "sandbox", storedDevice
        // stays 0, saveConfig writes the defaults and storedDevice becomes defaultDevice.
        storedDevice = 0L;
        // Kept for the Firebase callbacks, which run later and use this activity for prefs,
        // uploads, reapplying the snapshot and toasts.
        initContext = context;
        if (!spare.equals(empty)){ storedDevice = prefs.getLong("gradient", 0L); }
        if (storedDevice == 0L)
        {
            // set default configuration
            saveConfig(context);
            storedDevice = defaultDevice;
        }
        applyConfig(context);
        if (!isNetworkConnected(context))
        {
            // internet is not connected
            // no further action here. the default config should be used
        }
        else
        {
            // now let's get the stored device. It has been already set by initAds function
            try
            {

                // Cleared so that the listener's value reflects only this read.
                remoteDevice = null;

                // Firebase is initialized here and not in initAds, so database stays null when
                // offline. uploadConfig and syncFromRemote are reached only through the listener
                // below, after this assignment.
                FirebaseApp.initializeApp(context);
                database = FirebaseDatabase.getInstance();
                String sector = prefs.getString("werner", empty);
                String category = prefs.getString("cooker", empty);
                String path = sector + category;
                DatabaseReference myRef = database.getReference(path);
                DatabaseReference deviceRef = myRef.child("device");
                ValueEventListener postListener = new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        //getting saved device
                        remoteDevice = snapshot.getValue(Long.class);

                        // A null version means nothing is stored remotely yet. The local defaults
                        // are uploaded and treated as the remote version, which then normally
                        // equals storedDevice and triggers no sync.
                        if (remoteDevice == null)
                        {
                            uploadConfig(initContext); // if remote config is not saved yet on firebase, then upload the default config
                            remoteDevice = defaultDevice;
                        }
                        // Versions compare as numbers: stored 3 with remote 5 pulls the remote
                        // snapshot, while remote 3 or 2 keeps the local one. A remote version can
                        // never move the device back to a lower snapshot.
                        if (remoteDevice > storedDevice)
                        {
                            syncFromRemote(initContext);
                            // new configuration available. apply it
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        // Read errors appear only as toasts in debug mode; otherwise the local
                        // snapshot stays in effect.
                        if (debug == true)
                        {
                            Toast.makeText(initContext, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                };
                // A single-value listener reads once and then detaches, so later remote changes
                // are picked up only on the next setup call.
                deviceRef.addListenerForSingleValueEvent(postListener);
            }
            catch (Exception e)
            {
                if (debug == true)
                {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    /**
     * True only when the ad in the shared fields was loaded for exactly this network type and ad
     * unit, a load has started since initAds, and that network reports the ad loaded. It also
     * stores the activity as currentActivity, even when it returns false.
     */
    private static boolean isAdReady(Activity activity, String type, String key)
    {
        currentActivity = activity;
        if (adType == null)
        {
            return false;
        }
        if (adType.equals(type) == false) return false;
        if (adUnitId.equals(key) == false) return false;
        if (adActivity == null) return false;
        if (activity == null) return false;
        try
        {
            // initAds resets loadCount, so right after setup no ad counts as ready until loadAd
            // has run.
            if (loadCount == 0) return false;
            if (adType.equals(adMobType))
            {
                if (adMobInterstitial == null)
                    return false;

                // For AdMob and Unity, readiness is the flag set by the load callback. For
                // Audience Network, the SDK object itself is asked.
                return fullScreenLoaded;
            }
            if (adType.equals(facebookType))
            {
                if (facebookAd == null) return false;
                return facebookAd.isAdLoaded();
            }
            if (adType.equals(unityType))
            {
                if (unity_ad_listener == null) return false;
                return unity_ad_loaded;
            }
            return false;
        }
        catch (Exception e)
        {
            Log.e("weighing", e.getMessage() + logSuffix);
            if (debug == true)
            {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Uses the same key shape as getClicksToday but with the "tender" prefix. recordAndShow
     * increments these entries, and the load-failure callbacks set them to 9999 to take a slot out
     * for the day.
     */
    public static long getImpressionsToday(Activity context, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        long impressions;
        String today = new Date(System.currentTimeMillis()).toString();
        if (today == null)
        {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            today = df.format(new java.util.Date());
        }
        today = today.replace("-", "");
        String hf = "tender" + today + key;

        impressions = prefs.getLong(hf, 0L);

        return impressions;
    }

    /**
     * Returns the key that clicks are counted under, as set by the last recordAndShow call.
     */
    public static String getClickKey()
    {
        return clickKey;
    }

    /**
     * Reads the JSON snapshot from "sandbox", rolls whether ads are enabled, sets debug mode, and
     * starts the waterfall load with the snapshot's first three slots. The snapshot must already
     * exist; setup and initAds make sure of that by calling saveConfig first.
     */
    private static void applyConfig(Activity context)
    {
        SharedPreferences prefs = context.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        String spare = prefs.getString("sandbox", empty);
        Gson gson = new Gson();
        ConfigSnapshot settings = gson.fromJson(spare, ConfigSnapshot.class);

        Random rand = new Random();
        // dice is uniform from 1 to 100, and ads stay on when dice is at most retro, so retro acts
        // as a percentage. Example: retro 30 enables ads on about 30 of every 100 applications,
        // 100 or more always enables them, and 0 or less never does. The roll repeats on every
        // applyConfig, including a remote re-apply.
        int dice = rand.nextInt(100) + 1;
        if (dice > settings.retro)
        {
            adsEnabled = false;
        }
        else
        {
            adsEnabled = true;
        }
        String spare2 = prefs.getString("darth", empty);
        // Debug mode is on only when the snapshot's runoff equals the "darth" pref value. It gates
        // most of the error toasts in this class.
        if (settings.runoff.equals(spare2))
        {
            debug = true;
        }
        else
        {
            debug = false;
        }

        String key = prefs.getString("licensing", empty);
        String key2 = prefs.getString("kelley", empty);
        String key3 = prefs.getString("longevity", empty);

        // Slot keys pair with slots in this order: the "kelley" value goes with commodity11,
        // "longevity" with commodity12 and "licensing" with commodity13. Each slot's daily
        // counters live under its paired value.
        selectAndLoad(context, key2, settings.commodity11, key3, settings.commodity12,
                key, settings.commodity13, showOnApply);


    }
    /**
     * Reads the whole remote node once and, if it exists, replaces the local snapshot and version
     * with it, then applies it. Because the version is stored too, the next setup finds stored and
     * remote equal and does not sync again unless the remote number rises.
     */
    private static void syncFromRemote(Activity context)
    {
        SharedPreferences prefs = context.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        String sector = prefs.getString("werner", empty);
        String category = prefs.getString("cooker", empty);
        String path = sector + category;
        DatabaseReference myRef = database.getReference(path);
        myRef.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot snapshot)
            {
                RemoteConfig value = snapshot.getValue(RemoteConfig.class);
                if (value != null)
                {
                    SharedPreferences prefs = initContext.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                    SharedPreferences.Editor shEdit = prefs.edit();
                    Gson gson = new Gson();
                    shEdit.putString("sandbox", gson.toJson(value.learnt));
                    shEdit.putLong("gradient", value.device);
                    shEdit.apply();
                    applyConfig(initContext);
                }
            }

            @Override
            public void onCancelled(DatabaseError error)
            {
                // This failure toast is shown whether or not debug mode is on, unlike the one in
                // setup's listener.
                Toast.makeText(initContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * cv1..cv3 are parsed by AdSlot, and null is treated as "". The keys and configs are kept
     * in static fields so load-failure callbacks can run the same waterfall again.
     */
    public static boolean selectAndLoad(Activity activity, String key1, String cv1, String key2, String cv2, String key3, String cv3, boolean show)
    {
        // A load-failure callback calls this method again with these statics after setting the
        // failed key's impressions to 9999. Each retry therefore skips the slots already taken out
        // for the day.
        firstAdInfo = cv1;
        firstKey = key1;
        thirdKey = key3;
        secondAdInfo = cv2;
        secondKey = key2;
        thirdAdInfo = cv3;

        if (firstAdInfo == null)
        {
            firstAdInfo = "";
        }
        AdSlot holder_1 = new AdSlot(firstAdInfo);

        if (secondAdInfo == null)
        {
            secondAdInfo = "";
        }
        AdSlot holder_2 = new AdSlot(secondAdInfo);

        if (thirdAdInfo == null)
        {
            thirdAdInfo = "";
        }
        AdSlot holder_3 = new AdSlot(thirdAdInfo);


        if (adsEnabled)
        {
            // Counts are read per key, so two slots that share a key also share their impression
            // and click counters.
            long loa = getImpressionsToday(activity, key1);
            long loa_c = getClicksToday(activity, key1);
            long lob = getImpressionsToday(activity, key2);
            long lob_c = getClicksToday(activity, key2);
            long loc = getImpressionsToday(activity, key3);
            long loc_c = getClicksToday(activity, key3);

            // Worked example: slot 1 has impressionCap 5 and 5 impressions today, so it fails the
            // check. Slot 2 has impressionCap 10, clickCap 2, 3 impressions and 0 clicks, so it
            // qualifies and its key becomes the placement for the load.
            chosenConfig = null;
            chosenKey = " ";

            // A slot qualifies only if it has an ad unit, its impressions today are below
            // impressionCap and its clicks today are below clickCap. Otherwise the next slot is
            // tried, so the order is a strict priority waterfall.
            if (!holder_1.adUnitId.equals("") && loa < holder_1.impressionCap && loa_c < holder_1.clickCap) {
                chosenConfig = holder_1;
                chosenKey = key1;
            }
            else if (!holder_2.adUnitId.equals("") && lob < holder_2.impressionCap&& lob_c < holder_2.clickCap) {
                chosenConfig = holder_2;
                chosenKey = key2;
            }
            else if (!holder_3.adUnitId.equals("") && loc < holder_3.impressionCap&& loc_c < holder_3.clickCap) {
                chosenConfig = holder_3;
                chosenKey = key3;
            }

            // Returns true once a slot is chosen, even if loadAd then returns at once because
            // another load is still running.
            if (chosenConfig != null)
            {
                currentConfig = chosenConfig;
                loadAd(chosenConfig, activity, chosenKey, show);
                return true;
            }
            else
            {
                // Clearing these makes isAdReady false for every ad until a later load succeeds.
                adType = null;
                adUnitId = null;
                return false;
            }
        }
        return false;
    }

    /**
     * XORs each character of text with the pad character at the same index, doubling the pad until
     * it is long enough, and writes each result as lowercase hex padded to two digits. Example:
     * 'a' (0x61) against pad 'b' (0x62) gives 0x03, written "03". A result above 0xFF takes more
     * than two digits and would not round-trip through decodeHexXor.
     */
    private static String encodeHexXor(String text, String pad)
    {
        while (pad.length() < text.length())
            pad += pad;
        String result = "";

        for (int b = 0; b < text.length(); b++)
        {
            int ch = text.charAt(b);
            int chp = pad.charAt(b);
            Integer chenc = ch ^ chp;
            String hex = Integer.toHexString(chenc);
            if (hex.length() < 2)
                hex = "0" + hex;
            if (b == 0)
                result = hex;
            else
                result += hex;
        }
        return result;
    }

    /**
     * Reverses encodeHexXor: it reads two hex digits at a time, XORs that byte with the pad
     * character at index i/2 and appends the result as a char. The input must have even length and
     * contain only hex digits, otherwise substring or parseInt throws.
     */
    private static String decodeHexXor(String s, String pad)
    {
        StringBuilder sb = new StringBuilder();
        String olds = s;
        while (pad.length() < olds.length()/2)
            pad += pad;

        for (int i = 0; i < olds.length(); i += 2)
        {
            String st=olds.substring(i,i+2);
            Integer b = Integer.parseInt(st,16);
            // XOR with 0 leaves the pad character's code unchanged, so z is just that code as an
            // int.
            int z = 0 ^ pad.charAt(i/2);
            Integer c = b ^ z;
            String d = Character.toString((char) c.intValue());
            sb.append(d);
        }
        return sb.toString();
    }

    /**
     * Starts one load of the chosen slot on its network, first recording in statics everything the
     * callbacks need. inProcess blocks a second load until the current one succeeds or fails, so a
     * call made during a load is dropped, not queued.
     */
    private static void loadAd(
            AdSlot adConfig, Activity activity, String key, boolean show)
    {
        if (inProcess == true)
            return;

        inProcess = true;
        prefs = activity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        showOnLoad = show;
        currentActivity = activity;
        // loadCount only ever grows; isAdReady uses it to tell whether any load has run since
        // initAds.
        loadCount += 1;
        adUnitId = adConfig.adUnitId;
        adActivity = activity;
        appContext = activity.getApplicationContext();
        timeOutMs = adConfig.timeout;
        placementKey = key;
        loadConfig = adConfig;
        // networkType is compared against the three type names that initAds reads from prefs. A
        // type matching none of them loads nothing and, in debug mode, shows the "supply" pref
        // text.
        adType =  adConfig.networkType;

        try {
            // The previous ad objects and loaded flags are cleared before the new request, so
            // isAdReady cannot report the old ad as ready for the new slot.
            fullScreenLoaded = false;
            unity_ad_loaded = false;

            facebookAd = null;
            requestPending = false;
            adMobInterstitial = null;
            unity_ad_listener = null;
            if (adType.equals(adMobType))
            {
                List<String> testDeviceIds = Arrays.asList("your device id should go here");
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);

                adMobRequest = new AdRequest.Builder().build();
                final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback()
                {
                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // Clearing the ad on show makes the next isAdReady false, so the next
                        // tryShowAd starts a fresh load instead of reusing a consumed ad.
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        // bussy is released here and on show failure, so recordAndShow can show
                        // again. Until one of these callbacks (or a click) runs, further
                        // recordAndShow calls return early.
                        inProcess = false;
                        bussy=false;
                    }

                    @Override
                    public void onAdClicked() {
                        // Each click adds one to two counters for today: one under clickKey, the
                        // key recordAndShow last recorded, and one under the "rosa" value, which
                        // sums clicks across placements. Example: after two clicks on a slot with
                        // clickCap 2, its count of 2 is no longer below the cap, so the waterfall
                        // skips it for the rest of the day.
                        SharedPreferences prefs = currentActivity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edt = prefs.edit();
                        long impressions;
                        String today = new Date(System.currentTimeMillis()).toString();
                        if (today == null)
                        {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            today = df.format(new java.util.Date());
                        }
                        today = today.replace("-", "");
                        String hf = "savar" + today + clickKey;

                        impressions = prefs.getLong(hf, 0L);
                        impressions += 1;
                        edt.putLong(hf, impressions);
                        //for overall clicks
                        hf = "savar" + today + prefs.getString("rosa", empty);
                        impressions = prefs.getLong(hf, 0L);
                        impressions += 1;
                        edt.putLong(hf, impressions);
                        edt.apply();
                        bussy = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when ad fails to show.
                        inProcess = false;
                        bussy = false;
                    }
                };
                InterstitialAdLoadCallback callb = new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        adMobInterstitial = null;
                        // inProcess is cleared before the retry below. If it were still true,
                        // loadAd would return at once and the waterfall would stop here.
                        inProcess= false;
                        Log.i("rehmat", loadAdError.getMessage());
                        // Only these two error codes move on to the next slot. Other failures
                        // leave the slot eligible, so a later selectAndLoad or tryShowAd may pick
                        // it again.
                        if (loadAdError.getCode() == 3 || loadAdError.getCode() == 1)
                        {
                            SharedPreferences.Editor edt = currentActivity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE).edit();

                            String today = new Date(System.currentTimeMillis()).toString();
                            if (today == null)
                            {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                today = df.format(new java.util.Date());
                            }
                            today = today.replace("-", "");

                            String hf = "tender" + today + placementKey;
                            // Setting today's impressions for this placement to 9999 takes it out
                            // of the waterfall for the rest of the day, provided its impressionCap
                            // limit is 9999 or less. The selectAndLoad call below then moves on to
                            // the next slot. Without this the same failing unit would be picked
                            // again.
                            edt.putLong(hf, 9999L);
                            edt.apply();

                            // Uses currentActivity, which any isAdReady or tryShowAd call made in
                            // the meantime may have replaced with another activity.
                            selectAndLoad(currentActivity, firstKey, firstAdInfo, secondKey, secondAdInfo,
                                    thirdKey, thirdAdInfo, showOnLoad);
                            // try loading other ad if any
                        }
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd)
                    {
                        // The ad is stored and flagged before the show check, so if isHeldBack
                        // holds it back, a later tryShowAd still finds it ready.
                        adMobInterstitial = interstitialAd;
                        fullScreenLoaded = true;
                        inProcess = false;
                        adMobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        // isHeldBack runs once per loaded ad here, which also advances that key's
                        // opportunity counter.
                        if (showOnLoad == true)
                        {
                            boolean heldBack = isHeldBack(currentActivity, placementKey, loadConfig.frequencyStart, loadConfig.frequencyPeriod, loadConfig.seedCap);
                            if (heldBack == false)
                                recordAndShow(currentActivity, loadConfig.networkType, placementKey);
                        }
                    }
                };

                com.google.android.gms.ads.interstitial.InterstitialAd.load(adActivity, adUnitId, adMobRequest, callb);
            }
            else if (adType.equals(facebookType))
            {

                // The Audience Network object is kept in facebookAd, and isAdReady asks it
                // directly whether it has loaded.
                facebookAd = new InterstitialAd(adActivity, adUnitId);


                InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
                {
                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {
                        // Interstitial ad displayed callback
                        bussy = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        bussy = false;
                        // Interstitial dismissed callback
                        facebookAd = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        // On error the ad object is dropped and both guards are released before
                        // the optional retry, matching the AdMob path.
                        facebookAd = null;

                        bussy = false;
                        inProcess = false;

                        System.out.println(adError.getErrorMessage());
                        if (debug)
                        {
                            Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        // These codes take the placement out for today and retry the waterfall;
                        // any other code leaves the slot eligible.
                        if (adError.getErrorCode() == 1001 ||
                                adError.getErrorCode() == 1002 ||
                                adError.getErrorCode() == 1011 ||
                                adError.getErrorCode() == 1012 ||
                                adError.getErrorCode() == 1203)
                        {
                            SharedPreferences.Editor edt = currentActivity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE).edit();


                            String today = new Date(System.currentTimeMillis()).toString();
                            if (today == null)
                            {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                today = df.format(new java.util.Date());
                            }
                            today = today.replace("-", "");

                            String hf = "tender" + today + placementKey;
                            edt.putLong(hf, 9999L);
                            edt.apply();

                            selectAndLoad(currentActivity, firstKey, firstAdInfo, secondKey, secondAdInfo,
                                    thirdKey, thirdAdInfo, showOnLoad);
                            // try loading other ad if any
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No loaded flag is set here, because readiness for this network comes
                        // from facebookAd.isAdLoaded().
                        inProcess = false;
                        if (showOnLoad == true)
                        {
                            boolean heldBack = isHeldBack(currentActivity, placementKey, loadConfig.frequencyStart, loadConfig.frequencyPeriod, loadConfig.seedCap);
                            if (heldBack == false)
                                recordAndShow(currentActivity, loadConfig.networkType, placementKey);
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        // Adds to the same two click counters as the AdMob path. The ad object is
                        // also dropped, so the next tryShowAd starts a new load.
                        SharedPreferences prefs = currentActivity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edt = prefs.edit();
                        long impressions;
                        String today = new Date(System.currentTimeMillis()).toString();
                        if (today == null)
                        {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            today = df.format(new java.util.Date());
                        }
                        today = today.replace("-", "");
                        String hf = "savar" + today + clickKey;

                        impressions = prefs.getLong(hf, 0L);

                        impressions += 1;

                        edt.putLong(hf, impressions);

                        hf = "savar" + today + prefs.getString("rosa", empty);
                        impressions = prefs.getLong(hf, 0L);
                        impressions += 1;

                        edt.putLong(hf, impressions);
                        edt.apply();
                        // Ad clicked callback
                        facebookAd = null;

                        bussy = false;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {
                        // Ad impression logged callback
                        bussy = false;
                    }
                };

                facebookAd.loadAd(
                        facebookAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());

            }
            else if (adType.equals(unityType))
            {
                // For Unity, the ad unit string carries the game ID and placement ID joined by
                // '#'. Example: "123#video" gives game "123" and placement "video"; any other
                // number of parts loads nothing.
                String[] ar = adUnitId.split("#");

                unityGameId = "";
                unityPlacementId = "";
                if (ar.length == 2)
                {
                    unityGameId = ar[0];
                    unityPlacementId = ar[1];
                    // The show listener is created before the load. isAdReady tests it for null,
                    // so a Unity ad can count as ready only after a well-formed unit string.
                    unity_ad_listener = new IUnityAdsShowListener()
                    {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message)
                        {
                            bussy = false;

                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId)
                        {
                            bussy = false;

                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId)
                        {
                            bussy = false;
                            SharedPreferences prefs = currentActivity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edt = prefs.edit();
                            long impressions;
                            String today = new Date(System.currentTimeMillis()).toString();
                            if (today == null)
                            {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                today = df.format(new java.util.Date());
                            }
                            today = today.replace("-", "");
                            String hf = "savar" + today + clickKey;

                            impressions = prefs.getLong(hf, 0L);
                            impressions += 1;
                            edt.putLong(hf, impressions);

                            hf = "savar" + today + prefs.getString("rosa", empty);
                            impressions = prefs.getLong(hf, 0L);
                            impressions += 1;
                            edt.putLong(hf, impressions);
                            edt.apply();
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state)
                        {
                            bussy = false;

                        }
                    };

                    IUnityAdsLoadListener lin = new IUnityAdsLoadListener()
                    {
                        @Override
                        public void onUnityAdsAdLoaded(String placementId)
                        {
                            // This flag is what isAdReady reports for Unity; recordAndShow clears
                            // it when it shows the ad.
                            unity_ad_loaded = true;
                            inProcess = false;
                            if (showOnLoad)
                            {
                                boolean heldBack = isHeldBack(currentActivity, placementKey, loadConfig.frequencyStart, loadConfig.frequencyPeriod, loadConfig.seedCap);
                                if (!heldBack)
                                {
                                    // recordAndShow counts the impression.
                                    recordAndShow(currentActivity, loadConfig.networkType, placementKey);
                                }

                            }
                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message)
                        {
                            // Unlike the other networks, a Unity load failure neither takes the
                            // slot out for the day nor retries the waterfall; it only releases
                            // inProcess.
                            inProcess = false;

                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                        }
                    };
                    IUnityAdsInitializationListener ini = new IUnityAdsInitializationListener()
                    {
                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message)
                        {
                            inProcess=false;
                        }

                        @Override
                        public void onInitializationComplete()
                        {
                            // The load is requested only after the SDK reports initialization
                            // complete, using the placement parsed above.
                            UnityAds.load(unityPlacementId, lin);
                        }
                    };

                    // The third argument is Unity Ads' test-mode flag, passed as false.
                    UnityAds.initialize(adActivity, unityGameId, false, ini);
                }
            }
            else
            {
                if (debug)
                {
                    SharedPreferences prefs = appContext.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                    Toast.makeText(appContext, prefs.getString("supply", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are logged with logSuffix appended, which initAds reads from the "draft"
            // pref.
            System.out.println(e.getMessage());
            Log.e("weighing", e.getMessage() + logSuffix);
            if (debug == true)
            {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs the same waterfall as selectAndLoad, then shows the chosen slot's ad if it is already
     * loaded and the frequency rule allows it. If the ad is not ready, it starts a load that shows
     * on completion and returns true, so true means a show or a pending show-on-load, not that an
     * ad appeared. The slots are not stored for retries, so a failure of that load replays the
     * slots of the last selectAndLoad call.
     */
    public static boolean tryShowAd(Activity activity, String key1, String cv1, String key2, String cv2, String key3, String cv3)
    {
        AdSlot   holder_1,
                holder_2,
                holder_3;

        currentActivity = activity;
        if (cv1 == null)
            cv1 = "";
        holder_1 = new AdSlot(cv1);
        if (cv2 == null)
            cv2 = "";
        holder_2 = new AdSlot(cv2);
        if (cv3 == null)
            cv3 = "";
        holder_3 = new AdSlot(cv3);

        if (adsEnabled)
        {
            long loa = getImpressionsToday(activity, key1);
            long loa_c = getClicksToday(activity, key1);
            long lob = getImpressionsToday(activity, key2);
            long lob_c = getClicksToday(activity, key2);
            long loc = getImpressionsToday(activity, key3);
            long loc_c = getClicksToday(activity, key3);
            String selectedKey = " ";
            AdSlot selectedConfig = null;
            if (!holder_1.adUnitId.equals("") && loa < holder_1.impressionCap && loa_c < holder_1.clickCap)
            {
                selectedConfig = holder_1;
                selectedKey = key1;
            }
            else if (!holder_2.adUnitId.equals("") && lob < holder_2.impressionCap && lob_c < holder_2.clickCap)
            {
                selectedConfig = holder_2;
                selectedKey = key2;
            }
            else if (!holder_3.adUnitId.equals("") && loc < holder_3.impressionCap && loc_c < holder_3.clickCap)
            {
                selectedConfig = holder_3;
                selectedKey = key3;
            }
            // The local selectedKey shadows the static one, hence the class-qualified name. Both
            // the frequency check and the show below read the static.
            currentConfig = selectedConfig;
            AdManager.selectedKey = selectedKey;

            if (selectedConfig != null)
            {
                // Readiness must match this slot's network and unit, so an ad loaded earlier for
                // another slot is never shown in this slot's place; a new load starts instead.
                if (!isAdReady(activity, selectedConfig.networkType, selectedConfig.adUnitId))
                {
                    loadAd(selectedConfig, activity, selectedKey, true);
                    return true;
                }

                // isHeldBack advances this key's opportunity count every time it is reached,
                // whether or not the ad ends up shown.
                boolean heldBack = isHeldBack(activity, AdManager.selectedKey, currentConfig.frequencyStart, currentConfig.frequencyPeriod, currentConfig.seedCap);
                if (heldBack == false)
                {
                    try
                    {
                        // toastContext is set here so that recordAndShow and isAdReady can show
                        // debug toasts.
                        pendingActivity = activity;
                        toastContext = activity.getApplicationContext();
                        recordAndShow(activity, currentConfig.networkType, AdManager.selectedKey);
                        return true;
                    }
                    catch (Exception e)
                    {
                        Log.e("weighing", e.getMessage() + logSuffix);
                        if (debug == true)
                        {
                            Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        return false;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Counts an impression and shows the currently loaded ad of the given network. The bussy guard
     * makes a second call do nothing until a callback of the first ad releases it. key becomes
     * clickKey before anything else, so clicks on this show are counted under it.
     */
    private static void recordAndShow(Activity activity, String type, String key)
    {
        SharedPreferences prefs = activity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        clickKey = key;
        try
        {
            // For Unity, and for AdMob and Audience Network whenever an ad object exists, the
            // "classify" value is copied into "cruel" before the bussy check, so it is written
            // even when the show is skipped.
            String classifyValue = prefs.getString("classify", empty);

            if (type.equals(adMobType))
            {
                if (adMobInterstitial != null)
                {
                    prefs.edit().putString("cruel", classifyValue).apply();

                    if (bussy == true){ return; }

                    // bussy stays true until a show, click, dismiss or failure callback of that
                    // network clears it.
                    bussy = true;

                    SharedPreferences.Editor edt = prefs.edit();
                    long impressions;

                    String today = new Date(System.currentTimeMillis()).toString();
                    if (today == null)
                    {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        today = df.format(new java.util.Date());
                    }
                    today = today.replace("-", "");
                    // The impression is counted under placementKey, which the last loadAd call set,
                    // and before show is called. A show that then fails still counts. The key
                    // argument only becomes clickKey.
                    String hf = "tender" + today + placementKey;

                    impressions = prefs.getLong(hf, 0L);
                    impressions += 1;
                    edt.putLong(hf, impressions);

                    //for overall impressions
                    hf = "tender" + today + prefs.getString("rosa", empty);
                    // The "rosa" value names a second counter that sums impressions across all
                    // placements for the day, next to the per-placement count.
                    impressions = prefs.getLong(hf, 0L);
                    impressions += 1;
                    edt.putLong(hf, impressions);
                    edt.apply();
                    adMobInterstitial.show(activity);
                }
            }
            else  if (type.equals(facebookType))
            {
                // Same steps as the AdMob branch; nothing is counted or shown unless an Audience
                // Network object exists.
                if (facebookAd != null)
                {
                    prefs.edit().putString("cruel", classifyValue).apply();

                    if (bussy == true){ return; }

                    bussy = true;

                    SharedPreferences.Editor edt = prefs.edit();
                    long impressions;

                    String today = new Date(System.currentTimeMillis()).toString();
                    if (today == null)
                    {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        today = df.format(new java.util.Date());
                    }
                    today = today.replace("-", "");
                    String hf = "tender" + today + placementKey;


                    impressions = prefs.getLong(hf, 0L);
                    impressions += 1;
                    edt.putLong(hf, impressions);

                    //for overall impressions
                    hf = "tender" + today + prefs.getString("rosa", empty);
                    impressions = prefs.getLong(hf, 0L);
                    impressions += 1;
                    edt.putLong(hf, impressions);
                    edt.apply();
                    facebookAd.show();
                }
            }
            else if (type.equals(unityType))
            {
                SharedPreferences.Editor edt;
                long impressions;
                prefs.edit().putString("cruel", classifyValue).apply();

                if (bussy == true){ return; }

                bussy = true;

                edt = prefs.edit();
                String today = new Date(System.currentTimeMillis()).toString();
                if (today == null)
                {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    today = df.format(new java.util.Date());
                }
                today = today.replace("-", "");
                String hf = "tender" + today + placementKey;
                impressions = prefs.getLong(hf, 0L);
                impressions += 1;
                edt.putLong(hf, impressions);
                //for overall impressions
                hf = "tender" + today + prefs.getString("rosa", empty);
                impressions = prefs.getLong(hf, 0L);
                impressions += 1;
                edt.putLong(hf, impressions);
                edt.apply();
                // This branch does not check a loaded flag. It relies on the caller having checked
                // readiness. A placement shows once per load, so the flag is cleared and the next
                // tryShowAd starts a fresh load.
                unity_ad_loaded = false;
                UnityAds.show(activity, unityPlacementId, new UnityAdsShowOptions(), unity_ad_listener);
            }
            else
            {
                // For an unknown network type, only the "supply" pref text is shown, and only in
                // debug mode.
                if (debug)
                {
                    Toast.makeText(toastContext, prefs.getString("supply", empty), Toast.LENGTH_LONG).show();
                }
            }
        }

        catch (Exception e)
        {
            Log.e("weighing", e.getMessage());
            if (debug == true)
            {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Returns false when an ad may be shown now and true when it must be held back. Callers show
     * only on false.
     */
    private static Boolean isHeldBack(Activity activity, String key, Long start, Long period, Long cap)
    {
        // Counts opportunities per key under "intensive" plus the key. A show is allowed on the
        // first opportunity after start and on every period-th one after that, as long as the
        // "sentiment" value for the key is below cap. Example: with start 2 and period 3,
        // opportunities 1 and 2 are held back, 3 shows, 4 and 5 are held back, then 6 and 9 show.
        // The counter is saved before the check, so held-back calls count too.
        SharedPreferences prefs = activity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        String hfA = "intensive" + key;
        Long ts = prefs.getLong(hfA, 0);
        ts = ts + 1;
        edt.putLong(hfA, ts);
        edt.apply();
        String hf = "sentiment" + key;
        // The "sentiment" value is never incremented here. initAds rolls it from 1 to divider for
        // the keys it knows, and other keys read 0. Example: with cap 4 and divider 10, a rolled 1
        // to 3 allows shows for the whole run, and 4 to 10 blocks them.
        Long count = prefs.getLong(hf, 0L);
        Long nrs = ts - start - 1;
        // period must be nonzero, or the modulo throws ArithmeticException.
        if ((ts > start) && (nrs % period == 0) && (count < cap))
        {
            return false;
        }
        return true;
    }

    /**
     * Starts the AdMob and Audience Network SDKs, sets the string constants and flags the other
     * methods depend on, and rerolls the per-key sentiment values. It also reads the three network
     * type names and makes sure a local snapshot exists. setup calls it first, and the rest of the
     * class relies on the values it sets.
     */
    public static void initAds(Activity context)
    {
        // The completion callback is empty, so nothing waits for AdMob initialization to finish
        // before the first load.
        MobileAds.initialize(context, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
            }
        });
        AudienceNetworkAds.initialize(context);
        empty = "";
        separator = "-";

        SharedPreferences prefs = context.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        String x = "";

        rawPlaced = prefs.getString("placed",empty);
        // divider and defaultDevice both come from the "kansas" pref, falling back to the "placed"
        // value. Both must parse as numbers, and divider must be positive for nextInt below.
        int divider = Integer.parseInt(prefs.getString("kansas", rawPlaced));
        defaultDevice = Long.parseLong(prefs.getString("kansas", rawPlaced));
        // The eighteen values read here serve only as key suffixes for the sentiment entries
        // written below.
        String d1 = prefs.getString("chandrakiran", empty);
        String d2 = prefs.getString("bangalore",empty);
        String d3 = prefs.getString("mrigankamouli",empty);
        String d4 = prefs.getString("diversity",empty);
        String d5 = prefs.getString("kelley",empty);
        String d6 = prefs.getString("licensing", empty);
        String d7 = prefs.getString("tickboxes", empty);
        String d8 = prefs.getString("idris",empty);
        String d9 = prefs.getString("labeled",empty);
        String d10 = prefs.getString("longevity",empty);
        String d11 = prefs.getString("field", empty);
        String d12 = prefs.getString("appliances", empty);
        String d13 = prefs.getString("electrodes",empty);
        String d14 = prefs.getString("polynesia", empty);
        String d15 = prefs.getString("aloud",empty);
        String d16 = prefs.getString("dressing",empty);
        String d17 = prefs.getString("miners",empty);
        String d18 = prefs.getString("nist",empty);


        adsEnabled = true;
        bussy = false;
        debug = false;
        inProcess = false;

        SharedPreferences.Editor e= prefs.edit();

        // These three counters are reset to zero on every initAds call.
        e.putLong("kirby", 0);
        e.putLong("celebrate", 0);
        e.putLong("inflation", 0);
        Random rand = new Random();
        // Each value is uniform from 1 to divider; for example, divider 10 gives 1 to 10. All are
        // written through one editor and one apply, and if two suffixes are equal, the later write
        // wins.
        int dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d1, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d5, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d10, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d14, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d11, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d9, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d4, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d7, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d13, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d8, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d18, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d16, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d3, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d15, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d12, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d17, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d6, dice);

        dice = rand.nextInt(divider) + 1;
        e.putLong("sentiment" + d2, dice);
        e.apply();

        loadCount = 0;

        logSuffix = prefs.getString("draft",empty);
        rawPlaced = prefs.getString("placed",empty);
        adMobType = prefs.getString("unwanted",empty);

        retryLimit = Integer.parseInt(prefs.getString("ulagarasan", rawPlaced));

        unityType = prefs.getString("privilege", empty);

        facebookType = prefs.getString("proficient",empty);
        storedDevice = 0L;
        // Same snapshot check as in setup. When setup runs both checks, defaults are saved only
        // once, unless defaultDevice is zero.
        x =  prefs.getString("sandbox", empty);
        if (x.equals(empty) == false)
            storedDevice = prefs.getLong("gradient", 0L);

        if (storedDevice == 0L)
        {
            saveConfig(context);
            storedDevice = defaultDevice;
        }
    }

    /**
     * Reads the bundled raw resource as text and decodes it with decodeHexXor, using a pad that
     * encodeHexXor builds from the two literals. Each quoted key and value pair is then stored as
     * a string pref in the same file the rest of the class reads. Nothing is written on an
     * IOException, because apply runs only after every line is parsed.
     */
    public static void loadRawConfig(Activity activity)
    {
        SharedPreferences prefs = activity.getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        BufferedReader reader = null;
        try
        {
            InputStream stream = activity.getResources().openRawResource(R.raw.senmal);
            reader = new BufferedReader(new InputStreamReader(stream));
            char[] buffer = new char[stream.available()];
            reader.read(buffer);
            reader.close();
            // the resource is hex text xor-ed with a pad derived from the package name
            String content = decodeHexXor(new String(buffer),
                    encodeHexXor("com.elravel.redpicturegoogle", "erutcipder.repapllawder.moc"));
            SharedPreferences.Editor edt = prefs.edit();
            String[] lines = content.split("\n");
            for (int i = 0; i < lines.length; i++)
            {
                // each line holds a quoted key followed by a quoted value
                String[] parts = lines[i].split("\"");
                // Example: the line "abc" : "def" splits on quotes into an empty string, abc, the
                // colon text and def, so parts[1] is the key and parts[3] the value. Lines with
                // fewer than four parts, such as blank lines, are skipped.
                if (parts.length > 3)
                {
                    edt.putString(parts[1], parts[3]);
                }
            }
            edt.apply();
        }
        catch (IOException e)
        {
            Log.e("ContentValues", e.getMessage());
        }
        finally
        {
            // On success the reader was already closed above; closing it again here is a no-op,
            // and this also covers the path where reading threw.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }

    /**
     * Appended to the log messages in the catch blocks; read from "draft" in initAds.
     */
    private static String logSuffix;
    private static String rawPlaced;
    /**
     * Set by loadAd. Most methods use a local variable of the same name instead.
     */
    private static SharedPreferences prefs = null;
    /**
     * Version number of the built-in defaults, parsed in initAds. saveConfig stores it locally and
     * uploadConfig sends it with the snapshot.
     */
    private static long defaultDevice;
    /**
     * Version of the local snapshot, compared with remoteDevice in setup's listener.
     */
    private static Long storedDevice = null;
    private static Long remoteDevice = null;
    /**
     * showOnApply is the flag applyConfig passes to selectAndLoad. showOnLoad is the flag of the
     * current load, read by the load callbacks and by the waterfall retries.
     */
    private static boolean showOnApply = false;
    private static boolean showOnLoad = false;
    /**
     * Null until setup runs while the device is online.
     */
    private static FirebaseDatabase database = null;
    private static boolean debug = false;

    private static String adMobType;

    private static String unityType;
    private static String facebookType;

    /**
     * Activity given to the last loadAd; it creates the AdMob load, the Audience Network ad and
     * the Unity initialization.
     */
    private static Activity adActivity = null;
    private static Context appContext = null;
    private static int loadCount = 0;
    /**
     * True while a load is running; loadAd returns at once while it is set.
     */
    private static boolean inProcess = false;
    private static String unityGameId = "";
    /**
     * True from the moment recordAndShow starts a show until a callback of that network clears it.
     */
    private static boolean bussy = false;
    private static boolean requestPending = false;
    private static String unityPlacementId = "";

    private static long timeOutMs = 0L;
    private static int retryLimit = 0;

    private static String empty;
    private static String separator;
    /**
     * Loaded flag for AdMob, checked by isAdReady together with adMobInterstitial.
     */
    private static boolean fullScreenLoaded=false;
    private static boolean unity_ad_loaded = false;
    private static Activity initContext = null;
    /**
     * Slot of the last loadAd call; the load callbacks read its frequency fields when deciding
     * whether to show.
     */
    private static AdSlot loadConfig = null;


    /**
     * Last activity passed to isAdReady, loadAd or tryShowAd. The callbacks use it for prefs and
     * for waterfall retries.
     */
    private static Activity currentActivity;
    private static AdRequest adMobRequest = null;
    private static IUnityAdsShowListener unity_ad_listener = null;
    /**
     * Unit and network of the last started load, which isAdReady compares against. Both are null
     * after a waterfall that finds no eligible slot.
     */
    private static String adUnitId = null;
    private static String adType = null;

    private static AdSlot currentConfig = null;
    private static String selectedKey;
    /**
     * Set by loadAd. Impressions are counted under it in recordAndShow, and the failure callbacks
     * set its count to 9999.
     */
    private static String placementKey;
    /**
     * Set by recordAndShow; the click callbacks count under it.
     */
    private static String clickKey;
    private static InterstitialAd facebookAd = null;

    /**
     * Arguments of the last selectAndLoad call, replayed by the load-failure callbacks.
     */
    private static String firstAdInfo;
    private static String firstKey;
    private static String thirdKey;
    private static AdSlot chosenConfig = null;
    private static String chosenKey;
    private static String secondAdInfo;

    private static String secondKey;
    private static String thirdAdInfo;



    private static Activity pendingActivity = null;
    /**
     * Set by tryShowAd before a show; used for the debug toasts in recordAndShow and isAdReady.
     */
    private static Context toastContext = null;
}
