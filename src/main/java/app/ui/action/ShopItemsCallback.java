/*
 * Loads the shop's product list from the server. On success it replaces the shared product list
 * with one ProductInfo per data entry and refreshes the displayed list. Any other status leaves
 * both unchanged.
 */
package app.ui.action;

import com.alvabex.pk.activity.ShopActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ProductInfo;
import app.network.ResultCallback;
import app.util.StringUtils;

public class ShopItemsCallback implements ResultCallback<JSONObject> {
    public final ShopActivity activity;

    public ShopItemsCallback(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json) {
        int status = json.optInt("status");
        if (status == 1) {           //success

            JSONArray arrays = json.optJSONArray("data");
            int count = arrays.length();
            // The list is cleared only after a success reply, so a failed load keeps the previous
            // products.
            ShopActivity.getProducts().clear();
            for (int i = 0; i < count; i++) {
                JSONObject json1 = arrays.optJSONObject(i);
                ProductInfo product=new ProductInfo();

                // Fields are not mapped by name: sid goes to title2, type to count, gold to stock,
                // desc to title and sku_id to url, and both name and desc pass through
                // StringUtils.decode.
                product.setTitle2(json1.optString("sid"));
                product.setCount(json1.optInt("type"));
                product.setSubtitle(StringUtils.decode(json1.optString("name")));
                product.setPrice((float)json1.optDouble("price"));
                product.setStock(json1.optInt("gold"));
                product.setTitle(StringUtils.decode(json1.optString("desc")));
                product.setUrl(json1.optString("sku_id"));
                ShopActivity.getProducts().add(product);
            }
            ShopActivity.refreshProductList(activity);

        }
    }
}
