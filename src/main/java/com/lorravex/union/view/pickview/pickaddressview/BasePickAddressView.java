package com.lorravex.union.view.pickview.pickaddressview;

import android.content.Context;

import com.bigkoo.pickerview.view.BasePickerView;

/**
 * Base of the address picker views: the picker panel of BasePickerView (shown over the activity's
 * content, or as a dialog) plus the address picker's settings.
 */
public class BasePickAddressView extends BasePickerView {
    /**
     * Assigned by the subclass before it builds its views.
     */
    protected PickAddressOptions mPickerOptions;

    public BasePickAddressView(Context context) {
        super(context);
    }
}
