package com.lorravex.union.module.notice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.OrderNoticeModel;
import com.lorravex.union.network.Http;

import java.util.Map;

/**
 * Notice row showing a commodity's cover, title, status text and time. Unlike OrderNoticeItemView
 * it sets no click handler.
 */
public class BusinessNoticeItemView extends LinearLayout {
    private TextView status;
    private TextView time;
    private View redCircle;
    private SimpleDraweeView image;
    private TextView title;

    public BusinessNoticeItemView(Context context) {
        super(context);
        initView();
    }

    public BusinessNoticeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BusinessNoticeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.order_notice_item_view, this);
        status = findViewById(R.id.status);
        time = findViewById(R.id.time);
        redCircle = findViewById(R.id.red_circle);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);

    }

    public void setData(OrderNoticeModel model) {
        // A null model returns without clearing, so a reused row keeps the previous item's text
        // and image.
        if (model == null) {
            return;
        }
        status.setText(model.getAppContent());

        // Only status 2 hides the red dot. Any other value shows it.
        if (model.getNoticeStatus() == 2) {
            redCircle.setVisibility(GONE);
        } else {
            redCircle.setVisibility(VISIBLE);
        }
        String formatTime = model.getCreateTimeFormat();
        time.setText(formatTime);

        // getCommodity() must hold a "cover" map. The image URL is the OSS base URL with that
        // map's "identify" value appended.
        String url = Http.getOSSUrl() + ((Map<String, Object>) model.getCommodity().get("cover")).get("identify");
        image.setImageURI(url);
        title.setText((String) model.getCommodity().get("title"));

    }
}
