/*
 * One row of the recommended-service list. It shows a cover image, title, category tag, a price
 * with a shrunken currency sign and unit, sales and view counts, and a divider that the adapter
 * can hide. setData fills every field and sets a click that opens the detail screen for the
 * model's id. getContent builds the styled price text.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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

public class RecommendServiceItem extends LinearLayout {
    private SimpleDraweeView image;
    private TextView title;
    private TextView tag;
    private TextView price;
    private TextView saleCount;
    private TextView scanCount;
    private View bottomLine;

    public RecommendServiceItem(Context context) {
        super(context);
        initView();
    }

    public RecommendServiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendServiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_service_item, this);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        tag = findViewById(R.id.tag);
        price = findViewById(R.id.price);
        saleCount = findViewById(R.id.sale_count);
        scanCount = findViewById(R.id.scan_count);
        bottomLine = findViewById(R.id.bottom_line);
    }

    public void setData(ServiceModel serviceModel) {
        if(serviceModel == null){
            return;
        }
        // The cover map must be non-null. Its "identify" value is appended to the base URL from
        // Http.getOSSUrl.
        String coverUrl = (String) serviceModel.getCover().get("identify");
        image.setImageURI(Http.getOSSUrl() + coverUrl);
        title.setText(serviceModel.getTitle());
        // The tag comes from the category map's "name" key. It is cleared when the map is missing
        // or empty so a recycled row does not keep an old tag.
        if (serviceModel.getServiceCategory()!=null && serviceModel.getServiceCategory().size() > 0) {
            tag.setText((CharSequence) serviceModel.getServiceCategory().get("name"));
        } else {
            tag.setText("");
        }
        price.setText(getContent(serviceModel));
        if (!TextUtils.isEmpty(serviceModel.getVolume())) {
            // Counts arrive as strings. Text that is not a whole number makes parseInt throw
            // NumberFormatException, while null or empty shows "0".
            int volume = Integer.parseInt(serviceModel.getVolume());
            saleCount.setText(AppUtils.formatNum(volume) + "销量");
        } else {
            saleCount.setText("0" + "销量");
        }
        if (!TextUtils.isEmpty(serviceModel.getPageViews())) {
            int pageViews = Integer.parseInt(serviceModel.getPageViews());
            scanCount.setText(AppUtils.formatNum(pageViews) + "人浏览");
        } else {
            scanCount.setText("0" + "人浏览");
        }
        // The listener captures this bind's model. Rebinding replaces it, so a recycled row always
        // opens its current service.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startServiceMallDetailActivity(getContext(), serviceModel.getId());
            }
        });
    }

    /**
     * The text always starts with "¥", and that first character is set to 12dp. When the formatted
     * number contains "万", the last character is set to 11dp. This relies on "万" being the final
     * character: for a text shaped "¥…万", index 0 and index length-1 are the two shrunk
     * characters.
     */
    private SpannableString getContent(ServiceModel serviceModel) {
        String content = "¥" + AppUtils.formatPriceNum(serviceModel.getMinPrice(), "万");
        int length = content.length();
        SpannableString spanString = new SpannableString(content);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
        spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (content.contains("万")) {
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(11, true);
            spanString.setSpan(span2, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider also gives up its space.
     */
    public void isShowBottomLine(boolean isShow) {
        bottomLine.setVisibility(isShow ? VISIBLE : GONE);
    }
}
