/*
 * Runs the service-provider certification screen, in two modes chosen by the "id" intent extra.
 * With no id, it loads service categories. The user picks types in a right-side drawer, uploads a
 * qualification image for each picked type that needs one, and submits them all. With an id, it
 * loads that one record, shows it read-only and resubmits only its image. Every edit goes into the
 * shared dataList, and refreshView rebuilds the tag and image lists from it. A successful submit
 * shows a dialog that closes itself after about three seconds, then clears the activity stack and
 * opens the result screen.
 */
package com.lorravex.union.module.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.httptranslator.ServiceTypeTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.httptranslator.WorkPlatformServiceCategoriesListTranslator;
import com.lorravex.union.model.ServiceTypeModel;
import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesListModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesModel;
import com.lorravex.union.module.auth.adapter.ServiceImageInfoUploadInfoAdapter;
import com.lorravex.union.module.auth.adapter.ServiceTypeAdapter;
import com.lorravex.union.module.auth.view.ServiceTypeSelectedItemView;
import com.lorravex.union.module.auth.view.ServiceTypeSelectedView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.oss.OssApi;
import com.lorravex.union.network.oss.UploadModel;
import com.lorravex.union.network.platform.PlatformApi;
import com.lorravex.union.utils.ImageSelector;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.JumpDialog;
import com.lorravex.union.view.NoScrollRecyclerViewLayoutManager;
import com.lorravex.union.view.StatusTextView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ServiceAuthActivity extends BaseActivity implements View.OnClickListener, Handler.Callback{
    /**
     * Delay in milliseconds between the success dialog's countdown ticks in handleMessage.
     */
    public final static int DEFAULT_TIME = 1000;
    private ImageView back;
    private TextView title;
    private TextView select;
    private ServiceTypeSelectedItemView serviceTypeSelected;
    private RecyclerView recyclerView;
    private RelativeLayout serviceTypeView;
    private RelativeLayout container;
    //标签列表
    private ServiceTypeSelectedView tagTypeView;
    private LinearLayout serviceSelectedView;
    private DrawerLayout drawerLayout;
    private RecyclerView typeListRecyclerView;//数据列表
    private ServiceTypeAdapter typeAdapter;//数据列表适配器
    private TextView reset;//重置
    private TextView selectedData;//选择数据
    private ServiceImageInfoUploadInfoAdapter serviceImageInfoUploadInfoAdapter;//图片列表适配器
    private ImageView isAgree;
    private TextView protocol;//协议文案
    private StatusTextView complete;// 完成
    /**
     * The item whose image is being picked; set when an image row is tapped and read again once
     * the upload finishes.
     */
    private WorkPlatformModel currentModel;
    private String id;
    /**
     * Comma-joined ids from loadData; dealRequestData checks each category item against it.
     */
    private String ids;//已认证或审核中服务类型
    private JumpDialog jumpDialog;
    /**
     * Countdown step, also used as the message "what" value: 0 and 1 schedule the next tick and 2
     * closes the dialog.
     */
    private int count = 0;
    private Handler handler;
    private boolean isagree = false;//默认未选中
    /**
     * Category groups holding every selectable item; the models inside are changed in place and
     * are the single source for the tag list, image list and submit payload.
     */
    private List<WorkPlatformServiceCategoriesModel> dataList = new ArrayList<>();//数据列表
    /**
     * Request code passed to the image picker and checked in onActivityResult.
     */
    private int UPLOAD_IMAGE = 1002;//上传图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_service_auth);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        select = findViewById(R.id.select);
        serviceTypeSelected = findViewById(R.id.service_type_selected);
        container = findViewById(R.id.container);
        tagTypeView = findViewById(R.id.service_type_item_view);//标签列表
        serviceTypeView = findViewById(R.id.service_type_view);
        recyclerView = findViewById(R.id.recycler_view);//图片列表
        serviceSelectedView = findViewById(R.id.service_selected_view);//服务类型区域
        drawerLayout = findViewById(R.id.drawer_layout);
        typeListRecyclerView = findViewById(R.id.type_list);
        typeListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new ServiceTypeAdapter(this);
        typeListRecyclerView.setAdapter(typeAdapter);
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent60));//遮罩颜色
        drawerLayout.setDrawerShadow(R.drawable.swipe_back_shadow_left,5);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        reset = findViewById(R.id.reset);
        selectedData = findViewById(R.id.selected_data_view);
        NoScrollRecyclerViewLayoutManager layoutManager = new NoScrollRecyclerViewLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        serviceImageInfoUploadInfoAdapter = new ServiceImageInfoUploadInfoAdapter(this);
        recyclerView.setAdapter(serviceImageInfoUploadInfoAdapter);
        isAgree = findViewById(R.id.agree);
        protocol = findViewById(R.id.protocol);
        complete = findViewById(R.id.complete);
        // Submit starts disabled; changeView enables it only while the agreement box is checked.
        complete.setDisable();
        // Listeners are attached before initView because initView can start a network request
        // whose callbacks use the adapters and views set up here.
        initHeader();
        initListener();
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        id = getIntent().getStringExtra("id");
        // A non-empty id means edit mode: the type cannot be changed, so the picker entry is
        // hidden and its click listener removed. The agreement is treated as already accepted,
        // which enables submit at once.
        if(!TextUtils.isEmpty(id)){
            select.setVisibility(View.GONE);
            serviceTypeView.setOnClickListener(null);
            isagree = true;
            isAgree.setImageResource(R.mipmap.agree);
            changeView();
            serviceProviders();//资料修改请求
        }else {
            select.setVisibility(View.VISIBLE);
            serviceTypeView.setOnClickListener(this);
            serviceTypeSelected.setVisibility(View.GONE);
            // New mode only: the type drawer is filled from the category request, and the
            // selected-type label stays hidden.
            loadData();
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        title.setText("服务商认证");
    }

    /**
     * 初始事件
     */
    private void initListener() {
        back.setOnClickListener(this);
        isAgree.setOnClickListener(this);
        protocol.setOnClickListener(this);
        complete.setOnClickListener(this);

        selectedData.setOnClickListener(this);
        reset.setOnClickListener(this);

        typeAdapter.setOnItemClickListener(new ServiceTypeAdapter.onItemClickListener() {
            @Override
            public void onClick(int pos, int position, WorkPlatformModel bean) {
                // The adapter passes back the tapped model; it is written into dataList at its
                // stored indices, and the button then shows the new count of type-1 items.
                refreshDataList(bean);
                selectedData.setText("确定（" + refreshTagDataList().size() + "个选项）");
            }
        });

        tagTypeView.setOnItemClickListener(new ServiceTypeSelectedView.onItemClickListener() {
            @Override
            public void onDelete(int pos, WorkPlatformModel model) {
                // Whatever state the tag view set on the removed model is saved into dataList, and
                // refreshView then rebuilds both the tag and image lists from it.
                refreshDataList(model);
                refreshView();
            }

            @Override
            public void onClick(int pos, WorkPlatformModel model) {

            }
        });

        serviceImageInfoUploadInfoAdapter.setOnItemClickListener(new ServiceImageInfoUploadInfoAdapter.onItemClickListener() {
            @Override
            public void onClick(int position, WorkPlatformModel model) {
                // Remembered so setUploadImageModel knows which item gets the uploaded image; the
                // picker opens only if ImageSelector.requestPermission returns true.
                currentModel = model;
                if(ImageSelector.requestPermission(ServiceAuthActivity.this)){
                    ImageSelector.takePhoto(ServiceAuthActivity.this, UPLOAD_IMAGE);
                }
            }

            @Override
            public void onDelete(int position, WorkPlatformModel model) {
                refreshDataList(model);
                refreshView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.agree://服务协议选中状态
                if(isagree){
                    isAgree.setImageResource(R.mipmap.unagree);
                    isagree = false;
                }else {
                    isAgree.setImageResource(R.mipmap.agree);
                    isagree = true;
                }
                changeView();
                break;
            case R.id.protocol://协议
                NavigationUtils.startWebViewActivity(this, "https://www.service.example/agreements/MA");
                break;
            case R.id.complete:// 提交
                // The same button resubmits the one existing record in edit mode, or submits all
                // selected types in new mode.
                if(!TextUtils.isEmpty(id)){
                    reSubmit();
                }else {
                    request();
                }
                break;
            case R.id.reset://重置
                // Every type-1 item becomes 0, then dealRequestData runs again to restore indices
                // and re-mark items as -1. The drawer and its count show the cleared state, but
                // the page's tag and image lists change only on confirm.
                dataList = dealRequestData(resetData());
                typeAdapter.setData(dataList);
                selectedData.setText("确定（" + refreshTagDataList().size() + "个选项）");
                break;
            case R.id.selected_data_view://确认
                // Confirm closes the drawer and brings the tag and image areas up to date with the
                // drawer choices.
                drawerLayout.closeDrawers();
                refreshView();
                break;
            case R.id.service_type_view:
                typeAdapter.setData(dataList);
                selectedData.setText("确定（" + refreshTagDataList().size() + "个选项）");
                // The drawer is locked closed, so a swipe cannot open it; this programmatic call
                // is the only way in.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        PlatformApi.serviceProvidersType(new WorkPlatformServiceCategoriesListTranslator(){
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(WorkPlatformServiceCategoriesListModel data) {
                super.onRequestSuccess(data);
                // Stored before dealRequestData runs, because that method reads ids to mark
                // already-certified items.
                ids = listToString(data.getAuthenticationIds(), ",");
                dataList = dealRequestData(data.getServiceCategories());
                typeAdapter.setData(dataList);
            }
        });
    }

    /**
     * 资料修改请求
     */
    private void serviceProviders() {
        PlatformApi.serviceProviders(id, new ServiceTypeTranslator(){
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(ServiceTypeModel data) {
                super.onRequestSuccess(data);
                // Edit mode builds one synthetic group with a single item of type 1, so dealData
                // treats it as selected. Its image row and label then appear through the normal
                // refreshView path.
                WorkPlatformServiceCategoriesModel categoriesModel = new WorkPlatformServiceCategoriesModel();
                WorkPlatformModel workPlatformModel = new WorkPlatformModel();
                workPlatformModel.setType(1);
                workPlatformModel.setQualificationImage(data.getQualificationImage());
                Map<String, Object> serviceCategory = data.getServiceCategory();
                if(serviceCategory != null && serviceCategory.size() >0){
                    workPlatformModel.setName((String) serviceCategory.get("name"));
                    // Numbers in this generic map come back as Double, so the value is cast and
                    // then narrowed with intValue.
                    workPlatformModel.setIsQualification(((Double) serviceCategory.get("isQualification")).intValue());
                }
                List<WorkPlatformModel> list = new ArrayList<WorkPlatformModel>();
                list.add(workPlatformModel);
                categoriesModel.setList(list);
                dataList.add(categoriesModel);
                // Delete is hidden on image rows in edit mode, since the record's single type
                // cannot be removed.
                serviceImageInfoUploadInfoAdapter.isHidenDelete(true);
                //刷新列表
                refreshView();

                // The label is sized to its text: the measured width of the name at size 12, plus
                // 12 dp of padding, each converted from dp to pixels.
                int labelCardWidth = UIUtils.dp2px(UIUtils.getTextDisplayWidth(12,workPlatformModel.getName())) + UIUtils.dp2px(12);//服务类型标签宽度
                serviceTypeSelected.getLayoutParams().width = labelCardWidth;
                serviceTypeSelected.isShowDelete(false);
                serviceTypeSelected.setData(workPlatformModel);
                serviceTypeSelected.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 修改提交按钮状态
     */
    private void changeView() {
        if(isagree){
            complete.setEnable();
        }else {
            complete.setDisable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null && resultCode == RESULT_OK){
            if(data == null){
                return;
            }
            List<String> imagePathList = Matisse.obtainPathResult(data);
            if(imagePathList!=null && imagePathList.size()>0){
                String imagePath = imagePathList.get(0);
                // The current millisecond time plus a random 0 to 99 becomes the file name, so two
                // picks rarely get the same name. For example, time 1000 and offset 42 give
                // "1042.png" under the storage directory.
                String time = String.valueOf(System.currentTimeMillis() + (int) (Math.random()*100));
                // Only the first picked path is used, and only for the upload request code; the
                // same name fills the request URL, file URL and time fields.
                if(requestCode == UPLOAD_IMAGE){
                    //上传图片
                    UploadModel uploadModel = new UploadModel();
                    uploadModel.setFilePath(imagePath);
                    uploadModel.setRequestUrl(Http.getOssDirectory() + time + ".png");
                    uploadModel.setFileUrl(time + ".png");
                    uploadModel.setTime(time);
                    uploadModel.setUrl(Uri.fromFile(new File(imagePath)).toString());
                    compressor(uploadModel);
                }
            }
        }

    }

    /**
     * 压缩图片
     *
     * @param uploadModel
     */
    private void compressor(final UploadModel uploadModel) {
        // ignoreBy(500) leaves files under 500 KB uncompressed. The predicate rejects empty paths
        // and .gif files, so those are not compressed either.
        Luban.with(this).load(new File(uploadModel.getFilePath())).ignoreBy(500).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // The compressed file takes the place of the original path before upload; the
                // request URL and name set earlier stay the same.
                uploadModel.setFilePath(file.getAbsolutePath());
                uploadImage(uploadModel);

            }

            // A compression failure shows a message: nothing is uploaded and currentModel keeps
            // its old image.
            @Override
            public void onError(Throwable e) {
                showDialog("图片处理失败，请重新选择图片");
            }
        }).launch();

    }

    /**
     * 上传图片
     *
     * @param uploadModel
     */
    private void uploadImage(final UploadModel uploadModel) {
        // The loading indicator is dismissed only when the upload reports back, done or failed.
        showProgressLoading();
        // The callback is set on the shared OssApi instance just before this upload starts, so
        // results are routed to this activity's handlers.
        OssApi.getInstance().setResultCallBack(new OssApi.OnUploadCallback() {
            @Override
            public void onUploadCallBack(UploadModel model) {
                setUploadImageModel(model);
                dismissProgressLoading();
            }

            @Override
            public void onProgress(UploadModel model, int progress) {

            }

            @Override
            public void onUploadFailure(UploadModel model) {
                // Failure handling is posted to the UI thread before it touches the loading
                // indicator and the dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressLoading();
                        showDialog("图片上传失败，请重新上传");
                    }
                });
            }
        }).asyncPutImage(uploadModel, "image");
    }

    /**
     * 上传图片后修改状态
     * @param model
     */
    private void setUploadImageModel(UploadModel model) {
        // The uploaded file name fills both the "identify" and "name" keys; this map is what
        // request and reSubmit later send as "image".
        Map<String,String> image = new HashMap<>();
        image.put("identify", model.getFileUrl());
        image.put("name", model.getFileUrl());
        currentModel.setQualificationImage(image);
        refreshDataList(currentModel);
        // The redraw runs 50 ms later through the recycler view's message queue rather than at
        // once.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        }, 50);
    }

    /**
     * 服务认证结果提交 可以针对所以类型同时提交
     */
    private void request() {
        Map<String, Object> params = new HashMap<>();
        List<Map<String,Object>> services = new ArrayList<>();
        // Items come from dealData(0), so they include every selected item in order of sortTime.
        // If nothing is selected, an empty "qualifications" list is still sent.
        List<WorkPlatformModel> list = dealData(0);//已选中选项
        if(list != null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                WorkPlatformModel model = list.get(i);
                Map<String,Object> map = new HashMap<>();
                map.put("serviceCategoryId", model.getId());
                map.put("image",model.getQualificationImage());
                services.add(map);
            }
        }
        params.put("qualifications", services);
        request(params);
    }

    /**
     * 提交服务认证
     * @param params
     */
    private void request(Map<String, Object> params) {
        // Success shows the timed dialog. Errors show a message built from the returned code and
        // detail, or a fixed text when no body came back.
        PlatformApi.serviceProvidersAdd(params, new Translator<BaseModel>(){
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(BaseModel data) {
                super.onRequestSuccess(data);
                jumpDialog();
            }

            @Override
            public void onRequestError(DTO data) {
                String msg = "服务器未返回错误信息";
                if(data != null){
                    msg  =  ErrorUtils.getMsg(data.getData().getCode(), "", data.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }

    /**
     * 资料修改
     */
    private void reSubmit() {
        Map<String,Object> params = new HashMap<>();
        List<WorkPlatformModel> list = dealData(0);//已选中选项
        // Each loop pass overwrites "image", so the payload holds only the last selected item's
        // image; in edit mode the list has one item.
        if(list != null && list.size()>0 ){
            for (int i = 0; i < list.size(); i++) {
                WorkPlatformModel model = list.get(i);
                params.put("image",model.getQualificationImage());
            }
        }
        reSubmit(id, params);
    }

    /**
     * 提交资料修改
     */
    private void reSubmit(String id, Map<String,Object> params) {
        // Same result handling as request(Map), but the call goes to the resubmit endpoint for the
        // given record id.
        PlatformApi.serviceProvidersResubmit(id, params, new Translator<BaseModel>(){
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(BaseModel data) {
                super.onRequestSuccess(data);
                jumpDialog();
            }

            @Override
            public void onRequestError(DTO data) {
                String msg = "服务器未返回错误信息";
                if(data != null){
                    msg  =  ErrorUtils.getMsg(data.getData().getCode(), "", data.getData().getDetail());
                }
                showDialog(msg);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                super.onNetworkFailure(e);
            }
        });
    }

    /**
     * 处理数据
     * @return
     */
    private List<WorkPlatformServiceCategoriesModel> dealRequestData( List<WorkPlatformServiceCategoriesModel> data){
        // Each item records its group index and its position in the group, so refreshDataList can
        // later write a changed model back to the same slot. A null or empty input becomes a new
        // empty list.
        if(data != null && data.size() >0){
            WorkPlatformServiceCategoriesModel categoriesModel;
            List<WorkPlatformModel> list;//已经整理好数据列表
            WorkPlatformModel model;
            for (int ii = 0; ii < data.size(); ii++) {
                categoriesModel = data.get(ii);
                list = categoriesModel.getList();
                if(categoriesModel != null && list!= null && list.size()>0 ){
                    for (int i = 0; i < list.size(); i++) {
                        model = list.get(i);
                        model.setParentIndex(ii);
                        model.setChildIndex(i);
                        // Items are marked -1 when their id is in ids or their applyStatus is "0",
                        // "2" or "-2". The commas stop partial matches: with ids "3,7", id 7 finds
                        // ",7," in ",3,7,", but id 37 does not.
                        if((","+ids+",").contains(","+model.getId()+",") || "0".equals(model.getApplyStatus()) || "2".equals(model.getApplyStatus()) || "-2".equals(model.getApplyStatus())){
                            model.setType(-1);
                        }
                        list.set(i, model);
                    }
                    categoriesModel.setList(list);
                    data.set(ii, categoriesModel);
                }
            }
        }else {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     *
     * @param isQualification 为0时取全部已选中选项，否则只取 isQualification 与之相同的已选中选项
     * @return
     */
    private List<WorkPlatformModel> dealData(int isQualification) {
        // Only type-1 items count. With filter 0, every selected item is returned; with 2, only
        // those whose isQualification is 2, which are the rows that need an image.
        List<WorkPlatformModel> list = new ArrayList<>();//已经整理好数据列表
        WorkPlatformServiceCategoriesModel categoriesModel;
        for (int ii = 0; ii <dataList.size(); ii++) {
            categoriesModel = dataList.get(ii);
            if(categoriesModel != null){
                for (int j = 0; j <categoriesModel.getList().size(); j++) {
                    WorkPlatformModel model = categoriesModel.getList().get(j);
                    //只取已选中的选项
                    if(model != null && model.getType() == 1 && (isQualification == model.getIsQualification() || isQualification ==0)){
                        list.add(model);//放入集合
                    }
                }
            }
        }
        //根据选中时间排序
        Collections.sort(list, new Comparator<WorkPlatformModel>() {
            @Override
            public int compare(WorkPlatformModel o1, WorkPlatformModel o2) {
                // Ascending sortTime, so the earliest-selected item comes first in tags, image
                // rows and the submit payload.
                return Long.compare(o1.getSortTime(), o2.getSortTime());
            }
        });
        return list;
    }

    /**
     * 重置选择数据
     * @return
     */
    private List<WorkPlatformServiceCategoriesModel> resetData() {
        List<WorkPlatformServiceCategoriesModel> list = new ArrayList<>();
        WorkPlatformServiceCategoriesModel categoriesModel;
        for (int ii = 0; ii <dataList.size(); ii++) {
            categoriesModel = dataList.get(ii);
            if(categoriesModel != null){
                List<WorkPlatformModel> models = categoriesModel.getList();
                WorkPlatformModel model;
                for (int i = 0; i <models.size(); i++) {
                    model = models.get(i);
                    // Only selected items (1) are cleared to 0; items marked -1 stay as they are.
                    // The same models are changed in place, so dataList changes before the caller
                    // assigns the result.
                    if(model != null && model.getType() == 1 ){
                        model.setType(0);
                    }
                    models.set(i,model);
                }
                categoriesModel.setList(models);
            }
            list.add(categoriesModel);
        }
        return list;
    }

    /**
     * 刷新视图
     */
    private void refreshView() {
        List<WorkPlatformModel> imageList = refreshImageDataList();
        // The image area is shown only when at least one selected item has isQualification 2.
        if(imageList!=null && imageList.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
        }

        //刷新图片列表adapter
        serviceImageInfoUploadInfoAdapter.setData(imageList);
        List<WorkPlatformModel> selectedList = refreshTagDataList();
        if(selectedList!=null && selectedList.size() >0){
            // In edit mode the tag area stays hidden even with a selection, because the fixed
            // serviceTypeSelected label shows the type instead.
            if(!TextUtils.isEmpty(id)){
                serviceSelectedView.setVisibility(View.GONE);
            }else {
                serviceSelectedView.setVisibility(View.VISIBLE);
            }
        }else {
            serviceSelectedView.setVisibility(View.GONE);
        }
        //刷新标签列表adapter
        tagTypeView.setData(selectedList);
    }

    /**
     * 已选中数据中，含有上传图片信息的列表
     * @return
     */
    private List<WorkPlatformModel> refreshImageDataList(){
        return dealData(2);
    }

    /**
     * 已选中数据列表
     * @return
     */
    private List<WorkPlatformModel> refreshTagDataList(){
        return dealData(0);
    }

    /**
     *  刷新数据列表
     * @param model
     */
    private void refreshDataList(WorkPlatformModel model) {
        // Uses the indices from dealRequestData; the model must come from dataList or carry
        // matching indices, or get and set throw IndexOutOfBoundsException.
        int parentIndex = model.getParentIndex();
        int childIndex = model.getChildIndex();
        WorkPlatformServiceCategoriesModel categoriesModel = dataList.get(parentIndex);
        List<WorkPlatformModel> list = categoriesModel.getList();
        list.set(childIndex, model);
        categoriesModel.setList(list);
        dataList.set(parentIndex, categoriesModel);
    }

    /**
     * Joins strings in order with the separator between them, and a null separator adds nothing.
     * For example, ["3","7"] with "," gives "3,7". An empty list gives "", and a null list gives
     * null.
     */
    public static String listToString(List<String> stringList, String separator) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(separator == null ? "" : separator);
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * 提交成功Dialog
     */
    private void jumpDialog() {
        jumpDialog = new JumpDialog(this);
        // The dialog can also be closed by hand. Either way, onDismiss clears pending countdown
        // messages, closes every tracked activity and opens the result screen.
        jumpDialog.setTitle("提交成功").setTip("我们会在1~3个工作日内完成审核，\n请耐心等待！")
                .setCancelable(true)
                .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearHandlerMessage();
                onDialogDismiss();
            }
        });
        handler = new Handler(this);
        // Starts the countdown: message 0 after 1 s, then 1, then 2, so the dialog closes by
        // itself about 3 s after it appears.
        handler.sendEmptyMessageDelayed(count, DEFAULT_TIME);
    }

    /**
     * 清理消息
     */
    private void clearHandlerMessage() {
        // Removes any pending tick, so a dialog closed early is not dismissed again by a later
        // message.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    }

    /**
     * 关闭弹框
     */
    private void onDialogDismiss() {
        jumpDialog.dismiss();
        // The result screen opens after the whole tracked activity stack is finished, so going
        // back does not return to this form.
        ActivityManager.getManager().finishAllActivity();
        NavigationUtils.startServiceAuthResultActivity(ServiceAuthActivity.this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 1:
                // Moves the countdown on: 0 becomes 1, then 1 becomes 2, each with the next
                // message sent one second later. Returning true marks the message as handled.
                count++;
                handler.sendEmptyMessageDelayed(count, DEFAULT_TIME);
                break;
            case 2:
                jumpDialog.dismiss();
                break;
        }
        return true;
    }


}
