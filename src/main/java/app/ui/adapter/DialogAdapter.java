/*
 * Shows each string item as one row of listitem_dialog and reuses a recycled row when the list
 * supplies one.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.pk.R;
import com.alvabex.pk.view.HandyTextView;

import promo.app.StringListAdapter;

public class DialogAdapter extends StringListAdapter {

	public DialogAdapter(Context context, String ...data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// The row is inflated without a parent, so layout params on the row's root element are
			// not applied.
			convertView = inflater.inflate(R.layout.listitem_dialog, null);
		}
		// Items are cast to CharSequence, which holds for the String items passed to the
		// constructor.
		CharSequence text = (CharSequence)getItem(position);
		HandyTextView textView = (HandyTextView)convertView.findViewById(R.id.listitem_dialog_text);
		textView.setText(text);
		return convertView;
	}
}
