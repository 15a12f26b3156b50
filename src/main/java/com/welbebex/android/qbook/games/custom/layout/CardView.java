package com.welbebex.android.qbook.games.custom.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.welbebex.android.qbook.DFS0001.R;

/**
 * A memory card: face down until tapped; it then shows its number and tells its activity, a
 * CardViewCallback. An open card ignores taps until closeCard turns it face down again.
 */
public class CardView extends AppCompatTextView {
    public int CardNumber;
    private boolean mOpened = false;

    public CardView(Context context, int cardNumber) {
        super(context);
        CardNumber = cardNumber;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setTextColor(Color.BLACK);
        showBack();
        setOnClickListener(v -> openCard());
    }

    private void openCard() {
        if (mOpened) {
            return;
        }
        mOpened = true;
        setBackgroundResource(R.drawable.memory_card_face);
        setText(String.valueOf(CardNumber + 1));
        ((CardViewCallback) getContext()).cardOpened(this);
    }

    public void closeCard() {
        mOpened = false;
        showBack();
        ((CardViewCallback) getContext()).cardClosed(this);
    }

    private void showBack() {
        setBackgroundResource(R.drawable.memory_card_back);
        setText("?");
    }

    public interface CardViewCallback {
        void cardOpened(CardView card);

        void cardClosed(CardView card);
    }
}
