package com.melmemex.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

/**
 * What to share (a web page with title, description and thumbnail) and where to.
 * image is a URL, or a drawable resource id written as a number.
 */
public class UmengModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;
    private String title;
    private String description;
    private String url;
    private SHARE_MEDIA platform;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }
}
