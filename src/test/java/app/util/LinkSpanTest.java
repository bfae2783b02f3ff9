/*
 * Opens a post screen whose text holds HTML links and clicks the LinkSpan objects laid over that
 * text. A web link must open the web page screen with the URL, and that screen must load it, show
 * and hide its progress bar and close on back. An app link must open the activity its host names,
 * with its query values as extras. Links naming a class that is not a screen, or no class at all,
 * must start nothing.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.FeedProfileActivity;
import com.alvabex.pk.activity.SimpleWebViewActivity;
import com.alvabex.pk.activity.TounamentActivity;
import com.alvabex.pk.bean.Feed;
import com.alvabex.pk.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;

/** Job 31: links in a post's text open the web page screen or the app screen they name. */
@RunWith(RobolectricTestRunner.class)
public class LinkSpanTest {

    private Application app;
    private FeedProfileActivity post;

    @Before
    public void setUp() {
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
        // Only id, uid and content are set; content is the HTML the post screen turns into
        // clickable text.
        Feed feed = new Feed(); // as the feed row hands it over (FeedProfileClickListener)
        feed.id = 1;
        feed.uid = "u1";
        // Four links: a page on the static server, an app link to an activity with two query
        // values, one naming a class that is not an activity, and one naming a class that does not
        // exist.
        feed.content = "See <a href=\"" + AppConfig.ApiUrls.staticUrl + "news.html\">the news</a>, "
                + "<a href=\"alvabex://com.alvabex.pk.activity.TounamentActivity?arenaid=3&gametag=runner\">the race</a>, "
                + "<a href=\"alvabex://java.lang.String?x=1\">nothing</a> and <a href=\"alvabex://no.such.Screen\">no screen</a>";
        post = Robolectric.buildActivity(FeedProfileActivity.class,
                new Intent(app, FeedProfileActivity.class).putExtra("entity_feed", feed)).setup().get();
    }

    private void tap(String text) {
        // The shown text is a Spanned, so the LinkSpan objects can be found by the text range each
        // covers.
        Spanned shown = (Spanned) post.contentText.getText();
        for (LinkSpan link : shown.getSpans(0, shown.length(), LinkSpan.class)) {
            if (shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString().equals(text)) {
                // Clicks the first span whose covered text matches exactly; with no match the test
                // fails with the missing link text.
                link.onClick(post.contentText);
                return;
            }
        }
        throw new AssertionError("no link " + text);
    }

    @Test
    public void webLinkOpensTheWebPageScreen() {
        tap("the news");
        // The started intent is taken off the shadow's queue, so later checks see only newer
        // starts.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConfig.ApiUrls.staticUrl + "news.html", page.getStringExtra("key_url"));

        // The web screen is built from the very intent the link started.
        SimpleWebViewActivity screen = Robolectric.buildActivity(SimpleWebViewActivity.class, page).setup().get();
        assertEquals(AppConfig.ApiUrls.staticUrl + "news.html", shadowOf(screen.webView).getLastLoadedUrl());
        // The page callbacks are called by hand, because the shadow WebView loads nothing.
        shadowOf(screen.webView).getWebViewClient().onPageStarted(screen.webView, page.getStringExtra("key_url"), null);
        assertEquals(View.VISIBLE, screen.loadingProgressBar.getVisibility());
        shadowOf(screen.webView).getWebViewClient().onPageFinished(screen.webView, page.getStringExtra("key_url"));
        assertEquals(View.GONE, screen.loadingProgressBar.getVisibility());
        // The title bar's back button closes the screen.
        screen.findViewById(R.id.title_bar_btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appLinkOpensTheNamedScreenWithItsExtras() {
        tap("the race");
        Intent arena = shadowOf(app).getNextStartedActivity();
        assertEquals(TounamentActivity.class.getName(), arena.getComponent().getClassName());
        // The query values become typed extras: arenaid is read as the int 3 and gametag as a
        // string.
        assertEquals(3, arena.getIntExtra("arenaid", 0));
        assertEquals("runner", arena.getStringExtra("gametag"));

        tap("nothing"); // a class that is no screen
        tap("no screen"); // a class that does not exist
        // The arena intent was already taken, so null shows that neither bad link started
        // anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
