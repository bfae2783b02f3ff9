/*
 * Handles a tap on a shop item. It records a tracking event with the item's title. It then either
 * shows a no-free-coin toast or starts a purchase through the fallback or billing path, depending
 * on the shop's pay mode.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ShopActivity;

import java.util.HashMap;
import java.util.Map;

import app.model.ProductInfo;
import app.util.AppHelper;

public class ShopItemClickListener implements View.OnClickListener {

    public final ShopActivity.ShopItemAdapter owner;
    public final ProductInfo item;

    public ShopItemClickListener(ShopActivity.ShopItemAdapter owner, ProductInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("sid",item.getTitle());
        owner.activity.trackEvent("shopitem_click", attributes);

        // Items whose count is 3 only show the toast and are never purchased here.
        if (item.getCount()==3){
            AppHelper.showToast(owner.activity,owner.activity.getString(R.string.message_no_freecoin));
        }else{
            // Pay mode 2 is the value ShopSetupFinishedListener sets when billing setup fails, so
            // those purchases go through the fallback path.
            if(ShopActivity.getPayMode(owner.activity)==2){
                ShopActivity.startFallbackPurchase(owner.activity,item);
            }else{
                ShopActivity.startBillingPurchase(owner.activity,item);
            }

        }
    }
}
