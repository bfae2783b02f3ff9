/*
 * Base for chat message rows: create picks the subclass by message type, inflateLayout chooses the
 * receive or send template and bubble background by direction, and bindViews looks up the shared
 * parts before asking the subclass to add its content view. Filling a row then goes through
 * bindAll, which sets the timestamp, reveals the left container, calls the subclass's bindContent
 * and loads the avatar. Subclasses supply initContent, run once from create, and bindContent, run
 * on each bind.
 */
package app.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.view.HandyTextView;

import app.config.AppConfig;
import app.model.ChatMessage;
import app.util.AppHelper;

/**
 * 
 * 视图消息Holder基类
 * 
 */
public abstract class MessageViewHolder {
	public LayoutInflater inflater;
	public ChatMessage message;
	/**
	 * Chosen by inflateLayout from the message direction and applied to the bubble in bindViews.
	 */
	public int backgroundRes;
	public Context context;
	public View messageView;
	public RelativeLayout timeContainer;
	public HandyTextView timeText;
	public HandyTextView distanceText;
	public RelativeLayout leftContainer;
	public LinearLayout messageContainer;
	public LinearLayout rightContainer;
	public ImageView userPhoto;

	public MessageViewHolder(final ChatMessage message, final Context context) {
		this.message = message;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * TEXT maps to TextMessageHolder and IMAGE to ImageMessageHolder; inflating by direction right
	 * after construction also runs the subclass's initContent, so a returned holder already has
	 * its views.
	 */
	public static MessageViewHolder create(final ChatMessage message, final Context context) {
		MessageViewHolder messageHolder = null;
		switch (message.getType()) {
			case TEXT:
				messageHolder = new TextMessageHolder(message, context);
				break;
			case IMAGE:
				messageHolder = new ImageMessageHolder(message, context);
				break;
		}
		
		messageHolder.inflateLayout(message.getDirection());
		
		return messageHolder;
	}

	public void bind() {
		bindContent();
	}

	/**
	 * The avatar path is made absolute and loaded asynchronously through the shared ImageLoader
	 * with the icon loading options; tapping it opens the sender's profile.
	 */
	public void bindAvatar() {
		rightContainer.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(
				AppHelper.getAbsoluteUrl(message.getAvatar()), 
				userPhoto, 
				AppConfig.iconLoadingOptions);
		userPhoto.setOnClickListener(new MessageAvatarClickListener(this));
	}

	public void showLeftContainer() {
		leftContainer.setVisibility(View.VISIBLE);
	}

	public void bindTimestamp() {
		// 显示时间
		timeContainer.setVisibility(View.VISIBLE);
		timeText.setText(message.getDate());
		// With no distance on the message, the distance text keeps whatever the layout gave it.
		if (message.getDistance() != null) {
			distanceText.setText(message.getDistance());
		}
	}

	public ChatMessage getMessage() {
		return message;
	}

	public View getMessageView() {
		return messageView;
	}

	public void bindAll() {
		bindTimestamp();
		showLeftContainer();
		bind();
		bindAvatar();
	}

	public abstract void bindContent();

	public abstract void initContent();

	public void bindViews(final View messageView) {
		timeContainer = (RelativeLayout) messageView
				.findViewById(R.id.message_layout_timecontainer);
		timeText = (HandyTextView) messageView
				.findViewById(R.id.message_timestamp_htv_time);
		distanceText = (HandyTextView) messageView
				.findViewById(R.id.message_timestamp_htv_distance);
		leftContainer = (RelativeLayout) messageView
				.findViewById(R.id.message_layout_leftcontainer);
		messageContainer = (LinearLayout) messageView
				.findViewById(R.id.message_layout_messagecontainer);
		// backgroundRes must already be set here, which inflateLayout does before calling
		// bindViews.
		messageContainer.setBackgroundResource(backgroundRes);
		rightContainer = (LinearLayout) messageView
				.findViewById(R.id.message_layout_rightcontainer);
		userPhoto = (ImageView) messageView
				.findViewById(R.id.message_iv_userphoto);

		// Called last because subclasses add their content into messageContainer, which has to be
		// looked up first.
		initContent();
	}

	public final void inflateLayout(final ChatMessage.Direction direction) {
		switch (direction) {
			case RECEIVER:
				messageView = inflater.inflate(R.layout.message_group_receive_template,
						null);
				backgroundRes = R.drawable.bg_message_box_receive;
				break;
			case SEND:
				messageView = inflater.inflate(R.layout.message_group_send_template,
						null);
				backgroundRes = R.drawable.bg_message_box_send;
				break;
		}

		// For a direction other than RECEIVER or SEND, messageView stays null on a new holder and
		// no views are bound.
		if (messageView != null) {
			bindViews(messageView);
		}
	}
}
