/*
 * Marks a wallpaper as chosen on click: the wid in the clicked view's tag becomes the activity's
 * selected id, and the adapter redraws to show the new choice.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ChangeWallpagerActivity;

public class WallpaperItemClickListener implements View.OnClickListener {
    public final ChangeWallpagerActivity.WallpaperAdapter adapter;

    public WallpaperItemClickListener(ChangeWallpagerActivity.WallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ChangeWallpagerActivity.setSelectedWid(adapter.activity, (String) v.getTag(R.id.view_tag_wid));
        adapter.notifyDataSetChanged();
    }
}
