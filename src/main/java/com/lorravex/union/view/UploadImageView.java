/*
 * Shows an upload slot: a Fresco image box with a placeholder, an optional camera icon, a caption
 * and a preview button that appears once an image URL is set. Sizes, captions, placeholder and
 * scale type come from the UploadImageView styleable attributes. They are applied only when the
 * view is inflated with attributes; a view built in code keeps the layout's own sizes. setData
 * switches the slot to its uploaded state: it loads the URL, hides the camera and swaps the
 * default caption for the upload title.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.network.oss.UploadModel;
import com.lorravex.union.utils.NavigationUtils;

import java.util.ArrayList;

public class UploadImageView extends RelativeLayout {
    private View whole;
    private RelativeLayout uploadView;
    private SimpleDraweeView uploadImageView;
    private TextView desc;
    private ImageView uploadImageCamera;
    private float uploadImageMargin;
    private float uploadImageRatio;
    private float uploadImageWidthOffset;
    private float uploadImageHeightOffset;
    /**
     * Caption written by setData; until then the default title is shown.
     */
    private String uploadImageTitle;
    private String uploadImageDefaultTitle;
    private int defaultImage;
    private String uploadImageScaleType;
    private boolean isShowCamera;
    private ImageView bigImage;

    public UploadImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        //加载布局
        whole = inflate(getContext(), R.layout.upload_image_view, this);
        uploadView = (RelativeLayout) findViewById(R.id.upload_view);
        uploadImageView = (SimpleDraweeView) findViewById(R.id.upload_image_view);
        uploadImageCamera = (ImageView) findViewById(R.id.upload_image_camera);
        bigImage = (ImageView) findViewById(R.id.big_image);
        desc = (TextView) findViewById(R.id.desc);
        //获取自定义属性
        if (attrs != null) {
            // The integer arguments below are indices into the UploadImageView styleable array, so
            // they must match the order in which its attributes are declared.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UploadImageView);
            if (typedArray != null) {
                uploadImageTitle = typedArray.getString(7);
                uploadImageDefaultTitle = typedArray.getString(2);
                // Without the attribute, the placeholder falls back to a plain colour resource.
                defaultImage = typedArray.getResourceId(0, R.color.color_b4b4b4);
                uploadImageMargin = typedArray.getDimension(4, 0);
                uploadImageRatio = typedArray.getFloat(5, 0);
                uploadImageWidthOffset = typedArray.getDimension(8, 0);
                uploadImageHeightOffset = typedArray.getDimension(3, 0);
                uploadImageScaleType = typedArray.getString(6);
                // The camera icon is shown by default when the attribute is absent.
                isShowCamera = typedArray.getBoolean(1, true);
                //刷新控件
                desc.setText(uploadImageDefaultTitle);
                GenericDraweeHierarchy hierarchy = uploadImageView.getHierarchy();
                hierarchy.setPlaceholderImage(defaultImage, ScalingUtils.ScaleType.FIT_XY);
                // Only the exact strings CENTER_CROP and CENTER select those scale types. Any
                // other value, or none, ends in FIT_XY, the same as the first branch.
                if ("FIX_XY".equals(uploadImageScaleType)) {
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                } else if ("CENTER_CROP".equals(uploadImageScaleType)) {
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                } else if ("CENTER".equals(uploadImageScaleType)) {
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER);
                } else {
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                }
                uploadImageView.setHierarchy(hierarchy);
                // Runs only after all attribute fields are read, since the sizes depend on margin,
                // ratio and both offsets.
                initImageView();
                // Recycled last, after every value has been read from it.
                typedArray.recycle();
            }
        }
    }

    private void initImageView() {
        // The width is the screen width less the margin on both sides, plus the width offset.
        int iamgeWidth = (int) (UIUtils.getScreenWidth() - uploadImageMargin * 2 + uploadImageWidthOffset);
        int imageHeight;
        if (uploadImageRatio != 0) {
            // The ratio is width over height, so height = width / ratio.
            imageHeight = (int) (iamgeWidth / uploadImageRatio);
        } else {
            // Example with no ratio: a 1080 px screen, a 30 px margin and no offset give width
            // 1020 and height 1020 / 1.78 ≈ 573.03, truncated to 573.
            imageHeight = (int) (iamgeWidth / 1.78);
        }
        //设置图片宽高
        uploadImageView.getLayoutParams().width = iamgeWidth;
        uploadImageView.getLayoutParams().height = imageHeight;
        //设置背景宽高
        uploadView.getLayoutParams().width = (int) (iamgeWidth + uploadImageWidthOffset);
        uploadView.getLayoutParams().height = (int) (imageHeight + uploadImageHeightOffset);
        //设置照相机默认是否显示
        if (isShowCamera) {
            uploadImageCamera.setVisibility(VISIBLE);
        } else {
            uploadImageCamera.setVisibility(GONE);
        }
    }

    public void setData(UploadModel uploadModel) {
        // An empty URL leaves the current image and hides the preview button. The camera is hidden
        // and the caption changed in either case.
        if (!TextUtils.isEmpty(uploadModel.getUrl())) {
            uploadImageView.setImageURI(uploadModel.getUrl());
            bigImage.setVisibility(VISIBLE);
        } else {
            bigImage.setVisibility(GONE);
        }
        uploadImageCamera.setVisibility(GONE);
        desc.setText(uploadImageTitle);
        // The listener captures uploadModel and reads its URL at tap time, then passes it to the
        // preview screen as a one-item list.
        bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(uploadModel.getUrl());
                NavigationUtils.startPreviewBlackImageActivity(getContext(), list);
            }
        });
    }

    public void setUploadImageTitle(String uploadImageTitle) {
        this.uploadImageTitle = uploadImageTitle;
        // Updates the caption at once, and also the value that setData will write later.
        desc.setText(uploadImageTitle);
    }
}
