/*
 * Row for one ServiceModel in a hot-services list. It shows the cover and enterprise logo from the
 * OSS base URL, title, category name, a styled minimum price, sales and page-view counts, and the
 * company name. setData fills the views and sets a click listener that opens the service mall
 * detail screen for the model's id. getContent builds the price text, drawing its currency sign
 * and any trailing 万 in smaller sizes.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.AppUtils;
import com.lorravex.union.utils.NavigationUtils;

import java.util.Map;

public class HotServiceItem extends LinearLayout{
    private SimpleDraweeView image;
    private TextView title;
    private TextView tag;
    private TextView price;
    private TextView saleCount;
    private TextView scanCount;
    private SimpleDraweeView headerImage;
    private TextView companyName;

    public HotServiceItem(Context context) {
        super(context);
        initView();
    }

    public HotServiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotServiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.hot_service_item, this);
        image = (SimpleDraweeView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        tag = (TextView) findViewById(R.id.tag);
        price = (TextView) findViewById(R.id.price);
        saleCount = (TextView) findViewById(R.id.sale_count);
        scanCount = (TextView) findViewById(R.id.scan_count);
        headerImage = (SimpleDraweeView) findViewById(R.id.header_image);
        companyName = (TextView) findViewById(R.id.company_name);
    }

    public void setData(ServiceModel serviceModel){
        if(serviceModel == null){
            return;
        }
        // The cover, category and enterprise maps, and the enterprise's logo map, are read with no
        // null checks, so setData expects all of them to be present.
        Map<String, String> coverMap = serviceModel.getCover();
        String coverUrl = coverMap.get("identify");
        image.setImageURI(Http.getOSSUrl()+coverUrl);
        title.setText(serviceModel.getTitle());
        tag.setText(serviceModel.getServiceCategory().get("name"));
        price.setText(getContent(serviceModel));
        // Volume and page views arrive as strings: a non-empty value is parsed to int and
        // formatted, and an empty or null one shows 0. Integer.parseInt throws
        // NumberFormatException on non-numeric text.
        if(!TextUtils.isEmpty(serviceModel.getVolume())){
            int volume = Integer.parseInt(serviceModel.getVolume());
            saleCount.setText(AppUtils.formatNum(volume)+"销量");
        }else{
            saleCount.setText("0销量");
        }
        if(!TextUtils.isEmpty(serviceModel.getPageViews())){
            int pageViews = Integer.parseInt(serviceModel.getPageViews());
            scanCount.setText(AppUtils.formatNum(pageViews)+"人浏览");
        }else{
            scanCount.setText("0人浏览");
        }

        Map<String, Object> companyMap = serviceModel.getEnterprise();
        // The enterprise map holds mixed value types, so the logo entry is cast to a string map
        // and the name to String.
        Map<String, String> logoMap = (Map<String, String>) companyMap.get("logo");
        String logoUrl = logoMap.get("identify");
        headerImage.setImageURI(Http.getOSSUrl()+logoUrl);
        companyName.setText((String) companyMap.get("name"));
        // Each call replaces the previous listener, so a reused row navigates with the id of the
        // latest model.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startServiceMallDetailActivity(getContext(), serviceModel.getId());
            }
        });
    }

    /**
     * With true the sizes are in dp. If the formatted price is 1.5万, text is ¥1.5万 and len is 5: ¥
     * at [0,1) becomes 12dp and 万 at [4,5) becomes 11dp. The second span covers only the last
     * character, so it hits 万 only when 万 ends the text.
     */
    private SpannableString getContent(ServiceModel model){
        String text = "¥"+AppUtils.formatPriceNum(model.getMinPrice(), "万");
        int len = text.length();
        SpannableString builder = new SpannableString(text);
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(12, true);
        builder.setSpan(span1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//文字大小
        if(text.contains("万")){
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(11, true);
            builder.setSpan(span2, len-1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//文字大小
        }
        return builder;
    }
}
