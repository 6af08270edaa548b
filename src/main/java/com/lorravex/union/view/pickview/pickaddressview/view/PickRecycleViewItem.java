/*
 * A fixed-height row that shows a city name and switches its text colour between a selected and an
 * unselected colour.
 */
package com.lorravex.union.view.pickview.pickaddressview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.module.city.CityModel;

public class PickRecycleViewItem extends LinearLayout {
    private TextView pickRecycleViewItem;

    public PickRecycleViewItem(Context context) {
        super(context);
        initView();
    }

    public PickRecycleViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PickRecycleViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this. Inflating with this as the root attaches the layout's children
     * directly to the LinearLayout. Setting full-width, 40dp layout params here gives rows built
     * in code a size.
     */
    private void initView(){
        View view = inflate(getContext(), R.layout.pick_recycle_view_item, this);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(40.0F));
        setLayoutParams(layoutParams);
        pickRecycleViewItem = (TextView)view.findViewById(R.id.pick_recycle_view_item);
    }

    public void setData(CityModel cityModel){
        pickRecycleViewItem.setText(cityModel.getName());
    }

    /**
     * Despite the name, this is a setter: true applies app_color and false applies color_333333.
     */
    public void isSelected(boolean isSelected){
        if(isSelected){
            pickRecycleViewItem.setTextColor(getResources().getColor(R.color.app_color));
        }else{
            pickRecycleViewItem.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }
}
