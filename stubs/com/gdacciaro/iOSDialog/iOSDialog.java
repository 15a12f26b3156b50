// Stand-in for the iOSDialog library (com.gdacciaro.iOSDialog), which no registry serves: a small
// working dialog written from its callers. A title, an optional subtitle and one or two buttons
// (negative left, positive right), each calling its listener; show and dismiss are the Dialog's.
package com.gdacciaro.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class iOSDialog extends Dialog {

    iOSDialog(Context context, String title, String subtitle, boolean boldPositiveLabel, boolean cancelable,
              String positiveLabel, iOSDialogClickListener positiveListener,
              String negativeLabel, iOSDialogClickListener negativeListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        if (subtitle != null) {
            TextView subtitleView = new TextView(context);
            subtitleView.setText(subtitle);
            subtitleView.setGravity(Gravity.CENTER);
            root.addView(subtitleView);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        if (negativeLabel != null)
            buttons.addView(button(context, negativeLabel, negativeListener, false));
        if (positiveLabel != null)
            buttons.addView(button(context, positiveLabel, positiveListener, boldPositiveLabel));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(Context context, String label, iOSDialogClickListener listener, boolean bold) {
        Button button = new Button(context);
        button.setText(label);
        button.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        button.setOnClickListener(v -> {
            if (listener != null)
                listener.onClick(this);
        });
        return button;
    }
}
