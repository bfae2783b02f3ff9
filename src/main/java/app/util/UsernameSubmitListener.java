/*
 * Dialog button listener that sends the typed text as the current user's new username to
 * ApiUrls.updateUserUrl, with UsernameUpdateCallback handling the reply, and then closes the
 * dialog.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;

import promo.app.UserSession;
import app.config.AppConfig.ApiUrls;
import app.dialog.EditTextDialog;
import app.network.RequestBuilder;

public class UsernameSubmitListener implements DialogInterface.OnClickListener {
	public final EditTextDialog dialog;
	public final Context context;

	public UsernameSubmitListener(EditTextDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		RequestBuilder builder = new RequestBuilder(ApiUrls.updateUserUrl);
		builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
		builder.addParam("prop", "username");
		builder.addParam("v", dialog.getInputText());

		builder.send(new UsernameUpdateCallback(this));

		// dismiss() is called last, after the input text has already been read into the request.
		dialog.dismiss();
	}
}
