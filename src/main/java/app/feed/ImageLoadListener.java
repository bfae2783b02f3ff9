/*
 * Universal Image Loader callbacks for one pager page that swap a progress bar and the image view.
 * When loading starts the spinner shows and the view is hidden. When loading succeeds or fails the
 * spinner hides and the view shows again. On failure it also maps the failure type to a localized
 * message, logs it under the pager's tag, and puts an error icon in the view if it is an
 * ImageView.
 */
package app.feed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alvabex.pk.R;

public class ImageLoadListener extends SimpleImageLoadingListener {
    public final ImagePagerAdapter pager;
    public final ProgressBar progressBar;

    public ImageLoadListener(ImagePagerAdapter pager,
                      ProgressBar progressBar) {
        this.pager = pager;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
        // The view stays hidden until a complete or failed callback makes it visible again.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Resources res = view.getContext().getResources();
        // The message stays null if no case matches, and the log line then ends in "null".
        String message = null;
        switch (failReason.getType()) {
            case IO_ERROR:
                message = res.getString(R.string.input_or_output_error);
                break;
            case DECODING_ERROR:
                message = res.getString(R.string.image_cannot_be_decoded);
                break;
            case NETWORK_DENIED:
                message = res.getString(R.string.downloads_are_denied);
                break;
            case OUT_OF_MEMORY:
                message = res.getString(R.string.out_of_memory_error);
                break;
            case UNKNOWN:
                message = res.getString(R.string.unknown_error);
                break;
        }
        progressBar.setVisibility(View.GONE);
        // The tag is the pager's simple class name, so these failures log under
        // "ImagePagerAdapter".
        Log.e(pager.getLogTag(), "Image load failed, message:" + message);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.ic_error);
        }
        // The view is shown again even on failure, so the error icon replaces the spinner.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}
