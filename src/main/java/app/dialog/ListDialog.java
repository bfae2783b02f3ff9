/*
 * Shows a list inside a GenericDialog and reports the tapped row's position to an
 * ItemPickListener, closing itself after a pick. The constructor registers the dialog as the
 * ListView's click handler.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alvabex.pk.R;

import promo.app.GenericDialog;

public class ListDialog extends GenericDialog implements AdapterView.OnItemClickListener{
    
    public BaseAdapter adapter;
    public ListView listView;
    public ItemPickListener listener;

    public ListDialog(Context context) {
        super(context);
        setContentLayout(R.layout.include_dialog_simplelist);
        listView = (ListView) findViewById(R.id.dialog_simplelist_list);
        listView.setOnItemClickListener(this);
    }
    
    public void setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        // A null adapter is stored but not applied, so the list keeps showing whatever adapter it
        // had before.
        if(null != this.adapter){
            listView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a tap does nothing and the dialog stays open.
        if(null != listener){
            listener.onItemPicked(position);
            this.dismiss();
        }
    }
    
    public void setItemClickListener(ItemPickListener listener){
        this.listener = listener;
    }
    
    public interface ItemPickListener{
        public void onItemPicked(int position);
    }
    
    

}
