/*
 * Turns each string item into a drawable looked up in AppGlobals.emoteResources and shows it in an
 * ImageView row. The ImageView is kept in a holder set as the row's tag, so recycled rows skip
 * findViewById.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvabex.pk.R;

import app.main.AppGlobals;
import promo.app.StringListAdapter;

import java.util.List;

public class EmoteAdapter extends StringListAdapter {
	
	public EmoteAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmoteViewHolder viewHolder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_emote, null);
			viewHolder = new EmoteViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.emote_item_iv_image);
			convertView.setTag(viewHolder); 
		} else {
			viewHolder = (EmoteViewHolder)convertView.getTag();
		}
		String text = (String)getItem(position);
		// Unboxing this Integer for setImageResource means the lookup must not return null for any
		// item.
		Integer res = AppGlobals.emoteResources.get(text);
		viewHolder.image.setImageResource(res);
		return convertView;
	}
	
	class EmoteViewHolder {
		public ImageView image;
	}
}
