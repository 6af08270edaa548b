/*
 * Robolectric tests of the file viewer, reached from a service's contract link or started directly
 * through NavigationUtils, with Robolectric's DownloadManager shadow recording the download
 * requests. When the file is not on disk, the viewer queues a request. serveLastDownload then
 * copies that request's URI to its destination, marks it successful and idles the main looper, so
 * the viewer sees the result. lastRequest picks the request from the last row of the download
 * queue. setUp deletes the contract's saved copy first.
 */
package com.lorravex.union.module.servicemall;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.Screen;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.servicemall.view.FileReaderView;
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.NavigationUtils;
import com.melmemex.common.utils.DownloadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file viewer opens a service's contract or a policy's attachment. */
@RunWith(RobolectricTestRunner.class)
public class FileOpenActivityTest {

    /**
     * The name the contract is saved under. The first test checks that this path has content after
     * the download.
     */
    private static final String CONTRACT = "社保代缴服务合同.pdf";

    private DownloadManager manager;
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        downloads = shadowOf(manager);
        // Without this delete, a copy left by an earlier test would open at once and no download
        // would be queued for serveLastDownload to serve.
        DownloadUtil.getDownloadFilePath(CONTRACT).delete();
    }

    @Test
    public void theContractLinkDownloadsAndShowsTheContract() throws Exception {
        Activity detail = Robolectric.buildActivity(ServiceDetailActivity.class,
                new Intent().putExtra("id", "s1")).setup().get();
        // The detail screen loads asynchronously, so the link is polled until it both exists and
        // is shown.
        TestBackend.waitUntil(() -> detail.findViewById(R.id.is_show_contract) != null
                && detail.findViewById(R.id.is_show_contract).isShown());
        detail.findViewById(R.id.is_show_contract).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The fileUrl extra is the OSS base URL plus the seeded path for service s1.
        assertEquals(Http.getOSSUrl() + "seed/contract-s1.pdf", intent.getStringExtra("fileUrl"));

        FileOpenActivity viewer = Robolectric.buildActivity(FileOpenActivity.class, intent).setup().get();
        assertEquals("服务合同", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        // While the file is not yet on disk, the header save button stays hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.download).getVisibility());
        serveLastDownload();
        // The request's destination is the same file DownloadUtil gives for the contract name.
        assertTrue(DownloadUtil.getDownloadFilePath(CONTRACT).length() > 0);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.download).getVisibility());
        // handed to the reader (no PDF renderer runs under Robolectric, so it shows its fallback line)
        assertTrue(((FileReaderView) viewer.findViewById(R.id.file_reader_view)).getChildCount() > 0);
    }

    @Test
    public void aFileAlreadyDownloadedOpensAtOnceAndTheHeaderButtonSavesItAgain() throws Exception {
        // Writing the file to its download path beforehand makes it count as already downloaded.
        File saved = DownloadUtil.getDownloadFilePath("说明.txt");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "附件内容".getBytes("UTF-8"));
        Activity caller = Robolectric.setupActivity(Activity.class);
        NavigationUtils.startFileOpenActivity(caller, Http.getOSSUrl() + "seed/attachment-p1.pdf", "说明.txt", "附件", true);
        FileOpenActivity viewer = Robolectric.buildActivity(FileOpenActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // A file already at its download path is shown straight from disk, so no request is
        // queued.
        assertEquals(0, downloads.getRequestCount());
        assertTrue(Screen.find(viewer.findViewById(R.id.file_reader_view), "附件内容") != null);

        viewer.findViewById(R.id.download).performClick();
        // The header button queues one fresh request even though the file already exists.
        assertEquals(1, downloads.getRequestCount());
        serveLastDownload();
        // The toast names the saved file's absolute path.
        assertEquals("文件已保存至" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadSaysSoOnce() throws Exception {
        // Removing any earlier copy forces the viewer to queue a download.
        DownloadUtil.getDownloadFilePath("失败.pdf").delete();
        Activity caller = Robolectric.setupActivity(Activity.class);
        NavigationUtils.startFileOpenActivity(caller, Http.getOSSUrl() + "seed/attachment-p1.pdf", "失败.pdf", "附件", true);
        Robolectric.buildActivity(FileOpenActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // Only the status changes; no file is written, so the viewer finds a failed request.
        lastRequest().setStatus(DownloadManager.STATUS_FAILED);
        // A full second covers about five polls at the 200 ms interval used below. A toast count
        // of 1 shows the failure is reported once, not on every poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private ShadowDownloadManager.ShadowRequest lastRequest() {
        // The cursor is walked to its end, so the id kept is the last row's. With an empty queue,
        // it stays 0.
        long id = 0;
        Cursor queue = manager.query(new DownloadManager.Query());
        while (queue.moveToNext()) {
            id = queue.getLong(queue.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        return shadowOf(downloads.getRequest(id));
    }

    /** Does what the system's download service does for the last request: fetches the file to its destination. */
    private void serveLastDownload() throws Exception {
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        // The destination URI's path is where the viewer expects the file.
        File destination = new File(request.getDestination().getPath());
        destination.getParentFile().mkdirs();
        // The file is fetched with plain java.net from the request's own URI.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Setting the total and the progress to the file's length makes the request read as
        // complete once its status is successful.
        request.setTotalSize(destination.length());
        request.setBytesSoFar(destination.length());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the app polls every 200 ms
    }
}
