/*
 * Lists the user's delivery addresses and lets them be added, edited, deleted or made default.
 * Each onResume reloads the list from AddressApi.deliveryAddress, so returning from the add or
 * edit screen shows fresh data. delete and setDefault call the server and then reload rather than
 * use their own responses. When started with a "type" extra of "selectAddress", tapping an address
 * returns it as the "result" extra with RESULT_OK and closes the screen.
 */
package com.lorravex.union.module.mine;

import android.content.Intent;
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
import com.lorravex.union.dto.AddressListDTO;
import com.lorravex.union.httptranslator.DeliveryAddressListTranslator;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.module.mine.adapter.AddressManageAdapter;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.address.AddressApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.EmptyView;
import com.lorravex.union.view.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView complete;
    private PageLoadingView pageViewLoading;
    private RelativeLayout content;
    private RecyclerView recyclerView;
    private AddressManageAdapter adapter;
    /**
     * Holds a copy of the last loaded list and is used for the 20-address cap. It stays empty
     * until the first load returns, so the cap cannot trigger before then.
     */
    private List<AddressModel> dataList = new ArrayList<AddressModel>();
    /**
     * Set from the intent after the listeners are attached. The item listener reads it only at
     * click time, so that order is harmless.
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);

        back = findViewById(R.id.back);
        complete = findViewById(R.id.complete);
        pageViewLoading = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressManageAdapter(this);
        recyclerView.setAdapter(adapter);
        // The page view wraps content and shows the loading state until a successful load chooses
        // between content and the empty view.
        pageViewLoading.setContentView(content);
        pageViewLoading.setEmptyView(new EmptyView(this, "你还没有收货地址哦"));
        pageViewLoading.showLoading();

        initListener();

        if("selectAddress".equals(getIntent().getStringExtra("type"))){
            isSelect = true;
        }else{
            isSelect = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // With 20 or more loaded addresses, adding is refused with a dialog. With 19, the
                // add screen still opens.
                if(dataList != null && dataList.size() >= 20){
                    showDialog("最多只能上传20个收货地址");
                }else{
                    NavigationUtils.startAddressManageAddActivity(this);
                }
                break;
            default:
                break;
        }
    }

    private void initListener() {
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
        adapter.setOnItemClickListener(new AddressManageAdapter.OnItemClickListener() {
            @Override
            public void onDelete(AddressModel addressModel) {
                // Deletion always goes through a confirmation dialog first.
                tipDialog(addressModel.getId());
            }

            @Override
            public void onEdit(AddressModel addressModel) {
                // Editing opens the same add screen, given the chosen address.
                NavigationUtils.startAddressManageAddActivity(AddressManageActivity.this, addressModel);
            }

            @Override
            public void onSelect(AddressModel addressModel) {
                // Marks this address as the default on the server.
                setDefault(addressModel.getId());
            }

            @Override
            public void onClick(AddressModel addressModel) {
                // Outside selection mode a plain tap does nothing.
                if(isSelect){
                    Intent intent = new Intent();
                    intent.putExtra("result", addressModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume(){
        // onResume also runs right after the first onCreate, so this is the only place the list
        // gets its initial load.
        super.onResume();
        initRefresh();
    }
    public void initRefresh() {
        loadData();
    }

    private void loadData(){
        // No progress dialog is shown here. On the first load, only the page's loading view covers
        // the wait.
        AddressApi.deliveryAddress(new DeliveryAddressListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(List<AddressModel> addressModels) {
                super.onRequestSuccess(addressModels);

                dataList.clear();
                // dataList receives a copy of the items, while the adapter is given the response
                // list itself.
                dataList.addAll(addressModels);
                adapter.setData(addressModels);
                // Content and empty states come from the same emptiness check, so exactly one of
                // them is turned on.
                pageViewLoading.showContent(!addressModels.isEmpty());
                pageViewLoading.showEmpty(dataList.isEmpty());
            }

            @Override
            public void onRequestError(AddressListDTO baseDTO) {
                // On failure, the page keeps its current state (the loading view on the first
                // load) and a message dialog is shown.
                String errorMsg = "服务器未返回错误信息";
                if (baseDTO != null) {
                    errorMsg = ErrorUtils.getMsg(baseDTO.getData().getCode(), "", baseDTO.getData().getDetail());
                }
                showDialog(errorMsg);
            }
        });
    }

    /**
     * The captured id is deleted only if the positive button is pressed. Both buttons dismiss the
     * dialog, and cancelling leaves the list unchanged.
     */
    public void tipDialog(String deliveryAddressId) {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTip("确定要删除当前地址吗？")
                .setPositiveBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(deliveryAddressId);
                        tipDialog.dismiss();
                    }
                })
                .setNegativeBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    private void delete(String deliveryAddressId) {
        showProgressLoading();
        // The returned list is ignored, and success triggers a full reload through loadData.
        AddressApi.deliveryAddressDelete(deliveryAddressId, new DeliveryAddressListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(List<AddressModel> addressModels) {
                super.onRequestSuccess(addressModels);
                loadData();
            }

            @Override
            public void onRequestError(AddressListDTO baseDTO) {
                String errorMsg = "服务器未返回错误信息";
                if (baseDTO != null) {
                    errorMsg = ErrorUtils.getMsg(baseDTO.getData().getCode(), "", baseDTO.getData().getDetail());
                }
                showDialog(errorMsg);
            }
        });
    }

    private void setDefault(String deliveryAddressId) {
        showProgressLoading();
        // As with delete, the new default is shown only through the reload that follows success.
        AddressApi.setDefault(deliveryAddressId, new DeliveryAddressListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(List<AddressModel> addressModels) {
                super.onRequestSuccess(addressModels);
                loadData();
            }

            @Override
            public void onRequestError(AddressListDTO baseDTO) {
                String errorMsg = "服务器未返回错误信息";
                if (baseDTO != null) {
                    errorMsg = ErrorUtils.getMsg(baseDTO.getData().getCode(), "", baseDTO.getData().getDetail());
                }
                showDialog(errorMsg);
            }
        });
    }
}
