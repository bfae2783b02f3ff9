/*
 * Contract for dialog content: it builds its view, takes a background, key listener, header and
 * footer, and returns the built view.
 */
package dialogplus.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DialogView {

    View createView(LayoutInflater inflater, ViewGroup container);

    void setBackground(int backgroundResource);

    void setOnKeyListener(View.OnKeyListener keyListener);

    void addFooter(View footerView);

    void addHeader(View headerView);

    View getView();

}
