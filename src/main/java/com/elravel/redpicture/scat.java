/*
 * An activity that builds a screen entirely from strings in one private shared-preferences file.
 * onCreate loads a target package and two URI prefixes into fields. It fills the text views from
 * stored keys and gives eight clickable views handlers that each pass a stored link suffix to
 * openLink. openLink first tries to launch that link in an activity of the target package, and
 * otherwise falls back to an implicit view intent. A stored value is copied to a second key on
 * both creation and destruction.
 */
package com.elravel.redpicture;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class scat extends AppCompatActivity {

    /**
     * Kept as a field so each click handler reads its link from preferences at click time, not at
     * creation, and so sees later edits to the file.
     */
    SharedPreferences prefs;
    /**
     * Read from the "compute" key in onCreate and written back under "cruel", both in onCreate and
     * in onDestroy.
     */
    String computeValue;
    String defaultValue;
    String targetPackage;
    /**
     * Used only when no activity of targetPackage resolves the link.
     */
    String fallbackUriPrefix;
    String uriPrefix;

    /**
     * Public and taking a single View, which is the signature a layout onClick attribute needs; it
     * closes the screen just as the lawmakers button does.
     */
    public void exits(View view){finish();}

    @Override
    protected void onDestroy() {
        // Writes the copy a second time, asynchronously through apply(), so the stored key holds
        // the value this instance loaded.
        getSharedPreferences("dasharathidriveway", MODE_PRIVATE).edit().putString("cruel", this.computeValue).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.elravel.redpicture.R.layout.jainarayan);

        // Closing the activity ends it, and this leads to onDestroy and the write above.
        findViewById(com.elravel.redpicture.R.id.lawmakers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
        // openLink reads uriPrefix, targetPackage and fallbackUriPrefix, so these must be set
        // before any image can be clicked.
        prefs = getSharedPreferences("dasharathidriveway", MODE_PRIVATE);
        // Because an empty string is the default, a missing key yields "" rather than null, so
        // setText and the URI concatenation in openLink never receive null from these reads.
        this.defaultValue = "";
        this.computeValue = prefs.getString("compute", defaultValue);
        this.targetPackage = prefs.getString("jagadish", defaultValue);
        this.fallbackUriPrefix = prefs.getString("animation", defaultValue);
        this.uriPrefix = prefs.getString("lasted", defaultValue);

        // Writing here, and not only in onDestroy, means the copy exists even if the process is
        // killed before onDestroy runs.
        getSharedPreferences("dasharathidriveway", MODE_PRIVATE).edit().putString("cruel", this.computeValue).apply();
        ((TextView) findViewById(com.elravel.redpicture.R.id.residue)).setText(prefs.getString("speech", defaultValue));
        ((TextView) findViewById(com.elravel.redpicture.R.id.hope)).setText(prefs.getString("memorials", defaultValue));
        ((TextView) findViewById(com.elravel.redpicture.R.id.pervasive)).setText(prefs.getString("girls", defaultValue));
        // The same pattern repeats for eight clickable views: one or two labels are set from their
        // own keys, plus a label from the shared "girls" key, and then a click handler opens that
        // item's stored link.
        findViewById(com.elravel.redpicture.R.id.rite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openLink(scat.this, prefs.getString("pcos", defaultValue)); }
        });
        ((TextView) findViewById(com.elravel.redpicture.R.id.presumably)).setText(prefs.getString("dublin", defaultValue));
        ((TextView) findViewById(com.elravel.redpicture.R.id.tariq)).setText(prefs.getString("girls", defaultValue));
        findViewById(com.elravel.redpicture.R.id.arthritis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openLink(scat.this, prefs.getString("sweat", defaultValue)); }
        });
        ((TextView) findViewById(com.elravel.redpicture.R.id.dealer)).setText(prefs.getString("improving", defaultValue));
        ((TextView) findViewById(com.elravel.redpicture.R.id.beacon)).setText(prefs.getString("girls", defaultValue));
        findViewById(com.elravel.redpicture.R.id.nach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openLink(scat.this, prefs.getString("bishr", defaultValue)); }
        });
        ((TextView) findViewById(com.elravel.redpicture.R.id.saws)).setText(prefs.getString("applicable", defaultValue));
        ((TextView) findViewById(com.elravel.redpicture.R.id.alibris)).setText(prefs.getString("girls", defaultValue));
        findViewById(com.elravel.redpicture.R.id.splits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openLink(scat.this, prefs.getString("fitting", defaultValue)); }
        });
        ((TextView) findViewById(com.elravel.redpicture.R.id.aroma)).setText(prefs.getString("used", defaultValue));
        ((TextView) findViewById(com.elravel.redpicture.R.id.defined)).setText(prefs.getString("girls", defaultValue));
        findViewById(com.elravel.redpicture.R.id.belief).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openLink(scat.this, prefs.getString("spaces", defaultValue)); }
        });
        ((TextView) findViewById(com.elravel.redpicture.R.id.suryashankar)).setText(prefs.getString("belongs", defaultValue));
        ((TextView) findViewById(com.elravel.redpicture.R.id.insurer)).setText(prefs.getString("girls", defaultValue));
        findViewById(com.elravel.redpicture.R.id.tamila).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openLink(scat.this, prefs.getString("assay", defaultValue)); }
        });
        ((TextView) findViewById(com.elravel.redpicture.R.id.certify)).setText(prefs.getString("reasons", defaultValue));
        ((TextView) findViewById(com.elravel.redpicture.R.id.grocery)).setText(prefs.getString("girls", defaultValue));
        findViewById(com.elravel.redpicture.R.id.campaigns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openLink(scat.this, prefs.getString("alcohol", defaultValue)); }
        });
        ((TextView) findViewById(com.elravel.redpicture.R.id.influence)).setText(prefs.getString("observer", defaultValue));
        ((TextView) findViewById(com.elravel.redpicture.R.id.strategy)).setText(prefs.getString("girls", defaultValue));
        findViewById(com.elravel.redpicture.R.id.plant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openLink(scat.this, prefs.getString("magician", defaultValue)); }
        });
        // Setting the background in code after inflation replaces whatever background the layout
        // declared for this container.
        findViewById(com.elravel.redpicture.R.id.mainLL).setBackgroundColor(Color.BLACK);
    }

    // Opens the link in the stored target package if it can handle it, otherwise with the fallback prefix.
    public void openLink(Context context, String link) {
        boolean opened = false;
        // The prefix and the link are joined with no separator, so if uriPrefix is "A" and link is
        // "B" the parsed URI is "AB"; any separator must be part of the stored prefix.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.uriPrefix + link));
        PackageManager pm = context.getPackageManager();
        // Lists every installed activity that can view the URI, and only the first one whose
        // package name equals targetPackage exactly is launched.
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(this.targetPackage)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Setting an explicit component sends the intent straight to that activity, with
                // no chooser.
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // NEW_TASK lets startActivity work when the passed context is not an activity;
                // RESET_TASK_IF_NEEDED and CLEAR_TOP put the target's task in a fresh state with
                // this activity on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                opened = true;
                break;
            }
        }
        // This path is reached both when no activity resolves the prefixed URI and when none of
        // the resolved activities belong to targetPackage.
        if (!opened) {
            // This is a fresh implicit intent with none of the flags above, and the system picks
            // its handler.
            // With no app to open the link, the tap does nothing.
            try {
                // The link is prefixed with fallbackUriPrefix here, not uriPrefix, so the two
                // attempts can open different URIs for the same stored link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.fallbackUriPrefix + link)));
            } catch (ActivityNotFoundException e) {
                // The failure is only logged, so the activity stays open and nothing is shown to
                // the user.
                e.printStackTrace();
            }
        }
    }
}
