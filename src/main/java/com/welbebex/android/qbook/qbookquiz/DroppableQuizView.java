/*
 * A matching row: a question label, with a button beside it that shows the dropped answer.
 * setAnswer fills or empties the button, and after Submit showAnswer colours it by comparing its
 * text with the answer given to the constructor. The pool word that filled it is kept so it can be
 * found again.
 */
package com.welbebex.android.qbook.qbookquiz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookUtils;

/**
 * A matching target: a word (the question) and beside it the area that takes its answer, with
 * the pool word the answer came from (snapped view).
 */
public class DroppableQuizView extends LinearLayout {
    private final String mCorrectAnswer;
    private final TextView mQuestion;
    private final Button mDroppableArea;
    private DraggableQuizView mSnappedDraggableQuizView;

    public DroppableQuizView(Context context, AttributeSet attrs, String correctAnswer) {
        super(context, attrs);
        mCorrectAnswer = correctAnswer;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int margin = QBookUtils.dpToPx(context, 4);
        setPadding(0, margin, 0, margin);
        mQuestion = new TextView(context);
        mQuestion.setTextColor(context.getResources().getColor(R.color.quiz_text));
        // Width 0 with weight 1 on both children splits the row in half between the question and
        // the answer area.
        addView(mQuestion, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDroppableArea = new Button(context);
        mDroppableArea.setAllCaps(false);
        mDroppableArea.setBackgroundResource(R.drawable.quiz_answer_box_initial);
        // The area is a fixed 44dp tall, and the 4dp padding above and below keeps the rows apart.
        addView(mDroppableArea, new LayoutParams(0, QBookUtils.dpToPx(context, 44), 1));
    }

    public void setQuestion(String question) {
        mQuestion.setText(question);
    }

    public Button getDroppableArea() {
        return mDroppableArea;
    }

    /** Shows the answer in the area; "" empties it. */
    public void setAnswer(String answer) {
        mDroppableArea.setText(answer);
        // answer must not be null, or isEmpty throws.
        mDroppableArea.setBackgroundResource(answer.isEmpty() ? R.drawable.quiz_answer_box_initial
                : R.drawable.quiz_answerbox_selected);
    }

    public boolean IsAnswered() {
        // Any non-empty text counts here, right or wrong.
        return mDroppableArea.getText().length() > 0;
    }

    public boolean IsAnsweredCorrect() {
        // This is an exact, case-sensitive match: with a right answer of "Paris", both "paris" and
        // an empty area count as wrong.
        return mCorrectAnswer.equals(mDroppableArea.getText().toString());
    }

    public DraggableQuizView getSnappedDraggableQuizView() {
        return mSnappedDraggableQuizView;
    }

    public void setSnappedDraggableQuizView(DraggableQuizView view) {
        mSnappedDraggableQuizView = view;
    }

    /** After Submit, the area shows whether it holds the right answer. */
    public void showAnswer() {
        mDroppableArea.setBackgroundResource(IsAnsweredCorrect() ? R.drawable.quiz_answerbox_filled_correct
                : R.drawable.quiz_answerbox_filled_incorrect);
    }
}
