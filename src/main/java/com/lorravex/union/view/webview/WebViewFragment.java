/*
 * The fragment reads its URL from the arguments that newInstance stores, inflates its layout, sets
 * up the WebView and the pull-to-refresh frame, then loads the URL if it is not empty. Page,
 * title, progress, JS alert and close-window events are passed to the optional
 * WebViewActionListener. Pulling down reloads the page, and the refresh indicator is cleared when
 * any page finishes loading. The host can call canGoBack, goBack and getTitle at any time: before
 * the view exists or after it is destroyed they return false or null, or do nothing.
 */
package com.lorravex.union.view.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melmemex.common.widget.ptr.PullToRefreshHeader;
import com.lorravex.union.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 网页页面：在 WebView 中打开 url，可下拉刷新，页面事件通过 WebViewActionListener 通知宿主。
 */
public class WebViewFragment extends Fragment {
    /**
     * Key under which newInstance stores the URL and onCreateView reads it back; arguments are
     * kept when the fragment is re-created, so the URL survives.
     */
    private static final String ARG_URL = "url";

    /**
     * 是否允许下拉刷新，须在页面创建前设置
     */
    public boolean isPtrEnabled = true;

    private String url;
    private WebView webView;
    private PtrFrameLayout ptrFrame;
    /**
     * Optional; every callback checks it for null, so events that arrive while no listener is set
     * are dropped.
     */
    private WebViewActionListener actionListener;

    /**
     * Use this instead of the constructor so the URL travels in the arguments bundle.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setActionListener(WebViewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.webview_fragment, container, false);
        ptrFrame = view.findViewById(R.id.ptr_frame);
        webView = view.findViewById(R.id.web_view);
        // Null when there are no arguments; a null or empty URL leaves the WebView blank.
        url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        // Settings, clients and the refresh handler are set up before loadUrl so the first load
        // already reports its events.
        initWebView();
        initPtr();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for script-driven pages; wide viewport plus overview
        // mode scale the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startsWith("http") also matches "https", so web and file links stay in the
                // WebView; returning false lets it load them itself.
                if (url.startsWith("http") || url.startsWith("file")) {
                    if (actionListener != null) actionListener.onPageChanged(url);
                    return false;
                }
                // 电话、邮件等链接交给系统处理
                try {
                    // Other schemes such as "tel:" or "mailto:" go to another app; if none can
                    // open them the exception is caught and the link is ignored, and true stops
                    // the WebView loading it in both cases.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (actionListener != null) actionListener.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the refresh animation started by a pull-down; for ordinary loads it has no
                // visible effect.
                ptrFrame.refreshComplete();
                if (actionListener != null) actionListener.onPageFinished(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Pairs the title with the WebView's current URL rather than with the URL a load
                // started from.
                if (actionListener != null) actionListener.onReceivedTitle(view.getUrl(), title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (actionListener != null) actionListener.onProgressChanged(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert message is passed as the second argument; super keeps the default
                // alert handling.
                if (actionListener != null) actionListener.onJsResult(url, message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                if (actionListener != null) actionListener.onCloseWindow();
            }
        });
    }

    private void initPtr() {
        PullToRefreshHeader header = new PullToRefreshHeader(getContext());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 只有页面已滚到顶部时才可下拉
                return isPtrEnabled && !webView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload runs onPageStarted and onPageFinished again, and the latter ends the
                // refresh.
                webView.reload();
            }
        });
    }

    /**
     * A host can handle the back key with this: call goBack if true, otherwise close the page.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) webView.goBack();
    }

    public String getTitle() {
        return webView != null ? webView.getTitle() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment and resumed after it, matching the fragment's
        // own order.
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The WebView is detached before destroy; webView is set to null so the public methods
            // above turn into no-ops.
            if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * Called from the WebView's client callbacks on the UI thread.
     */
    public interface WebViewActionListener {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onPageChanged(String url);

        void onReceivedTitle(String url, String title);

        void onJsResult(String url, String title);

        void onProgressChanged(int newProgress);

        void onCloseWindow();
    }
}
