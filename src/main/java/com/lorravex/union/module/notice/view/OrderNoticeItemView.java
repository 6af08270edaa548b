/*
 * Renders one order notice as a row of views. Each constructor calls initView, which inflates the
 * row layout into this LinearLayout and keeps its child views. setData then fills those views from
 * an OrderNoticeModel and makes the whole row open the order detail screen for the notice's
 * relation id. setData can run again on the same view, and each call replaces the click listener.
 */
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
import com.lorravex.union.utils.NavigationUtils;

import java.util.Map;

public class OrderNoticeItemView extends LinearLayout {
    private TextView status;
    private TextView time;
    private View redCircle;
    private SimpleDraweeView image;
    private TextView title;

    public OrderNoticeItemView(Context context) {
        super(context);
        initView();
    }

    public OrderNoticeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderNoticeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    /**
     * A null model returns early and leaves whatever the row showed before. A notice status of 2
     * hides the red dot, and any other value shows it.
     */
    public void setData(final OrderNoticeModel model) {
        if (model == null) {
            return;
        }
        status.setText(model.getAppContent());

        if (model.getNoticeStatus() == 2) {
            redCircle.setVisibility(GONE);
        } else {
            redCircle.setVisibility(VISIBLE);
        }
        String formatTime = model.getCreateTimeFormat();
        time.setText(formatTime);

        // The image URL is the OSS base URL followed by the identify value of the commodity's
        // cover map. So getCommodity() must hold a map under "cover" for this line to complete.
        String url = Http.getOSSUrl() + ((Map<String, Object>) model.getCommodity().get("cover")).get("identify");
        image.setImageURI(url);
        title.setText((String) model.getCommodity().get("title"));
        // The listener captures this call's model, so rebinding the view to another notice also
        // retargets the click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.startOrderDetailActivity(getContext(),model.getRelationId());
            }
        });
    }
}
