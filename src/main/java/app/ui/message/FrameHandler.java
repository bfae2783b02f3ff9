/*
 * Runs image-message animation steps on the main thread. Senders post messages with what set to 0,
 * 1 or 2, and the handler calls the matching static method of ImageMessageHolder with its holder.
 */
package app.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 图像消息加载动画的Handler: 0 开始动画, 1 更新进度, 2 停止动画
 */
public class FrameHandler extends Handler {

	public final ImageMessageHolder imageMessage;

	public FrameHandler(final ImageMessageHolder imageMessage) {
		// Bound to the main looper, so the holder's methods run on the UI thread whichever thread
		// sends the message.
		super(Looper.getMainLooper());
		this.imageMessage = imageMessage;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
		case 0:
			ImageMessageHolder.startAnimation(imageMessage);
			break;
		case 1:
			ImageMessageHolder.updateProgress(imageMessage);
			break;
		case 2:
			ImageMessageHolder.stopAnimation(imageMessage);
			break;
		}
	}
}
