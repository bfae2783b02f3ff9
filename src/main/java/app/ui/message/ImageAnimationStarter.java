/*
 * Runnable posted to an image holder's handler that starts the holder's loading frame animation
 * when the handler runs it.
 */
package app.ui.message;

/**
 * 图片 动画播放开始器
 * 
 */
public class ImageAnimationStarter implements Runnable {

	public final ImageMessageHolder imageMessage;

	public ImageAnimationStarter(final ImageMessageHolder imageMessage) {
		this.imageMessage = imageMessage;
	}

	@Override
	public void run() {
		ImageMessageHolder.getFrameAnimation(imageMessage).start();
	}
}
