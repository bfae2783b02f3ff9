/*
 * Toggles push notifications. The push switch view's tag holds the current Boolean state; it is
 * flipped, written back, shown as the open or close drawable and saved as push_open in the private
 * MAIN preferences.
 */
package app.ui.action;

import android.content.Context;
import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.AboutActivity;

public class PushSwitchClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public PushSwitchClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must already hold a Boolean; a null tag fails when unboxed.
        boolean open = !(boolean) AboutActivity.getPushSwitch(activity).getTag();
        AboutActivity.getPushSwitch(activity).setTag(open);
        AboutActivity.getPushSwitch(activity).setImageResource(open ? R.drawable.setting_switch_open : R.drawable.setting_switch_close);
        activity.getSharedPreferences("MAIN", Context.MODE_PRIVATE).edit().putBoolean("push_open", open).apply();
    }
}
