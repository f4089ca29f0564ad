package com.talrifen.slm;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's toast for an app that targets an SDK below 30: Android gives it a view, a
 * LinearLayout around the message's TextView, which the app styles. Robolectric's toast has none.
 */
@Implements(Toast.class)
public class LegacyToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }
}
