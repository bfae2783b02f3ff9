/*
 * Finishes the host activity on a tap on an image; setupViews attaches it through the adapter's
 * tap listener.
 */
package app.ui.list;

import android.view.View;

public class ImageCloseListener implements View.OnClickListener {

    public final ImageBrowseFragment fragment;

    public ImageCloseListener(ImageBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
