/*
 * Opens ShopActivity from the owner fragment's context when clicked. The item's billing value is
 * passed as the int extra "extra_billing" only when the key exists.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.ShopActivity;

import org.json.JSONObject;

public class ShopButtonListener implements View.OnClickListener {

    public final UserProfileFragment owner;
    public final JSONObject item;

    public ShopButtonListener(UserProfileFragment owner, JSONObject item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), ShopActivity.class);
        // has checks only that the key exists. optInt then yields 0 if the value is not a number.
        if (item.has("billing")) {
            int billing = item.optInt("billing");
            intent.putExtra("extra_billing", billing);
        }
        owner.getContext().startActivity(intent);
    }
}
