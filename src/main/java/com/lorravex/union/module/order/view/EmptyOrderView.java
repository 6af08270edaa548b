/*
 * A layout shown when there are no orders: a title above a short list of suggested services that
 * it fetches by itself. initView inflates the content into this LinearLayout and attaches a
 * HotServiceAdapter to the recycler with scrolling turned off. It then calls loadData at once, so
 * every instance issues one request when it is constructed. On success the adapter receives at
 * most the first two services. The title is set separately through setTitle.
 */
package com.lorravex.union.module.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.common.widget.MaxHeightRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.httptranslator.ServiceMallListTranslator;
import com.lorravex.union.model.ServiceListModel;
import com.lorravex.union.module.home.adapter.HotServiceAdapter;
import com.lorravex.union.network.servicemall.ServiceMallApi;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.NoScrollRecyclerViewLayoutManager;

public class EmptyOrderView extends LinearLayout {

    private TextView title;
    private MaxHeightRecyclerView recyclerView;
    private HotServiceAdapter adapter;

    public EmptyOrderView(Context context) {
        super(context);
        initView();
    }

    public EmptyOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.empty_order_view,this);
        title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.empty_order_recycler_view);

        // Scrolling is disabled on the layout manager, so the list itself does not scroll.
        NoScrollRecyclerViewLayoutManager layoutManager = new NoScrollRecyclerViewLayoutManager(getContext());
        layoutManager.setScrollEnabled(false);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotServiceAdapter(getContext());
        recyclerView.setAdapter(adapter);

        loadData();
    }

    public void setTitle(String text){
        title.setText(text);
    }

    private void loadData(){
        // Requests page 1 with fixed filter and sort arguments. Nothing in the request depends on
        // the caller.
        ServiceMallApi.servicesMall(RequestMap.getServicesMallRequestParams(1, "MA",
                "", "", "-volume"), new ServiceMallListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(ServiceListModel listModel) {
                super.onRequestSuccess(listModel);
                // A null model leaves the adapter empty. For example, five services yield
                // subList(0, 2) and a single service yields subList(0, 1). subList returns a view
                // backed by the model's list.
                if(listModel != null){
                    // show at most the first two services
                    adapter.setData(listModel.getServiceModelList().subList(0,
                            Math.min(2, listModel.getServiceModelList().size())));
                }
            }
        });
    }
}
