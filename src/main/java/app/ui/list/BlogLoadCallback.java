/*
 * Turns a JSON result into blog rows and appends them to the profile fragment's adapter. Each
 * element of the "data" array becomes one row of type 25, the same type the home screen uses for
 * its blog rows. The adapter is then told exactly which range was inserted. A status other than 1,
 * or an empty array, leaves the adapter untouched.
 */
package app.ui.list;

import java.util.ArrayList;
import java.util.List;

import app.feed.FeedViewFactory;
import app.network.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogLoadCallback implements ResultCallback<JSONObject> {

    public final UserProfileFragment owner;
    public final List items;

    public BlogLoadCallback(UserProfileFragment owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onResult(JSONObject json) {
        int status = json.optInt("status");
        if (status == 1) {
            final JSONArray blogs = json.optJSONArray("data");
            // Rows are built only when the array holds at least one blog, so no empty insert is
            // ever announced.
            final int blogCount = blogs.length();
            if (blogCount > 0) {
                final List<FeedViewFactory> views = new ArrayList<>();
                for (int s = 0; s < blogCount; s++) {
                    final JSONObject blog = blogs.optJSONObject(s);
                    final FeedViewFactory item = new FeedViewFactory();
                    item.itemType = 25;
                    item.payload = blog;
                    views.add(item);
                }

                // The start position is read from the held list before appendData runs. With 8
                // held items and 3 new blogs, the call below reports start 8 and count 3.
                final int oldPos = this.items.size();
                owner.adapter.appendData(views);
                owner.adapter.notifyItemRangeInserted(oldPos, views.size());
            }
        }
    }
}
