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
        if (o instanceof NativeExpressAdView) {
            NativeExpressAdView adView = (NativeExpressAdView) o;
            ((ViewGroup) itemView).addView(adView);
        }
    }
}
