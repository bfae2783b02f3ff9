/*
 * Click listener for a single tag, built with that tag's Label, index and TextView. A click
 * forwards the tag to the cloud view's select listener and then copies the label's selected flag
 * onto the TextView. Without a registered listener, clicks do nothing.
 */
package app.ui.helper;

import android.view.View;
import android.widget.TextView;

import app.model.Label;

import com.alvabex.pk.ui.widget.TagCloudLinkView;

/**
 * Click-Listener für einen Tag
 */
public class TagClickListener implements View.OnClickListener {
    public final TagCloudLinkView tagCloudView;
    public final Label tagItem;
    public final int tagIndex;
    public final TextView textView;

    public TagClickListener(TagCloudLinkView tagCloudView, Label tagItem, int tagIndex,
                            TextView textView) {
        this.tagCloudView = tagCloudView;
        this.tagItem = tagItem;
        this.tagIndex = tagIndex;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        if (TagCloudLinkView.getFeedbackTagSelectListener(tagCloudView) != null) {
            TagCloudLinkView.getFeedbackTagSelectListener(tagCloudView).onTagSelected(tagItem, tagIndex);
            // Read after the callback so any change the listener made to the label shows up in the
            // view's selected state.
            textView.setSelected(tagItem.selected);
        }
    }
};
