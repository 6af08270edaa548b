/*
 * Lists a policy's admissible addresses, one MapAddressItemView per address inside the
 * address_view container. setData clears the container, then adds a row for each map in the
 * model's list, highlights the first row with changeColor, and fills each row from its map. The
 * listener saved by setOnPolicyDetailListener is handed to each row as it is created, so it must
 * be set before setData to reach those rows.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.module.home.listener.OnPolicyDetailListener;

import java.util.List;
import java.util.Map;

/**
 *   MapItemView
 */

public class MapItemView extends LinearLayout{
    private LinearLayout addressView;
    private OnPolicyDetailListener onPolicyDetailListener;

    public MapItemView(Context context) {
        super(context);
        initView();
    }

    public MapItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // The view fills its parent's width and wraps its height; a parent that adds it with its
        // own params replaces these.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        inflate(getContext(), R.layout.map_item_view, this);
        addressView = (LinearLayout) findViewById(R.id.address_view);
    }

    public void setData(PolicyModel model){
        if(model == null){
            return;
        }
        // Because every row is removed first, getChildAt returns null for each index below, so a
        // new row is created and added at position i.
        addressView.removeAllViews();
        List<Map<String, String>> admissibleAddress = model.getAdmissibleAddress();
        if(admissibleAddress != null && admissibleAddress.size() > 0){
            for(int i=0; i<admissibleAddress.size(); i++){
                MapAddressItemView addressItemView = (MapAddressItemView) addressView.getChildAt(i);
                if(addressItemView == null){
                    addressItemView = new MapAddressItemView(getContext());
                    addressView.addView(addressItemView);
                    addressItemView.setOnPolicyDetailListener(onPolicyDetailListener);
                }
                // Only index 0 gets the app colour and location icon. With three addresses, row 0
                // is highlighted and rows 1 and 2 keep the layout's styling.
                if(i == 0){
                    addressItemView.changeColor();
                }
                addressItemView.setData(admissibleAddress.get(i));
            }
            // Starts at the list size, so it touches only children past the last address.
            for(int j=admissibleAddress.size(); j<addressView.getChildCount(); j++){
                addressView.getChildAt(j).setVisibility(View.GONE);
            }
        }else{
            // A null or empty address list leaves the container with no rows.
            addressView.removeAllViews();
        }
    }

    public void setOnPolicyDetailListener(OnPolicyDetailListener onPolicyDetailListener){
        this.onPolicyDetailListener = onPolicyDetailListener;
    }
}
