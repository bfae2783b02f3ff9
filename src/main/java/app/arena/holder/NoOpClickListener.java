/*
 * Click listener that does nothing, set on UserInfoHolder's menu button so taps on it have no
 * effect.
 */
package app.arena.holder;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {

    public final UserInfoHolder holder;

    public NoOpClickListener(UserInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
