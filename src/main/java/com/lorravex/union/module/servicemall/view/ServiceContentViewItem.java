/*
 * Renders one block of service detail content, either as HTML in a WebView or as a remote image,
 * depending on the model's type. Every constructor runs initView, which inflates the layout and
 * configures the WebView once. setData then switches which child is visible, loads the content
 * and, for images, resizes the image view to fit the screen width after the image arrives. For
 * image blocks, a tap opens a full-screen preview of that single image URL.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.melmemex.common.image.ImageLoader;
import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.ServiceDetailContentModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.NavigationUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

public class ServiceContentViewItem extends LinearLayout {
    public ServiceContentViewItem(Context context) {
        super(context);
        initView();
    }

    public ServiceContentViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceContentViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private LinearLayout contentTitle;
    private SimpleDraweeView serviceContentImage;
    private WebView text;

    /**
     * Inflating into this makes it a full-width, content-height row. The WebView has to be looked
     * up before initWebView configures it.
     */
    private void initView() {
        inflate(getContext(), R.layout.service_content_view_item, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentTitle = (LinearLayout) findViewById(R.id.content_title);
        text = (WebView) findViewById(R.id.webview);
        text.setHorizontalScrollBarEnabled(false);
        text.setVerticalScrollBarEnabled(false);
        serviceContentImage = (SimpleDraweeView) findViewById(R.id.service_content_image);
        initWebView();
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView follow links itself rather
     * than passing them to another app. Network images are blocked first and then allowed again by
     * the last line.
     */
    private void initWebView() {
        WebSettings webSettings = text.getSettings();
        webSettings.setLoadWithOverviewMode(true);  //让webview读取网页，设置是否使用预览模式
        webSettings.setBlockNetworkImage(true); //是否阻止加载网络图像
        webSettings.setAllowFileAccess(true);  //是否可访问本地文件
        webSettings.setSaveFormData(true);  //设置webview是否保存表单数据
        webSettings.setGeolocationEnabled(true); //是否使用地理定位
        webSettings.setDomStorageEnabled(true);  //打开本地DOM存储
        //让所有访问的页面都使用webview加载，而不调用系统默认浏览器来加载
        text.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        text.getSettings().setBlockNetworkImage(false);

    }

    /**
     * A null model is ignored, so the view keeps whatever it showed before. Only a type of exactly
     * "text" is treated as HTML. Any other type, null included, is treated as an image path that
     * is appended to the OSS base URL.
     */
    public void setData(ServiceDetailContentModel model) {
        if (model == null) {
            return;
        }
        if (model.isShowContentTitle()) {
            contentTitle.setVisibility(VISIBLE);
        } else {
            contentTitle.setVisibility(GONE);
        }
        // This stays empty for text blocks, so the click listener set below does nothing for them.
        String imageUrl = "";
        if ("text".equals(model.getType())) {
            text.setVisibility(VISIBLE);
            serviceContentImage.setVisibility(GONE);
            text.loadDataWithBaseURL(null, model.getValue(), "text/html", "utf-8", null);
            ImageLoader.displayImage("", serviceContentImage, new ImageLoader.ImageLoadingListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                }
            });
        } else {
            imageUrl = Http.getOSSUrl() + model.getValue();
            text.setVisibility(GONE);
            serviceContentImage.setVisibility(VISIBLE);
            text.loadDataWithBaseURL(null, model.getValue(), "text/html", "utf-8", null);
            // Once the image is set, an image wider than the screen width minus 32dp is scaled
            // down with its aspect ratio kept, and a narrower image keeps its pixel size. Example:
            // a 2000x1000 image with 1000px available gives scale 2 and a 1000x500 view.
            ImageLoader.displayImage(Http.getOSSUrl() + model.getValue(), serviceContentImage, new ImageLoader.ImageLoadingListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    // With no image info the layout params are left unchanged.
                    if (imageInfo == null || serviceContentImage == null) {
                        return;
                    }
                    double widthOrigin = imageInfo.getWidth();
                    double heightOrigin = imageInfo.getHeight();
                    double widthScreen = UIUtils.getScreenWidth() - UIUtils.dp2px(32);
                    double scale = widthOrigin / heightOrigin;
                    double targetImageViewWidth = widthOrigin;
                    double targetImageViewHeight = heightOrigin;
                    // 判断图片适配
                    if (widthOrigin > widthScreen) {
                        targetImageViewWidth = widthScreen;
                        targetImageViewHeight = targetImageViewWidth / scale;
                    }

                    ViewGroup.LayoutParams para = serviceContentImage.getLayoutParams();
                    para.height = (int) (targetImageViewHeight);
                    para.width = (int) (targetImageViewWidth);
                    serviceContentImage.setLayoutParams(para);
                }
            });
        }

        // The anonymous listener needs an effectively final copy. Each setData call replaces the
        // listener.
        final String imageUrl2 = imageUrl;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imageUrl2)) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrl2);
                    NavigationUtils.startPreviewBlackImageActivity(getContext(), images);
                }
            }
        });
    }

}
