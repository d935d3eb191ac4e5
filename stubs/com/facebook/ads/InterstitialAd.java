// Stand-in for the Audience Network SDK (not served here): a placement id of the form N_N loads,
// any other fails with 1001 (no fill); show reports displayed, the impression, then dismissed.
// Every callback arrives on the main thread; clicks come only from the network itself.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) { this.placementId = placementId; }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() { return new InterstitialAdLoadConfigBuilder(); }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        main.post(() -> {
            loaded = placementId != null && placementId.matches("\\d+_\\d+");
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill for placement " + placementId));
            }
        });
    }

    public boolean isAdLoaded() { return loaded; }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        main.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) { this.listener = listener; }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() { return new InterstitialLoadAdConfig(listener); }
    }
}
