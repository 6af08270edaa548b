package com.lorravex.union.module.servicemall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a user sees and taps on a screen of these tests. */
final class Screen {

    private Screen() {
    }

    /** The shown text view with exactly this text under the view, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on the text goes to the innermost clickable view holding it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
