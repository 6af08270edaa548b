/*
 * Opens the Matisse picker to choose images from the gallery or take a new one with the camera,
 * with the result delivered to the given Activity's onActivityResult under a request code.
 * getMatisse holds the shared builder settings, and each takePhoto or takePhotos overload only
 * sets the maximum count, thumbnail scale and request code before launching. requestPermission
 * checks the camera and storage permissions that the capture path needs, and returns true only
 * when both are already granted.
 */
package com.lorravex.union.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

/**
 * Description:选择图片
 */
public class ImageSelector {
    /**
     * Request code the picker result arrives under when an overload takes no requestCode of its
     * own.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Capture saves photos into DCIM/Camera through the fixed provider authority
     * "com.lorravex.union.fileProvider", which must name a provider declared in the manifest;
     * FileUtils.getUriForFile builds the same string only when the package name is
     * com.lorravex.union. Only images are listed, original-size selection is off, and the grid
     * cell size comes from a dimension resource.
     */
    private static SelectionCreator getMatisse(Activity activity, Set<MimeType> mimeTypes) {
        return Matisse.from(activity)
                .choose(mimeTypes, false)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_App_Color)
                .captureStrategy(
                        new CaptureStrategy(true, "com.lorravex.union.fileProvider", "DCIM/Camera"))
                .gridExpectedSize(
                        UIUtils.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true);
    }

    public static void takePhotos(Activity activity, int count, float percentage) {
        // A count of zero returns without opening the picker; any other value goes straight to
        // maxSelectable.
        if (count == 0) {
            return;
        }
        getMatisse(activity, MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG, MimeType.BMP))
                .maxSelectable(count)
                .thumbnailScale(percentage)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    public static void takePhotos(Activity activity, int count) {
        if (count == 0) {
            return;
        }
        // Same as the overload above, with the thumbnail scale fixed at 0.85.
        getMatisse(activity, MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG, MimeType.BMP))
                .maxSelectable(count)
                .thumbnailScale(0.85f)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Lets the caller pick the request code, so several pickers in one Activity can tell their
     * results apart.
     */
    public static void takePhotos(Activity activity, int count, int requestCode) {
        if (count == 0) {
            return;
        }
        getMatisse(activity, MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG, MimeType.BMP))
                .maxSelectable(count)
                .thumbnailScale(0.85f)
                .forResult(requestCode);
    }

    /**
     * 选择 多张
     */
    public static void takePhotos(Activity activity) {
        // Allows up to nine images, with no zero-count check.
        getMatisse(activity, MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG, MimeType.BMP))
                .maxSelectable(9)
                .thumbnailScale(0.85f)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 选择 单张，单独需要requestCode
     */
    public static void takePhoto(Activity activity, int requestCode) {
        getMatisse(activity, MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG, MimeType.BMP))
                .maxSelectable(1)
                .thumbnailScale(0.85f)
                .forResult(requestCode);
    }

    /**
     * 选择 单张
     */
    public static void takePhoto(Activity activity) {
        // Limits the choice to one image and reports it under REQUEST_CODE_CHOOSE.
        getMatisse(activity, MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG, MimeType.BMP))
                .maxSelectable(1)
                .thumbnailScale(0.85f)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    public static boolean requestPermission(Activity activity) {
        // When a permission is missing, this starts one request and returns false; the answer
        // comes back in the Activity's onRequestPermissionsResult, after which the caller must
        // check again.
        if (PermissionUtils.hasCameraPermission() && PermissionUtils.hasSDCardWritePermission()) {
            return true;
        }

        if (!PermissionUtils.hasCameraPermission() && !PermissionUtils.hasSDCardWritePermission()) {
            // When both are missing they are asked for together, under code 10086, using the photo
            // permission set from PermissionUtils.
            PermissionUtils.requestPermissions(activity, PermissionUtils.getHandPhotosPermissions(), 10086);
            return false;
        }

        if (!PermissionUtils.hasCameraPermission()) {
            // Only one permission is missing at this point, so only that one is requested.
            PermissionUtils.requestCameraPermission(activity);
            return false;
        }

        if (!PermissionUtils.hasSDCardWritePermission()) {
            PermissionUtils.requestWriteExternalStoragePermission(activity);
            return false;
        }

        if (!PermissionUtils.hasSDCardWritePermission()) {
            PermissionUtils.requestWriteExternalStoragePermission(activity);
            return false;
        }
        return true;
    }
}
