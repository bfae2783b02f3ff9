/*
 * Replaces the fragment's adapter data with a given list and then shows the list, packaged as a
 * Runnable so the caller chooses where it runs.
 */
package app.ui.list;

import java.util.List;

public class ListUpdateRunnable implements Runnable {
    public final BasePagedListFragment owner;
    public final List items;

    public ListUpdateRunnable(BasePagedListFragment owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.adapter.replaceData(items);
        owner.showList();
    }
}
