// Stand-in for Facebook Audience Network's com.facebook.ads.AdSettings, which is not served here: keeps the
// test device hashes; no ad is served either way.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
