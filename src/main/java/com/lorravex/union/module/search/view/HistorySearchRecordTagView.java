/*
 * Displays a single history keyword as a clickable tag and passes taps on it to a registered
 * listener, along with the keyword text. The constructors inflate the layout and attach the click
 * handler, so setData and setOnHistorySearchRecordTagListener can be called in any order
 * afterwards.
 */
package com.lorravex.union.module.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;

public class HistorySearchRecordTagView extends LinearLayout implements View.OnClickListener {


    private View wholeView;
    private TextView search_tag;

    private HistorySearchRecordTagListener searchHistoryItemListener;
    private String tagText, searchType;
    private int fromPage;

    public HistorySearchRecordTagView(Context context) {
        this(context, null);
    }

    public HistorySearchRecordTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistorySearchRecordTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, which is why findViewById on this view finds search_tag.
        wholeView = View.inflate(getContext(), R.layout.history_search_record_tag_view, this);
        search_tag = (TextView) findViewById(R.id.search_tag);
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setData(String text) {
        // Null or empty text keeps the displayed text and tagText from the previous call, so a
        // reused tag keeps its old keyword.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        tagText = text;
        search_tag.setText(text);
    }

    private void initListener() {
        search_tag.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tag:
                // Without a listener the tap is ignored; tagText is still null if setData never
                // received non-empty text.
                if (searchHistoryItemListener != null) {
                    searchHistoryItemListener.onHistorySearchRecordTagClick(tagText);
                }
                break;
        }
    }

    public void setOnHistorySearchRecordTagListener(HistorySearchRecordTagListener searchHistoryItemListener) {
        this.searchHistoryItemListener = searchHistoryItemListener;
    }


    public interface HistorySearchRecordTagListener {
        void onHistorySearchRecordTagClick(String keyword);
    }


}
