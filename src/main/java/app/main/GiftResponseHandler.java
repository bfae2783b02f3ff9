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
                // Fields map as written: gid to giftName, name to giftIcon, content to giftUrl,
                // price to count.
                giftResult.setGiftName(item.optString("gid"));
                giftResult.setGiftIcon(item.optString("name"));
                giftResult.setGiftUrl(item.optString("content"));
                giftResult.setCount(item.optInt("price"));
                AppGlobals.GiftList.add(giftResult);
            }
        }
    }
}
