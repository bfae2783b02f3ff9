/*
 * Rebuilds the friend picker's sectioned list from a server reply. Each friend becomes a UserInfo
 * whose upper-cased first name character picks its section, with rows grouped per section in
 * friendsByLetter. After parsing, titles are sorted and each gets a starting row index in
 * letterIndex and cachedSectionPositions. The cached lists are then copied into the lists the
 * adapter shows, and the adapter is notified.
 */
package app.ui.action;

import android.text.TextUtils;

import com.alvabex.pk.activity.SelectFriendsActivity;

import app.model.UserInfo;
import app.network.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsLoadCallback implements ResultCallback<JSONObject>
{
    public final SelectFriendsActivity activity;

    public FriendsLoadCallback(SelectFriendsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json)
    {
        // A reply without status 1 keeps the current list as it is.
        if (json.optInt("status") != 1)
        {
            return;
        }

        // The three cached lists start empty on each reply, so its rows replace earlier ones.
        activity.cachedFriends.clear();
        activity.cachedSectionPositions.clear();
        activity.cachedSectionTitles.clear();

        int index = 0;
        try
        {
            JSONArray arr = json.optJSONArray("data");
            for (int i = 0; i < arr.length(); i++)
            {
                // getJSONObject and getString throw when a row or its uid, username or avatar is
                // missing, which stops the loop at that row.
                JSONObject o = arr.getJSONObject(i);
                UserInfo userItem = new UserInfo();
                userItem.setUserId(o.getString("uid"));
                userItem.setName(o.getString("username"));
                userItem.setAvatarUrl(o.getString("avatar"));

                String name = userItem.getName();
                SelectFriendsActivity.getContactAdapter(activity).record(name);
                userItem.setSearchName(name);
                if (!TextUtils.isEmpty(userItem.getSearchName()))
                {
                    userItem.setSectionLetter(userItem.getSearchName().substring(0, 1).toUpperCase());
                }

                activity.cachedFriends.add(userItem);
                // Keys matching the pattern get their own section. The pattern also accepts a
                // comma, so such a name gets a "," section. Everything else, and an empty name
                // without a key, goes under "#".
                if (userItem.getSectionLetter() != null && userItem.getSectionLetter().matches("^[a-z,A-Z].*$"))
                {
                    // The first friend with a given letter creates its title and list; later ones
                    // append to that list, so rows keep the server's order within a section.
                    if (activity.cachedSectionTitles.contains(userItem.getSectionLetter()))
                    {
                        activity.friendsByLetter.get(userItem.getSectionLetter()).add(userItem);
                    }
                    else
                    {
                        activity.cachedSectionTitles.add(userItem.getSectionLetter());
                        List<UserInfo> friends = new ArrayList<>();
                        friends.add(userItem);
                        activity.friendsByLetter.put(userItem.getSectionLetter(), friends);
                    }
                }
                else
                {
                    if (activity.cachedSectionTitles.contains("#"))
                    {
                        activity.friendsByLetter.get("#").add(userItem);
                    }
                    else
                    {
                        activity.cachedSectionTitles.add("#");
                        List<UserInfo> friends = new ArrayList<>();
                        friends.add(userItem);
                        activity.friendsByLetter.put("#", friends);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A parse failure is only logged. Whatever was parsed before it is still published
            // below, with its sections.
            e.printStackTrace();
        }

        // Titles sort in String order, so "#" and "," come before the letters. For A with 3
        // friends, B with 2 and # with 1, sorted to #, A, B, the start positions are 0, 1 and 4.
        Collections.sort(activity.cachedSectionTitles);
        for (int i = 0; i < activity.cachedSectionTitles.size(); i++)
        {
            activity.letterIndex.put(activity.cachedSectionTitles.get(i), index);
            activity.cachedSectionPositions.add(index);
            index += activity.friendsByLetter.get(activity.cachedSectionTitles.get(i)).size();
        }

        // The displayed lists are refilled from the caches only after parsing and sorting finish;
        // then the adapter is told to redraw.
        SelectFriendsActivity.getFriendsList(activity).clear();
        SelectFriendsActivity.getSectionPositions(activity).clear();
        SelectFriendsActivity.getSectionTitles(activity).clear();
        SelectFriendsActivity.getFriendsList(activity).addAll(activity.cachedFriends);
        SelectFriendsActivity.getSectionPositions(activity).addAll(activity.cachedSectionPositions);
        SelectFriendsActivity.getSectionTitles(activity).addAll(activity.cachedSectionTitles);
        SelectFriendsActivity.getFriendAdapter(activity).notifyDataSetChanged();
    }
}
