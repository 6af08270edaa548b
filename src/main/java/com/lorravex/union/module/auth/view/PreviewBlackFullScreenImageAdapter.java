/*
 * Supplies the pages of a ViewPager that shows a list of image paths full screen, with one
 * zoomable photo view per page. setImages and setFullScreenImageListener give the adapter its data
 * and its close callback. instantiateItem then inflates a page, starts the image load and wires
 * the touch handlers, and destroyItem removes the page again. A tap on the photo, a tap on the
 * area around it and a click on the page root all go to the same onClose callback. When long-click
 * download is enabled, a long press saves that page's image to a new PNG file and reports the
 * result in a toast.
 */
package com.lorravex.union.module.auth.view;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.imagepipeline.image.ImageInfo;
import com.melmemex.common.image.ImageLoader;
import com.melmemex.common.image.ImageUtils;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.photoview.OnPhotoTapListener;
import com.melmemex.common.widget.photoview.OnViewTapListener;
import com.melmemex.common.widget.photoview.PhotoDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.utils.FileUtils;
import com.lorravex.union.utils.PermissionUtils;

import java.util.ArrayList;

/**
 * 功能描述：全屏预览黑色背景图片的封装类
 */
public class PreviewBlackFullScreenImageAdapter extends PagerAdapter implements OnPhotoTapListener {


    /**
     * Read by instantiateItem as each page is built, so it has to be set before the pager creates
     * its pages; pages built earlier keep the setting they were built with.
     */
    private boolean mEnableLongClickDownload;

    private ArrayList<String> mImages;
    private FullScreenImageListener mListener;

    public void setImages(ArrayList<String> images) {
        mImages = images;
    }

    public void setFullScreenImageListener(FullScreenImageListener listener) {
        mListener = listener;
    }


    @Override
    public int getCount() {
        // With no image list yet the pager is simply empty, so the list is never read while null.
        return mImages == null ? 0 : mImages.size();
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        RelativeLayout rootView = (RelativeLayout) View.inflate(container.getContext(), R.layout.image_preview_black_item, null);
        final PhotoDraweeView photoView = rootView.findViewById(R.id.image);

        final String imagePath = mImages.get(position);
        ImageLoader.displayImage(imagePath, photoView, new ImageLoader.ImageLoadingListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Once loading finishes, the real image width and height go to the photo view so
                // it can size and scale to them; a load with no image info leaves it unchanged.
                if (imageInfo != null && photoView != null) {
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        });
        photoView.setOnPhotoTapListener(this);
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });



        if (mEnableLongClickDownload) {
            // The path is stored on the view so the long-click handler can read it back from the
            // view it receives.
            photoView.setTag(imagePath);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (v.getContext() instanceof Activity) {
                        Activity activity = (Activity) v.getContext();
                        // The write-permission check runs only when the view sits in an Activity;
                        // without permission it requests it and stops here, so the user has to
                        // long press again after granting.
                        if (!PermissionUtils.hasSDCardWritePermission()) {
                            PermissionUtils.requestWriteExternalStoragePermission(activity);
                            return false;
                        }
                    }
                    String imagePath = (String) v.getTag();
                    // Each download gets a newly created file with a .png suffix.
                    ImageUtils.downloadImage(imagePath, FileUtils.createPhotoSavedFile(".png"), new ImageUtils.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            // A success callback that returns an empty path is reported to the
                            // user the same way as a failure.
                            if (TextUtils.isEmpty(path)) {
                                ToastUtils.showToastMessage("下载失败,请稍后再试");
                            } else {
                                ToastUtils.showToastMessage("下载地址 : " + path);
                            }
                        }

                        @Override
                        public void onDownloadFail() {
                            ToastUtils.showToastMessage("下载失败,请稍后再试");
                        }
                    });
                    // Returning false leaves the long press unconsumed, even after a download has
                    // started.
                    return false;
                }
            });
        }
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (mListener != null) {
            mListener.onClose();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * 是否开启长按下载图片
     *
     * @param enableLongClickDownload
     */
    public void setenableLongClickDownload(boolean enableLongClickDownload) {
        this.mEnableLongClickDownload = enableLongClickDownload;
    }

    public interface FullScreenImageListener {
        void onClose();
    }
}
