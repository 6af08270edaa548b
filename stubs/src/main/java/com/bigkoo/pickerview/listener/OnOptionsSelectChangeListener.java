// Stand-in for Android-PickerView's OnOptionsSelectChangeListener (com.bigkoo.pickerview, not served): the
// indexes of the three option columns after a change.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
