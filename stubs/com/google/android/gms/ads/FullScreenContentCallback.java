// Stand-in for the AdMob SDK (not served here): what a full-screen ad reports while it shows.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdClicked() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}
}
