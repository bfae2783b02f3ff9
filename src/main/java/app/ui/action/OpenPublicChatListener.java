/*
 * Marks the public chat as seen in the MAIN preferences, then opens ChatActivity with type
 * "public".
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alvabex.pk.activity.ChatActivity;
import com.alvabex.pk.activity.MainActivity;

public class OpenPublicChatListener implements View.OnClickListener {

	public final MainActivity activity;

	public OpenPublicChatListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SharedPreferences mainPrefs = activity.getApplicationContext().getSharedPreferences("MAIN", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mainPrefs.edit();
		// Removing newchat and copying last_public_chat into last_public_chat_check records the
		// latest public chat as checked; when no last_public_chat is stored, the check value
		// becomes 0.
		edit.remove("newchat");
		edit.putLong("last_public_chat_check", mainPrefs.getLong("last_public_chat", 0));
		edit.commit();
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("type", "public");
		activity.startActivity(intent);
	}
}
