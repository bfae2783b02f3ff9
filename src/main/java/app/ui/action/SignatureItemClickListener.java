package app.ui.action;

import android.view.View;
import android.widget.AdapterView;

import com.alvabex.pk.activity.EditSignatureActivity;

import app.main.AppGlobals;

public class SignatureItemClickListener implements AdapterView.OnItemClickListener {
    public final EditSignatureActivity activity;

    public SignatureItemClickListener(EditSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes AppGlobals.emoteCodes, so that list must be in the same order as the
        // adapter's items.
        activity.contentEdit.appendEmoticons(AppGlobals.emoteCodes.get(position));

        // The panel hides after one insert, so each opening adds one preset.
        activity.dismissPopup();
    }
}
