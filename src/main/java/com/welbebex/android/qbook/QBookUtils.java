/*
 * Converts between dp, sp and pixels with the context's display metrics, rounding each result to
 * the nearest int.
 */
package com.welbebex.android.qbook;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions by the display metrics.
 */
public class QBookUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int pxToDp(Context context, int px) {
        // This is the reverse of dpToPx: with density 2.0, 45 px gives 22.5, which rounds to 23.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int spToPx(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
