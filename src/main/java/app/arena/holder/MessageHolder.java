/*
 * Shows one message row. The payload is either plain text or an ActionItem that carries a label
 * and a click listener.
 */
package app.arena.holder;

import android.view.View;
import android.widget.TextView;

import app.feed.FeedViewFactory;
import app.model.ActionItem;
import app.util.StringUtils;

import com.alvabex.pk.R;

public class MessageHolder extends BaseHolder {
    public View container;
    public TextView messageText;

    public MessageHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.app_item_no_shadow);
        // The message text is looked up inside the container, not the whole row.
        messageText = (TextView) container.findViewById(R.id.message);
    }

    @Override
    public void bind(FeedViewFactory item, int actualPosition) {
        Object payload = item.payload;
        // Any other payload type leaves the text and listener from the earlier bind in place.
        if(payload instanceof String) {
            String text = (String) payload;
            messageText.setText(StringUtils.formatText(text));
            // A plain message has no action, so a recycled row drops the previous item's listener.
            container.setOnClickListener(null);
        } else if(payload instanceof ActionItem) {
            ActionItem actionItem =  (ActionItem) payload;
            messageText.setText(StringUtils.formatText(actionItem.getLabel()));
            // The action item's listener handles clicks on the whole container.
            container.setOnClickListener(actionItem.getListener());
        }
    }
}
