/*
 * Builds a two-panel section whose header texts switch between a policy panel and a service panel,
 * and fills both from one PolicyModel. Tapping a header goes through onClick to changeView, which
 * darkens the tapped text, lightens the other and shows only the matching panel. setData rebuilds
 * the policy column as RecommendPolicyView rows that each open the policy detail screen by id. It
 * hands the service list to a HotServiceAdapter behind a vertical RecyclerView, and each half
 * toggles its own empty view.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.module.home.adapter.HotServiceAdapter;
import com.lorravex.union.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutPolicyAndServiceItemView extends LinearLayout implements View.OnClickListener {
    private TextView aboutPolicy;
    private TextView aboutService;
    private LinearLayout aboutPolicyView;
    private LinearLayout aboutServiceView;

    private LinearLayout listView; //推荐政策
    private LinearLayout policyEmptyView;
    private LinearLayout serviceEmptyView;
    private RecyclerView recyclerView; //热门服务
    private HotServiceAdapter adapter;

    public AboutPolicyAndServiceItemView(Context context) {
        super(context);
        initView();
    }

    public AboutPolicyAndServiceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AboutPolicyAndServiceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Layout params are set before inflation so the section spans the parent's width and wraps
        // its height even when it is created in code.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.about_policy_and_service_item_view, this);
        aboutPolicy = findViewById(R.id.about_policy);
        aboutService = findViewById(R.id.about_service);
        aboutPolicyView = findViewById(R.id.about_policy_view);
        aboutServiceView = findViewById(R.id.about_service_view);
        listView = findViewById(R.id.list_view);
        recyclerView = findViewById(R.id.recycler_view); //推荐服务
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HotServiceAdapter(getContext());
        recyclerView.setAdapter(adapter);
        policyEmptyView = findViewById(R.id.policy_empty_view);
        serviceEmptyView = findViewById(R.id.service_empty_view);
        initListener();
    }

    private void initListener() {
        aboutPolicy.setOnClickListener(this);
        aboutService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_policy:
                // The first TextView and first LinearLayout arguments are the ones made active;
                // here the policy header and policy panel win, and the service pair is dimmed and
                // hidden.
                changeView(aboutPolicy, aboutService, aboutPolicyView, aboutServiceView);
                break;
            case R.id.about_service:
                changeView(aboutService, aboutPolicy, aboutServiceView, aboutPolicyView);
                break;
        }
    }

    /**
     * Parameters are positional whatever their names say: the first text gets color_333333, the
     * second color_999999, the first layout becomes VISIBLE and the second GONE.
     */
    private void changeView(TextView searchOne, TextView search, LinearLayout aboutServiceView, LinearLayout aboutPolicyView) {
        searchOne.setTextColor(getResources().getColor(R.color.color_333333));
        search.setTextColor(getResources().getColor(R.color.color_999999));
        aboutServiceView.setVisibility(VISIBLE);
        aboutPolicyView.setVisibility(GONE);
    }

    public void setData(PolicyModel model) {
        if (model == null) return;
        List<PolicyModel> modelList = model.getPolicies();
        List<ServiceModel> ServiceModelList = model.getPolicyProducts();
        if (modelList != null && modelList.size() > 0) {
            // Because the container is emptied here, getChildAt(i) returns null on every pass and
            // a new row is built for each policy, so the later hide loop finds no extra children.
            listView.removeAllViews();
            for (int i = 0; i < modelList.size(); i++) {
                RecommendPolicyView recommendPolicyView = (RecommendPolicyView) listView.getChildAt(i);
                if (recommendPolicyView == null) {
                    recommendPolicyView = new RecommendPolicyView(getContext());
                    listView.addView(recommendPolicyView);
                }
                // Copied into a local so the anonymous listener can capture it; the policy id is
                // read from modelList only when the row is tapped.
                int position = i;
                recommendPolicyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.startPolicyDetailActivity(getContext(), modelList.get(position).getId());
                    }
                });
                recommendPolicyView.setData(modelList.get(i));
                recommendPolicyView.setVisibility(VISIBLE);
            }

            for (int i = modelList.size(); i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setVisibility(GONE);
            }
            policyEmptyView.setVisibility(GONE);
        } else {
            // With no policies the empty view is shown but listView is not cleared, so rows from
            // an earlier call stay in place.
            policyEmptyView.setVisibility(VISIBLE);
        }

        // A null or empty service list is replaced by a fresh empty ArrayList, so the adapter
        // receives a non-null list in both branches.
        if (ServiceModelList == null || ServiceModelList.size() == 0) {
            adapter.setData(new ArrayList<ServiceModel>());
            serviceEmptyView.setVisibility(VISIBLE);
        } else {
            adapter.setData(ServiceModelList);
            serviceEmptyView.setVisibility(GONE);
        }
    }
}
