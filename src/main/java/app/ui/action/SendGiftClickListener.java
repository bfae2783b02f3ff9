/*
 * Sends the selected gift to the selected friends. If a gift is selected, it builds a request from
 * values stored on view tags and posts it, and GiftSendCallback handles the reply. Otherwise it
 * shows a toast asking the user to pick a gift.
 */
package app.ui.action;

import android.text.TextUtils;
import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.SendGiftActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.main.AppGlobals;
import promo.app.UserSession;
import app.config.AppConfig;
import app.util.AppHelper;

public class SendGiftClickListener implements View.OnClickListener {
    public final SendGiftActivity activity;

    public SendGiftClickListener(SendGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(SendGiftActivity.isGiftSelected(activity)){
            // The gift id and the friend id list are read from tags on their views, so both tags
            // must be set before this runs.
            String gid = (String)SendGiftActivity.getGiftView(activity).getTag(R.id.view_tag_gift);
            List<String> fids = (List<String>)SendGiftActivity.getFriendsView(activity).getTag(R.id.view_tag_friendids);
            Map<String,String> map=new HashMap();
            map.put("uid", UserSession.fromCurrentUser().getUserId());
            map.put("gid",gid);
            // Friend ids are joined with commas, so the list [a, b] is sent as "a,b".
            map.put("fids", TextUtils.join(",",fids));
            AppGlobals.request(AppConfig.ApiUrls.sendGiftUrl,map,new GiftSendCallback(this));
        }else{
            AppHelper.showToast(activity, activity.getString(R.string.tip_nogift_select));
        }
    }
}
