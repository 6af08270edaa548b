/*
 * Checks sharing from two detail screens. The detail's share button starts an activity carrying a
 * Serializable UmengModel, whose title, image and url are asserted. The page helper fetches that
 * url over HTTP to check the title the server renders. The same intent then builds ShareActivity.
 * Its platform buttons either log a result under the onResult tag and finish, or toast that the
 * app is not installed and stay open until cancel.
 */
package com.lorravex.union.module.share;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.home.PolicyDetailActivity;
import com.lorravex.union.module.servicemall.ServiceDetailActivity;
import com.lorravex.union.network.Http;
import com.melmemex.share.UmengModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a service or a policy. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void aServiceIsSharedToWeChatMomentsAsItsOwnPage() throws Exception {
        // The package is registered with the shadow package manager before any screen starts. The
        // policy test installs none, and its qq tap ends in the not-installed toast instead.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class,
                new Intent().putExtra("id", "s9")).setup().get();
        // the bar shows from the start: the loaded detail is the page's content showing
        TestBackend.waitUntil(() -> detail.findViewById(R.id.recycler_view).isShown()
                && detail.findViewById(R.id.bottom_view).isShown());
        // The expected image url is Http.getOSSUrl() followed by a seeded path, so the assertion
        // follows whatever base the build sets.
        detail.findViewById(R.id.share).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        UmengModel shared = (UmengModel) intent.getSerializableExtra("umengModel");
        assertEquals("商标注册申请（单类）", shared.getTitle());
        assertEquals(Http.getOSSUrl() + "seed/cover-s9.png", shared.getImage());
        assertTrue(page(shared.getUrl()).contains("<title>商标注册申请（单类）</title>"));

        // Building ShareActivity from the captured intent hands it the same UmengModel the detail
        // sent.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(R.id.weixin).performClick();
        // get(0) reads the first onResult entry, so the share has to be the first result logged in
        // this test.
        assertEquals("WEIXIN_CIRCLE", ShadowLog.getLogsForTag("onResult").get(0).msg); // the share's result
        assertTrue(share.isFinishing());
    }

    @Test
    public void aPolicyNeedsTheChosenAppAndCancelSharesNothing() throws Exception {
        PolicyDetailActivity detail = Robolectric.buildActivity(PolicyDetailActivity.class,
                new Intent().putExtra("id", "p1")).setup().get();
        TestBackend.waitUntil(() -> detail.findViewById(R.id.recycler_view).isShown());
        detail.findViewById(R.id.share).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        UmengModel shared = (UmengModel) intent.getSerializableExtra("umengModel");
        // A policy's url is Http.getPolicyShareUrl() with the id appended; for p1 that is the base
        // followed by p1.
        assertEquals(Http.getPolicyShareUrl() + "p1", shared.getUrl());
        assertTrue(page(shared.getUrl()).contains("<title>关于进一步做好稳就业工作的若干措施</title>"));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(R.id.qq).performClick();
        assertEquals("应用未安装,请先安装该应用", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
        // Cancel finishes the screen without logging any onResult entry, which the final assertion
        // checks.
        share.findViewById(R.id.cancel).performClick();
        assertTrue(share.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("onResult").isEmpty());
    }

    /**
     * Opens a plain URL stream and decodes the whole body as UTF-8 so a test can search the
     * rendered HTML; try-with-resources closes the stream even when reading throws.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
