/*
 * Renders the header of an order snapshot from a ServiceDetailModel. It shows the title, a single
 * price or a min–max range, the contract number, one tag per service object, the first price spec
 * and the enterprise's contact area. initView inflates the layout and caches the child views once.
 * setData refills them on every bind and rebuilds the tag row from scratch.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.model.ServiceTypeModel;
import com.lorravex.union.utils.DecimalFormat;

import java.util.List;

public class OrderSnapBaseInfoViewItem extends LinearLayout {
    private TextView name;
    private TextView priceZone;
    private TextView contract;
    private LinearLayout serviceObject;
    private TextView specsName;
    private TextView specsValue;
    private TextView address;
    private SimpleDraweeView companyLogo;

    public OrderSnapBaseInfoViewItem(Context context) {
        super(context);
        initView();
    }

    public OrderSnapBaseInfoViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderSnapBaseInfoViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.order_snap_base_info_view_item, this);
        // The width matches the parent so the header spans the list, and the height wraps its
        // content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        name = findViewById(R.id.name);
        priceZone = findViewById(R.id.price_zone);
        contract = findViewById(R.id.contract);
        serviceObject = findViewById(R.id.service_object);
        specsName = findViewById(R.id.specs_name);
        specsValue = findViewById(R.id.specs_value);
        address = findViewById(R.id.address);
    }

    /**
     * Uses the same formatting as the price text in setData.
     */
    public String getServicePrice(double minPrice) {
        return DecimalFormat.formatRebatePriceDown(minPrice);
    }

    public void setData(ServiceDetailModel serviceModel) {
        if (serviceModel == null) {
            return;
        }
        name.setText(serviceModel.getTitle());
        // Exact equality picks the format. For example, min 100 and max 100 show one formatted
        // price, while min 100 and max 250 show the formatted min, " - ", then the formatted max.
        if (serviceModel.getMinPrice() == serviceModel.getMaxPrice()) {
            priceZone.setText(DecimalFormat.formatRebatePriceDown(serviceModel.getMinPrice()));
        } else {
            priceZone.setText(DecimalFormat.formatRebatePriceDown(serviceModel.getMinPrice()) + " - " + DecimalFormat.formatRebatePriceDown(serviceModel.getMaxPrice()));
        }
        contract.setText(serviceModel.getNumber());
        List<ServiceTypeModel> list = serviceModel.getServiceObjects();
        // Clearing first keeps a recycled view from stacking tags from an earlier bind.
        serviceObject.removeAllViews();
        // getServiceObjects must not be null here. An empty list leaves the tag row empty.
        for (int i = 0; i < list.size(); i++) {
            ServiceTypeModel serviceObjectModel = list.get(i);
            ServiceBaseInfoCategoryTagViewItem valueView = new ServiceBaseInfoCategoryTagViewItem(getContext());
            valueView.setData(serviceObjectModel.getName());
            serviceObject.addView(valueView);
        }
        // Only the first price entry is shown, as its value, "元/", then its name. Both fields are
        // cleared otherwise so a rebound row keeps no old text.
        if (serviceModel.getPrice() != null && serviceModel.getPrice().size() > 0) {
            specsName.setText(serviceModel.getBuyNumber());
            specsValue.setText(DecimalFormat.format(((ServiceDetailPriceModel) serviceModel.getPrice().get(0)).getValue()) + "元/" + ((ServiceDetailPriceModel) serviceModel.getPrice().get(0)).getName());
        } else {
            specsName.setText("");
            specsValue.setText("");
        }
        // getEnterprise and its contact area must be non-null. When a full-width "，" is present,
        // only those commas are removed; otherwise ASCII commas are removed. So "A，B,C" becomes
        // "AB,C".
        String contactsArea = serviceModel.getEnterprise().getContactsArea();
        if (contactsArea.contains("，")) {
            address.setText(contactsArea.replace("，", ""));
        } else {
            address.setText(contactsArea.replace(",", ""));
        }
    }

    /**
     * Declared for base info clicks, with the same shape as the adapter's listener.
     */
    public interface OnItemClickListener {
        void onItemClick(ServiceDetailModel serviceDetailModel);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
