/*
 * Binds a section header: a title plus optional "more" and "refresh" buttons, all of which send
 * clicks to the ItemListAdapter. A Padding payload is read as resource ids. left is the title
 * text, top and bottom are the more button's text and view id, and right and spacing are the
 * refresh button's text and view id. A zero text id hides that button. A JSONObject payload shows
 * its title and hides both buttons.
 */
package app.arena.holder;

import android.view.View;
import android.widget.TextView;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.model.Padding;

import com.alvabex.pk.R;

import org.json.JSONObject;

public class SubjectHolder extends BaseHolder {

    public TextView subjectTitle;
    public TextView moreButton;
    public TextView refreshButton;

    public SubjectHolder(View itemView, ItemListAdapter adapter) {
        super(itemView);
        subjectTitle = (TextView)itemView.findViewById(R.id.subject_title);
        moreButton = (TextView)itemView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(adapter);
        refreshButton = (TextView)itemView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(adapter);

        // Both buttons start hidden, and bind shows them only when the payload asks for them.
        moreButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        subjectTitle.setOnClickListener(adapter);
    }

    @Override
    public void bind(FeedViewFactory item, int actualPosition) {
        Object payload = item.payload;
        if(payload instanceof Padding) {
            Padding padding = (Padding)payload;
            subjectTitle.setText(padding.left);
            // The position tag goes on the title and the more button, not on the refresh button.
            subjectTitle.setTag(R.id.view_tag_position, actualPosition);
            moreButton.setTag(R.id.view_tag_position, actualPosition);



            moreButton.setBackgroundResource(R.drawable.header_btn_more_bg);


            if(padding.top != 0) {
                moreButton.setText(padding.top);
                // The button's view id is replaced with padding.bottom. The id seen in a click
                // therefore depends on the header last bound.
                moreButton.setId(padding.bottom);

                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }

            if(padding.right != 0) {
                refreshButton.setText(padding.right);
                // The refresh button's view id is likewise replaced with padding.spacing on each
                // bind.
                refreshButton.setId(padding.spacing);
                refreshButton.setVisibility(View.VISIBLE);
            } else {
                refreshButton.setVisibility(View.GONE);
            }

        } else if(payload instanceof JSONObject) {
            // setText here takes a string, not a resource id as in the Padding branch.
            JSONObject subject = (JSONObject)payload;
            subjectTitle.setText(subject.optString("title"));
            moreButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        }
    }
}
