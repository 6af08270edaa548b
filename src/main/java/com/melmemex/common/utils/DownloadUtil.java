/*
 * Process-wide singleton that enqueues a file with Android's DownloadManager into the public
 * Downloads folder and polls its progress. download stores the listener and the task id, then
 * checkDownloadStatus queries the manager and reports progress. It reposts itself through a
 * Handler every 200 ms until the status is failed or successful. Only the latest task and listener
 * are tracked, so a new download replaces the ones being polled.
 */
package com.melmemex.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.melmemex.common.Commons;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private OnDownloadListener onDownloadListener;
    private long mTaskId;
    private DownloadManager mDownloadManager;

    private DownloadUtil() {
    }

    public static File getDownloadFilePath(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }


    public void download(String url, @NotNull OnDownloadListener downloadListener) {
        download(url, getNameFromUrl(url), downloadListener);
    }

    /**
     * An empty or null url returns without storing the listener or enqueuing anything.
     */
    public void download(String url, String name, @NotNull OnDownloadListener downloadListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        onDownloadListener = downloadListener;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //设置通知栏的标题
        request.setTitle("下载中 请稍后...");
        // Removes any previous file of that name before the new download targets the same path.
        getDownloadFilePath(name).delete();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        mDownloadManager = (DownloadManager) Commons.getContext().getSystemService(
                Context.DOWNLOAD_SERVICE);
        // The returned id is the only link to the task, and checkDownloadStatus filters on it, so
        // it must be stored before polling starts.
        mTaskId = mDownloadManager.enqueue(request);
        checkDownloadStatus();
    }

    @NonNull
    private String getNameFromUrl(String url) {
        // Takes everything after the last slash, so a url ending in a slash yields an empty name
        // and a query string stays part of the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * get must first run on a thread with a Looper. Message 0 triggers another status query.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    checkDownloadStatus();
                    break;
            }
        }
    };

    /**
     * 通过查询下载管理查看下载状态
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);
        Cursor c = mDownloadManager.query(query);
        if (c.moveToFirst()) {
            int columnBytesDLSoFar = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            // Progress below is bytes so far over total as a percentage, so 512 of 2048 bytes
            // gives 25.
            int columnTotalSize = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            //这里返回的是0-100的数字
            int progress = (int) (((float) c.getInt(columnBytesDLSoFar)) * 1f / c.getInt(columnTotalSize) * 100);
            Message msg = handler.obtainMessage();
            // 100 is held back here; the success branch reports it right before onDownloadSuccess.
            if (progress != 100) {
                msg.arg1 = progress;
                //更新UI
                onDownloadListener.onDownloading(progress);
            }
            //查看是否下载失败
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            //未完成时200毫秒后再次查询
            if (status != DownloadManager.STATUS_FAILED && status != DownloadManager.STATUS_SUCCESSFUL) {
                msg.what = 0;
                handler.sendMessageDelayed(msg, 200);
            }
            // Failure or success is reported once, since no further query is scheduled for those
            // states.
            switch (status) {
                case DownloadManager.STATUS_FAILED:
                    onDownloadListener.onDownloadFailed();
                    break;
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                default:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //更新UI
                    onDownloadListener.onDownloading(100);
                    onDownloadListener.onDownloadSuccess();
                    break;
            }

        }
        // When no row matches the id, nothing is reported and polling stops.
        c.close();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
