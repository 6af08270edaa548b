/*
 * Package-private row showing a policy title beside a toggle icon. A tap on the icon flips isOpen,
 * swaps the icon between the open and close images, and then reports the new state to the listener
 * if one is set. setData shows the title and installs that click handler, so the toggle responds
 * only after setData has run with a non-null model.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;

class PolicyInfoAboutInterpretationItemView extends LinearLayout{
    private ImageView open;
    private TextView interpretationTitle;
    /**
     * The row starts closed. The icon image is set from this flag only on a tap, so until then it
     * shows whatever the layout gives it.
     */
    private boolean isOpen = false;
    private OnOpenOrCloseListener onOpenOrCloseListener;

    public PolicyInfoAboutInterpretationItemView(Context context) {
        super(context);
        initView();
    }

    public PolicyInfoAboutInterpretationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PolicyInfoAboutInterpretationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.policy_info_about_interpretation_item_view, this);
        open = (ImageView) findViewById(R.id.open);
        interpretationTitle = (TextView) findViewById(R.id.interpretation_title);
    }

    public void setData(PolicyModel policyModel){
        if(policyModel == null){
            return;
        }
        String interpretationStr = policyModel.getTitle();
        interpretationTitle.setText(interpretationStr);
        open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before openOrClose and the callback, so the listener
                // receives the new state: starting closed, the first tap passes true and the
                // second passes false.
                isOpen = !isOpen;
                openOrClose(isOpen);
                if(onOpenOrCloseListener != null){
                    onOpenOrCloseListener.onOpenOrClose(isOpen);
                }
            }
        });
    }

    /**
     * INVISIBLE hides the icon but keeps its space in the layout.
     */
    public void isShowOpen(boolean isShow){
        open.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    private void openOrClose(boolean isOpen){
        this.isOpen = isOpen;
        open.setImageResource(this.isOpen ? R.mipmap.open : R.mipmap.close);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOnOpenOrCloseListener(OnOpenOrCloseListener onOpenOrCloseListener){
        this.onOpenOrCloseListener = onOpenOrCloseListener;
    }

    public interface OnOpenOrCloseListener{
        void onOpenOrClose(boolean isOpen);
    }
}
