/*
 * Universal Image Loader target that places loaded images in a view's background instead of its
 * image content, so any View can receive them. Bitmaps are wrapped in a BitmapDrawable built with
 * the view's resources so density scaling applies.
 */
package app.ui.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

public class DrawableViewAware extends ViewAware {
	
	public DrawableViewAware(View imageView) {
        super(imageView);
    }

    @Override
	public void setImageBitmapInto(Bitmap bitmap, View view) {
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
	}
	
	@Override
	public void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackgroundDrawable(drawable);
	}

}
