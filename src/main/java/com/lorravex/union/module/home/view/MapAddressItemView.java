/*
 * Single address line for a policy. setData shows the "address" entry of a string map. changeColor
 * switches the text to the app colour and places a location icon to its left.
 * setOnPolicyDetailListener stores a listener in a field.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.module.home.listener.OnPolicyDetailListener;

import java.util.Map;

public class MapAddressItemView extends LinearLayout{
    private TextView address;
    private OnPolicyDetailListener onPolicyDetailListener;

    public MapAddressItemView(Context context) {
        super(context);
        initView();
    }

    public MapAddressItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapAddressItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.map_address_item_view, this);
        address = (TextView) findViewById(R.id.address);
    }

    public void setData(Map<String, String> addressModel){
        // A null or empty map returns early. A map with no address key passes null to setText,
        // which a TextView displays as empty text.
        if(addressModel == null || addressModel.size() <= 0){
            return;
        }
        String add = addressModel.get("address");
        Log.e("address", "address = "+add);
        address.setText(add);
    }

    public void setOnPolicyDetailListener(OnPolicyDetailListener onPolicyDetailListener){
        this.onPolicyDetailListener = onPolicyDetailListener;
    }

    /**
     * Nothing in this class resets the colour or icon, so after this call the change lasts for the
     * life of the view.
     */
    public void changeColor(){
        address.setTextColor(getResources().getColor(R.color.app_color));
        setLeftImage(getContext(), address, R.mipmap.policy_location);
    }

    private void setLeftImage(Context context, TextView textView, int imgResID) {
        Drawable drawable = context.getResources().getDrawable(imgResID);
        // setCompoundDrawables uses the drawable's existing bounds as given, so they are set first
        // to its minimum width and height for the icon to draw at that size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
