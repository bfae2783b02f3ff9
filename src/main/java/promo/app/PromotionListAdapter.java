/*
 * Base for list adapters over a list of BaseItem. It keeps the application, context and an
 * inflater for subclasses and serves count and items straight from the list, leaving getView to
 * subclasses.
 */
package promo.app;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alvabex.pk.app.PromotionApplication;

import app.model.BaseItem;

import java.util.ArrayList;
import java.util.List;

public abstract class PromotionListAdapter extends BaseAdapter {

	public PromotionApplication application;
	public Context context;
	public List<? extends BaseItem> items = new ArrayList<>();
	public LayoutInflater inflater;

	public PromotionListAdapter(Application application, Context context,
			List<? extends BaseItem> items) {
		// The cast throws ClassCastException unless the Application passed in is a
		// PromotionApplication.
		this.application = (PromotionApplication) application;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// A null list keeps the empty default, so getCount returns 0 instead of throwing.
		if (items != null)
			this.items = items;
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
		// Row ids are simply positions.
		return position;
	}

}
