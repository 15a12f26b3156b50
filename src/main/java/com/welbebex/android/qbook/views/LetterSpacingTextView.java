/*
 * Shows text with adjustable gaps between characters by inserting a non-breaking space after each
 * character except the last and scaling those spaces horizontally. setText stores the caller's
 * text and re-renders it, and getText hands back that text without the inserted spaces.
 */
package com.welbebex.android.qbook.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class LetterSpacingTextView extends AppCompatTextView {

    public class Spacing {
        public static final float NORMAL = 0.f;
    }

    /**
     * Spaces are scaled by (mSpacing + 1) / 10, so NORMAL gives a tenth of a space's width and 9
     * gives a full width.
     */
    private float mSpacing = Spacing.NORMAL;
    // No initializer: it would run after the super constructor has passed the layout's text to
    // setText, and wipe it.
    private CharSequence mOriginalText;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getSpacing() {
        return mSpacing;
    }

    public void setSpacing(float spacing) {
        this.mSpacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        mOriginalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return mOriginalText;
    }

    private void applySpacing() {
        // Null until the first setText; an empty string renders as empty text.
        if (mOriginalText == null) return;
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < mOriginalText.length(); i++) {
            builder.append(mOriginalText.charAt(i));
            if(i + 1 < mOriginalText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if(builder.toString().length() > 1) {
            for(int i = 1; i < builder.toString().length(); i += 2) {
                // The odd indices of the built string are exactly the inserted spaces; e.g. "abc"
                // becomes a, space, b, space, c, with spans at 1 and 3.
                finalText.setSpan(new ScaleXSpan((mSpacing + 1)/10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, TextView.BufferType.SPANNABLE);
    }
}
