/*
 * Shares a game. AppHelper derives the image URL from the game tag, and the share carries a fixed
 * title plus a game page link formed by appending that tag to a fixed base address.
 */
package app.ui.action;

import android.net.Uri;
import android.view.View;

import app.util.AppHelper;
import com.alvabex.pk.activity.GameProfileActivity;

public class GameShareClickListener implements View.OnClickListener {
    public final GameProfileActivity activity;
    public final String gameTag;

    public GameShareClickListener(GameProfileActivity activity, String gameTag) {
        this.activity = activity;
        this.gameTag = gameTag;
    }

    @Override
    public void onClick(View v) {
        String imageUrl = AppHelper.getImageUrl(gameTag);
        AppHelper.shareImage(activity, "Sample Arcade", "http://www.samplearcade.example/game/" + gameTag, Uri.parse(imageUrl));
    }
}
