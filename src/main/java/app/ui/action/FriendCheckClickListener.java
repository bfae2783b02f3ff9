/*
 * Toggles one friend's selection on click. The activity's selection map, keyed by user id, loses
 * the entry if it is present or gains a uid, name and avatar map if not. The adapter and the
 * activity's avatars are then refreshed.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.SelectFriendsActivity;

import app.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FriendCheckClickListener implements View.OnClickListener {
    public final SelectFriendsActivity.FriendAdapter adapter;
    public final UserInfo friend;

    public FriendCheckClickListener(SelectFriendsActivity.FriendAdapter adapter, UserInfo friend)
    {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v)
    {
        if (SelectFriendsActivity.getFriendsInfo(adapter.activity).containsKey(friend.getUserId()))
        {
            SelectFriendsActivity.getFriendsInfo(adapter.activity).remove(friend.getUserId());
        }
        else
        {
            Map<String, String> info = new HashMap<>();
            info.put("uid", friend.getUserId());
            info.put("name", friend.getName());
            info.put("avatar", friend.getAvatarUrl());
            SelectFriendsActivity.getFriendsInfo(adapter.activity).put(friend.getUserId(), info);
        }

        // Both refreshes come after the map change, so they read the new selection.
        adapter.notifyDataSetChanged();
        SelectFriendsActivity.refreshAvatarsOf(adapter.activity);
    }
}
