package com.melmemex.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares the model's web page to the model's platform through Umeng; the result goes to the
 * listener. Constructing it performs the share.
 */
public class ShareApi {

    public ShareApi(Activity activity, UmengModel model, UMShareListener listener) {
        UMWeb web = new UMWeb(model.getUrl());
        web.setTitle(model.getTitle());
        web.setDescription(model.getDescription());
        String image = model.getImage();
        if (!TextUtils.isEmpty(image)) {
            // a number is a drawable resource id, anything else a URL
            web.setThumb(TextUtils.isDigitsOnly(image)
                    ? new UMImage(activity, Integer.parseInt(image))
                    : new UMImage(activity, image));
        }
        new ShareAction(activity)
                .setPlatform(model.getPlatform())
                .withMedia(web)
                .setCallback(listener)
                .share();
    }
}
