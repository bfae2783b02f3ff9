/*
 * Watches the gift message field and shows or hides the expand view according to how many lines
 * the message takes.
 */
package app.ui.action;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alvabex.pk.activity.SendGiftActivity;

public class GiftMessageWatcher implements TextWatcher {
    public final SendGiftActivity activity;

    public GiftMessageWatcher(SendGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only one and two lines are handled. One line hides the expand view and two lines show
        // it. Zero lines or three or more leave its visibility unchanged, so it stays visible as
        // the text grows past two lines.
        int lineCount = SendGiftActivity.getMessageView(activity).getLineCount();
        switch (lineCount){
            case 1:
                SendGiftActivity.getExpandView(activity).setVisibility(View.GONE);
                break;
            case 2:
                SendGiftActivity.getExpandView(activity).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
