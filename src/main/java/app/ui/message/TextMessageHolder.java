/*
 * Chat message holder for plain text: it adds an emoticon-aware text view to the bubble and fills
 * it from the message content as HTML with links during initContent, so bindContent has nothing
 * left to do. A tap is handed to the hosting ChatActivity, and a long press copies the raw content
 * to the clipboard.
 */
package app.ui.message;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ChatActivity;
import com.alvabex.pk.view.EmoticonsTextView;

import app.model.ChatMessage;
import app.util.AppHelper;

/**
 * 文本消息Holder
 * 
 */
public class TextMessageHolder extends MessageViewHolder implements
		View.OnLongClickListener, View.OnClickListener {

	public EmoticonsTextView textView;

	public TextMessageHolder(ChatMessage message, Context context) {
		super(message, context);
	}

	@Override
	public void bindContent() {
		
	}

	@Override
	public void initContent() {
		View content = inflater.inflate(R.layout.message_text, null);
		messageContainer.addView(content);
		textView = (EmoticonsTextView) content
				.findViewById(R.id.message_etv_msgtext);
		textView.setOnClickListener(this);
		textView.setOnLongClickListener(this);
		// The bubble gets the long-press listener too, so holding the padding around the text also
		// copies it.
		messageContainer.setOnLongClickListener(this);
		
		AppHelper.setHtmlWithLinks(textView, message.getContent());
	}

	/**
	 * 短按View
	 */
	@Override
	public void onClick(View v) {
		// 将事件交给ChatActivity处理
		((ChatActivity)v.getContext()).onTargetLoaded(this);
	}

	/**
	 * 长按View
	 */
	@Override
	public boolean onLongClick(View v) {
		// 复制文本到系统剪贴板
		ClipboardManager cManager = (ClipboardManager) v.getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cManager.setText(message.getContent());
		Toast.makeText(messageView.getContext(),
				R.string.tip_copyed, Toast.LENGTH_SHORT).show();
		
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

}
