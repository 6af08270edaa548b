/*
 * Hosts a WebViewFragment for a URL taken from the launching intent, under a CommonHeader with
 * back, close and title views plus a progress bar. Intent extras decide the title, whether back is
 * allowed, whether the header is hidden and whether pull-to-refresh is on. The fragment reports
 * page events through WebViewActionListener. Those callbacks fill in the title when none was
 * supplied and drive the progress bar.
 */
package com.lorravex.union.view.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.SwipeBackActivity;
import com.melmemex.common.widget.header.CommonHeader;
import com.lorravex.union.R;

@SwipeBackActivity.DisableSwipeBack
public class WebViewActivity extends BaseActivity implements View.OnClickListener,
		WebViewFragment.WebViewActionListener {
	/**
	 * EXTRA_URL is also the query-parameter name read from a data Uri.
	 */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_KEYCODE_BACK_ENABLE = "isBackKeyCodeEnable";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_HIDE_HEADER = "isHideHeader";
	public static final String EXTRA_PTR_ENABLE = "isPtrEnabled";

	private CommonHeader mHeader;
	private ProgressBar mProgressBar;
	private ImageView mTitleImageView;
	private TextView mTitleTextView;
	private String mTitleText;
	private TextView mRightButtonView;

	private WebViewFragment mWebFragment;
	private ImageView mCloseView;
	/**
	 * These defaults apply when the intent omits the matching extras.
	 */
	private boolean isBackKeyCodeEnable = true;
	private boolean isPtrEnabled = true;
	private String mRightButtonUrl;
	private boolean isHideHeader = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		Intent intent = getIntent();
		// A data Uri takes precedence. With a Uri carrying ?url=..., that value is used and any
		// url string extra is ignored.
		Uri data = intent.getData();
		String url = null;
		if (data != null) {
			url = data.getQueryParameter(EXTRA_URL);
		} else {
			url = intent.getStringExtra(EXTRA_URL);
		}
		// Finishing here happens before the fragment and header are created, so none of the later
		// setup runs.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		mWebFragment = WebViewFragment.newInstance(url);
		mWebFragment.setActionListener(this);
		// These flags must be read before initCommonHeader, which consults isBackKeyCodeEnable and
		// isHideHeader.
		isBackKeyCodeEnable = getIntent().getBooleanExtra(
				EXTRA_KEYCODE_BACK_ENABLE, true);
		isHideHeader = getIntent().getBooleanExtra(EXTRA_HIDE_HEADER, false);
		isPtrEnabled = getIntent().getBooleanExtra(EXTRA_PTR_ENABLE, true);
		// Set directly on the fragment before the transaction adds it.
		mWebFragment.isPtrEnabled = isPtrEnabled;
		initCommonHeader();
		// setTitleViewText relies on mTitleTextView and mTitleImageView, which only exist after
		// initCommonHeader.
		mTitleText = getIntent().getStringExtra(EXTRA_TITLE);
		setTitleViewText(mTitleText);
		// commitAllowingStateLoss lets the add go through even if the activity state has already
		// been saved.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, mWebFragment).commitAllowingStateLoss();
	}

	private void initCommonHeader() {
		mHeader = (CommonHeader) findViewById(R.id.commonHeader);
		mHeader.getLeftButton().setOnClickListener(this);
		// The close view gets no id, so its click falls through to the default branch of onClick
		// and finishes the activity.
		mCloseView = new ImageView(this);
		mCloseView.setImageResource(R.drawable.webview_title_close);
		mCloseView.setOnClickListener(this);
		mCloseView.setVisibility(View.GONE);
		mHeader.getLeftContainer().addView(mCloseView);

		mRightButtonView = mHeader.getRightButton();
		mRightButtonView.setOnClickListener(this);
		mRightButtonView.setVisibility(View.GONE);
		mTitleTextView = mHeader.getTitleTextView();

		mTitleImageView = new ImageView(this);
		mHeader.getCenterContainer().addView(mTitleImageView);

		mHeader.getLeftButton().setBackgroundResource(
				R.drawable.commons_header_back);
		mHeader.getContent().setBackgroundColor(
				getResources().getColor(R.color.white));
		mHeader.getTitleTextView().setTextColor(
				getResources().getColor(R.color.color_333333));

		// Hiding the left container hides both the back button and the close view, since both live
		// there.
		if (!isBackKeyCodeEnable)
			mHeader.getLeftContainer().setVisibility(View.GONE);
		if (isHideHeader) {
			mHeader.setVisibility(View.GONE);
			// With the header gone, these flags let the content extend into the window decor
			// areas.
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * This can only hide the back controls. Passing true re-enables back presses but does not make
	 * the left container visible again.
	 */
	public void setWebViewActivityBackEnable(
			boolean isWebViewActivityBackEnable) {
		isBackKeyCodeEnable = isWebViewActivityBackEnable;
		if (!isBackKeyCodeEnable)
			mHeader.getLeftContainer().setVisibility(View.GONE);
	}

	private void setRightButtonText(String title) {
		mRightButtonView.setText(title);
		mRightButtonView.setBackgroundResource(0);
		mRightButtonView.setVisibility(View.VISIBLE);
	}

	private void setRightButtonIcon(int res) {
		mRightButtonView.setText(null);
		mRightButtonView.setBackgroundResource(res);
		// A resource of 0 clears the background and hides the button.
		mRightButtonView.setVisibility(res != 0 ? View.VISIBLE : View.GONE);
	}

	private void setTitleViewText(String title) {
		mTitleTextView.setText(title);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleImageView.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// When back is disabled, the press is swallowed entirely and the activity stays open.
		if (isBackKeyCodeEnable) {
			if (mWebFragment.canGoBack()) {
				mWebFragment.goBack();
				// The close view appears after the first in-page back step, so the user can leave
				// without stepping back through the whole history.
				mCloseView.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_btn:
			onBackPressed();
			break;
		case R.id.header_right_btn:

			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void onPageStarted(String url) {

	}

	@Override
	public void onPageFinished(String url) {
		// The page title is used only when no title extra was given. An explicit title such as
		// "Help" is kept.
		if (TextUtils.isEmpty(mTitleText))
			setTitleViewText(mWebFragment.getTitle());
	}

	@Override
	public void onPageChanged(String url) {

	}

	@Override
	public void onReceivedTitle(String url, String title) {
		// Same rule as onPageFinished, but this only updates the text and leaves visibility alone.
		if (TextUtils.isEmpty(mTitleText))
			mTitleTextView.setText(title);
	}

	@Override
	public void onJsResult(String url, String title) {

	}

	@Override
	public void onProgressChanged(int newProgress) {
		// Progress of 100 hides the bar, and any lower value shows it again.
		mProgressBar.setProgress(newProgress);
		mProgressBar
				.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onCloseWindow() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected boolean allowMultiTouch() {
		return true;
	}
}
