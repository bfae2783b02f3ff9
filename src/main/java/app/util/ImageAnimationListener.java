/*
 * Advances an ImageAnimator's image slideshow on each repeat of its rotation animation, wrapping
 * to the first image after the last and loading the new URL into the view through Universal Image
 * Loader.
 */
package app.util;

import android.animation.Animator;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import app.config.AppConfig;

public class ImageAnimationListener implements Animator.AnimatorListener {

	public final ImageAnimator imageAnimator;

	public ImageAnimationListener(ImageAnimator imageAnimator){
		this.imageAnimator = imageAnimator;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		// 每次重复时切换到下一张图片，到末尾后从头开始
		ImageAnimator.incrementIndex(imageAnimator);
		// Wraps at the end: with 3 images, index 2 increments to 3 and is reset to 0.
		if(ImageAnimator.getIndex(imageAnimator) >= ImageAnimator.getImages(imageAnimator).length){
			ImageAnimator.setIndex(imageAnimator, 0);
		}
		final ImageView imgView = (ImageView)ImageAnimator.getView(imageAnimator);
		// Tags the view with the index now shown, so anything reading view_tag_index sees the
		// current image.
		imgView.setTag(R.id.view_tag_index, ImageAnimator.getIndex(imageAnimator));
		ImageLoader.getInstance().displayImage(ImageAnimator.getImages(imageAnimator)[ImageAnimator.getIndex(imageAnimator)], imgView, AppConfig.iconLoadingOptions);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
