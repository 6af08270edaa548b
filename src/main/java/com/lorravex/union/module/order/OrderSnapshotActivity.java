/*
 * Shows a read-only snapshot of one order as a list. onCreate binds the views, puts the page into
 * its loading state and reads the order and service ids from the launching Intent. loadData then
 * asks OrderApi.snapshot for the order's entries and hands them to OrderSnapAdapter. The back
 * button closes the screen, and the check-service button opens the service detail for the service
 * id taken from the Intent.
 */
package com.lorravex.union.module.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.PageLoadingView;
import com.lorravex.union.R;
import com.lorravex.union.httptranslator.OrderSnapshotTranslator;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.module.servicemall.adapter.OrderSnapAdapter;
import com.lorravex.union.network.order.OrderApi;
import com.lorravex.union.utils.NavigationUtils;

import java.util.List;

/**
 *订单快照
 */
public class OrderSnapshotActivity extends BaseActivity implements View.OnClickListener {
    private String orderId;
    private String serviceId;
    private ImageView back;
    private PageLoadingView pageView;
    private RelativeLayout content;
    private RecyclerView recyclerView;
    private TextView checkService;
    private OrderSnapAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_snapshot);
        back = findViewById(R.id.back);
        pageView = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recycler_view);
        checkService = findViewById(R.id.check_service);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderSnapAdapter(this);
        recyclerView.setAdapter(adapter);
        // PageLoadingView switches the content layout between loading, content and empty states.
        // Loading stays up until the snapshot response arrives.
        pageView.setContentView(content);
        pageView.showLoading();
        // Both extras are read before loadData runs, because loadData sends orderId. Either one is
        // null if the Intent does not carry it.
        orderId = getIntent().getStringExtra("orderId");
        serviceId = getIntent().getStringExtra("serviceId");
        initListener();
        loadData();
    }

    private void initListener(){
        back.setOnClickListener(this);
        checkService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.check_service:
                NavigationUtils.startServiceMallDetailActivity(this, serviceId);
                break;
            default:
        }
    }

    private void loadData(){
        OrderApi.snapshot(orderId, new OrderSnapshotTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(List<DataModel> snapList) {
                super.onRequestSuccess(snapList);
                // A null list leaves the page in its loading state. Otherwise exactly one state is
                // shown: an empty list shows the empty state, and any rows show the list.
                if(snapList != null){
                    adapter.setData(snapList);
                    pageView.showContent(!snapList.isEmpty());
                    pageView.showEmpty(snapList.isEmpty());
                }
            }
        });
    }
}
