/*
 * Vertical index bar that draws "#" and A to Z in equal slices of its height and reports the
 * letter under the finger. dispatchTouchEvent maps the touch y to a slice index and, when a press
 * or move lands on a new slice and a listener is set, reports that letter and stores the index in
 * selectedIndex. onDraw then draws that letter in a separate colour. Lifting the finger clears the
 * selection. dispatchTouchEvent returns true without calling the parent, so onTouchEvent is not
 * reached through it.
 */
package com.alvabex.pk.ui.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyLetterListView extends View {
    public OnTouchingLetterChangedListener letterListener;

    /**
     * Holds 27 entries, and both the touch mapping and the slice height divide by this length.
     */
    public String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * -1 means no letter is selected; ACTION_UP sets it back to -1.
     */
    public int selectedIndex = -1;
    public Paint paint = new Paint();
    public boolean pressed = false;

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = letterListener;
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5.0, index 5, which is "E". The cast
        // truncates toward zero, so a touch just above the top still gives 0.
        final int tempIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // A touch on the same slice does not report again, and without a listener
                // selectedIndex is not updated either.
                if (oldIndex != tempIndex) {
                    if (listener != null) {
                        // A touch at or below the bottom edge gives 27 or more and is ignored.
                        if (tempIndex >= 0 && tempIndex < letters.length) {
                            listener.onLetterChanged(letters[tempIndex]);
                            selectedIndex = tempIndex;
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != tempIndex) {
                    if (listener != null) {
                        if (tempIndex >= 0 && tempIndex < letters.length) {
                            listener.onLetterChanged(letters[tempIndex]);
                            selectedIndex = tempIndex;
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger clears the highlight and redraws.
                pressed = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed) {
            canvas.drawColor(Color.parseColor("#00000000"));
        }

        int height = getHeight();
        int width = getWidth();
        // This is integer division: with a height of 550 each slice is 20, and letter i has its
        // baseline at 20 * (i + 1), so the bottom 10 pixels stay empty.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.GRAY);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
            }

            // Centres each letter using its measured width.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // The paint is reset after each letter and set up again at the top of the loop, so the
            // highlight colour never carries over to the next letter.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.letterListener = onTouchingLetterChangedListener;
    }

    /**
     * Notified when the touched letter changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }
}
