/*
 * Chat message holder for image content: it inflates the image layout into the message bubble,
 * shows a looping four-frame loading animation with a percent counter, and then swaps in the
 * decoded bitmap. Timing runs through a FrameHandler bound to this holder, which is sent message 0
 * after the bitmap loads, message 1 for each progress tick and message 2 when the counter passes
 * 100. The public static wrappers let other classes trigger the loading steps and reach the
 * animation.
 */
package app.ui.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvabex.pk.R;
import com.alvabex.pk.view.HandyTextView;

import app.model.ChatMessage;
import app.util.BitmapUtils;

/**
 * 图像消息Holder
 * 
 */
public class ImageMessageHolder extends MessageViewHolder implements
		View.OnLongClickListener, View.OnClickListener {

	public Handler handler;
	/**
	 * Created fresh by each startLoading call and set back to null by stopLoading.
	 */
	public AnimationDrawable frameAnimation;
	public Bitmap bitmap;
	/**
	 * Percent shown in the loading text; it counts from 0 up to 100 and then resets to 0.
	 */
	public int progress;
	public LinearLayout loadingLayout;
	public HandyTextView loadingText;
	public ImageView loadingImage;
	public ImageView imageView;

	public ImageMessageHolder(ChatMessage message, Context context) {
		super(message, context);
		this.handler = new FrameHandler(this);
	}

	public static void startAnimation(final ImageMessageHolder message) {
		message.startLoading();
	}

	public static void updateProgress(final ImageMessageHolder message) {
		message.updateProgressText();
	}

	public static void stopAnimation(final ImageMessageHolder message) {
		message.stopLoading();
	}

	public static AnimationDrawable getFrameAnimation(
			final ImageMessageHolder message) {
		return message.frameAnimation;
	}

	@Override
	public void bindContent() {
		// 加载图片后通知handler
		bitmap = BitmapUtils.loadBitmap(message.getContent());
		handler.sendEmptyMessage(0);
	}

	@Override
	public void initContent() {
		View content = inflater.inflate(R.layout.message_image, null);
		messageContainer.addView(content);

		imageView = (ImageView) content.findViewById(R.id.message_iv_msgimage);
		loadingLayout = (LinearLayout) content
				.findViewById(R.id.message_layout_loading);
		loadingImage = (ImageView) content
				.findViewById(R.id.message_iv_loading);
		loadingText = (HandyTextView) content
				.findViewById(R.id.message_htv_loading_text);

		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);
	}

	/**
	 * 开始图像加载动画
	 */
	public final void startLoading() {
		// Requires initContent to have run first, since the loading and image views it toggles are
		// looked up there.
		frameAnimation = new AnimationDrawable();
		frameAnimation.addFrame(loadFrame(R.drawable.ic_loading_msgplus_01), 300);
		frameAnimation.addFrame(loadFrame(R.drawable.ic_loading_msgplus_02), 300);
		frameAnimation.addFrame(loadFrame(R.drawable.ic_loading_msgplus_03), 300);
		frameAnimation.addFrame(loadFrame(R.drawable.ic_loading_msgplus_04), 300);
		frameAnimation.setOneShot(false);

		imageView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);

		loadingImage.setImageDrawable(frameAnimation);
		// Start is deferred through the handler so it runs after the drawable has been set on
		// loadingImage and the current code has returned.
		handler.post(new ImageAnimationStarter(this));
		// Message 1 begins the progress ticks that updateProgressText drives.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 停止图像加载动画
	 */
	public final void stopLoading() {
		// The guard lets stopLoading run even if no animation was created; the views and bitmap
		// are still updated either way.
		if (frameAnimation != null) {
			frameAnimation.stop();
			frameAnimation = null;
		}

		loadingLayout.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);

		// 显示图片
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 更新进度文本
	 */
	public final void updateProgressText() {
		// Each tick adds one percent and schedules the next in 100 ms, so 0 to 100 takes about 10
		// seconds; at 99 it shows "100%" and schedules once more, and that call resets to 0 and
		// sends message 2.
		if (progress < 100) {
			progress++;
			loadingText.setText(progress + "%");
			handler.sendEmptyMessageDelayed(1, 100);
		} else {
			progress = 0;
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 加载动画帧
	 */
	public final Drawable loadFrame(final int rid) {
		// Each frame is decoded from its resource into a new bitmap every time startLoading runs.
		Drawable d = new BitmapDrawable(BitmapFactory.decodeResource(
				context.getResources(), rid));
		return d;
	}

	/**
	 * 图像短按
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 图像长按
	 */
	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so Android may still deliver a normal
		// click when the finger lifts.
		return false;
	}
}
