/*
 * Header block of a service detail page. setData copies a ServiceDetailModel into the title, price
 * range, category, sales and view counts, contract link, service-object tags, company logo and
 * name, credit grade and favourite count. Tapping the contract link hands the whole model to the
 * registered OnItemClickListener. setData can be called again, because the tag container is
 * cleared before it is refilled.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.model.ServiceTypeModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.AppUtils;
import com.lorravex.union.utils.DecimalFormat;

import java.util.List;
import java.util.Map;

public class ServiceBaseInfoViewItem extends LinearLayout {

    private TextView name, priceZone, categoryName, saleCount, scanCount, isShowContract, companyName,creditLevel,favoriteNum;
    private LinearLayout serviceObject;
    private SimpleDraweeView companyLogo;

    public ServiceBaseInfoViewItem(Context context) {
        super(context);
        initView();
    }

    public ServiceBaseInfoViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceBaseInfoViewItem(Context context, @Nullable AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.service_base_info_view_item,this);
        // The view sets its own layout params to full parent width and wrap-content height.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        name = findViewById(R.id.name);
        priceZone = findViewById(R.id.price_zone);
        categoryName = findViewById(R.id.category_name);
        saleCount = findViewById(R.id.sale_count);
        scanCount = findViewById(R.id.scan_count);
        isShowContract = findViewById(R.id.is_show_contract);
        serviceObject = findViewById(R.id.service_object);
        companyLogo = findViewById(R.id.company_logo);
        companyName = findViewById(R.id.company_name);
        creditLevel = findViewById(R.id.credit_level);
        favoriteNum = findViewById(R.id.favorite_num);
    }

    /**
     * Applies the same formatter that setData uses for each price bound.
     */
    public String getServicePrice(double price) {
        return DecimalFormat.formatRebatePriceDown(price);
    }

    public void setData(ServiceDetailModel data) {
        if (data == null) {
            return;
        }
        name.setText(data.getTitle());
        // Equal minimum and maximum prices show a single formatted value. Otherwise the two
        // formatted values are joined with " - ".
        if (data.getMinPrice() == data.getMaxPrice()) {
            priceZone.setText(DecimalFormat.formatRebatePriceDown(data.getMinPrice()));
        } else {
            priceZone.setText(DecimalFormat.formatRebatePriceDown(data.getMinPrice()) + " - " + DecimalFormat.formatRebatePriceDown(data.getMaxPrice()));
        }
        // The category name is read from the map under the key "name" and cast to CharSequence.
        categoryName.setText((CharSequence) data.getServiceCategory().get("name"));
        int saleCountNum;
        String volume = data.getVolume();
        // An empty or null volume shows "0销量". Any other value is parsed with Integer.parseInt,
        // which throws on non-numeric text, and then formatted by AppUtils.formatNum. Page views
        // follow the same rule below.
        if (!TextUtils.isEmpty(volume)) {
            saleCountNum = Integer.parseInt(volume);
            saleCount.setText(AppUtils.formatNum(saleCountNum) + "销量");
        } else {
            saleCount.setText("0销量");
        }

        if (!TextUtils.isEmpty(data.getPageViews())) {
            int pageViews = Integer.parseInt(data.getPageViews());
            scanCount.setText(AppUtils.formatNum(pageViews) + "人浏览");
        } else {
            scanCount.setText("0人浏览");
        }
        Map<String, String> contract = data.getContract();
        // The contract link is shown only when the contract map has at least one entry, and is
        // hidden otherwise.
        if (contract != null && contract.size()>0) {
            isShowContract.setVisibility(View.VISIBLE);
        }else {
            isShowContract.setVisibility(View.GONE);
        }
        List<ServiceTypeModel> serviceObjects = data.getServiceObjects();
        serviceObject.removeAllViews();
        // Adds one category tag per service object, in list order. The earlier removeAllViews
        // stops repeated calls from duplicating tags.
        for (int i = 0; i < serviceObjects.size(); i++) {
            ServiceTypeModel serviceTypeModel = serviceObjects.get(i);
            ServiceBaseInfoCategoryTagViewItem serviceBaseInfoCategoryTagViewItem = new ServiceBaseInfoCategoryTagViewItem(getContext());
            serviceBaseInfoCategoryTagViewItem.setData(serviceTypeModel.getName());
            serviceObject.addView(serviceBaseInfoCategoryTagViewItem);
        }
        //查看合同
        isShowContract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener registered after setData
                // still receives the tap.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            }
        });
        // Both values default to empty. Without an enterprise, the name is blank and the logo URI
        // is just the OSS base URL. Otherwise the logo map's "identify" value is appended to that
        // base.
        String companyLogoImg = "";
        String companyNameStr = "";
        if (data.getEnterprise() != null) {
            companyLogoImg = (String) data.getEnterprise().getLogo().get("identify");
            companyNameStr = data.getEnterprise().getName();
        }
        companyName.setText(companyNameStr);
        companyLogo.setImageURI(Http.getOSSUrl() + companyLogoImg);
        creditLevel.setText(data.getCreditGrade());
        favoriteNum.setText(data.getCollectionNum());
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
       void onItemClick(ServiceDetailModel data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
