/*
 * Lays out a list of Label tags as wrapping rows of inflated text views inside a RelativeLayout.
 * Construction registers a TagCloudLayoutListener built with this view on the global layout
 * observer. layoutTags does nothing until layoutReady is true, and the static setLayoutReady can
 * set it. setFeedbackTags only copies the list, so the children change only when layoutTags runs
 * again. The width recorded in onSizeChanged decides where rows wrap, and each tag's click goes to
 * a TagClickListener that gets this view, the tag, its index and its TextView.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvabex.pk.R;

import app.model.Label;
import app.ui.helper.TagClickListener;
import app.ui.helper.TagCloudLayoutListener;

import java.util.ArrayList;
import java.util.List;

public class TagCloudLinkView extends RelativeLayout {
    public ViewTreeObserver treeObserver;
    public int width;
    public int height;
    public LayoutInflater inflater;
    /**
     * The view owns this list; setFeedbackTags copies entries into it and never keeps the caller's
     * list.
     */
    public List<Label> feedbackTags = new ArrayList<Label>();
    /**
     * Gate for layoutTags; it starts false and changes only through assignment or setLayoutReady.
     */
    public boolean layoutReady = false;
    public OnFeedbackTagSelectListener feedbackTagSelectListener;

    public TagCloudLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public static boolean isLayoutReady(TagCloudLinkView view) {
        return view.layoutReady;
    }

    public static OnFeedbackTagSelectListener getFeedbackTagSelectListener(TagCloudLinkView view) {
        return view.feedbackTagSelectListener;
    }

    /**
     * Returns the value it stored, so a caller can set and test in one expression.
     */
    public static boolean setLayoutReady(TagCloudLinkView view, boolean layoutReady) {
        view.layoutReady = layoutReady;
        return layoutReady;
    }

    public List<Label> getFeedbackTags() {
        return feedbackTags;
    }

    public TagCloudLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Until the first size change, width is 0, so every tag satisfies the wrap test in
        // layoutTags and is placed below the row start.
        width = w;
        height = h;
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        treeObserver = getViewTreeObserver();
        // Runs once per construction, and the listener is given this view.
        treeObserver.addOnGlobalLayoutListener(new TagCloudLayoutListener(this));
    }

    public void setFeedbackTags(List<Label> feedbackTags) {
        // A null list keeps the current tags, while an empty list clears them.
        if (feedbackTags != null) {
            this.feedbackTags.clear();
            this.feedbackTags.addAll(feedbackTags);
        }
    }

    public void layoutTags() {
        if (!layoutReady) {
            return;
        }
        // Each call rebuilds every child, and the new children get ids from 1 to the tag count.
        this.removeAllViews();
        // rowBeginId holds the id of the first tag in the current row, and the layout rules refer
        // to tags by these ids.
        int rowBeginId = 1;
        int currentId = 1;
        // Horizontal padding is counted first so it uses up part of the available width.
        float rowWidth = getPaddingLeft() + getPaddingRight();

        for (int i = 0; i < feedbackTags.size(); i++) {
            final Label tag = feedbackTags.get(i);
            final int index = i;
            final View tagView = inflater.inflate(
                    R.layout.tag_text_layout, null);
            tagView.setId(currentId);
            TextView textView = tagView.findViewById(R.id.tag_key);
            textView.setSelected(tag.selected);
            textView.setText(tag.text);
            textView.setOnClickListener(new TagClickListener(this, tag, index, textView));
            // The tag is measured before it is added so its width can decide its row.
            tagView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int tagWidth = tagView.getMeasuredWidth();
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            // Example: width 300, padding 20 and 200 already used in the row; a 90-wide tag
            // reaches 310 ≥ 300, so it goes below the row start and becomes the new row start, and
            // rowWidth resets to 20 and then grows to 110.
            if (width <= rowWidth + tagWidth) {
                params.addRule(RelativeLayout.BELOW, rowBeginId);
                rowBeginId = currentId;
                rowWidth = getPaddingLeft() + getPaddingRight();
            } else {
                // Otherwise the tag shares the row's top and sits right of the previous tag, whose
                // id is currentId - 1.
                params.addRule(RelativeLayout.ALIGN_TOP, rowBeginId);
                params.addRule(RelativeLayout.RIGHT_OF, currentId - 1);
            }
            rowWidth += tagWidth;
            this.addView(tagView, params);
            currentId++;
        }
    }

    public void setOnFeedbackTagSelectListener(OnFeedbackTagSelectListener listener) {
        feedbackTagSelectListener = listener;
    }

    public interface OnFeedbackTagSelectListener {
        void onTagSelected(Label tag, int index);
    }
}
