/*
 * Supplies user picture cells to a grid from a list of UserPicItem. Each cell inflates
 * adapter_item, loads the item's image URL into it, and tags the image view with a RowItem holding
 * the position and the item.
 */
package app.arena.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.ui.adapter.viewholder.UserPicItem;

import java.util.List;

import app.config.AppConfig;
import com.felipecsl.asymmetricgridview.library.widget.RowItem;

public class UserPicAdapter extends ArrayAdapter<UserPicItem> {

    public final LayoutInflater inflater;

    public UserPicAdapter(Context context) {
        // The resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0);
        this.inflater = LayoutInflater.from(context);
    }

    public void addItems(List<UserPicItem> src) {
        this.addAll(src);
        this.notifyDataSetChanged();
    }

    public void replaceItems(List<UserPicItem> src) {
        this.clear();
        this.addItems(src);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get type 1 and odd ones type 0, so position 4 is type 1 and position 5 is
        // type 0. Both values stay below the count of 2.
        return (position % 2 == 0) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled view is reused as it is; only a missing one is inflated, and both view types
        // inflate the same layout.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_item, parent, false);
        }

        UserPicItem item = getItem(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
        ImageLoader.getInstance().displayImage(item.getImageUrl(), imageView, AppConfig.placeholderOptions);
        imageView.setTag(new RowItem<UserPicItem>(position, item));
        return convertView;
    }

}
