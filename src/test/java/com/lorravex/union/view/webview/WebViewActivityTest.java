/*
 * Reaches WebViewActivity the way the app does: it clicks the protocol link on
 * PersonalAuthModifyActivity and builds the viewer from the intent that click starts. The shadow
 * WebView reports the last loaded url and counts goBack calls. setCanGoBack decides which branch
 * the header's back button takes: finish the screen, or step back in the page history and leave a
 * close icon showing.
 */
package com.lorravex.union.view.webview;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorravex.union.R;
import com.melmemex.common.widget.header.CommonHeader;
import com.lorravex.union.module.auth.PersonalAuthModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An agreement link opens the web viewer on its page; back walks the page history. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Checks that the link targets WebViewActivity before building it, so a wrong target fails
     * here rather than later.
     */
    private static WebViewActivity openAgreement() {
        PersonalAuthModifyActivity screen = Robolectric.buildActivity(PersonalAuthModifyActivity.class).setup().get();
        screen.findViewById(R.id.protocol).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void agreementLinkOpensTheViewerOnItsPage() {
        WebViewActivity viewer = openAgreement();
        WebView page = viewer.findViewById(R.id.web_view);
        // With no page history, back finishes the viewer.
        assertEquals("https://www.sandbox.example/agreements/MQ", shadowOf(page).getLastLoadedUrl());
        viewer.findViewById(R.id.header_left_btn).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backGoesBackInThePageAndThenOffersToClose() {
        WebViewActivity viewer = openAgreement();
        WebView page = viewer.findViewById(R.id.web_view);
        // Pretending the page has history makes back call goBack once instead of finishing.
        shadowOf(page).setCanGoBack(true);
        viewer.findViewById(R.id.header_left_btn).performClick();
        assertFalse(viewer.isFinishing());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // the close icon beside the back button
        ViewGroup left = ((CommonHeader) viewer.findViewById(R.id.commonHeader)).getLeftContainer();
        // The close icon is taken as the last child of the header's left container.
        View close = left.getChildAt(left.getChildCount() - 1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(viewer.isFinishing());
    }
}
