/*
 * Section block with a header row, holding a title and a more link, above a vertical RecyclerView
 * whose rows come from a HotServiceAdapter. initView, run by each constructor, inflates the
 * layout, caches the views, and wires up a layout manager and a single adapter created once for
 * this view. setData passes the list to that adapter and makes the more link open the service mall
 * list. isShowTitle and setTitleText change only the header.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.R;
import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.module.home.adapter.HotServiceAdapter;
import com.lorravex.union.utils.NavigationUtils;

import java.util.List;

/**
 *   HotServiceItemView
 */

public class HotServiceItemView extends LinearLayout{
    private RelativeLayout hotServiceTitle;
    private TextView itemTitle;
    private TextView more;
    private RecyclerView recyclerView;
    private HotServiceAdapter adapter;
    private LinearLayout content;

    public HotServiceItemView(Context context) {
        super(context);
        initView();
    }

    public HotServiceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotServiceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.hot_service_item_view, this);
        content = (LinearLayout) findViewById(R.id.content);
        itemTitle = (TextView) findViewById(R.id.item_title);
        hotServiceTitle = (RelativeLayout) findViewById(R.id.hot_service_title);
        more = (TextView) findViewById(R.id.more);
        recyclerView = findViewById(R.id.hot_recycler_view);
        // Created with only a context, LinearLayoutManager stacks rows vertically. A RecyclerView
        // lays out no rows without a layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotServiceAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty list returns early, leaving the adapter's previous rows in place. The more
     * listener is only set here, so until data first arrives this class attaches no click handling
     * to it.
     */
    public void setData(List<ServiceModel> serviceList) {
        if(serviceList == null || serviceList.size() == 0){
            return;
        }
        adapter.setData(serviceList);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startServiceMallListActivity(getContext());
            }
        });
    }

    /**
     * GONE removes the whole header row, title and more link together, from layout.
     */
    public void isShowTitle(boolean isShow){
        hotServiceTitle.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTitleText(String text){
        itemTitle.setText(text);
    }
}
