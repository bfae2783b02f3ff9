/*
 * Confirms the wallpaper choice: returns RESULT_OK with the selected wid under "wid", or with no
 * extra if nothing was picked, and closes the screen.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.ChangeWallpagerActivity;

public class WallpaperSelectClickListener implements View.OnClickListener {
    public final ChangeWallpagerActivity activity;

    public WallpaperSelectClickListener(ChangeWallpagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        // A caller reading "wid" with getStringExtra gets null when none was selected.
        if (ChangeWallpagerActivity.getSelectedWid(activity) != null) i.putExtra("wid", ChangeWallpagerActivity.getSelectedWid(activity));
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
