/*
 * Shows the detail page of one service-mall item, whose id comes from the launching intent, as a
 * RecyclerView list with three tabs that track and drive the scroll position. loadData fetches the
 * page once; its list callback fills the adapter and records where each section starts, and its
 * detail callback stores serviceDetailModel, which buying, sharing and contacting the seller all
 * read later. Buying runs from a spec picker, through an optional enterprise check against freshly
 * loaded member info, to the buy screen. Contacting the seller fetches a virtual number once,
 * caches it in secretNo and offers to open the dialer.
 */
package com.lorravex.union.module.servicemall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.share.UmengModel;
import com.lorravex.union.R;
import com.lorravex.union.dto.ServiceDetailDTO;
import com.lorravex.union.dto.ServiceDetailEnterpriseDTO;
import com.lorravex.union.dto.UserDTO;
import com.lorravex.union.httptranslator.ServiceDetailTranslator;
import com.lorravex.union.httptranslator.UserTranslator;
import com.lorravex.union.httptranslator.VirtualCellPhoneTranslator;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.ServiceDetailEnterpriseModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.module.servicemall.adapter.ServiceDetailAdapter;
import com.lorravex.union.module.servicemall.view.ServiceSpecsSelectView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.network.servicemall.ServiceMallApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.PermissionUtils;
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.CallPhoneDialog;
import com.lorravex.union.view.EmptyView;
import com.lorravex.union.view.HeaderImageTipDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ImageView share;
    private RelativeLayout view1;
    private TextView text1;
    private View line1;
    private RelativeLayout view2;
    private TextView text2;
    private View line2;
    private RelativeLayout view3;
    private TextView text3;
    private View line3;
    private RecyclerView recyclerView;
    private LinearLayout bottomView;
    private TextView shop;
    private TextView favorite;
    private TextView contactBusiness;
    private TextView buy;
    private ServiceDetailAdapter adapter;
    private PageLoadingView pageViewLoading;
    private RelativeLayout recyclerContent;

    /**
     * Section start positions in the adapter list, set from item types in the list callback: type
     * 7 sets bannerIndex, 8 sets productInfoIndex, 9 sets contentIndex, and any other type sets
     * recommendIndex.
     */
    private int bannerIndex;
    private int productInfoIndex;
    /**
     * Starts at -1 so that only the first type-9 item is kept as the content start; if no type-9
     * item arrives, it stays -1.
     */
    private int contentIndex = -1;
    /**
     * Holds the last index of any item whose type is not 7, 8 or 9. For types [7, 8, 9, 9, 3, 3]
     * it ends as 5, not 4.
     */
    private int recommendIndex;
    private ServiceDetailModel serviceDetailModel;
    private UmengModel umengModel;
    private String id;
    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    private String coverImage;
    /**
     * Virtual number from the first successful contact request; later taps reuse it instead of
     * asking the server again.
     */
    private String secretNo;
    /**
     * True only when the logged-in user's id equals the service enterprise's id; it then hides the
     * bottom bar and is passed to the adapter.
     */
    private boolean isSelfService = false;
    /**
     * Quantity and spec from the spec picker, kept so loadMemberInfo can still open the buy screen
     * after its async member request returns.
     */
    private int buyNumber;
    private ServiceDetailPriceModel specs;
    private ServiceSpecsSelectView serviceSpecsSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loading view wraps recyclerContent and shows a spinner until loadData's list
        // callback chooses content or the empty view. initListener runs before loadData, so the
        // spec picker exists before any result arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        back = findViewById(R.id.back);
        share = findViewById(R.id.share);
        view1 = findViewById(R.id.view1);
        text1 = findViewById(R.id.text1);
        line1 = findViewById(R.id.line1);
        view2 = findViewById(R.id.view2);
        text2 = findViewById(R.id.text2);
        line2 = findViewById(R.id.line2);
        view3 = findViewById(R.id.view3);
        text3 = findViewById(R.id.text3);
        line3 = findViewById(R.id.line3);
        recyclerContent = findViewById(R.id.recycler_content);
        bottomView = findViewById(R.id.bottom_view);
        shop = findViewById(R.id.shop);
        favorite = findViewById(R.id.favorite);
        contactBusiness = findViewById(R.id.contact_business);
        buy = findViewById(R.id.buy);
        pageViewLoading = findViewById(R.id.page_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        id = getIntent().getStringExtra("id");
        pageViewLoading.setContentView(recyclerContent);
        pageViewLoading.setEmptyView(new EmptyView(this, "暂无数据"));
        pageViewLoading.showLoading();
        initListener();
        loadData();
    }

    /**
     * Wires the click handlers, the contract callback, the tab-syncing scroll listener and the
     * spec picker. The picker's callback reads serviceDetailModel, which is only set after the
     * detail request succeeds.
     */
    private void initListener(){
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        shop.setOnClickListener(this);
        favorite.setOnClickListener(this);
        contactBusiness.setOnClickListener(this);
        buy.setOnClickListener(this);
        adapter.setOnItemClickListener(new ServiceDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ServiceDetailModel model) {
                // An empty or missing contract map still opens the file screen, with an empty URL
                // and name. Otherwise the URL is the OSS base plus the contract's identify value.
                Map contractMap = model.getContract();
                String name = "";
                String pdfUrl = "";
                if (contractMap != null && contractMap.size() > 0){
                    name = (String) contractMap.get("name");
                    pdfUrl = Http.getOSSUrl() + contractMap.get("identify");
                }
                NavigationUtils.startFileOpenActivity(ServiceDetailActivity.this,pdfUrl,name,"服务合同",true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Highlights the tab whose section holds the first visible row. With
                    // contentIndex 3 and recommendIndex 10, row 2 selects tab 1, row 5 selects tab
                    // 2, and row 12 selects tab 3. Before data arrives, contentIndex is -1 and
                    // recommendIndex is 0, so both tests fail and tab 3 is chosen.
                    int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (position < contentIndex) {
                        changeViewStatus(true,text1,line1);
                    } else if (position >= contentIndex && position < recommendIndex) {
                        changeViewStatus(true,text2,line2);
                    } else {
                        changeViewStatus(true,text3,line3);
                    }
                }
            }
        });
        serviceSpecsSelectView = new ServiceSpecsSelectView(this);
        serviceSpecsSelectView.setOnSelectServiceSpecsListener(new ServiceSpecsSelectView.OnSelectServiceSpecsListener() {
            @Override
            public void OnSelect(ServiceDetailPriceModel data,int number) {
                // The picker reports null data when no spec is chosen; in that case it stays open
                // and a prompt asks for one.
                if (data == null){
                    showDialog("请选择规格");
                } else {
                    specs = data;
                    buyNumber = number;
                    serviceSpecsSelectView.dismiss();
                    // The purchase goes straight through when the user is an enterprise or the
                    // category's isEnterpriseVerify is "0". Otherwise member info is reloaded
                    // first, so the enterprise status is current and not the cached one.
                    if (UserUtils.isEnterprise() || ((String) serviceDetailModel.getServiceCategory().get("isEnterpriseVerify")).equals("0")){
                        NavigationUtils.startServiceBuyActivity(ServiceDetailActivity.this,serviceDetailModel.getId(),specs, buyNumber);
                    } else {
                        loadMemberInfo();
                    }
                }
            }
        });
    }

    private void initData(){
        // Builds the share payload from the cover's identify value, the title and the share base
        // URL plus the service id. Without a cover, umengModel stays null and the share button
        // passes null on.
        ServiceDetailModel model = serviceDetailModel;
        if (model != null){
            Map coverMap = model.getCover();
            if (coverMap != null && coverMap.size() > 0){
                coverImage = (String) coverMap.get("identify");
                Log.e("model.getCover()","model.getCover() = " + Http.getOSSUrl()
                        + " identify = " + coverMap.get("identify"));
                shareTitle = serviceDetailModel.getTitle();
                shareDescription = serviceDetailModel.getTitle();
                shareUrl = Http.getShareUrl() + serviceDetailModel.getId();
                umengModel = new UmengModel();
                umengModel.setImage(coverImage);
                umengModel.setTitle(shareTitle);
                umengModel.setDescription(shareDescription);
                umengModel.setUrl(shareUrl);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The three tab cases highlight the tab at once, then scroll to the index that loadData
        // recorded for that section.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.share:
                NavigationUtils.startShareActivity(this,umengModel);
                break;
            case R.id.view1:
                changeViewStatus(true,text1,line1);
                smoothMoveToPosition(recyclerView,bannerIndex);
                break;
            case R.id.view2:
                changeViewStatus(true,text2,line2);
                smoothMoveToPosition(recyclerView,contentIndex);
                break;
            case R.id.view3:
                changeViewStatus(true,text3,line3);
                smoothMoveToPosition(recyclerView,recommendIndex);
                break;
            case R.id.favorite:
                ToastUtils.showToastMessage("收藏成功");
                break;
            case R.id.contact_business:
                // The first tap requests a virtual number. Once secretNo is cached, later taps go
                // straight to the call dialog.
                if (!TextUtils.isEmpty(secretNo)){
                    virtualCellphoneDialog(secretNo);
                } else {
                    virtualCellphone();
                }
                break;
            case R.id.buy:
                // Login is checked before the model, so a guest is sent to login even while the
                // detail is still loading. A logged-in user gets no response until
                // serviceDetailModel is set.
                if (!UserUtils.isLogin()){
                    NavigationUtils.startLoginActivity(this,true);
                    return;
                }
                if (serviceDetailModel == null){
                    return;
                }
                // The picker is refilled from the current model on every open, before it is shown.
                serviceSpecsSelectView.initData(serviceDetailModel);
                serviceSpecsSelectView.show();
                break;
        }
    }

    private void loadData(){
        // The translator delivers the section list and the service detail through two separate
        // onRequestSuccess overloads; the code here does not rely on either arriving first.
        ServiceMallApi.servicesMallId(id, new ServiceDetailTranslator(){
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(List<DataModel> data) {
                super.onRequestSuccess(data);
                // The adapter gets the list before the section indexes are scanned, so the tabs
                // match the rows just bound.
                adapter.setData(data);
                if (data != null && data.size() > 0){
                    for (int i = 0 ; i < data.size(); i++){
                        if (data.get(i).getType() == 7){
                            bannerIndex = i;
                        } else if (data.get(i).getType() == 8){
                            productInfoIndex = i;
                        } else if (data.get(i).getType() == 9){
                            if (contentIndex == -1){
                                contentIndex = i;
                            }
                        } else {
                            recommendIndex = i;
                        }
                    }
                }
                // A null or empty list shows the empty view ("暂无数据") and hides the content;
                // otherwise the content is shown.
                boolean isEmpty = data == null || data.isEmpty();
                pageViewLoading.showContent(!isEmpty);
                pageViewLoading.showEmpty(isEmpty);
            }

            @Override
            public void onRequestSuccess(ServiceDetailDTO data) {
                super.onRequestSuccess(data);
                if (data != null){
                    // Comparing the logged-in user id with the enterprise id decides whether the
                    // viewer owns this service. Owners lose the bottom bar (shop, favorite,
                    // contact, buy), and guests always keep it.
                    serviceDetailModel = data.getData().getService();
                    if (UserUtils.isLogin()){
                        if (UserUtils.getUserId().equals(serviceDetailModel.getEnterprise().getId())){
                            bottomView.setVisibility(View.GONE);
                            isSelfService = true;
                        } else {
                            bottomView.setVisibility(View.VISIBLE);
                            isSelfService = false;
                        }
                    } else {
                        bottomView.setVisibility(View.VISIBLE);
                        isSelfService = false;
                    }
                    adapter.setIsSelfService(isSelfService);
                    // Share data is built only after serviceDetailModel is set, because initData
                    // reads it.
                    initData();
                }
            }
        });
    }

    private void virtualCellphone(){
        // The request fails fast with a toast when the model or its enterprise id is missing. The
        // request itself sends the service id with type "service", not the enterprise id.
        if (serviceDetailModel == null || serviceDetailModel.getEnterprise() == null || TextUtils.isEmpty(serviceDetailModel.getEnterprise().getId())){
            ToastUtils.showToastMessage("获取卖家联系方式失败");
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("id",serviceDetailModel.getId());
        params.put("type","service");
        ServiceMallApi.virtualCellphone(params, new VirtualCellPhoneTranslator(){
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(ServiceDetailEnterpriseModel data) {
                super.onRequestSuccess(data);
                // Caching the number here lets the next contact tap skip the request.
                secretNo = data.getSecretNo();
                virtualCellphoneDialog(secretNo);
            }

            @Override
            public void onRequestError(ServiceDetailEnterpriseDTO response) {
                super.onRequestError(response);
                String tip;
                if (response != null){
                    // Server errors are turned into a message through ErrorUtils using the
                    // response's code and detail; only a null response falls back to the generic
                    // failure text.
                    tip = ErrorUtils.getMsg(response.getData().getCode(),"",response.getData().getDetail());
                } else {
                    tip = "获取卖家联系方式失败";
                }
                showDialog(tip);
            }
        });
    }

    /**
     * The dialog closes before the permission check. Without call permission, a tap only starts
     * the permission request, so the user has to tap contact again after granting it.
     */
    private void virtualCellphoneDialog(String secretNo){
        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(this);
        callPhoneDialog.setTip("为保障您在平台的信息安全，\n将通过虚拟号码为您转接给商家，\n您的号码不会被泄露")
                .setPositiveBtn("立即转接", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhoneDialog.dismiss();
                        if (!PermissionUtils.hasCallPhonePermission()){
                            PermissionUtils.requestCallPhonePermission(ServiceDetailActivity.this);
                        } else {
                            callPhone(secretNo);
                        }
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
     */
    public void callPhone(String secretNo) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + secretNo);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 请求 获取当前 用户的信息
     */
    private void loadMemberInfo(){
        // A successful response is saved through UserUtils first, so later isEnterprise checks use
        // this fresh status. The branch then picks either the buy screen or one of three auth
        // dialogs.
        LoginApi.getMemberInfo(new UserTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(UserModel data) {
                super.onRequestSuccess(data);
                UserUtils.saveUser(data);
                // 判断 当前 用户 对企业的认证状态
                String isEnterprise = data.getIsEnterprise();
                // Only "MQ" continues to the buy screen, with the spec and quantity saved by the
                // picker. Any value not matched below, null included, shows the "not yet
                // certified" dialog, which has no contact line.
                if ("MQ".equals(isEnterprise)){
                    NavigationUtils.startServiceBuyActivity(ServiceDetailActivity.this,serviceDetailModel.getId(),specs, buyNumber);
                } else if ("MA".equals(isEnterprise)){//审核中
                    showCompanyAuthDialog(R.mipmap.dialog_unaccess_bg,"您的企业信息正在审核中",
                            "当前商品只支持企业购买" + "\n" +
                                    "您的企业信息正在审核中，请稍后再试！",
                            "知道了",getSpan(),0);
                } else if ("Mg".equals(isEnterprise)) {//审核不通过
                    showCompanyAuthDialog(R.mipmap.dialog_unpass_bg,"您的企业信息审核被驳回",
                            "当前商品只支持企业购买" + "\n" +
                                    "您的企业信息未通过审核，请重新认证！",
                            "重新认证",getSpan(),1);
                } else {
                    showCompanyAuthDialog(R.mipmap.dialog_unauth_bg,"您还未认证企业",
                            "当前商品只支持企业购买" + "\n" + "请先认证企业","去认证",2);
                }
            }

            @Override
            public void onRequestError(UserDTO response) {
                // Unlike the success path, this override does not call super.onRequestError before
                // showing the message.
                String msg;
                if (response != null){
                    msg = ErrorUtils.getMsg(response.getData().getCode(),"",response.getData().getDetail());
                } else {
                    msg = "服务器未返回错误信息";
                }
                showDialog(msg);
            }
        });
    }

    /**
     * 企业认证 提示 Dialog
     * @param imageId 顶部图片ID
     * @param title 主标题
     * @param content 文本内容
     * @param confirm 确定按钮文案
     * @param type 类型 0：审核中  1：审核不通过  2：未认证
     */
    private void showCompanyAuthDialog(int imageId,String title,String content,String confirm,int type){
        // Passes a null contact line, so the dialog shows no customer-service text.
        showCompanyAuthDialog(imageId,title,content,confirm,null,type);
    }

    /**
     * 企业认证 提示 Dialog
     * @param imageId 顶部图片ID
     * @param title 主标题
     * @param content 文本内容
     * @param confirm 确定按钮文案
     * @param contact 客服信息
     * @param type 类型 0：审核中  1：审核不通过  2：未认证
     */
    private void showCompanyAuthDialog(int imageId,String title,String content,String confirm,SpannableString contact,int type){
        // The button's action depends on type: 0 (in review) does not navigate, 1 (rejected) opens
        // the auth result screen, and any other value opens the auth form.
        HeaderImageTipDialog imageTipDialog = new HeaderImageTipDialog((this));
        imageTipDialog.showDialog(imageId, title, content, confirm,contact,true, new HeaderImageTipDialog.OnDialogClickListener() {
            @Override
            public void onButtonClick() {
                if (type == 0){
                } else if (type == 1){
                    NavigationUtils.startCompanyBaseInfoAuthResultActivity(ServiceDetailActivity.this);
                } else {
                    NavigationUtils.startCompanyBaseInfoAuthActivity(ServiceDetailActivity.this);
                }
            }
        });
    }

    /**
     * @return 带电话图标和客服电话的提示文本
     */
    private SpannableString getSpan() {
        // The spans use fixed character offsets, so they must be moved if this text changes. Index
        // 12 is the middle of the three spaces, and indexes 14 to 26 cover the twelve-character
        // number.
        SpannableString spannableString = new SpannableString("如有疑问可联系平台客服   0000-1234567");
        Drawable imagesIcon = getResources().getDrawable(R.mipmap.phone_icon);
        // An ImageSpan draws nothing unless its drawable has bounds, so bounds are set to the
        // icon's intrinsic size.
        imagesIcon.setBounds(0, 0, imagesIcon.getIntrinsicWidth(), imagesIcon.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(imagesIcon,DynamicDrawableSpan.ALIGN_BASELINE);
        // The icon replaces the single space at index 12, and the color span then tints only the
        // digits that follow it.
        spannableString.setSpan(span, 12, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 14, 26, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Picks a scroll method by where the target sits relative to the attached children. With first
     * visible item 3, last 7 and target 5, movePosition is 2, and scrolling by child 2's top
     * brings row 5 to the top of the list. A target outside that range uses scrollToPosition,
     * which scrolls only as far as needed to show it.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The range check keeps getChildAt within the attached children. If it fails,
            // scrollToPosition is used instead.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.scrollBy(0, top);
            } else {
                mRecyclerView.scrollToPosition(position);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * All three tabs are reset first, so exactly one tab ends up highlighted after any call. Every
     * caller here passes true.
     */
    public void changeViewStatus(boolean isSelect, TextView textView, View view){
        changeAllView();
        changeView(isSelect,textView,view);
    }

    private void changeAllView(){
        changeView(false,text1,line1);
        changeView(false,text2,line2);
        changeView(false,text3,line3);
    }

    /**
     * Selected tabs get the service-mall color and a visible underline. Unselected tabs get the
     * normal text color, and their underline is removed from layout with GONE.
     */
    private void changeView(boolean isSelect, TextView textView, View view){
        if (isSelect){
            textView.setTextColor(getResources().getColor(R.color.service_mall_color));
            view.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_color_));
            view.setVisibility(View.GONE);
        }
    }

}
