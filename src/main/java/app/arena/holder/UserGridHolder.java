/*
 * Shows a grid of user avatars from a JSONArray payload and opens a user's profile when one is
 * tapped. The constructor wraps a UserPicAdapter in an AsymmetricGridViewAdapter and requests five
 * columns. bind turns each JSON entry into a UserPicItem with its uid and absolute avatar URL,
 * then replaces the inner adapter's items. onItemClick gets the uid back from the RowItem held in
 * the tapped cell's view tag.
 */
package app.arena.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.feed.FeedViewFactory;
import app.util.AppHelper;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.felipecsl.asymmetricgridview.library.widget.RowItem;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.UserProfileActivity;
import com.alvabex.pk.ui.adapter.viewholder.UserPicItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGridHolder extends BaseHolder implements AdapterView.OnItemClickListener {

    public AsymmetricGridView gridView = null;
    public UserPicAdapter adapter = null;

    public UserGridHolder(View itemView) {
        super(itemView);

        gridView = (AsymmetricGridView)itemView.findViewById(R.id.listView);
        adapter = new UserPicAdapter(itemView.getContext());
        // The grid uses the wrapper, while bind updates the inner adapter and notifies it.
        AsymmetricGridViewAdapter<UserPicItem> wrapperAdapter =
                new AsymmetricGridViewAdapter<UserPicItem>(itemView.getContext(),
                        gridView,
                        adapter);

        gridView.setAdapter(wrapperAdapter);
        gridView.setRequestedColumnCount(5);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void bind(FeedViewFactory f, int actualPosition) {

        // A null payload keeps the grid's earlier content.
        if(f.payload == null) {
            return;
        }

        JSONArray items = (JSONArray)f.payload;
        // getJSONObject and getString throw when an entry or key is missing. The catch then skips
        // replaceItems, so one bad entry leaves the previous items displayed.
        try {
            List<UserPicItem> userPicItems = new ArrayList<UserPicItem>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // uid
                UserPicItem userPicItem = new UserPicItem(item.getString("uid"));
                // Avatar
                userPicItem.setImageUrl(AppHelper.getAbsoluteUrl(item.getString("avatar")));
                userPicItems.add(userPicItem);
            }

            adapter.replaceItems(userPicItems);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's tag must be a RowItem whose item is a UserPicItem.
        RowItem item = (RowItem) view.getTag();
        UserPicItem userPicItem = (UserPicItem)item.getItem();
        String uid = userPicItem.getUid();

        Context context = view.getContext();
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }
}
