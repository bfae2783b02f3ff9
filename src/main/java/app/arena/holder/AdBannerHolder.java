/*
 * Builds a list row that holds one AdMob banner when a banner unit id is set under
 * "ad:admob:banner", and otherwise leaves the row as inflated. The banner is sized to full width
 * and the standard banner height in pixels, loaded, given an adapter listener bound to this
 * holder, then added to the row.
 */
package app.arena.holder;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.main.AppGlobals;

public class AdBannerHolder extends BaseHolder {
    public AdBannerHolder(View itemView) {
        super(itemView);
        String unitId = AppGlobals.getValue("ad:admob:banner");
        // A null unit id skips the ad entirely, so the row keeps its inflated content.
        if (unitId != null) {
            Context c = itemView.getContext();
            AdView adView = new AdView(c);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(unitId);

            // Banner height is in dp, and scaling by density gives pixels, e.g. 50 dp at density
            // 2.0 gives 100 px.
            float scale = c.getResources().getDisplayMetrics().density;
            int adHeight = Math.round(AdSize.BANNER.getHeight() * scale);
            adView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, adHeight));

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The listener is attached only after loadAd has been called.
            adView.setAdListener(new AdListenerAdapter(this));
            // Precondition: the row view must be a LinearLayout, or this cast throws.
            LinearLayout layout = (LinearLayout) itemView;
            layout.addView(adView);
        }
    }
}
