/*
 * Hands the held list to the owner fragment's adapter through replaceData, then calls showList on
 * that fragment, in that order.
 */
package app.ui.list;

import java.util.List;

public class AddItemsRunnable implements Runnable {

    public final ListFragment owner;
    public final List items;

    public AddItemsRunnable(ListFragment owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        ListFragment.getAdapter(owner).replaceData(items);
        owner.showList();
    }
}
