/*
 * Returns a gift tapped on the second pager page, whose grid positions continue after the first
 * page's 16 gifts.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvabex.pk.activity.SelectGiftActivity;

import app.main.AppGlobals;

public class GiftSecondPageClickListener implements AdapterView.OnItemClickListener {
    public final SelectGiftActivity activity;

    public GiftSecondPageClickListener(SelectGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // Position 0 here picks GiftList[16], and position 3 picks GiftList[19].
        i.putExtra("result", AppGlobals.GiftList.get(position + 16));
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
