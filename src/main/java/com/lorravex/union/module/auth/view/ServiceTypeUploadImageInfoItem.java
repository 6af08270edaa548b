/*
 * Block for one service type that shows its name, a delete icon and an upload image view holding
 * the type's qualification image. setData fills in the name and builds an UploadModel from the
 * image map's "identify" path under the OSS base URL. It then sizes the title area to fit the name
 * and binds the handlers. Delete resets the model's type to 0 and reports onDelete, and a tap on
 * the image reports onClick. isHidenDelete takes effect only at the next setData call, so it must
 * be called first.
 */
package com.lorravex.union.module.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.oss.UploadModel;
import com.lorravex.union.view.UploadImageView;

/**
 * 服务分类信息
 */
public class ServiceTypeUploadImageInfoItem extends LinearLayout {

    private RelativeLayout categoryTitleView;
    private TextView categoryName;
    private ImageView delete;
    private UploadImageView uploadView;
    /**
     * Read only inside setData; it defaults to false, which shows the delete icon.
     */
    private boolean isHidenDelete;


    private onItemClickListener onItemClickListener;

    public ServiceTypeUploadImageInfoItem(Context context) {
        super(context);
        initView();
    }

    public ServiceTypeUploadImageInfoItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceTypeUploadImageInfoItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.service_type_upload_image_info_item, this);
        // Stretches to the parent's width and wraps its height.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        categoryTitleView = findViewById(R.id.category_title_view);
        categoryName = findViewById(R.id.category_name);
        delete = findViewById(R.id.delete);
        uploadView = findViewById(R.id.image_view);
    }

    public void setData(WorkPlatformModel detailModel) {
        // detailModel must not be null, because it is read here without a check.
        categoryName.setText(detailModel.getName());

        //审核图片
        UploadModel uploadModel = new UploadModel();
        // A null or empty image map, or one without the expected entry, gives an empty URL, so no
        // picture is shown.
        if (detailModel.getQualificationImage() != null && detailModel.getQualificationImage().size() > 0
                && detailModel.getQualificationImage().get("identify") != null) {
            uploadModel.setUrl(Http.getOSSUrl() + detailModel.getQualificationImage().get("identify"));
        } else {
            uploadModel.setUrl("");
        }
        uploadView.setData(uploadModel);

        // Title width is the name's text width at size 12 converted with dp2px, plus 12 of
        // padding, plus another 16 when the delete icon shows; for example, with a text width of
        // 40 and dp2px doubling, that is 104 pixels without the icon and 136 with it.
        int width = UIUtils.dp2px(UIUtils.getTextDisplayWidth(12.0F, detailModel.getName()));
        if (isHidenDelete) {
            width += UIUtils.dp2px(12.0F);
            delete.setVisibility(GONE);
        } else {
            width += UIUtils.dp2px(12.0F) + UIUtils.dp2px(16.0F);
            delete.setVisibility(VISIBLE);
        }
        // Changes the existing layout params in place, so the title view must already have params
        // from the inflated layout.
        categoryTitleView.getLayoutParams().width = width;
        uploadView.setData(uploadModel);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the selected-chip view, type 0 marks the entry as unselected before the
                // listener is told.
                detailModel.setType(0);
                if (onItemClickListener != null) {
                    onItemClickListener.onDelete(detailModel);
                }
            }
        });

        uploadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(detailModel);
                }
            }
        });
    }

    public void isHidenDelete(boolean isHidenDelete) {
        this.isHidenDelete = isHidenDelete;
    }

    public void setOnItemClickListener(ServiceTypeUploadImageInfoItem.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onDelete(WorkPlatformModel detailModel);

        void onClick(WorkPlatformModel detailModel);
    }
}
