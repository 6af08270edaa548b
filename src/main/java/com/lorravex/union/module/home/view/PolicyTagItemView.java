/*
 * Shows one tag label as a clickable chip. setData stores the text and displays it. A click on the
 * label passes that stored text to a HistorySearchRecordTagListener when one is held. Both shorter
 * constructors chain into the three-argument one, so inflation and click wiring run once per
 * instance.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.module.search.view.HistorySearchRecordTagView;

public class PolicyTagItemView extends LinearLayout implements View.OnClickListener{
    private View wholeView;
    private TextView searchTag;
    private int fromPage;
    private HistorySearchRecordTagView.HistorySearchRecordTagListener searchHistoryItemListener;
    private String tagText;
    private String searchType;
    public PolicyTagItemView(Context context) {
        // Null attrs and style 0 mean no XML attributes or default style are applied.
        this(context,null);
    }

    public PolicyTagItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PolicyTagItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white);
        // Inflating with this view as root attaches the layout and returns this view itself.
        wholeView = View.inflate(getContext(), R.layout.policy_tag_item_view, this);
        searchTag = findViewById(R.id.search_tag);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.search_tag:
                // With no listener held, the click is ignored.
                if (searchHistoryItemListener != null) {
                    searchHistoryItemListener.onHistorySearchRecordTagClick(tagText);
                }
                break;

        }
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setData(String tag) {
        // A null or empty tag is ignored, so the previous text and tagText stay in place.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        tagText = tag;
        searchTag.setText(tagText);
    }

    private void initListener() {
        searchTag.setOnClickListener(this);
    }
}
