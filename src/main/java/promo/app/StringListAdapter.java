/*
 * Base for adapters over strings given as varargs or as a List; it serves count and items from
 * that list and leaves getView to subclasses.
 */
package promo.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class StringListAdapter extends BaseAdapter {

	public Context context;
	public List<String> items = new ArrayList<String>();
	public LayoutInflater inflater;

	public StringListAdapter(Context ctx, String... sources) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		// Arrays.asList wraps the array in a fixed-size list, so adding or removing items later
		// throws. Null or empty input keeps the empty ArrayList.
		if (sources != null && sources.length > 0)
			items = Arrays.asList(sources);
	}

	public StringListAdapter(Context ctx, List<String> sources) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		// A non-empty list is stored as given rather than copied, so the caller's later changes
		// appear after notifyDataSetChanged.
		if (sources != null && sources.size() > 0)
			items = sources;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
