package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.pk.app.PromotionApplication;

import app.model.BaseItem;
import app.model.ChatMessage;
import app.ui.message.MessageViewHolder;
import promo.app.PromotionListAdapter;

import java.util.List;

/**
 * List adapter for chat messages; every item in its list must be a ChatMessage, or the cast in
 * getView throws.
 */
public class MessageAdapter extends PromotionListAdapter {
	
	public MessageAdapter(PromotionApplication app, Context context, List<? extends BaseItem> list) {
		super(app, context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ChatMessage message = (ChatMessage)getItem(position);
		MessageViewHolder viewHolder = MessageViewHolder.create(message, context);			
		viewHolder.bindAll();			
		view = viewHolder.getMessageView();
		return view;
	}
}
