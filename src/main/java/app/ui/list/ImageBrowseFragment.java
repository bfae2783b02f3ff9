/*
 * Shows a set of images in a ViewPager, starting at a given position. Arguments supply the image
 * list and the start index. setupViews builds the pager adapter, shows an "n/total" indicator, and
 * wires listeners that track page changes, share the current image and close on tap.
 * currentPosition and views are shared with those listener classes through static accessors.
 * setupViews reads views, so initViews must run before it.
 */
package app.ui.list;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.Image;

import java.io.File;
import java.util.ArrayList;

import app.feed.ImagePagerAdapter;
import app.util.AppHelper;

public class ImageBrowseFragment extends BaseFragment {
    public ArrayList<Image> images;
    /**
     * Stays 0 when no arguments are given or the position key is missing, since getInt defaults to
     * 0.
     */
    public int currentPosition = 0;

    public ImagePagerAdapter adapter;
    public ImageBrowseViews views;

    public final void readArguments() {
        Bundle data = getArguments();
        // Without arguments, images stays null and currentPosition stays 0.
        if (data != null) {
            this.images = data.getParcelableArrayList("EXTRA_IMAGES");
            this.currentPosition = data.getInt("EXTRA_CURRENT_POS");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_browse, container, false);
        rootView.findViewById(R.id.title_bar_btn_back)
                .setOnClickListener(new TitleBackListener(this));
        return rootView;
    }

    @Override
    public void initViews(View view) {
        this.views = new ImageBrowseViews(view);
    }

    @Override
    public void setupViews(View view) {
        if (this.images != null && !this.images.isEmpty()) {
            // The sum is worked out before the string is joined: position 2 of 5 images gives 2 +
            // 1 = 3, then "3/5".
            views.positionIndicator.setText(this.currentPosition + 1 + "/" + this.images.size());
        }
        // The adapter is built even when images is null or empty; in that case the indicator is
        // simply left unset.
        this.adapter = new ImagePagerAdapter(this.images);
        views.pager.setAdapter(adapter);
        // The start page is set after setAdapter, so the pager has pages to move to.
        views.pager.setCurrentItem(currentPosition);
        views.pager.setOnPageChangeListener(new ImagePageChangeListener(this));
        views.shareButton.setOnClickListener(new ShareClickListener(this));
        adapter.setTapListener(new ImageCloseListener(this));
    }

    /**
     * Shares the image file, through the app's FileProvider, when the image loader has it on disk,
     * and otherwise shares only the text. Any exception is caught and only printed, so a failed
     * share never ends the click.
     */
    public final void shareCurrentImage() {
        try {
            String shareTitle = getString(R.string.share_image_title);
            String downloadUrl =
                    "https://play.google.com/store/apps/details?id=" + this.getActivity().getPackageName();
            String shareText =
                    getString(R.string.image_share_text, getString(R.string.app_name), downloadUrl);
            // The image comes from the pager's current item at click time, not from
            // currentPosition.
            String url =
                    images.get(views.pager.getCurrentItem()).imageUrl;

            final ImageLoader imageLoader = ImageLoader.getInstance();
            DiskCache diskCache = imageLoader.getDiskCache();
            if (diskCache != null) {
                File imageFile = diskCache.get(url);
                if (imageFile != null && imageFile.exists()) {
                    AppHelper.shareImage(getActivity(), shareTitle, shareText, FileProvider.getUriForFile(
                            getActivity(), getActivity().getPackageName() + ".fileprovider", imageFile));
                    return;
                } else {
                    Log.d(getFragmentName(), "ImageLoader has not cache the image on disk. ImageUrl:" + url);
                }
            } else {
                Log.d(getFragmentName(), "ImageLoader has no disk cache. ImageUrl:" + url);
            }
            // Reached when there is no disk cache or no cached file, so the share then carries the
            // text alone.
            AppHelper.shareText(getActivity(), shareTitle, shareText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getCurrentPosition(ImageBrowseFragment fragment) {
        return fragment.currentPosition;
    }

    /**
     * Returns the position it stores, so a caller can use the new value directly.
     */
    public static int setCurrentPosition(ImageBrowseFragment fragment, int position) {
        fragment.currentPosition = position;
        return position;
    }

    public static ArrayList getImages(ImageBrowseFragment fragment) {
        return fragment.images;
    }

    public static ImageBrowseViews getViews(ImageBrowseFragment fragment) {
        return fragment.views;
    }

    public static void requestShare(ImageBrowseFragment fragment) {
        fragment.shareCurrentImage();
    }

    /**
     * Holds the pager, the share button and the position indicator, looked up once in initViews.
     */
    class ImageBrowseViews {
        public ViewPager pager;
        public View shareButton;
        public TextView positionIndicator;

        public ImageBrowseViews(View container) {
            this.pager = (ViewPager) container.findViewById(R.id.viewpager_images);
            this.shareButton = container.findViewById(R.id.btn_share_image);
            this.positionIndicator = (TextView) container.findViewById(R.id.position_indicator);
        }
    }
}
