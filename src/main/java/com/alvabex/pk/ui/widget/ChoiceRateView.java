/*
 * Builds a horizontal row of five tappable star TextViews whose filled count shows the score;
 * onClick reads the tapped star's tag and setScore redraws every star.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars to pick a rating from 1 to 5; 0 means none picked. Tapping star n sets
 * the score to n.
 */
public class ChoiceRateView extends LinearLayout implements View.OnClickListener {

    public int score;

    public ChoiceRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 1; i <= 5; i++) {
            TextView star = new TextView(context);
            // The tag holds the star's score, 1 to 5, which onClick reads back as an Integer.
            star.setTag(i);
            star.setTextSize(32);
            star.setTextColor(Color.rgb(0xF5, 0xA6, 0x23));
            star.setPadding(8, 0, 8, 0);
            star.setOnClickListener(this);
            addView(star);
        }
        // Starts with no star filled.
        setScore(0);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        // Child i is filled while i < score: a score of 3 fills children 0, 1 and 2, a score above
        // 5 fills all, and 0 or less fills none; the value is stored unchecked.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < score ? "\u2605" : "\u2606");
        }
    }

    @Override
    public void onClick(View v) {
        setScore((Integer) v.getTag());
    }
}
