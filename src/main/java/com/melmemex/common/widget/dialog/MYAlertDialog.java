package com.melmemex.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * AlertDialog builder that remembers the dialog it shows so that dismiss() can close it.
 * Subclasses supply their own view and usually their own show().
 */
public class MYAlertDialog extends AlertDialog.Builder {

    private AlertDialog mDialog;

    public MYAlertDialog(Context context) {
        super(context);
    }

    public MYAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialog show() {
        mDialog = super.show();
        return mDialog;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
