// Stand-in for the Audience Network SDK (not served here): an ad, as listeners are handed it.
package com.facebook.ads;

public interface Ad {
}
