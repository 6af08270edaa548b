/*
 * Shows a document named by intent extras, downloading it first when it is not already in the
 * download directory. onCreate reads the extras, then initHeader wires the header and initData
 * either opens the cached file or starts a download whose success callback opens it. The header's
 * download button uses the same download path, but through the isDownload flag it reports the
 * saved location instead of reopening the file. The file reader is stopped in onDestroy.
 */
package com.lorravex.union.module.servicemall;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.DownloadUtil;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.PageLoadingView;
import com.lorravex.union.R;
import com.lorravex.union.module.servicemall.view.FileReaderView;

import java.io.File;

public class FileOpenActivity extends BaseActivity {

    private String fileUrl;
    private String fileName;
    private String title;
    private boolean isShowDownload;

    private RelativeLayout commonHeader;
    private ImageView back;
    private TextView download;
    private TextView titleView;

    private PageLoadingView pageView;
    private FileReaderView fileReaderView;

    private File file;
    /**
     * Set by the download button and never cleared, so every later download success in this
     * activity only shows the saved-path toast.
     */
    private boolean isDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_open);
        commonHeader = findViewById(R.id.common_header);
        back = findViewById(R.id.back);
        download = findViewById(R.id.download);
        titleView = findViewById(R.id.title);
        RelativeLayout mContentView = findViewById(R.id.content);
        pageView = findViewById(R.id.page_view);
        fileReaderView = findViewById(R.id.file_reader_view);
        pageView.setContentView(mContentView);
        // The loading state stays until the file is opened or the download finishes or fails.
        pageView.showLoading();
        // The download button is shown by default; passing false keeps it hidden even after the
        // file opens.
        isShowDownload = getIntent().getBooleanExtra("isShowDownload", true);
        fileUrl = getIntent().getStringExtra("fileUrl");
        fileName = getIntent().getStringExtra("fileName");
        title = getIntent().getStringExtra("title");
        initHeader();
        initData();
    }


    private void initData() {
        // The local path depends only on fileName, so two URLs with the same name map to the same
        // cached file.
        file = DownloadUtil.getDownloadFilePath(fileName);
        if (file.exists()) {
            pageView.showContent();
            download.setVisibility(isShowDownload ? View.VISIBLE : View.GONE);
            openFile(file);
        } else {
            download();
        }
    }

    private void initHeader() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileOpenActivity.this.finish();
            }
        });
        titleView.setText(title);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDownload = true;
                showProgressLoading();
                download();
            }
        });
        // The button stays hidden until a file is displayed, either by initData or by the first
        // download's success.
        download.setVisibility(View.GONE);
    }


    private void download() {
        Log.e("download", "download = " + DownloadUtil.getDownloadFilePath(fileName));
        DownloadUtil.get().download(fileUrl, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                Log.e("onDownloadSuccess", "onDownloadSuccess");
                file = DownloadUtil.getDownloadFilePath(fileName);
                dismissProgressLoading();
                // A first-time load shows and opens the file; a download started by the button
                // only reports where the file was stored.
                if (!isDownload) {
                    pageView.showContent();
                    download.setVisibility(isShowDownload ? View.VISIBLE : View.GONE);
                    openFile(file);
                } else {
                    ToastUtils.showToastMessage("文件已保存至" + file.getAbsolutePath());
                }
            }

            @Override
            public void onDownloading(int progress) {
                Log.e("onDownloading", "onDownloading = " + progress);
            }

            @Override
            public void onDownloadFailed() {
                // Dismisses both loading indicators, whichever path started the download, and
                // reports the failure.
                dismissProgressLoading();
                pageView.showContent();
                ToastUtils.showToastMessage("文件下载失败");
            }
        });
    }


    private void openFile(File file) {
//打开文件
        fileReaderView.displayFile(file);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
//Activity销毁时调用该方法
        fileReaderView.onStopDisplay();
    }
}
