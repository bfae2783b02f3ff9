/*
 * Opens the signature editor when clicked, seeding it with the signature text currently shown on
 * the about screen.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.AboutActivity;
import com.alvabex.pk.activity.EditSignatureActivity;

public class AboutSignatureEditListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutSignatureEditListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(activity, EditSignatureActivity.class);
        intent.putExtra("signature", AboutActivity.getSignatureView(activity).getText().toString());
        // The editor's result comes back to the about activity's onActivityResult under request
        // code 1.
        activity.startActivityForResult(intent,1);
    }
}
