/*
 * Shows the community feed list inside the shared function-activity frame and lets the user post
 * into it. createFragment keeps the CommunityListFragment so a result from the posting screen can
 * be put at the top of its list, while the title bar's collect button becomes an add button that
 * hands the category and owner extras to WriteRecordClickListener, and share is hidden.
 */
package com.alvabex.pk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvabex.pk.R;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.ui.action.WriteRecordClickListener;
import app.ui.list.CommunityListFragment;
import app.ui.list.BaseFragment;

public class OtherFeedListActivity extends BaseFunctionActivity {

    public CommunityListFragment feedFragment = null;

    @Override
    public BaseFragment createFragment() {
        feedFragment = new CommunityListFragment();
        return feedFragment;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.main_tab_title_community);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	afterCreate();
    }

    @Override
    public void initTitleBar() {
        try {
            super.initTitleBar();
            // getStringExtra gives null for a missing extra, and null is passed on as is.
            String categoryId = getIntent().getStringExtra("category");
            String appId = getIntent().getStringExtra("owner");
            ImageView btnSend = (ImageView) findViewById(R.id.detail_menu_collect);
            btnSend.setImageResource(R.drawable.ic_add_circle_outline_white_24dp);
            btnSend.setOnClickListener(new WriteRecordClickListener(this, categoryId, appId));
            findViewById(R.id.detail_menu_share).setVisibility(View.GONE);
        } catch (Exception e) {
            // Any failure leaves the title bar partly set up and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 (WriteRecordClickListener): the posted blog comes back as a Feed and
        // goes on top of the list.
        if (requestCode == 2 && data != null) {
            // Relies on createFragment having stored feedFragment; the item goes in at index 0,
            // only that position is notified, then the list is shown.
            FeedViewFactory item = new FeedViewFactory();
            item.itemType = 25;
            item.payload = data.getParcelableExtra("blog");
            ((ItemListAdapter) feedFragment.adapter).getItems().add(0, item);
            feedFragment.adapter.notifyItemInserted(0);
            feedFragment.showList();
        }
    }
}
