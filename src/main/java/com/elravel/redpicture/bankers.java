/*
 * Runs a screen that, on each creation, raises a saved open counter and picks exactly one of three
 * modes (rating, external link, next screen) from that counter, the daily ad impressions and a
 * saved review count. Its texts come from the "dasharathidriveway" preferences. The "cruel" marker
 * in those preferences is written in onCreate, by the rate button and in onDestroy, and onResume
 * reads it to decide whether a return closes the screen or reloads the ad. Ad settings are parsed
 * with Gson from "sandbox" into ConfigSnapshot and passed to AdManager.selectAndLoad and
 * AdManager.tryShowAd.
 */
package com.elravel.redpicture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class bankers extends AppCompatActivity {
    /**
     * After onCreate exactly one of reviewFlag, linkFlag and nextFlag is true, and the rate button
     * acts on whichever one is set.
     */
    boolean reviewFlag;
    String computeValue, tickboxes, corpseValue, aloudValue, classifyValue;
    String innovativeValue, rosaValue, dressingValue;
    /**
     * Count of rating taps loaded from "brushes"; any nonzero value turns off the three-way cycle
     * in onCreate.
     */
    long brushCount;
    /**
     * Saved number of times this screen was created; onCreate raises it by one before choosing the
     * mode.
     */
    long saveCount;
    /**
     * Reset to 0 in onCreate, so it counts only the resumes of this instance.
     */
    long resumeCount;
    Activity activity;
    boolean nextFlag;
    boolean linkFlag;
    /**
     * Set once the review path has run, so that the ok button closes the screen instead of trying
     * an ad.
     */
    boolean finished = false;
    SharedPreferences prefs;

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        if (resumeCount > 1) {
            int read = 0;
            SharedPreferences sp = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
            String marker = sp.getString("cruel", "");
            // On the first resume after onCreate the count is 1, so this check only runs when the
            // screen comes back from another activity. The rate button stores innovativeValue
            // under "cruel" before leaving, so coming back after it matches here and closes the
            // screen. Any other stored value re-runs AdManager.selectAndLoad instead.
            if (!marker.equals(computeValue) && !marker.equals(classifyValue)
                    && !marker.equals(innovativeValue))
                read = 1;
            if (read == 1) {
                Gson gson = new Gson();
                String json = sp.getString("sandbox", "");
                ConfigSnapshot settings = gson.fromJson(json, ConfigSnapshot.class);
                // Makes the same call as onCreate, with the last argument false, so the ad is
                // loaded again after the user returns.
                AdManager.selectAndLoad(activity, tickboxes, settings.commodity21, aloudValue,
                        settings.commodity22, dressingValue, settings.commodity23, false);
            }
            if (read==0) {
                finish(); // return back
            }
        }
    }

    /**
     * Asks the Play review API for a ReviewInfo without blocking. On success it launches the
     * review flow and ignores its outcome through an empty listener. On failure it shows the
     * exception message and falls back to the store page. The callback runs after the rate button
     * handler has already reshaped the screen.
     */
    private void requestReview(String name) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(myTask -> {
                });

            } else {
                // There was some problem, fall back to the store page.
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                openStorePage(activity, name);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting the count lets the first onResume after creation, at count 1, skip the marker
        // check.
        resumeCount = 0;
        activity = this;
        prefs = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        // Read before the mode is chosen; the rate button writes a new value only to the
        // preferences, never to this field.
        brushCount = prefs.getLong("brushes", 0);
        SharedPreferences prefs2 = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs2.edit();
        saveCount = prefs2.getLong("set_or_save_count", 0);

        computeValue = prefs2.getString("compute", "");
        tickboxes = prefs2.getString("tickboxes", "");
        corpseValue = prefs2.getString("corpse", "");
        aloudValue = prefs2.getString("aloud", "");
        classifyValue = prefs2.getString("classify", "");
        innovativeValue = prefs2.getString("innovative", "");
        rosaValue = prefs2.getString("rosa", "");
        dressingValue = prefs2.getString("dressing", "");


        // For example, a saved count of 4 becomes 5 and is saved. 5 % 3 == 2 then picks linkFlag
        // in the first branch, and 5 % 2 == 1 also picks linkFlag in the else branch.
        saveCount++;
        editor2.putLong("set_or_save_count", saveCount);
        editor2.apply();
        prefs2 = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        editor2 = prefs2.edit();
        // Resetting "cruel" to corpseValue makes a later resume re-run AdManager.selectAndLoad unless a
        // button has stored innovativeValue since then.
        editor2.putString("cruel", corpseValue);
        editor2.apply();

        setContentView(R.layout.sierra);

        Button okButton = findViewById(R.id.module);
        RatingBar ratingBar = findViewById(R.id.illustrate);
        ratingBar.setVisibility(View.GONE);

        TextView textView = findViewById(R.id.revolt);
        String text = prefs.getString("estonia", "");
        textView.setText(text);
        textView = findViewById(R.id.strips);
        text = prefs.getString("such", "");
        textView.setText(text);

        linkFlag = false;
        reviewFlag = false;
        nextFlag = false;

        // With fewer than 4 impressions today for rosaValue and no review yet, the mode cycles
        // review, link, next as saveCount % 3 gives 1, 2, 0. Otherwise the mode alternates between
        // link on odd counts and next on even counts.
        if (AdManager.getImpressionsToday(this, rosaValue) < 4 && brushCount == 0) {
            if (saveCount % 3 == 1) {
                reviewFlag = true;
            }
            if (saveCount % 3 == 2) {
                linkFlag = true;
            }
            if (saveCount % 3 == 0) {
                nextFlag = true;
            }
        } else {
            if (saveCount % 2 == 1 ) {
                linkFlag = true;
            } else {
                nextFlag = true;
            }
        }
        // When ads are off and no review has been given, review mode wins whatever the count, and
        // the ok button is hidden.
        if (!AdManager.adsEnabled && brushCount == 0) {
            reviewFlag = true;
            linkFlag = false;
            nextFlag = false;
            okButton.setVisibility(View.GONE);
        }
        if (reviewFlag) {
            ratingBar.setVisibility(View.VISIBLE);
            // From the fourth open on, review mode hides the ok button, which leaves only the exit
            // and rate buttons.
            if (saveCount > 3)
                okButton.setVisibility(View.GONE);

        }
        // Only one flag is true, so only one of the three message texts below is applied.
        TextView approveTextView = findViewById(R.id.rushed);
        if (linkFlag) {
            String tmsg = prefs.getString("stood", "");
            approveTextView.setText(tmsg);
        }

        if (nextFlag) {
            String tmsg = prefs.getString("realizing", "");
            approveTextView.setText(tmsg);
        }
        if (reviewFlag) {
            String tmsg = prefs.getString("jude", "");
            approveTextView.setText(tmsg);
        }

        SharedPreferences sp = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("sandbox", "");
        ConfigSnapshot settings = gson.fromJson(json, ConfigSnapshot.class);
        // Loads the first ad when the screen opens; a crafted "sandbox" value changes which
        // settings AdManager receives.
        AdManager.selectAndLoad(activity, tickboxes, settings.commodity21, aloudValue, settings.commodity22, dressingValue, settings.commodity23, false);
        // -- exit -----------
        Button exitButton = findViewById(R.id.writes);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // This label from "headlines" is replaced by "BACK" after the review path runs.
        okButton.setText(prefs.getString("headlines", ""));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished == true) {
                    activity.finish();
                } else {
                    SharedPreferences sp = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    String json = sp.getString("sandbox", "");
                    ConfigSnapshot settings = gson.fromJson(json, ConfigSnapshot.class);
                    boolean adStarted = AdManager.tryShowAd(activity, tickboxes, settings.commodity21, aloudValue, settings.commodity22, dressingValue, settings.commodity23);
                    // The screen stays open only when AdManager.tryShowAd returns true.
                    if (!adStarted)
                        activity.finish();
                }

            }
        });
        Button rateButton = findViewById(R.id.pentagon);
        rateButton.setText(prefs.getString("worrying", ""));
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link mode stores innovativeValue in "cruel" before leaving, so the next onResume
                // finishes this screen.
                if (linkFlag) {
                    SharedPreferences prefs = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("cruel", innovativeValue);
                    editor.apply();

                    String url = prefs.getString("validity", "");
                    openLink(url);
                }
                // Next mode leaves "cruel" as onCreate set it, so on return onResume decides from
                // that value.
                if (nextFlag) {
                    activity.startActivity(new Intent(activity, scat.class));

                }
                if (reviewFlag) {
                    SharedPreferences prefs = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("cruel", innovativeValue);
                    editor.apply();

                    // Stores one more than the count read in onCreate. The rate button is hidden
                    // further down, so this runs at most once per instance.
                    editor = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE).edit();
                    editor.putLong("brushes", brushCount + 1);
                    editor.apply();
                    String name = getPackageName();
                    // The in-app review flow is used only from Lollipop on; older devices go
                    // straight to the store page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(name);
                    } else {
                        openStorePage(activity, name);
                    }
                    // Reduces the screen to a single BACK button; finished makes that button's
                    // click close the activity.
                    okButton.setVisibility(View.VISIBLE);
                    okButton.setText("BACK");
                    okButton.setBackgroundResource(R.drawable.pete);
                    ratingBar.setVisibility(View.GONE);
                    approveTextView.setVisibility(View.GONE);
                    rateButton.setVisibility(View.GONE);
                    finished = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Puts the marker back to corpseValue, so a value stored by the rate button does not stay
        // after this screen is destroyed.
        SharedPreferences prefs2 = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs2.edit();
        editor2.putString("cruel", corpseValue);
        editor2.apply();
        super.onDestroy();
    }

    /**
     * Builds the link from the "lasted" prefix plus the package name and asks the package manager
     * which activities can view it. Only an activity whose package equals the "jagadish" value is
     * launched, with new-task, reset-if-needed and clear-top flags. If none matches, the
     * "animation" prefix plus the package name is opened in any viewer.
     */
    public void openStorePage(Context context, String packname) {
        int flag = 0;
        SharedPreferences prefs = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);

        String publisher = prefs.getString("jagadish", "");
        String playstoreURL = prefs.getString("lasted", "");
        String webURL = prefs.getString("animation", "");

        String url = playstoreURL + packname;
        PackageManager pm = context.getPackageManager();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> resolvedAppList = pm.queryIntentActivities(marketIntent, 0);

        for (ResolveInfo ri : resolvedAppList) {
            if (ri.activityInfo.applicationInfo.packageName.equals(publisher)) {
                ActivityInfo activityInfo = ri.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                marketIntent.setComponent(componentName);

                context.startActivity(marketIntent);
                flag = 1;
                break;
            }
        }
        // Reached when no resolved activity belongs to the expected package, including when the
        // list is empty.
        if (flag == 0) {
            // With no app to open the link, the tap does nothing.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webURL + packname)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the prefix by the form of the argument: digits-only values get the "airfare" prefix
     * and all others the "wetlands" prefix. For example, "12345" opens the "airfare" value
     * followed by 12345.
     */
    private void openLink(String url1) {
        SharedPreferences prefs = getSharedPreferences("dasharathidriveway", Context.MODE_PRIVATE);
        String url = null;
        if (TextUtils.isDigitsOnly(url1)) {
            String airfare = prefs.getString("airfare", "");
            url = airfare + url1;
        } else {
            String wetlands = prefs.getString("wetlands", "");
            url = wetlands + url1;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            // If no app can open the link, the exception is only logged, yet the "cruel" marker
            // set by the caller still stays at innovativeValue.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
