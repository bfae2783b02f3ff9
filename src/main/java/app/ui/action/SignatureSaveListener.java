/*
 * Saves the edited signature. Blank text closes the editor without sending a request. Otherwise
 * the trimmed text is sent as "bio", and SignatureSaveCallback handles the reply.
 */
package app.ui.action;

import android.text.TextUtils;
import android.view.View;

import com.alvabex.pk.activity.EditSignatureActivity;

import java.util.HashMap;
import java.util.Map;

import app.main.AppGlobals;
import promo.app.UserSession;
import app.config.AppConfig;

public class SignatureSaveListener implements View.OnClickListener {
    public final EditSignatureActivity activity;

    public SignatureSaveListener(EditSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Trimming first means that input made only of whitespace counts as empty and just closes
        // the editor.
        String signature =activity.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signature)){
            activity.finish();
            return;
        }
        Map<String, String> map = new HashMap();

        map.put("uid", UserSession.fromCurrentUser().getUserId());
        map.put("bio", signature);

        // The callback also receives the trimmed text.
        AppGlobals.request(AppConfig.ApiUrls.saveSignatureUrl, map, new SignatureSaveCallback(this, signature));
    }
}
