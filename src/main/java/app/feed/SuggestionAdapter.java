/*
 * ArrayAdapter of suggestion strings built from history entries followed by keywords, with repeats
 * dropped. The items list mirrors the adapter's contents and is used to detect repeats. setKeys
 * and setHistory keep the list they are given, not a copy, and then rebuild both lists from
 * scratch.
 */
package app.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter {
    public List<String> items = new ArrayList<>();
    public List<String> historyItems = new ArrayList<>();
    public List<String> keyItems = new ArrayList<>();
    public SuggestionAdapter(Context context,
                             int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        // items starts with the initial entries, which are not checked for duplicates.
        items.addAll(objects);
    }
    public void setKeys( List<String> keys ){
        keyItems = keys;
        rebuild();
    }
    public void setHistory( List<String> history ){
        historyItems = history;
        rebuild();
    }
    public void rebuild(){
        // The adapter's data and items are both emptied, so they stay in step while rebuilding.
        clear();
        items.clear();
        // Any exception, such as a null list passed to setKeys or setHistory, is swallowed,
        // leaving only the entries added before it.
        try {
            for(String item : historyItems){
                // Text found in both lists appears once, at its place among the history entries.
                if( ! items.contains(item)){
                    items.add(item);
                    add(item);
                }
            }
            for ( String item : keyItems){
                if( ! items.contains(item)){
                    items.add(item);
                    add(item);
                }
            }
        } catch (Exception e){
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View r = super.getView(position,convertView,parent);
        return r;
    }
}
