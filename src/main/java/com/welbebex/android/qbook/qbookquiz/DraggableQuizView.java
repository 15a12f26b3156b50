package com.welbebex.android.qbook.qbookquiz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookUtils;

/**
 * A quiz word: in the pool it is dragged onto a target; in word order it is also a slot, which
 * knows its right word (correct text) and the pool word it holds (snapped view).
 */
public class DraggableQuizView extends Button {
    private String mCorrectText;
    private DraggableQuizView mSnappedDraggableQuizView;

    public DraggableQuizView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
        setTextColor(context.getResources().getColor(R.color.quiz_text));
        setBackgroundResource(R.drawable.quiz_answer_box_initial);
    }

    /** The shown word as a String; "" for an empty slot. */
    @Override
    public String getText() {
        CharSequence text = super.getText();
        return text == null ? null : text.toString();
    }

    public String getCorrectText() {
        return mCorrectText;
    }

    public void setCorrectText(String correctText) {
        mCorrectText = correctText;
    }

    public DraggableQuizView getSnappedDraggableQuizView() {
        return mSnappedDraggableQuizView;
    }

    public void setSnappedDraggableQuizView(DraggableQuizView view) {
        mSnappedDraggableQuizView = view;
    }

    /** After Submit, a slot shows whether it holds its right word. */
    public void UpdateCorrectState() {
        setBackgroundResource(getText().equals(mCorrectText) ? R.drawable.quiz_answerbox_filled_correct
                : R.drawable.quiz_answerbox_filled_incorrect);
    }

    /** A width that fits the word and its padding, at least 64dp. */
    public int getTargetSize() {
        int width = (int) Math.ceil(getPaint().measureText(getText())) + getPaddingLeft() + getPaddingRight();
        return Math.max(width, QBookUtils.dpToPx(getContext(), 64));
    }
}
