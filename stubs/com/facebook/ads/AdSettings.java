// Stand-in for Facebook Audience Network's com.facebook.ads.AdSettings, which is not served here: no ad is
// served, so a test device changes nothing.
package com.facebook.ads;

public class AdSettings {
    /**
     * Empty body; the SDK records the hash so that test ads are served.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
