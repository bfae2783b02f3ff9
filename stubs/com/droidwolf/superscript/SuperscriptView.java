// Stand-in for com.droidwolf.superscript.SuperscriptView, which is not served here: a view that
// draws a short label on a filled triangle in its top-left corner. Only the members the app calls.
package com.droidwolf.superscript;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SuperscriptView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private String text = "";

    public SuperscriptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        triangle.reset();
        triangle.moveTo(0, 0);
        triangle.lineTo(size, 0);
        triangle.lineTo(0, size);
        triangle.close();
        canvas.drawPath(triangle, fillPaint);
        textPaint.setTextSize(size / 3);
        canvas.drawText(text, size / 3, size / 3 + textPaint.getTextSize() / 3, textPaint);
    }
}
