/*
 * A single tappable spec tag that shows a price entry's name in the selection dialog. setData
 * binds an entry and its position and also writes that position into the entry. A tap on the text
 * reports both to the registered OnTagClickListener.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.ServiceDetailPriceModel;

public class ServiceSpecsView extends LinearLayout implements View.OnClickListener {
    private View wholeView;
    private TextView searchTag;
    private OnTagClickListener onTagClickListener;
    private ServiceDetailPriceModel model;
    private int index;

    public ServiceSpecsView(Context context) {
        this(context, null, 0);
    }

    public ServiceSpecsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceSpecsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    /**
     * Inflates the tag layout into this view over a white background. The dialog later replaces
     * the background to show whether the tag is selected.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        wholeView = View.inflate(getContext(), R.layout.service_specs_view, this);
        searchTag = findViewById(R.id.search_tag);
    }

    /**
     * A null entry is ignored and the earlier binding is kept. The index given here is what a tap
     * reports, so it must be the tag's position among its siblings.
     */
    public void setData(int index, ServiceDetailPriceModel detailModel) {
        if (detailModel == null) {
            return;
        }
        model = detailModel;
        this.index = index;
        model.setIndex(index);
        searchTag.setText(model.getName());
    }

    private void initListener() {
        searchTag.setOnClickListener(this);
    }

    /**
     * If a listener is set but setData never ran, a tap reports index 0 and a null model.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tag: {
                if (onTagClickListener != null) {
                    onTagClickListener.OnTagClick(index, model);
                }
                break;
            }
            default:
                break;
        }
    }

    public interface OnTagClickListener {
        void OnTagClick(int index, ServiceDetailPriceModel model);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
