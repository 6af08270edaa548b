/*
 * Shows a local file inside this FrameLayout. displayFile creates a TbsReaderView on first use and
 * opens the file with it when preOpen accepts the extension. Otherwise it removes that view and
 * picks a fallback by extension. The fallbacks build their content in code and replace all
 * children through showScrollContent or showMessage. pdfRenderer stays open after a PDF is shown
 * and is closed by the next PDF load or by onStopDisplay, which the host calls when the page is
 * destroyed.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件预览：用 X5 的 TbsReaderView 打开 pdf/doc/xls 等文件。
 * X5 不可用时（构造时抛出异常或 preOpen 返回 false），pdf 用系统 PdfRenderer 逐页显示，txt 直接显示文字，
 * 其他类型提示无法预览。
 */
public class FileReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {

    private static final String TAG = "FileReaderView";

    /**
     * Set back to null when X5 refuses a file, so the next displayFile builds a fresh reader.
     */
    private TbsReaderView tbsReaderView;
    /**
     * Once set it is never cleared, so a failed TbsReaderView constructor is not tried again for
     * the life of this view.
     */
    private boolean isX5Unavailable;
    /**
     * Kept open after displayPdf, so its file descriptor is released later by closePdfRenderer.
     */
    private PdfRenderer pdfRenderer;

    public FileReaderView(Context context) {
        this(context, null);
    }

    public FileReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示文件
     */
    public void displayFile(File file) {
        if (file == null || !file.exists()) {
            showMessage("文件不存在");
            return;
        }
        String fileType = getFileType(file.getName());
        TbsReaderView readerView = getTbsReaderView();
        // preOpen is asked with the extension only, e.g. "pdf"; a false answer and a null reader
        // both lead to the fallback path.
        if (readerView != null && readerView.preOpen(fileType, false)) {
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, getTempPath());
            readerView.openFile(bundle);
        } else {
            Log.w(TAG, "X5 can not open " + fileType + ", use the system viewer");
            // Drops the reader view from the layout and from the field together, so onStopDisplay
            // will not stop a reader that is no longer shown.
            removeAllViews();
            tbsReaderView = null;
            displayWithoutX5(file, fileType);
        }
    }

    /**
     * 页面销毁时调用
     */
    public void onStopDisplay() {
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }
        closePdfRenderer();
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }

    private TbsReaderView getTbsReaderView() {
        if (tbsReaderView == null && !isX5Unavailable) {
            try {
                tbsReaderView = new TbsReaderView(getContext(), this);
                addView(tbsReaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } catch (RuntimeException | LinkageError e) {
                // X5 内核不可用时 TbsReaderView 无法创建
                Log.w(TAG, "TbsReaderView unavailable: " + e);
                isX5Unavailable = true;
                tbsReaderView = null;
            }
        }
        return tbsReaderView;
    }

    private String getTempPath() {
        File temp = new File(getContext().getCacheDir(), "TbsReaderTemp");
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return temp.getPath();
    }

    private String getFileType(String fileName) {
        // Uses the last dot: "Report.PDF" gives "pdf", "a.tar.gz" gives "gz", and a name without a
        // dot gives "", which no fallback matches.
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
    }

    private void displayWithoutX5(File file, String fileType) {
        if ("pdf".equals(fileType)) {
            displayPdf(file);
        } else if ("txt".equals(fileType)) {
            displayText(file);
        } else {
            showMessage("暂不支持预览该文件：" + file.getName());
        }
    }

    private void displayPdf(File file) {
        closePdfRenderer();
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        try {
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            try {
                pdfRenderer = new PdfRenderer(fd);
            } catch (IOException | RuntimeException | LinkageError e) {
                // A PdfRenderer that fails to build never takes the descriptor, so it is closed
                // here before the error goes to the outer handler; once built, the renderer owns
                // the descriptor and closes it.
                fd.close();
                throw e;
            }
            // Before layout getWidth() is 0, so the screen width is used instead.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Every page is rendered up front and kept as a bitmap, so a long document holds all
            // of its pages in memory at once.
            for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                PdfRenderer.Page page = pdfRenderer.openPage(i);
                // Height keeps the page's aspect ratio: width 1080 and a 612 x 792 page give 1080
                // * 792 / 612 = 1397 in integer arithmetic; both Math.max calls keep the sizes at
                // least 1.
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView pageView = new ImageView(getContext());
                pageView.setAdjustViewBounds(true);
                pageView.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 8;
                pages.addView(pageView, params);
            }
        } catch (IOException | RuntimeException | LinkageError | OutOfMemoryError e) {
            Log.w(TAG, "PdfRenderer failed: " + e);
            closePdfRenderer();
            showMessage("无法打开该文件：" + file.getName());
            return;
        }
        showScrollContent(pages);
    }

    private void displayText(File file) {
        // Sized from file.length(), so the whole file is read into memory at once; an empty file
        // gives empty text.
        byte[] buffer = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            // Keeps reading until the buffer is full or read returns -1 or 0, since one read may
            // return fewer bytes than asked.
            while (offset < buffer.length && (read = in.read(buffer, offset, buffer.length - offset)) > 0) {
                offset += read;
            }
        } catch (IOException e) {
            showMessage("无法打开该文件：" + file.getName());
            return;
        }
        TextView textView = new TextView(getContext());
        int padding = dp(16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(14);
        // Decoded as UTF-8 whatever the file's actual encoding.
        textView.setText(new String(buffer, StandardCharsets.UTF_8));
        showScrollContent(textView);
    }

    private void showScrollContent(View content) {
        removeAllViews();
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(content, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showMessage(String message) {
        removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setText(message);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void closePdfRenderer() {
        if (pdfRenderer != null) {
            try {
                pdfRenderer.close();
            } catch (RuntimeException e) {
                Log.w(TAG, "close PdfRenderer: " + e);
            }
            pdfRenderer = null;
        }
    }

    private int dp(int value) {
        // Rounds dp to pixels: 16 dp at density 2.75 gives 44.5, which the cast truncates to 44.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
