/*
 * Ad listener tied to a banner holder. Closing keeps AdListener's default behaviour, and load
 * events do nothing.
 */
package app.arena.holder;

import com.google.android.gms.ads.AdListener;

public class AdListenerAdapter extends AdListener {

    public final AdBannerHolder holder;

    public AdListenerAdapter(AdBannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdLoaded() {
    }
}
