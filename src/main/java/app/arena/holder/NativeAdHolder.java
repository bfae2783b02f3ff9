package app.arena.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;

import app.feed.FeedViewFactory;

public class NativeAdHolder extends BaseHolder {
    public NativeAdHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public Context context;

    @Override
    public void bind(FeedViewFactory factory, int position) {
        Object o = factory.payload;
        // Only a NativeExpressAdView payload is attached; any other payload leaves the row empty.
        // The ad replaces this row's previous one and leaves a row it was shown in before.
        if (o instanceof NativeExpressAdView) {
            NativeExpressAdView adView = (NativeExpressAdView) o;
            ((ViewGroup) itemView).removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            ((ViewGroup) itemView).addView(adView);
        }
    }
}
