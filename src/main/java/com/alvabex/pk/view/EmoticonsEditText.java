/*
 * EditText that shows emoticon codes as inline images sized to its text. Non-empty setText and
 * appendEmoticons pass text through toEmoticonText, which matches every code in
 * AppGlobals.emoteCodes with one regular expression. For each match found in
 * AppGlobals.emoteResources, it decodes the drawable, scales it to a square of the measured text
 * height and lays it as an ImageSpan over the code. The characters stay in the text, so editing
 * still works on the code strings, and any exception returns the input unchanged.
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
import android.widget.EditText;

import app.main.AppGlobals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsEditText extends EditText {
    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public void appendEmoticons(CharSequence text) {
        super.append(toEmoticonText(text));
    }

    /**
     * Example: bounds with top -30 and bottom 8 give 38 + 8 = 46 pixels.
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
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            int h = measureTextHeight(text.toString());
            Pattern pattern = buildEmoticonPattern();
            Matcher matcher = pattern.matcher(text);
            // Matches run left to right without overlap, and the alternation tries codes in list
            // order, so when one code is a prefix of another, the one earlier in the list wins at
            // that position.
            while (matcher.find()) {
                if (AppGlobals.emoteResources.containsKey(matcher.group())) {
                    int value = AppGlobals.emoteResources.get(matcher.group());
                    Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), value);
                    // Each match decodes and scales its own bitmap, so a repeated code produces
                    // separate bitmaps.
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
        // Null or empty text skips the conversion and goes to the parent as given.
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
            // Quoting makes brackets and other regex characters in the codes match literally.
            patternString.append(Pattern.quote(code));
            patternString.append('|');
        }
        // The trailing "|" becomes ")", so codes "a" and "b" give "(\Qa\E|\Qb\E)"; with an empty
        // list the pattern is just ")", which fails to compile, and toEmoticonText then returns
        // its input.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }
}
