/*
 * Row view that shows one submitted service qualification: category name, certification number,
 * submission time, qualification image, a status badge and, for rejected records, the reject
 * reason with a resubmit button. The constructors inflate the layout and look up the child views.
 * setData fills them from a WorkPlatformModel and binds the resubmit button to open the service
 * auth screen for that record's id.
 */
package com.lorravex.union.module.auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.NavigationUtils;

/**
 * 服务认证提交
 */
public class ServiceAuthResultItemView extends LinearLayout {

    private TextView categoryName;
    private TextView categoryNumber;
    private TextView categoryTime;
    private SimpleDraweeView categoryImage;
    private ImageView statusTag;
    private LinearLayout failView;
    private TextView reason;
    private TextView resubmit;

    private WorkPlatformModel model;
    private onItemClickListener onItemClickListener;

    public ServiceAuthResultItemView(Context context) {
        super(context);
        initView();
    }

    public ServiceAuthResultItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceAuthResultItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.service_auth_result_item_view, this);
        categoryName = findViewById(R.id.category_name);
        categoryNumber = findViewById(R.id.category_number);
        categoryTime = findViewById(R.id.category_time);
        statusTag = findViewById(R.id.status_tag);
        categoryImage = findViewById(R.id.category_image);
        failView = findViewById(R.id.fail_view);
        reason = findViewById(R.id.reason);
        resubmit = findViewById(R.id.resubmit);
    }

    public void setData(WorkPlatformModel platformModel) {
        // A null model returns before anything changes, so the row keeps whatever it showed
        // before.
        if (platformModel == null) {
            return;
        }
        model = platformModel;
        categoryName.setText((CharSequence) model.getServiceCategory().get("name"));
        categoryNumber.setText("认证编号：" + model.getNumber());
        categoryTime.setText("提交时间：" + model.getCreateTimeFormat());
        // The image map's "identify" entry is a path added onto the OSS base URL; when it is empty
        // the image view is hidden and its URI cleared, so a picture from an earlier bind is not
        // left behind.
        if (!TextUtils.isEmpty((CharSequence) model.getQualificationImage().get("identify"))) {
            categoryImage.setVisibility(VISIBLE);
            categoryImage.setImageURI(Http.getOSSUrl() + (String) model.getQualificationImage().get("identify"));
        } else {
            categoryImage.setVisibility(GONE);
            categoryImage.setImageURI("");
        }
        // Status codes map to badges: "0" to unaccess, "2" to pass, "-2" to unpass; any other
        // value, null included, shows a transparent badge.
        if ("0".equals(model.getApplyStatus())) {
            statusTag.setImageResource(R.mipmap.unaccess);
        } else if ("2".equals(model.getApplyStatus())) {
            statusTag.setImageResource(R.mipmap.pass);
        } else if ("-2".equals(model.getApplyStatus())) {
            statusTag.setImageResource(R.mipmap.unpass);
        } else {
            statusTag.setImageResource(R.color.transparent);
        }
        // Only status "-2" shows the reject block, although the reason text below is set for every
        // status.
        if ("-2".equals(model.getApplyStatus())) {
            failView.setVisibility(VISIBLE);
        } else {
            failView.setVisibility(GONE);
        }
        reason.setText("驳回原因：" + model.getRejectReason());
        // The id is captured at bind time and handed to the auth screen when resubmit is tapped.
        String id = model.getId();
        resubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startServiceAuthActivity(getContext(), id);
            }
        });
    }

    public void setOnItemClickListener(ServiceAuthResultItemView.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onClick(int index, int position, WorkPlatformModel detailModel);
    }
}
