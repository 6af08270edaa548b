/*
 * Shows the detail of one policy, fetched by the id passed in the intent extra "id", and lets the
 * user share it or open its attachments. One request feeds two callbacks of the translator: a list
 * of rows goes to the adapter and decides whether the content view is shown, and the detail object
 * builds the share data. The share button hands that share data to the share screen, and
 * attachment rows reach the download callback set in initListener, which opens a file viewer on
 * the attachment's storage URL.
 */
package com.lorravex.union.module.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.share.UmengModel;
import com.lorravex.union.R;
import com.lorravex.union.dto.PolicyDetailDTO;
import com.lorravex.union.httptranslator.PolicyDetailTranslator;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.module.home.adapter.PolicyDetailAdapter;
import com.lorravex.union.module.home.listener.OnPolicyDetailListener;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.policy.PolicyApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PolicyDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ImageView share;

    private PageLoadingView pageViewLoading;
    private LinearLayout recyclerContent;
    private RecyclerView recyclerView;
    private PolicyDetailAdapter adapter;
    /**
     * Rows received so far; whether it is empty decides whether the content view is shown.
     */
    private List<DataModel> serviceList = new ArrayList<>();
    /**
     * Share data, built on the first detail response; it stays null until that response arrives.
     */
    private UmengModel umengModel;
    /**
     * Policy id from the intent, and the only parameter of the detail request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_detail);

        back = findViewById(R.id.back);
        share = findViewById(R.id.share);

        pageViewLoading = findViewById(R.id.page_view);
        recyclerContent = findViewById(R.id.recycler_content);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PolicyDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        pageViewLoading.setContentView(recyclerContent);

        id = getIntent().getStringExtra("id");

        EmptyView emptyView = new EmptyView(this);
        emptyView.setTitle("暂无数据");
        pageViewLoading.setEmptyView(emptyView);
        pageViewLoading.showLoading();

        initListener();
        loadData();
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    private void initListener() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        // Attachment rows hand their map on here; the file viewer downloads and shows the file.
        adapter.setOnPolicyDetailListener(new OnPolicyDetailListener() {
            @Override
            public void onDownload(Map<String, String> mapAttachment) {
                // The address is the OSS base URL followed by the attachment's "identify" value,
                // and the attachment's "name" is passed along with the title 附件.
                NavigationUtils.startFileOpenActivity(PolicyDetailActivity.this, Http.getOSSUrl() + mapAttachment.get("identify"),
                        mapAttachment.get("name"), "附件", true);
            }

            @Override
            public void onCheckInterpretation(String data) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.share://分享
                NavigationUtils.startShareActivity(this, umengModel);
                break;
        }
    }


    private void loadData() {
        PolicyApi.policiesDetail(id, new PolicyDetailTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(List<DataModel> lists) {
                super.onRequestSuccess(lists);
                // Rows are added to serviceList and also handed to the adapter, and showContent is
                // told whether any row has arrived.
                if (lists != null) {
                    serviceList.addAll(lists);
                    adapter.setData(lists);
                    pageViewLoading.showContent(!serviceList.isEmpty());
                }
            }

            @Override
            public void onRequestSuccess(PolicyDetailDTO policyDetailDTO) {
                super.onRequestSuccess(policyDetailDTO);
                if (policyDetailDTO != null) {
                    PolicyModel model = policyDetailDTO.getData().getPolicy();
                    // When a cover map is present, its "identify" value is appended to the OSS
                    // base URL to form the share image; without one an empty image string is used.
                    // In both cases the share link is the policy share base URL followed by the
                    // policy id.
                    if (model.getCover() != null && model.getCover().size() > 0) {
                        Log.e("model.getCover()", "model.getCover() = " + Http.getOSSUrl() + " identify = " + model.getCover().get("identify"));
                        initShareData(Http.getOSSUrl() + model.getCover().get("identify"), model.getTitle(), model.getDescription(), Http.getPolicyShareUrl() + model.getId());
                    } else {
                        initShareData("", model.getTitle(), model.getDescription(), Http.getPolicyShareUrl() + model.getId());
                    }
                }
            }
        });
    }

    /**
     * 初始化分享的数据
     */
    private void initShareData(String image, String title, String description, String url) {
        // Only the first call fills the share data; later calls leave it unchanged.
        if (umengModel == null) {
            umengModel = new UmengModel();
            umengModel.setImage(image);
            umengModel.setTitle(title);
            umengModel.setDescription(description);
            umengModel.setUrl(url);
        }
    }
}
