/*
 * Item list adapter for the search results fragment. It keeps a reference to that fragment and
 * ignores item clicks.
 */
package app.ui.list;

import android.view.View;

import app.feed.ItemListAdapter;

public class SearchResultAdapter extends ItemListAdapter
{
    public final SearchResultFragment2 owner;

    public SearchResultAdapter(SearchResultFragment2 owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Clicks are ignored; onClick is overridden with an empty body.
     */
    @Override
    public void onClick(View v)
    {
    }
}
