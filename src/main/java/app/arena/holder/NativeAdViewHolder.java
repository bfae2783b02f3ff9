/*
 * Shows a native ad in a list row. When the payload is a NativeAd, bind renders it with the ad
 * SDK's HEIGHT_300 template and swaps the result into the row's root view. The new view replaces
 * the one the last bind added, which adView tracks. The constructor keeps the container and, only
 * when loadMedia is true, the icon, title, body, main image, call-to-action and privacy views;
 * bind does not use those fields.
 */
package app.arena.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.DynamicHeightImageView;

import app.feed.FeedViewFactory;

public class NativeAdViewHolder extends BaseHolder {

    public View container;
    public android.widget.ImageView iconImage;
    public android.widget.TextView titleText;
    public android.widget.TextView bodyText;
    public DynamicHeightImageView mainImage;
    public android.widget.Button ctaButton;
    public android.widget.ImageView privacyIcon;
    public Context context;
    /** The ad view this holder added last, replaced on the next bind. */
    public View adView;

    public NativeAdViewHolder(View v, boolean loadMedia) {
        super(v);
        this.context = itemView.getContext();
        this.container = v.findViewById(R.id.list_item_app_container);
        if (loadMedia) {
            this.iconImage = ((android.widget.ImageView) v.findViewById(R.id.native_icon_image));
            this.titleText = ((android.widget.TextView) v.findViewById(R.id.native_title));
            this.bodyText = ((android.widget.TextView) v.findViewById(R.id.native_text));
            this.mainImage = (DynamicHeightImageView) v.findViewById(R.id.native_main_image);
            this.ctaButton = ((android.widget.Button) v.findViewById(R.id.native_cta));
            this.privacyIcon = (android.widget.ImageView) v.findViewById(R.id.native_privacy_information_icon_image);
        }

    }

    @Override
    public void bind(FeedViewFactory feed, int position) {
        Object payload = feed.payload;
        // Any other payload leaves the row as it is, including an ad added by an earlier bind.
        if (payload instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) payload;
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            // The item view must be a ViewGroup for this cast to succeed.
            ViewGroup container = (ViewGroup) itemView;
            // Removing the previous view first keeps one rendered ad from this holder in the row
            // across rebinds.
            container.removeView(this.adView);
            this.adView = adView;
            container.addView(adView);
        }

    }

}
