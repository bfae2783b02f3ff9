/*
 * List-based dialog content built from the DialogPlus dialog_list layout. createView inflates the
 * layout, applies the stored background, and wires up item clicks and key events. setAdapter,
 * addHeader, addFooter and getView use the list built there, so createView must run first.
 * setBackground only takes effect if called before createView.
 */
package dialogplus.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.orhanobut.dialogplus.R;

public class ListDialogView implements DialogListView, AdapterView.OnItemClickListener {

    private ListView listView;
    private ItemClickListener itemClickListener;
    private View.OnKeyListener keyListener;
    private int background;
    private View header;
    private View footer;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        // If setBackground was never called, this passes 0, which clears the background.
        view.findViewById(R.id.dialogplus_outmost_container).setBackgroundResource(background);
        listView = view.findViewById(R.id.dialogplus_list);
        listView.setOnItemClickListener(this);
        // ListKeyListener looks up the key listener on each key event, so setOnKeyListener may be
        // called after createView.
        listView.setOnKeyListener(new ListKeyListener(this));
        return view;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setBackground(int backgroundResource) {
        this.background = backgroundResource;
    }

    @Override
    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public View getView() {
        return listView;
    }

    @Override
    public void addHeader(View headerView) {
        if (headerView == null) {
            return;
        }
        listView.addHeaderView(headerView);
        this.header = headerView;
    }

    @Override
    public void addFooter(View footerView) {
        if (footerView == null) {
            return;
        }
        listView.addFooterView(footerView);
        this.footer = footerView;
    }

    View.OnKeyListener getKeyListener() {
        return keyListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (itemClickListener == null) {
            return;
        }
        // The list counts a header as position 0. With a header, a click at position 1 reports 0
        // and a click on the header reports -1. The item itself is still looked up by the raw
        // position.
        int realPosition = position;
        if (header != null) {
            realPosition--;
        }
        itemClickListener.onItemClick(parent.getItemAtPosition(position), view, realPosition);
    }
}
