// Stand-in for Facebook Audience Network's com.facebook.ads.Ad, which is not served here: the ad handed to
// listener callbacks.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
