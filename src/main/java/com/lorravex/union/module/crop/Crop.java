/*
 * Builds and launches a uCrop session that writes the cropped image to a fixed file in the app's
 * files directory, with an optional aspect ratio, size cap and output format. The shorter
 * overloads pass -1 and null, which the full method reads as "not set". The result comes back to
 * the calling activity's onActivityResult with request code 69.
 */
package com.lorravex.union.module.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.melmemex.common.Commons;
import com.lorravex.union.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 使用Ucrop对图片进行裁剪的封装
 * 支持对裁剪比例的调整
 * 支持对裁剪后最大尺寸的调整
 * 支持裁剪图片类型的修改
 */
public class Crop {

    /**
     * Every crop writes to this one name, so each new crop overwrites the last result.
     */
    private static final String CROPPED_IMAGE_NAME = "CropImage.png";

    /**
     * 启动裁剪界面
     */
    public static void startCrop(Activity activity, @NonNull Uri sourceUri) {
        startCrop(activity, sourceUri, -1, -1, -1, -1, null);
    }

    /**
     * 启动裁剪界面
     *
     * @param aspectRatioX 横向縮放比例
     * @param aspectRatioY 竖向縮放比例
     */
    public static void startCrop(Activity activity, @NonNull Uri sourceUri,
                                 int aspectRatioX, int aspectRatioY) {
        startCrop(activity, sourceUri, aspectRatioX, aspectRatioY, -1, -1, null);
    }

    /**
     * 启动裁剪界面
     *
     * @param aspectRatioX 横向縮放比例
     * @param aspectRatioY 竖向縮放比例
     * @param maxWidth     裁剪后最大宽度
     * @param maxHeight    裁剪后最大高度
     * @param format       裁剪后图片格式
     */
    public static void startCrop(Activity activity, @NonNull Uri sourceUri,
                                 int aspectRatioX, int aspectRatioY,
                                 int maxWidth, int maxHeight, Bitmap.CompressFormat format) {
        File cropFile = new File(Commons.getContext().getFilesDir(), CROPPED_IMAGE_NAME);
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(cropFile));
        // Both values must be positive, so 16 and 9 give a 16:9 frame while the -1 defaults leave
        // uCrop's own ratio.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
        }
        // Both sides must be above 10 pixels: the -1 defaults or a request like 10 by 500 apply no
        // cap.
        if (maxWidth > 10 && maxHeight > 10) {
            uCrop = uCrop.withMaxResultSize(maxWidth, maxHeight);
        }
        UCrop.Options options = new UCrop.Options();
        if (format != null) {
            options.setCompressionFormat(format);
        }
        // With the bottom controls hidden and free-style cropping off, the user cannot change the
        // crop frame's shape.
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setStatusBarColor(Commons.getContext().getColor(R.color.app_color));
        options.setToolbarColor(Commons.getContext().getColor(R.color.app_color));
        options.setToolbarCancelDrawable(R.drawable.commons_header_back_white);
        options.setToolbarWidgetColor(Commons.getContext().getColor(R.color.white));
        // The options have to be attached before start, because start launches the crop screen
        // with whatever is set at that point.
        uCrop.withOptions(options);
        uCrop.start(activity, 69);
    }
}
