/*
 * Sizes and draws single-line text to the tight bounding box of its glyphs, leaving out the font's
 * space above and below. calculateTextParams fills the shared mBounds from the current text, size
 * and typeface; onMeasure and onDraw each call it first and then read mBounds.
 */
package com.welbebex.android.qbook.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithoutPaddings extends AppCompatTextView
{
	private final Paint mPaint = new Paint();
	private final Rect mBounds = new Rect();

	public TextViewWithoutPaddings(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TextViewWithoutPaddings(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TextViewWithoutPaddings(Context context)
	{
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		final String text = calculateTextParams();

		// Example: bounds left 2, top -30, bottom 8 shift to 0, 0 and bottom 38, so drawing at x
		// -2 with baseline 38 - 8 = 30 puts the topmost ink on row 0 and the leftmost on column 0.
		final int leftBound = mBounds.left;
		final int bottomBound = mBounds.bottom;
		mBounds.offset(-mBounds.left, -mBounds.top);

		mPaint.setAntiAlias(true);
		mPaint.setColor(getCurrentTextColor());
		// Draws only with the stored paint: size, typeface and colour are copied over, but gravity
		// and multi-line layout are not.
		canvas.drawText(text, -leftBound, mBounds.bottom - bottomBound, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size chosen by the super call is overwritten below, so the measure specs do not
		// limit the result.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		calculateTextParams();
		// Height is the full height of the glyphs plus 1, descenders below the baseline included.
		setMeasuredDimension(mBounds.width()+1, mBounds.height()+1);
	}

	private String calculateTextParams()
	{
		final TextViewWithoutPaddings textView = this;
		final String text = textView.getText().toString();
		final int textLength = text.length();
		mPaint.setTextSize(textView.getTextSize());
		mPaint.setTypeface(textView.getTypeface());
		mPaint.getTextBounds(text, 0, textLength, mBounds);
		// Empty text gets zero width, which gives a measured width of 1.
		if (textLength == 0)
		{
			mBounds.right = mBounds.left;
		}
		return text;
	}
}
