/*
 * Wallpaper picker. It shows wallpapers as square buttons in a grid and marks the one whose key
 * equals the selected wid. On back it returns that wid to the caller with RESULT_OK. The list is
 * held in a static field and is fetched from the wall-list endpoint only while that field is null.
 * WallpaperListCallback works through the static setter and refreshGrid, and each item click goes
 * to a WallpaperItemClickListener built on the adapter.
 */
package com.alvabex.pk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import app.ui.action.WallpaperItemClickListener;
import app.ui.action.WallpaperListCallback;
import app.ui.action.WallpaperSelectClickListener;
import app.config.AppConfig;
import app.model.Setting;
import app.network.RequestBuilder;
import app.ui.helper.DrawableViewAware;
import app.util.AppHelper;

import java.util.List;

public class ChangeWallpagerActivity extends KXActivity {

    public ImageView backButton;
    public GridView wallpaperGrid;

    public WallpaperAdapter adapter;

    public String selectedWid = null;
    /**
     * Static, so a fetched list stays for the life of the process and is shared by every instance
     * of this screen.
     */
    public static List<Setting> wallpaperList = null;

    public static List getWallpaperList() {
        return wallpaperList;
    }

    public static List setWallpaperList(List list) {
        wallpaperList = list;
        return list;
    }

    public static void refreshGrid(ChangeWallpagerActivity activity) {
        activity.bindAdapter();
    }

    public static String getSelectedWid(ChangeWallpagerActivity activity) {
        return activity.selectedWid;
    }

    public static String setSelectedWid(ChangeWallpagerActivity activity, String value) {
        activity.selectedWid = value;
        return value;
    }

    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.changewallpager_back);
        wallpaperGrid = (GridView) findViewById(R.id.changewallpager_display);
    }

    public final void loadWallpapers() {
        // While the list is null a request is made; otherwise the cached list is bound at once.
        if (wallpaperList == null) {
            RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.getWallsUrl);
            builder.send(new WallpaperListCallback(this));
        } else {
            bindAdapter();
        }
    }

    public final void bindAdapter() {
        // A new adapter is made on each bind, so the grid redraws from the current static list and
        // selection.
        adapter = new WallpaperAdapter();
        adapter.setWallpapers(ChangeWallpagerActivity.wallpaperList);
        wallpaperGrid.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // With no selection the result is still RESULT_OK, just without a "wid" extra.
        if (selectedWid != null) {
            intent.putExtra("wid", selectedWid);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changewallpager_activity);
        initViews();
        // The incoming wid marks the current wallpaper before any list is bound.
        selectedWid = getIntent().getStringExtra("wid");
        initListeners();
        loadWallpapers();
        afterCreate();
    }

    public final void initListeners() {
        // The back image uses WallpaperSelectClickListener rather than calling onBackPressed.
        backButton.setOnClickListener(new WallpaperSelectClickListener(this));
    }

    public class WallpaperAdapter extends BaseAdapter {
        public final ChangeWallpagerActivity activity = ChangeWallpagerActivity.this;
        public List<Setting> wallpapers = null;

        public WallpaperAdapter() {
        }

        public void setWallpapers(List<Setting> wallpapers) {
            this.wallpapers = wallpapers;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageButton wallpaperButton;
            if (convertView == null) {
                wallpaperButton = new ImageButton(ChangeWallpagerActivity.this);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(-2, -2);
                // Three cells share the screen width less 30 px, using integer division. For
                // example, 1080 px gives (1080 - 30) / 3 = 350 px squares.
                params.width = (ChangeWallpagerActivity.this.screenWidth - 30) / 3;
                params.height = (ChangeWallpagerActivity.this.screenWidth - 30) / 3;
                wallpaperButton.setLayoutParams(params);
            } else {
                wallpaperButton = (ImageButton) convertView;
            }

            Setting wallpaper = wallpapers.get(position);
            // Buttons not selected have their image cleared, because a recycled button may still
            // hold the marker from another position.
            if (selectedWid != null && selectedWid.equals(wallpaper.getKey())) {
                wallpaperButton.setImageResource(R.drawable.change_background_picture_btn);
            } else {
                wallpaperButton.setImageBitmap(null);
            }

            // The wallpaper key is stored as the button's wid tag, for code that handles the
            // click.
            wallpaperButton.setTag(R.id.view_tag_wid, wallpaper.getKey());
            ImageLoader.getInstance().displayImage(AppHelper.getWallpaperUrl(wallpaper.getKey()), new DrawableViewAware(wallpaperButton));
            // A new listener is set on each bind, replacing the one a recycled button held before.
            wallpaperButton.setOnClickListener(new WallpaperItemClickListener(this));

            return wallpaperButton;
        }


        @Override
        public int getCount() {
            // wallpapers must be set before the grid asks for the count.
            return wallpapers.size();
        }

        @Override
        public Object getItem(int position) {
            return wallpapers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
