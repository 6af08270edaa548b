/*
 * Plain mutable holder that tracks one file through an upload. Each setter stores its argument
 * unchanged, and nothing checks that the local path, object name, file name and display address
 * agree with each other. Callers match upload callbacks by the time field and fill url after the
 * upload.
 */
package com.lorravex.union.network.oss;

/**
 * 一个待上传到 OSS 的文件
 */
public class UploadModel {

    private String filePath;//本地文件路径
    private String requestUrl;//OSS 对象名（目录+文件名）
    private String fileUrl;//文件名，上传后作为 identify
    private String time;//时间戳，用于匹配上传回调
    private String url;//显示地址
    private boolean upload;//是否已上传

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
