/*
 * Shows one saved address with buttons to make it default, edit it or delete it. The constructors
 * inflate the layout, cache the views and register this view as the click handler for the three
 * buttons. setData fills in the name, phone, default state and two-line address. Every click,
 * including one on the whole row, is forwarded to a single onItemClickListener set by the host. If
 * none is set, the clicks are ignored. The listener is read at click time, so it can be set before
 * or after setData.
 */
package com.lorravex.union.module.mine.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.AddressModel;

/**
 * @description: 地址管理 - 条目
 */
public class AddressManageItemView extends LinearLayout implements View.OnClickListener {
    private TextView name;
    private TextView phone;
    private TextView defaultTag;
    private TextView address;
    private TextView setDefault;
    private TextView edit;
    private TextView delete;
    
    /**
     * Stays null until setOnItemClickListener is called; every dispatch below checks for null
     * first.
     */
    private onItemClickListener onItemClickListener;
    
    public AddressManageItemView(Context context) {
        super(context);
        initView();
    }
    
    public AddressManageItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public AddressManageItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    /**
     * The buttons must be found before initListener registers them, so these two steps have to
     * stay in this order.
     */
    private void initView() {
        inflate(getContext(), R.layout.address_manage_item_view, this);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        defaultTag = findViewById(R.id.default_tag);
        address = findViewById(R.id.address);
        setDefault = findViewById(R.id.set_default);
        edit = findViewById(R.id.edit);
        delete = findViewById(R.id.delete);
        initListener();
    }
    
    private void initListener() {
        setDefault.setOnClickListener(this);
        edit.setOnClickListener(this);
        delete.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        // Each of the three button ids maps to one callback: set_default calls onSelect, edit
        // calls onEdit, and delete calls onDelete. Any other id does nothing.
        switch (view.getId()) {
            case R.id.set_default:  // 设为默认
                if (null != onItemClickListener) {
                    onItemClickListener.onSelect();
                }
                break;
            
            case R.id.edit:  // 编辑
                if (null != onItemClickListener) {
                    onItemClickListener.onEdit();
                }
                break;
            
            case R.id.delete:  // 删除
                if (null != onItemClickListener) {
                    onItemClickListener.onDelete();
                }
                break;
        }
    }
    
    public void setData(AddressModel addressModel) {
        if (addressModel == null) {
            return;
        }
        
        name.setText(addressModel.getRealName());
        
        phone.setText(addressModel.getCellphone());
        
        // A value of "2" marks the default address: it shows the tag, the selected icon and the
        // 已设为默认 text. Any other value, including null, shows the unselected icon and 设为默认.
        if ("2".equals(addressModel.getIsDefaultAddress())) {
            defaultTag.setVisibility(VISIBLE);
            setLeftImage(getContext(), setDefault, R.mipmap.address_selected);
            setDefault.setText("已设为默认");
        } else {
            defaultTag.setVisibility(GONE);
            setLeftImage(getContext(), setDefault, R.mipmap.address_unselected);
            setDefault.setText("设为默认");
        }
        
        // getArea() must not be null here. If the area has full-width commas, only those are
        // removed; otherwise ASCII commas are removed. For example, area "A，B" with detail "C"
        // becomes "AB" on the first line and "C" on the second.
        if (addressModel.getArea().contains("，")) {
            address.setText(addressModel.getArea().replace("，", "") + "\n" + addressModel.getAddress());
        } else {
            address.setText(addressModel.getArea().replace(",", "") + "\n" + addressModel.getAddress());
        }
        
        // Each setData call replaces this whole-row handler. It calls onClick, which the three
        // button callbacks do not.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onClick();
                }
            }
        });
    }
    
    /**
     * setCompoundDrawables does not size the drawable itself, so bounds are set here to the
     * drawable's minimum size before it is placed left of the text.
     */
    private void setLeftImage(Context context, TextView textView, @DrawableRes int res) {
        Drawable img = context.getResources().getDrawable(res);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        textView.setCompoundDrawables(img, null, null, null);
    }
    
    /**
     * 条目点击事件
     */
    public void setOnItemClickListener(AddressManageItemView.onItemClickListener onItemClickListener) {
        // Replaces any earlier listener; passing null stops all forwarding.
        this.onItemClickListener = onItemClickListener;
    }
    
    /**
     * Has one callback per button, plus onClick for a tap on the row outside those buttons.
     */
    public interface onItemClickListener {
        /**
         * 编辑
         */
        void onEdit();
        
        /**
         * 删除
         */
        void onDelete();
        
        /**
         * 默认选择
         */
        void onSelect();
        
        /**
         * 地址点击触发
         */
        void onClick();
    }
}
