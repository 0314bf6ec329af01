// Stand-in for the Toasty toast library (es.dmoral.toasty.Toasty): not the vendor's code. The
// library is not served by the package registry here; this builds the same kind of toast, a
// message on a rounded background of the given tint, with an optional icon.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {}

    /**
     * A toast showing message in textColor on a rounded tintColor background (only when
     * shouldTint), with icon at the start of the text when withIcon and icon is not null.
     */
    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor,
                               int textColor, int duration, boolean withIcon, boolean shouldTint) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER_VERTICAL);
        int padH = Math.round(24 * density);
        int padV = Math.round(12 * density);
        text.setPadding(padH, padV, padH, padV);
        if (withIcon && icon != null) {
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            text.setCompoundDrawablePadding(Math.round(8 * density));
        }
        if (shouldTint) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(tintColor);
            background.setCornerRadius(24 * density);
            text.setBackground(background);
        }
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(text);
        return toast;
    }
}
