// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview, not served): the date
// confirmed with the submit button, and the view the picker was shown for (may be null).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
