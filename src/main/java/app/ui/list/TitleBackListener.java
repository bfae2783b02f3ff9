/*
 * Finishes the host activity when the title bar's back button is tapped; onCreateView attaches it.
 */
package app.ui.list;

import android.view.View;

public class TitleBackListener implements View.OnClickListener {

    public final ImageBrowseFragment fragment;
    public TitleBackListener(app.ui.list.ImageBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
