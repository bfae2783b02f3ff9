/*
 * Shows the feed holder's popup window at the clicked view's screen position, with its delete
 * option shown only when the current user is the feed's author.
 */
package app.arena.holder;

import android.view.Gravity;
import android.view.View;

import promo.app.UserSession;

public class PopupClickListener implements View.OnClickListener {

    public final FeedViewHolder holder;


    public PopupClickListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // the popup offers different actions to the feed's author than to other users
        if (!UserSession.fromCurrentUser().getUserId().equals(holder.feed.getUid())) {
            holder.popupWindow.hideDeleteOption();
        } else {
            holder.popupWindow.showDeleteOption();
        }
        int []location = new int[2];
        v.getLocationOnScreen(location);
        // The popup's x is the view's screen x, and its y is the view's screen y minus popupWidth
        // plus 30; a view at y 800 with popupWidth 200 gives y 630.
        holder.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                location[0], location[1] - holder.popupWidth + 30);
    }

}
