/*
 * HandyTextView subclass that shows emoticon codes as inline images, using the same conversion as
 * the edit field. Each non-empty setText runs toEmoticonText, which builds one alternation of all
 * AppGlobals.emoteCodes. Each code found in AppGlobals.emoteResources is decoded, scaled to a
 * square of the measured text height and placed as an ImageSpan over its characters. The
 * characters themselves are kept, and any exception leaves the text as given.
 */
package com.alvabex.pk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import app.main.AppGlobals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsTextView extends HandyTextView {
    public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsTextView(Context context) {
        super(context);
    }

    /**
     * Adds the bounds' bottom (the depth below the baseline) to their height; for top -30 and
     * bottom 8 that is 46.
     */
    public int measureTextHeight(String content) {
        Rect bounds = new Rect();
        TextPaint textPaint = getPaint();
        textPaint.getTextBounds(content, 0, content.length(), bounds);
        int h = bounds.height();
        int i = bounds.bottom;
        return h + i;
    }

    public final CharSequence toEmoticonText(CharSequence text) {
        try {
            // The height is measured on the whole input, so every image in one call gets the same
            // size.
            int h = measureTextHeight(text.toString());
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            Pattern pattern = buildEmoticonPattern();
            Matcher matcher = pattern.matcher(text);
            // Matching moves left to right without overlap, and earlier codes in the list win when
            // several start at the same place.
            while (matcher.find()) {
                if (AppGlobals.emoteResources.containsKey(matcher.group())) {
                    int value = AppGlobals.emoteResources.get(matcher.group());
                    Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), value);
                    // A height of 0 makes createScaledBitmap throw, which the catch turns into
                    // returning the plain text.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, h, h, true);
                    if (originalBitmap != null) {
                        ImageSpan span = new ImageSpan(getContext(), scaledBitmap);
                        sb.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return sb;
        } catch (Exception e) {
            return text;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text bypasses the conversion.
        if (!TextUtils.isEmpty(text)) {
            super.setText(toEmoticonText(text), type);
        } else {
            super.setText(text, type);
        }
    }

    public final Pattern buildEmoticonPattern() {
        StringBuilder patternString = new StringBuilder(AppGlobals.emoteCodes.size() * 3);
        patternString.append('(');
        for (int i = 0; i < AppGlobals.emoteCodes.size(); i++) {
            String code = AppGlobals.emoteCodes.get(i);
            // Pattern.quote makes special characters in a code count as literal text.
            patternString.append(Pattern.quote(code));
            patternString.append('|');
        }
        // Swaps the final "|" for ")"; an empty code list leaves ")" alone, which does not
        // compile, so the conversion falls back to the plain text.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }
}
