/*
 * Checks the full-screen image viewer, ImagesBrowseActivity, reached from a feed post or opened
 * directly with EXTRA_IMAGES and EXTRA_CURRENT_POS. Each test waits for the image loader's disk
 * cache to hold a download, then follows the share button to the chooser intent it starts.
 * assertSharesFile queries the shared content Uri to prove that it names that cached file. Touches
 * are synthesised as MotionEvents and the main looper is advanced by a set time, so tap, swipe and
 * gesture handling run as on a device. setUp resets static state that the JVM keeps between tests:
 * the ImageLoader singleton and FileProvider's cached roots.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvabex.pk.R;
import com.alvabex.pk.bean.Image;
import com.alvabex.pk.testing.TestServers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.config.AppConfig;
import app.main.AppGlobals;
import app.ui.list.ImageBrowseFragment;

/** Job 8: the image viewer pages through its images, numbers them, shares the shown one and closes on a tap. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        TestServers.signIn("h6a-i", "Viewer");
        // As in a new process: the image loader and FileProvider's roots, static and kept by this JVM from
        // an earlier test, name this run's app folders.
        ImageLoader.getInstance().destroy();
        // destroy and then init rebuild the loader against this run's application, so its disk
        // cache lives under this run's folders.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // FileProvider caches its path roots per authority in the private static sCache. Clearing
        // it by reflection makes the provider build them again from this run's folders, so a
        // shared file's Uri resolves.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static ImagesBrowseActivity open(Intent intent) {
        ImagesBrowseActivity viewer = Robolectric.buildActivity(ImagesBrowseActivity.class, intent).setup().get();
        // Runs the posted layout and page setup, so the pager's children and the position
        // indicator are filled when the test reads them.
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    private static ImageBrowseFragment fragment(ImagesBrowseActivity viewer) {
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageBrowseFragment) return (ImageBrowseFragment) f;
        }
        throw new AssertionError("no image fragment");
    }

    private static String indicator(ImagesBrowseActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.position_indicator)).getText().toString();
    }

    /** The image's file once the viewer has downloaded it (the image loader's disk cache). */
    private static File downloaded(String url) throws Exception {
        TestServers.idleUntil(() -> ImageLoader.getInstance().getDiskCache().get(url) != null
                && ImageLoader.getInstance().getDiskCache().get(url).exists());
        return ImageLoader.getInstance().getDiskCache().get(url);
    }

    /** The picture goes out as a content Uri of the app's file provider that names the cached file. */
    private static void assertSharesFile(Intent share, File picture) throws Exception {
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(picture.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(picture.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Down and up 50 ms apart at the view's centre make a single tap.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A single tap is confirmed only once the double-tap timeout has passed with no second
        // tap; 500 ms exceeds the platform's default timeout, so the close handler has run by the
        // time this returns.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS); // past the double-tap wait
    }

    @Test
    public void aPostsPictureOpensFullScreenSharesAndClosesOnATap() throws Exception {
        String owner = "h6a-img-" + System.nanoTime();
        AtomicReference<Object> done = new AtomicReference<>();
        // Creates an arena post with the picture for a new owner; done is set by the callback, and
        // the test waits for it before opening the feed.
        AppGlobals.postRecord("h6a-i", "arena", owner, "blog/h6a.png", "Sunset", done::set);
        TestServers.idleUntil(() -> done.get() != null);
        Intent feedIntent = new Intent(RuntimeEnvironment.getApplication(), OtherFeedListActivity.class)
                .putExtra("category", "arena").putExtra("owner", owner);
        OtherFeedListActivity feed = Robolectric.buildActivity(OtherFeedListActivity.class, feedIntent).setup().get();
        TestServers.idleUntil(() -> feed.feedFragment.recyclerView.getChildCount() > 0);
        feed.feedFragment.recyclerView.getChildAt(0).findViewById(R.id.feed_item_layout_root).performClick();
        // The click on the feed row only starts an intent, so the post screen is built from the
        // next started activity.
        FeedProfileActivity post = Robolectric.buildActivity(FeedProfileActivity.class, TestServers.nextStartedActivity()).setup().get();
        post.contentImage.performClick();

        ImagesBrowseActivity viewer = open(TestServers.nextStartedActivity());
        // One image at position 0 reads "1/1": the indicator is one-based, shown over the number
        // of images.
        assertEquals("1/1", indicator(viewer));
        File picture = downloaded(AppConfig.ApiUrls.staticUrl + "blog/h6a.png");
        View photo = ((ViewPager) viewer.findViewById(R.id.viewpager_images)).getChildAt(0).findViewById(R.id.image);
        // The photo view becomes visible only after its load completes.
        TestServers.idleUntil(() -> photo.getVisibility() == View.VISIBLE);

        viewer.findViewById(R.id.btn_share_image).performClick();
        Intent chooser = TestServers.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertSharesFile(share, picture);

        tap(photo);
        // A single tap on the photo closes the viewer.
        assertTrue(viewer.isFinishing());
    }

    /** A finger swipes the pager right to left: the next image. */
    private static void swipe(ImagesBrowseActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.viewpager_images);
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, from = pager.getWidth() - 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            // The division is done in float, since from is a float. At i = 5 the move lands
            // exactly on x = 10, matching the up event.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from - i * (from - 10) / 5, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y, 0));
        // One second of looper time lets the pager's settle scroll finish before the indicator is
        // read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the page settles
    }

    @Test
    public void pagesShowTheirNumberAndShareTheShownImageUpToTheLast() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        for (String name : new String[] {"a", "b", "c"}) {
            Image image = new Image();
            image.imageUrl = AppConfig.ApiUrls.staticUrl + "blog/h6a-" + name + ".png";
            images.add(image);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesBrowseActivity.class)
                .putExtra("EXTRA_CURRENT_POS", 1).putParcelableArrayListExtra("EXTRA_IMAGES", images);
        ImagesBrowseActivity viewer = open(intent);
        // EXTRA_CURRENT_POS 1 is zero-based, so the second of three images shows as "2/3".
        assertEquals("2/3", indicator(viewer));

        swipe(viewer);
        assertEquals("3/3", indicator(viewer));
        // After the swipe the third image is shown, so the share must carry the third image's
        // cached file.
        File third = downloaded(images.get(2).imageUrl);
        viewer.findViewById(R.id.btn_share_image).performClick();
        Intent share = TestServers.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertSharesFile(share, third);

        // A swipe past the last page leaves it shown: the indicator stays "3/3" and the fragment's
        // zero-based currentPosition stays 2.
        swipe(viewer); // the last image: nothing further
        assertEquals("3/3", indicator(viewer));
        assertEquals(2, fragment(viewer).currentPosition);
        viewer.findViewById(R.id.title_bar_btn_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aGifPageClosesWhenATapEndsNotWhenAGestureStarts() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        Image gif = new Image();
        gif.imageUrl = AppConfig.ApiUrls.staticUrl + "blog/h6a.gif";
        gif.isGif = true;
        images.add(gif);
        ImagesBrowseActivity viewer = open(new Intent(RuntimeEnvironment.getApplication(), ImagesBrowseActivity.class)
                .putExtra("EXTRA_CURRENT_POS", 0).putParcelableArrayListExtra("EXTRA_IMAGES", images));
        // A gif page shows its image in the gif view, not the image view, so the touches go there.
        View web = ((ViewPager) viewer.findViewById(R.id.viewpager_images)).getChildAt(0).findViewById(R.id.gif);
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 5, 0));
        // A down and move followed by cancel is the sequence a child gets when the pager takes the
        // gesture. The viewer must not close on it; only a tap that ends with an up closes it.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_CANCEL, 80, 5, 0)); // the pager took the swipe
        assertFalse(viewer.isFinishing());
        tap(web);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anImageThatFailsToLoadShowsTheErrorAndItsShareIsTextOnly() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        Image image = new Image();
        // baseUrl, not staticUrl, under a path the server does not serve, so the load fails.
        image.imageUrl = AppConfig.ApiUrls.baseUrl + "games/h6a-missing.png"; // the server answers 404
        images.add(image);
        ImagesBrowseActivity viewer = open(new Intent(RuntimeEnvironment.getApplication(), ImagesBrowseActivity.class)
                .putExtra("EXTRA_CURRENT_POS", 0).putParcelableArrayListExtra("EXTRA_IMAGES", images));
        View page = ((ViewPager) viewer.findViewById(R.id.viewpager_images)).getChildAt(0);
        // The loading view goes away on failure as well as success, so its GONE state marks the
        // end of the attempt.
        TestServers.idleUntil(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        ImageView photo = page.findViewById(R.id.image);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // On failure the image view stays visible and shows the ic_error drawable.
        assertEquals(R.drawable.ic_error, shadowOf(photo.getDrawable()).getCreatedFromResId());

        viewer.findViewById(R.id.btn_share_image).performClick();
        Intent share = TestServers.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no cached file to attach, the share is plain text with no EXTRA_STREAM.
        assertEquals("text/plain", share.getType());
        assertEquals(null, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
