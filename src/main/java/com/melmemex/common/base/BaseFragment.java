/*
 * Base fragment that builds its content view once, caches it across view recreations, and runs the
 * subclass hooks in a fixed order: findViews, then setListeners, then process. process runs at
 * most once per instance. It runs either right after the view is first built, if the fragment is
 * already visible, or later from setUserVisibleHint when it becomes visible. Visibility changes
 * are also forwarded to onResumeEx and onPauseEx. The fragment also owns a single progress dialog
 * that the show helpers replace and the dismiss helper closes.
 */
package com.melmemex.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melmemex.common.widget.dialog.MYProgressDialog;

import java.util.UUID;

public abstract class BaseFragment extends Fragment {

    private boolean mIsOnCreateViewCalled;
    private boolean mIsProcessCalled;
    protected String mUuid;
    private MYProgressDialog mProgressDialog;
    private View mContentView;
   
    public BaseFragment() {
        
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The view is built only on the first call and later calls return the cached view, so
       // findViews and setListeners run once per instance.
       if (mContentView == null) {
           int contentLayout = getContentLayout();

           // A layout id of 0 means the subclass supplies its own view through an overridden
           // getContentView. The default getContentView returns the still-null cached field, which
           // triggers the exception below.
           mContentView = (contentLayout == 0) ? getContentView() : inflater.inflate(contentLayout, container, false);
           if (mContentView ==null) {
               throw new RuntimeException("content view is null.");
           }
           findViews(mContentView);
           getUserVisibleHint();
           setListeners();
           if (getUserVisibleHint()) {
               mIsProcessCalled = true;
               process();
           }
           // This is set only after process has had its chance here, so setUserVisibleHint runs
           // process only for fragments that were invisible when the view was first built.
           mIsOnCreateViewCalled = true;
       }
        // a cached content view may still be attached to its previous parent
        if (mContentView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation of the fragment, including recreation after a state restore, gets a fresh
        // random id.
        mUuid = UUID.randomUUID().toString();
    }

    public abstract int getContentLayout();


    public abstract void setListeners();

    protected String getStringArgument(String key) {
        String value = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            value = bundle.getString(key);
        }
        return value;
    }

    protected View getContentView() {
        return mContentView;
    }

    public abstract void process();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        getUserVisibleHint();
    }

    @Override
    public void onPause() {
        super.onPause();
        getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
 
        // This covers a fragment that becomes visible after its view was built. If the view is not
        // built yet, onCreateView runs process instead.
        if (isVisibleToUser && mIsOnCreateViewCalled && !mIsProcessCalled) {
            mIsProcessCalled = true;
            process();
        }
       
        if (isVisibleToUser) {
            onResumeEx();
        } else {
            isVisible();
            onPauseEx();
        }

    }

    public void onResumeEx(){

    }

   
    public void onPauseEx() {

    }

    public abstract void findViews(View parent);

    public void showProgressLoading() {
        showProgressLoading(true);
    }

    public void showProgressLoading(final String tip) {
        showProgressLoading(tip,true);
        
    }
    public void showProgressLoading(boolean cancelable) {
        showProgressLoading(null,cancelable);
    }

    public void showProgressLoading(final String tip,boolean cancelable) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if(getActivity()==null || !isAdded()){
            return;
        }
        mProgressDialog = new MYProgressDialog(getContext());
        mProgressDialog.setCancelable(cancelable);
        if (tip != null) {
            mProgressDialog.setMessage(tip);
        }
        mProgressDialog.show();
    }

    public void dismissProgressLoading() {
        if(getActivity()==null || !isAdded()){
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
