/*
 * Shows one image from a BannerModel in a Fresco SimpleDraweeView, and opens a preview of that
 * same image when tapped. All three constructors inflate the layout the same way, so the view
 * works whether it is built in code or from XML.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.BannerModel;
import com.lorravex.union.utils.NavigationUtils;

import java.util.ArrayList;

public class ImageViewItem extends LinearLayout {
    private SimpleDraweeView bannerImage;

    public ImageViewItem(Context context) {
        super(context);
        initView();
    }

    public ImageViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.image_view_item, this);
        bannerImage = findViewById(R.id.banner_image);
    }

    /**
     * A null model returns early, leaving the image and click listener from any earlier bind in
     * place.
     */
    public void setData(BannerModel bannerModel) {
        if (bannerModel == null) {
            return;
        }
        String imageUrl = "";
        if (bannerModel.getImage() != null && bannerModel.getImage().size() > 0) {
            // The URL is read from the map's "identify" key as is. RecommendServiceItem, by
            // contrast, prefixes the OSS host.
            imageUrl = (String) bannerModel.getImage().get("identify");
        }
        bannerImage.setImageURI(imageUrl);
        // imageUrl is reassigned above, so the anonymous listener needs this separate final copy
        // to capture it.
        String finalImageUrl = imageUrl;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview receives a list holding just this one URL.
                ArrayList<String> list = new ArrayList<>();
                list.add(finalImageUrl);
                NavigationUtils.startPreviewBlackImageActivity(getContext(), list);
            }
        });
    }
}
