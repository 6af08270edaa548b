// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview, not served): the
// confirmed indexes of the three option columns, and the view the picker was shown for (may be null).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
