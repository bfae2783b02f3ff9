/*
 * Replaces the shared wallpaper list with the server's entries. Each entry becomes one Setting
 * with its wid as key and its price as value, and then the activity's grid is refreshed.
 */
package app.ui.action;

import com.alvabex.pk.activity.ChangeWallpagerActivity;

import app.model.Setting;
import app.network.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperListCallback implements ResultCallback<JSONObject> {
    public final ChangeWallpagerActivity activity;

    public WallpaperListCallback(ChangeWallpagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json) {
        if (json.optInt("status") != 1) {
            return;
        }

        JSONArray arr = json.optJSONArray("data");
        int size = arr.length();

        // A new list is set on each reply, sized to it, so entries from an earlier load are
        // dropped.
        ChangeWallpagerActivity.setWallpaperList(new ArrayList<Setting>(size));
        JSONObject o;
        for (int i = 0; i < size; i++) {
            o = arr.optJSONObject(i);
            Setting item = new Setting();
            item.setKey(o.optString("wid"));
            // A missing price reads as 0 through optInt.
            item.setValue(o.optInt("price"));
            ChangeWallpagerActivity.getWallpaperList().add(item);
        }

        ChangeWallpagerActivity.refreshGrid(activity);
    }
}
