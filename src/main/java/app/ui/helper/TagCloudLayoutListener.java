/*
 * Global layout listener that lays out the tags only on the first layout pass. The ready flag is
 * set before layoutTags runs, so later passes, including those triggered by layoutTags itself,
 * skip the work even though the listener stays registered.
 */
package app.ui.helper;

import android.view.ViewTreeObserver;

import com.alvabex.pk.ui.widget.TagCloudLinkView;

/**
 * Legt die Tags beim ersten Global-Layout einmalig an.
 */
public class TagCloudLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TagCloudLinkView view;

    public TagCloudLayoutListener(TagCloudLinkView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (!TagCloudLinkView.isLayoutReady(view)) {
            TagCloudLinkView.setLayoutReady(view, true);
            view.layoutTags();
        }
    }
};
