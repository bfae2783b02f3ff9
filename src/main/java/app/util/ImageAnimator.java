/*
 * Builds a looping flip-and-fade animation on one view, optionally cycling through image URLs. The
 * fluent setters must run before start, which reads the fields once. start creates an
 * ObjectAnimator swinging the chosen rotation property from -90 to 90 degrees, plus a parallel
 * alpha animator with the same duration, repeat count and interpolator. When images are set and
 * rotation is on, ImageAnimationListener swaps the image on each repeat through the static
 * accessors.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ImageAnimator {
	public int index = 0;
	public long duration = 1000l;
	/**
	 * The three alpha keyframes all default to 1, so the fade has no visible effect unless they
	 * are changed.
	 */
	public float alphaFirst = 1.f;
	public float alphaSecond = 1.f;
	public float alphaThird = 1.f;
	public String[] images;
	public View view;
	public String rotationProperty = "rotationY";
	public Interpolator interpolator = new LinearInterpolator();
	public int repeatCount = -1;
	/** The running rotation and fade of start, for cancel. */
	public ObjectAnimator oa;
	public ObjectAnimator alpha;

	public static int getIndex(ImageAnimator imageAnimator){
		return imageAnimator.index;
	}

	public static int incrementIndex(ImageAnimator imageAnimator){
		// Post-increment: returns the old index, not the new one.
		return imageAnimator.index++;
	}

	public static String[] getImages(ImageAnimator imageAnimator){
		return imageAnimator.images;
	}

	public static View getView(ImageAnimator imageAnimator){
		return imageAnimator.view;
	}
	
	/**
	 * Codes outside 0 to 4 leave the current interpolator unchanged.
	 */
	public ImageAnimator setInterpolatorType(int interpolatorType){
		switch(interpolatorType){
			case 0:
				interpolator = new LinearInterpolator();
				break;
			case 1:
				interpolator = new AccelerateInterpolator();
				break;
			case 2:
				interpolator = new DecelerateInterpolator();
				break;
			case 3:
				interpolator = new AccelerateDecelerateInterpolator();
				break;
			case 4:
				interpolator = new BounceInterpolator();
				break;
		}
		return this;
	}
	
	/**
	 * Takes the total number of plays rather than repeats: setRepeatCount(3) stores 2, giving one
	 * run plus two repeats; INFINITE is stored unchanged.
	 */
	public ImageAnimator setRepeatCount(int repeatCount){
		if (repeatCount == ValueAnimator.INFINITE){
			this.repeatCount = repeatCount;
		} else{
			this.repeatCount = repeatCount - 1;
		}
		return this;
	}
	
	public static int setIndex(ImageAnimator imageAnimator, int index){
		return imageAnimator.index = index;
	}
	
	public ImageAnimator setImages(String... images){
		this.images = images;
		return this;
	}
	
	public ImageAnimator setDuration(long duration){
		this.duration = duration;
		return this;
	}
	
	/**
	 * Axis 2 turns rotation off, so start builds only the fade and no image cycling happens; any
	 * other code keeps the previous axis.
	 */
	public ImageAnimator setRotationAxis(int rotationAxis){
		switch(rotationAxis){
			case 0:
				rotationProperty = "rotationX";
				break;
			case 1:
				rotationProperty = "rotationY";
				break;
			case 2:
				rotationProperty = "no_rotation";
				break;
		}
		return this;
	}
	
	public void start(View view){
		this.view = view;

		oa = null;
		alpha = null;
		
		if (!"no_rotation".equals(rotationProperty)){
			oa = ObjectAnimator.ofFloat(this.view,  rotationProperty, new float[]{-90f,90f});
			oa.setDuration(duration);
			oa.setRepeatCount(repeatCount);
			oa.setInterpolator(interpolator);
		}

		alpha = ObjectAnimator.ofFloat(this.view, "alpha", new float[]{alphaFirst,alphaSecond,alphaThird});
		alpha.setDuration(duration);
		alpha.setRepeatCount(repeatCount);
		alpha.setInterpolator(interpolator);
		
		// The image listener is attached to the rotation animator because its repeat callback
		// drives the swap, so without rotation the image never changes.
		if (images != null && oa != null){
			oa.addListener(new ImageAnimationListener(this));
		}
		
		if (oa != null){
			oa.start();
		}
		
		alpha.start();
	}

	/** Stops the cycle that start began and sets the view upright again. */
	public void cancel(){
		if (oa != null){
			oa.cancel();
		}
		alpha.cancel();
		view.setRotationX(0f);
		view.setRotationY(0f);
	}
}
