/*
 * Shows a titled flow of history keyword tags and relays a tap on any tag to one outer listener.
 * setSearchDataList or refresh rebuilds the tags from the stored list. Existing child views are
 * reused by index, and new ones are added only when the list is longer than before. Each child
 * registers this view as its listener, so onHistorySearchRecordTagClick passes the keyword
 * straight to the OnHistorySearchRecordViewClickListener. setTagBackground must be called before
 * the list is set, because the background is applied only during a rebuild.
 */
package com.lorravex.union.module.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melmemex.common.widget.FlowLayout;
import com.lorravex.union.R;

import java.util.List;

public class HistorySearchRecordView extends LinearLayout implements View.OnClickListener, HistorySearchRecordTagView.HistorySearchRecordTagListener {


    private View wholeView;
    private TextView title;
    private FlowLayout tagView;

    private OnHistorySearchRecordViewClickListener onHistorySearchRecordViewClickListener;
    private String searchType;
    private int drawable;

    public HistorySearchRecordView(Context context) {
        this(context, null);
    }

    public HistorySearchRecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistorySearchRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        wholeView = View.inflate(getContext(), R.layout.history_search_record_view, this);
        title = (TextView) findViewById(R.id.title);//搜索历史
        tagView = (FlowLayout) findViewById(R.id.tag_view);//标签
    }

    private void initEvent() {

    }

    /**
     * Only the reference is stored, so refresh rereads the list and shows any changes the caller
     * has made to that same list.
     */
    private List<String> searchDataList;

    public void setSearchDataList(List<String> searchDataList) {
        this.searchDataList = searchDataList;
        initData();
    }

    public void refresh() {
        initData();
    }

    private void initData() {
        if (searchDataList != null && searchDataList.size() > 0) {
//            根据屏幕宽度的不同，显示的标签数量不同
            tagView.setMaxLines(10);
            for (int i = 0; i < searchDataList.size(); i++) {
//                重复利用历史标签view
                HistorySearchRecordTagView search_record_tag_view = (HistorySearchRecordTagView) tagView.getChildAt(i);
                if (search_record_tag_view == null) {
                    search_record_tag_view = new HistorySearchRecordTagView(getContext());
                    search_record_tag_view.setOnHistorySearchRecordTagListener(this);
                    tagView.addView(search_record_tag_view);
                }
//                设置标签view的数据
                search_record_tag_view.setData(searchDataList.get(i));
//                设置标签view的样式
                search_record_tag_view.setBackgroundResource(drawable);
//                设置标签view的显示
                search_record_tag_view.setVisibility(View.VISIBLE);
                search_record_tag_view.setOnHistorySearchRecordTagListener(this);

            }
//            从现有的搜索记录数量开始，隐藏剩余的view
//            因为刷新是不会重新加载view的，所以如果上一次搜索结果数量大于现有数量，隐藏剩余的view
            for (int i = searchDataList.size(); i < tagView.getChildCount(); i++) {
                tagView.getChildAt(i).setVisibility(GONE);
            }
            tagView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            // 若搜索记录数据为空，隐藏搜索记录标签
            setVisibility(GONE);
        }

    }

    public void setTagBackground(int drawable) {
        this.drawable = drawable;
    }

    /**
     * 删除所有标签view
     */
    public void removeAllView() {
        // After this call, the next rebuild creates fresh tag views for every entry.
        tagView.removeAllViews();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHistorySearchRecordTagClick(String keyword) {
        if (onHistorySearchRecordViewClickListener != null) {
            onHistorySearchRecordViewClickListener.onHistorySearchRecordViewClick(keyword);
        }
    }

    public TextView getTitle() {
        return title;
    }

    public void setOnHistorySearchRecordViewClickListener(OnHistorySearchRecordViewClickListener onHistorySearchRecordViewClickListener) {
        this.onHistorySearchRecordViewClickListener = onHistorySearchRecordViewClickListener;
    }

    public interface OnHistorySearchRecordViewClickListener {
        void onHistorySearchRecordViewClick(String keyword);
    }


}
