/*
 * Turns gift entries from a server response into GiftResult objects in the shared gift list.
 */
package app.main;

import app.network.ResultCallback;

import com.alvabex.pk.bean.GiftResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * When status is 1, appends each "data" entry to AppGlobals.GiftList. The list is not cleared, so
 * repeated responses accumulate.
 */
public class GiftResponseHandler implements ResultCallback<JSONObject> {

    @Override
    public void onResult(JSONObject response) {
        if (response.optInt("status") == 1) {
            JSONArray array = response.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item =  array.optJSONObject(i);
                GiftResult giftResult = new GiftResult();
                // A missing string field becomes an empty string and a missing price becomes 0,
                // because the opt getters return those defaults.
                giftResult.setGiftId(item.optString("gid"));
                giftResult.setGiftName(item.optString("name"));
                giftResult.setGiftContent(item.optString("content"));
                giftResult.setPrice(item.optInt("price"));
                AppGlobals.GiftList.add(giftResult);
            }
        }
    }
}
