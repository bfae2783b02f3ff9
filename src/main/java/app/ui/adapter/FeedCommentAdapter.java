/*
 * Renders Comment items as rows of listitem_feedcomment, each with an avatar, name, content and
 * time. A row's views are found once and cached in a FeedCommentViewHolder set as the row's tag,
 * so recycled rows reuse them. On each bind the avatar URL is made absolute and loaded through the
 * shared ImageLoader, and a FeedClickListener is attached to open the author's profile.
 */
package app.ui.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.view.EmoticonsTextView;
import com.alvabex.pk.view.HandyTextView;

import app.config.AppConfig;
import app.model.BaseItem;
import app.model.Comment;
import app.util.AppHelper;
import promo.app.PromotionListAdapter;

import java.util.List;

public class FeedCommentAdapter extends PromotionListAdapter {

	public FeedCommentAdapter(Application context, Context mContext, List<? extends BaseItem> list) {
		super(context, mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedCommentViewHolder viewHolder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_feedcomment, null);
			viewHolder = new FeedCommentViewHolder();
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.feedcomment_item_iv_avatar);
			viewHolder.name = (EmoticonsTextView) convertView.findViewById(R.id.feedcomment_item_etv_name);
			viewHolder.content = (EmoticonsTextView) convertView.findViewById(R.id.feedcomment_item_etv_content);
			viewHolder.time = (HandyTextView) convertView.findViewById(R.id.feedcomment_item_htv_time);
			// The else branch reads this tag back; without it a recycled row would have no holder.
			convertView.setTag(viewHolder); 
		} else {
			viewHolder = (FeedCommentViewHolder)convertView.getTag();
		}
		// Every item must be a Comment, or this cast throws a ClassCastException.
		Comment comment = (Comment)getItem(position);
		// A new listener is set on every bind and replaces the one from the row's previous item,
		// so a tap opens the author of the comment now shown.
		viewHolder.avatar.setOnClickListener(new FeedClickListener(this, comment));
		ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(comment.getAvatarUrl()), viewHolder.avatar, AppConfig.iconLoadingOptions);
		viewHolder.name.setText(comment.getName());
		viewHolder.content.setText(comment.getContent());
		viewHolder.time.setText(comment.getTime());
		return convertView;
	}
	
	class FeedCommentViewHolder {
		public ImageView avatar;
		public EmoticonsTextView name;
		public EmoticonsTextView content;
		public HandyTextView time;
	}
}
