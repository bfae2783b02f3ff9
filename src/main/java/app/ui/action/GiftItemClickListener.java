/*
 * Returns a gift tapped on the first page: the grid position indexes AppGlobals.GiftList directly,
 * and that entry goes back under "result" with RESULT_OK.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvabex.pk.activity.SelectGiftActivity;

import app.main.AppGlobals;

public class GiftItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectGiftActivity activity;

    public GiftItemClickListener(SelectGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // Position 0 picks GiftList[0]; the second page's listener adds 16 instead.
        i.putExtra("result", AppGlobals.GiftList.get(position));
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
