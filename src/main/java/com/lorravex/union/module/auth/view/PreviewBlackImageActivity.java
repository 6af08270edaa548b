/*
 * Full-screen activity that pages through the image paths passed in its Intent and closes on back
 * press or on any tap the adapter reports. onCreate reads the "imageList" and
 * "enableLongClickDownload" extras and finishes at once when the list is absent. Otherwise it
 * configures a PreviewBlackFullScreenImageAdapter with the flag, with itself as close listener and
 * with the list, and only then attaches it to the pager.
 */
package com.lorravex.union.module.auth.view;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;

import java.util.ArrayList;

/**
 * 功能描述：预览界面的广场向图片界面
 */
public class PreviewBlackImageActivity extends BaseActivity implements PreviewBlackFullScreenImageAdapter.FullScreenImageListener {

    private ViewPager mViewPager;
    private PreviewBlackFullScreenImageAdapter mAdapter;
    private ArrayList<String> imageList;
    /**
     * Tracks the selected page; nothing assigns it before the pager is set up, so the pager opens
     * on the first image.
     */
    private int mCurrentPosition;
    private boolean enableLongClickDownload = false; //开启长按下载图片


    @Override
    protected boolean allowMultiTouch() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        // The flag must reach the adapter before setAdapter, because pages read it when they are
        // built.
        enableLongClickDownload = getIntent().getBooleanExtra("enableLongClickDownload", false);
        ArrayList imageList = getIntent().getStringArrayListExtra("imageList");
        // Without a list there is nothing to show, so the activity closes; the return keeps the
        // rest of setup from running.
        if (imageList == null) {
            finish();
            return;
        }
        this.imageList = imageList;
        initView();


        mAdapter = new PreviewBlackFullScreenImageAdapter();
        mAdapter.setenableLongClickDownload(enableLongClickDownload);
        mAdapter.setFullScreenImageListener(this);
        mAdapter.setImages(imageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept in step with swipes so the field always holds the page currently shown.
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    private int getContentLayout() {
        return R.layout.activity_big_image;
    }
}
