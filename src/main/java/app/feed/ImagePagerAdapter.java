/*
 * Pages through a list of images, inflating one layout per page that holds a zoomable PhotoView, a
 * WebView and a progress bar. A GIF entry is shown by loading a small HTML page that embeds its
 * URL into the WebView. Any other entry goes through Universal Image Loader into the PhotoView.
 * Taps on the photo, the spinner or the WebView all go to the single tapListener when one is set.
 * Destroying a page frees its WebView before the layout leaves the container.
 */
package app.feed;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.Image;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import androidx.viewpager.widget.PagerAdapter;
import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends PagerAdapter {

    public View.OnClickListener tapListener;
    /**
     * This list is the adapter's own list, filled from the constructor argument, so later adds or
     * removes on the caller's list do not change the page count.
     */
    public List<Image> images = new ArrayList<>();

    public ImagePagerAdapter(List<Image> images) {
        this.images.addAll(images);
    }

    /**
     * The forwarding listeners read this field at tap time, so a listener set later still applies
     * to pages already built.
     */
    public void setTapListener(View.OnClickListener listener) {
        this.tapListener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }


    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        FrameLayout imageLayout = (FrameLayout)LayoutInflater.from(view.getContext()).inflate(R.layout.item_pager_image, view, false);
        PhotoView photoView =  imageLayout.findViewById(R.id.image);
        WebView gif = imageLayout.findViewById(R.id.gif);
        ProgressBar progressBar = imageLayout.findViewById(R.id.loading);

        photoView.setOnPhotoTapListener(new ImageTapListener(this));
        progressBar.setOnClickListener(new PagerBarClickListener(this));
        gif.setOnTouchListener(new WebTouchListener(this));

        // Only the view that matches the entry type is given content.
        if( images.get(position).isGif ){
            loadHtmlPage( progressBar, gif , position );
        } else {
            loadImage( progressBar, photoView , position );
        }
        // Index 0 adds the page as the container's first child.
        view.addView(imageLayout, 0);
        // The returned layout is the page key, which isViewFromObject matches by equality.
        return imageLayout;

    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object obj ) {
        // obj is the FrameLayout that instantiateItem returned for this page.
        ViewGroup view = (ViewGroup) obj;
        try {
            ImageView image = view.findViewById(R.id.image);
            WebView gifWebView = view.findViewById(R.id.gif);
            if (image != null && image.getDrawable() != null) {
                // If the drawable is not a BitmapDrawable this cast throws; the catch prints the
                // error and the finally block still removes the page.
                BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
                drawable.getBitmap();
            }
            // The WebView is taken out of the layout first and only then destroyed, so it is
            // detached when its resources are freed.
            if (gifWebView != null) {
                view.removeView(gifWebView);
                gifWebView.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This is in finally so the page leaves the container even when the cleanup above
            // throws.
            container.removeView(view);
        }
    }

    public final String getLogTag() {
        return ImagePagerAdapter.class.getSimpleName();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public final void loadHtmlPage(final ProgressBar bar, final WebView wv, final int position) {
        // Margins and padding are zeroed and the image is set to 100% width, so it fills the page
        // width flush.
        String data = "<html><body>" +
                "<head><style>*{ margin:0; padding: 0;}</style></head>" +
                "<img src=\"" + images.get(position).imageUrl + "\" width=\"100%\" />" +
                "</body></html>";
        // Each call creates a client bound to this WebView and spinner, so page start and finish
        // toggle this page's views only.
        wv.setWebViewClient(new PageLoadClient(this, wv, bar));
        wv.setWebChromeClient(new ProgressChromeClient(this));
        wv.loadData(data, "text/html", null);
    }
    public final void loadImage(final ProgressBar progressBar,
                                 final ImageView imageView,
                                 final int position) {
        // The spinner shows and the image hides at once; ImageLoadListener reverses this when
        // loading ends either way.
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        String url = images.get(position).imageUrl;
        ImageLoader.getInstance().displayImage(url, imageView, AppConfig.transparentOptions, new ImageLoadListener(this, progressBar));
    }
}
