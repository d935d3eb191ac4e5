// Stand-in for the AdMob SDK (not served here): the state handed to the initialisation listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
