package com.melmemex.common.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads an image URL into a Fresco view and reports the load to a listener.
 */
public class ImageLoader {

    public static void displayImage(String url, SimpleDraweeView view, ImageLoadingListener<ImageInfo> listener) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url == null ? null : Uri.parse(url))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Fresco controller listener; override the callbacks of interest (onFinalImageSet, ...).
     */
    public abstract static class ImageLoadingListener<T> extends BaseControllerListener<T> {
    }
}
