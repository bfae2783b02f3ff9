/*
 * Draws its own flat bar: a background rectangle over the whole view and a filled rectangle from
 * the left whose width is the progress field divided by maxProgress.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
	
	public int backgroundColor = 0xFFE0F0EF;
	public int progressColor = 0xFF00B5B6;
	
	public Paint backgroundPaint;
	public Paint progressPaint;
	
	public float progress = 0;

    public float maxProgress = 100f;
	
	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	public final void initPaints() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    // Without setWillNotDraw(false) the view could skip onDraw and show neither rectangle.
	    setWillNotDraw(false);
	    backgroundPaint = new Paint();
	    backgroundPaint.setAntiAlias(true);
	    backgroundPaint.setStyle(Style.FILL);
	    backgroundPaint.setColor(backgroundColor);
	    
	    progressPaint = new Paint();
	    progressPaint.setAntiAlias(true);
	    progressPaint.setStyle(Style.FILL);
	    progressPaint.setColor(progressColor);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		// The 3px extra means progress 0 still shows a 3px strip. Example: width 200 at 50 of 100
		// fills 103px.
		canvas.drawRect(0, 0, getWidth() * (progress / maxProgress) + 3, getHeight(), progressPaint);
	}
	
	@Override
	public void setProgress(int progress) {
		// onDraw reads this field, not ProgressBar's own progress; requestLayout and invalidate
		// make the new width show.
		this.progress = progress;
		requestLayout();
		invalidate();
	}

}
