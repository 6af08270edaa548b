/*
 * Starts the app's screens from any Context through static methods that each build an explicit
 * Intent for one activity class, copy their arguments into extras under fixed string keys, and
 * call context.startActivity. Shorter overloads forward to fuller ones with defaults such as null,
 * 0 or an empty string, so the fullest overload decides which extras are written.
 * startActivityWithUri is the only method that routes by content: it sends web and file addresses
 * to the in-app web view and hands every other string to the system as a view action. Methods that
 * add FLAG_ACTIVITY_NEW_TASK work from a non-Activity Context, while the rest rely on the caller
 * passing an Activity.
 */
package com.lorravex.union.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melmemex.share.UmengModel;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.module.EmptyActivity;
import com.lorravex.union.module.FixPasswordActivity;
import com.lorravex.union.module.ForgetPasswordActivity;
import com.lorravex.union.module.ForgetPasswordSettingActivity;
import com.lorravex.union.module.GuideActivity;
import com.lorravex.union.module.LoginActivity;
import com.lorravex.union.module.MainActivity;
import com.lorravex.union.module.PasswordSettingActivity;
import com.lorravex.union.module.RegisterActivity;
import com.lorravex.union.module.auth.CompanyAuthActivity;
import com.lorravex.union.module.auth.CompanyBaseInfoAuthActivity;
import com.lorravex.union.module.auth.CompanyBaseInfoAuthModifyActivity;
import com.lorravex.union.module.auth.CompanyBaseInfoAuthResultActivity;
import com.lorravex.union.module.auth.CompanyRealNameAuthActivity;
import com.lorravex.union.module.auth.CompanyRealNameAuthModifyActivity;
import com.lorravex.union.module.auth.CompanyRealNameAuthResultActivity;
import com.lorravex.union.module.auth.PersonalAuthActivity;
import com.lorravex.union.module.auth.PersonalAuthModifyActivity;
import com.lorravex.union.module.auth.PersonalAuthResultActivity;
import com.lorravex.union.module.auth.ServiceAuthActivity;
import com.lorravex.union.module.auth.ServiceAuthResultActivity;
import com.lorravex.union.module.auth.view.PreviewBlackImageActivity;
import com.lorravex.union.module.home.HomeAddActivity;
import com.lorravex.union.module.home.PolicyActivity;
import com.lorravex.union.module.home.PolicyDetailActivity;
import com.lorravex.union.module.home.PolicyInterpretationActivity;
import com.lorravex.union.module.mine.AboutMeActivity;
import com.lorravex.union.module.mine.AddressActivity;
import com.lorravex.union.module.mine.AddressManageActivity;
import com.lorravex.union.module.mine.AddressManageAddActivity;
import com.lorravex.union.module.mine.BindPhoneActivity;
import com.lorravex.union.module.mine.ChangePhoneActivity;
import com.lorravex.union.module.mine.FixBindPhoneActivity;
import com.lorravex.union.module.mine.PersonalInfoActivity;
import com.lorravex.union.module.mine.SettingActivity;
import com.lorravex.union.module.mine.VerifyCodeActivity;
import com.lorravex.union.module.mine.coupon.CouponActivity;
import com.lorravex.union.module.notice.BusinessNoticeActivity;
import com.lorravex.union.module.notice.NoticeActivity;
import com.lorravex.union.module.notice.OrderNoticeActivity;
import com.lorravex.union.module.notice.SystemNoticeActivity;
import com.lorravex.union.module.order.OrderDetailActivity;
import com.lorravex.union.module.order.OrderManageActivity;
import com.lorravex.union.module.order.OrderRefundDetailActivity;
import com.lorravex.union.module.order.OrderRefundListActivity;
import com.lorravex.union.module.order.OrderSnapshotActivity;
import com.lorravex.union.module.search.SearchActivity;
import com.lorravex.union.module.search.SearchServiceActivity;
import com.lorravex.union.module.search.SearchServiceMallListActivity;
import com.lorravex.union.module.servicemall.FileOpenActivity;
import com.lorravex.union.module.servicemall.ServiceBuyActivity;
import com.lorravex.union.module.servicemall.ServiceBuyResultActivity;
import com.lorravex.union.module.servicemall.ServiceDetailActivity;
import com.lorravex.union.module.servicemall.ServiceMallListActivity;
import com.lorravex.union.module.share.ShareActivity;
import com.lorravex.union.module.workplatform.BusinessOrderDetailActivity;
import com.lorravex.union.module.workplatform.BusinessOrderManageActivity;
import com.lorravex.union.module.workplatform.BusinessOrderRefundDetailActivity;
import com.lorravex.union.module.workplatform.BusinessOrderRefundListActivity;
import com.lorravex.union.module.workplatform.CompanyWorkPlatformActivity;
import com.lorravex.union.view.webview.WebViewActivity;
import com.lorravex.union.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

/**
 * 页面跳转
 */
public class NavigationUtils {

    /**
     * Routes a free-form address string in three ways. Null, empty or whitespace-only input does
     * nothing. A value starting with "http" or "file" opens the in-app web view. Anything else
     * becomes an ACTION_VIEW intent that the system resolves. Every exception inside is caught and
     * dropped, including one thrown from the web view branch, so callers get no signal when
     * nothing opened.
     */
    public static void startActivityWithUri(Context context, String uri) {
        try {
            // 去除多余的空格
            uri = uri == null ? null : uri.trim();
            // The trim runs first, so input of only spaces is rejected here. For example, three
            // spaces trim to an empty string and the method returns before any Intent is built.
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            // This is a plain, case-sensitive prefix test on the trimmed string. Values starting
            // with "https" match because they also start with "http", and so does any string that
            // merely begins with those letters. A value in capitals such as "HTTP" falls through
            // to the ACTION_VIEW branch.
            if (uri.startsWith("http") || uri.startsWith("file")) {
                // Forwards to the two-argument web view overload, which sends a null title. The
                // return that follows keeps the same address from also being sent as a view
                // intent.
                startWebViewActivity(context, uri);
                return;
            }
            // Uri.parse does no validation, so a malformed string still yields an intent. If no
            // installed activity handles it, startActivity throws ActivityNotFoundException, which
            // the catch below swallows.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK lets this start from an Application or Service context. Without the flag,
            // starting an activity from a non-Activity context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 网页
     *
     * @param context
     * @param url
     */
    public static void startWebViewActivity(Context context, String url) {
        // A bare null cannot convert to boolean, so this call resolves to the String-title
        // overload. The intent then carries a null "title" extra and no isBackKeyCodeEnable or
        // isPtrEnabled extras.
        startWebViewActivity(context, url, null);
    }

    /**
     * 网页
     *
     * @param context
     * @param url
     * @param isBackKeyCodeEnable
     */
    public static void startWebViewActivity(Context context, String url, boolean isBackKeyCodeEnable) {
        // Forwards to the four-argument form with a null title, so the intent carries a null
        // "title" extra next to the back-key flag.
        startWebViewActivity(context, url, null, isBackKeyCodeEnable);
    }

    /**
     * 网页
     *
     * @param context
     * @param url
     * @param title
     */
    public static void startWebViewActivity(Context context, String url, String title) {
        // "url" and "title" are written even when null. The keys are then present with null values
        // rather than absent, so only hasExtra can tell the two cases apart.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 网页
     *
     * @param context
     * @param url
     * @param title
     * @param isBackKeyCodeEnable
     */
    public static void startWebViewActivity(Context context, String url, String title, boolean isBackKeyCodeEnable) {
        // Same as the title-only form plus the "isBackKeyCodeEnable" boolean. This is the only web
        // view overload that writes both a title and that flag, and the two-argument boolean form
        // reaches it too.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isBackKeyCodeEnable", isBackKeyCodeEnable);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 网页
     *
     * @param context
     * @param url
     * @param isBackKeyCodeEnable
     * @param isPtrEnabled
     */
    public static void startWebViewActivity(Context context, String url, boolean isBackKeyCodeEnable, boolean isPtrEnabled) {
        // Neither this form nor the five-argument one below writes a "title" extra. Both boolean
        // extras are always present, whatever their values.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isBackKeyCodeEnable", isBackKeyCodeEnable);
        intent.putExtra("isPtrEnabled", isPtrEnabled);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 网页
     *
     * @param context
     * @param url
     * @param isBackKeyCodeEnable
     * @param isPtrEnabled
     * @param isHideHeader
     */
    public static void startWebViewActivity(Context context, String url, boolean isBackKeyCodeEnable, boolean isPtrEnabled, boolean isHideHeader) {
        // Only web view overload that writes "isHideHeader". All three booleans are written
        // exactly as given.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isBackKeyCodeEnable", isBackKeyCodeEnable);
        intent.putExtra("isPtrEnabled", isPtrEnabled);
        intent.putExtra("isHideHeader", isHideHeader);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 首页
     *
     * @param context
     */
    public static void startMainActivityClearAll(Context context) {
        // setFlags replaces all flags on the new intent with NEW_TASK plus CLEAR_TASK. CLEAR_TASK
        // works only together with NEW_TASK. The pair finishes every activity in the target task
        // before MainActivity starts, so it ends up with nothing beneath it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 首页
     *
     * @param context
     */
    public static void startMainActivity(Context context) {
        // Only NEW_TASK is set, so the existing back stack is kept and MainActivity is placed on
        // top of it rather than replacing it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 引导页
     *
     * @param context
     */
    public static void startGuideActivity(Context context) {
        // Like the other one-line starters below, this adds no flags. That means context should be
        // an Activity, because a non-Activity context can make startActivity throw.
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    /**
     * 忘记密码
     *
     * @param context
     */
    public static void startForgetPasswordActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    /**
     * 设置
     *
     * @param context
     */
    public static void startSettingActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * 修改密码
     *
     * @param context
     */
    public static void startFixPasswordActivity(Context context) {
        context.startActivity(new Intent(context, FixPasswordActivity.class));
    }

    /**
     * 绑定手机号
     *
     * @param context
     */
    public static void startBindPhoneActivity(Context context) {
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    /**
     * 修改绑定的手机号
     *
     * @param context
     */
    public static void startFixBindPhoneActivity(Context context) {
        context.startActivity(new Intent(context, FixBindPhoneActivity.class));
    }

    /**
     * 验证手机号
     *
     * @param context
     * @param cellPhone
     * @param type
     */
    public static void startVerifyCodeActivity(Context context, String cellPhone, String type) {
        // "type" is passed through unchanged and nothing here checks it, so its accepted values
        // are defined by the receiving activity.
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("cellPhone", cellPhone);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 修改手机号
     *
     * @param context
     * @param cellPhone
     */
    public static void startChangePhoneActivity(Context context, String cellPhone) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("cellPhone", cellPhone);
        context.startActivity(intent);
    }

    /**
     * 忘记密码
     *
     * @param context
     * @param cellphone 手机号
     * @param captcha   验证码
     */
    public static void startForgetPasswordSettingActivity(Context context, String cellphone, String captcha) {
        // The key here is "cellphone" in lower case, while the verify-code and change-phone
        // starters use "cellPhone". Extras are looked up by exact key, so each receiver has to
        // read the spelling its starter uses.
        Intent intent = new Intent(context, ForgetPasswordSettingActivity.class);
        intent.putExtra("cellphone", cellphone);
        intent.putExtra("captcha", captcha);
        context.startActivity(intent);
    }

    /**
     * 登录（关闭其他页面）
     *
     * @param context
     */
    public static void startLoginActivityAndCloseOtherActivity(Context context) {
        // Clears the whole task and opens a fresh LoginActivity. Unlike the loginType overloads
        // below, it neither calls UserUtils.clear nor writes a login_type extra.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 登录
     *
     * @param context
     * @param loginType
     */
    public static void startLoginActivity(Context context, String loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP finishes the activities above an existing LoginActivity in the task instead of
        // stacking a second one. NEW_TASK lets this run from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // TextUtils.isEmpty treats null and "" alike. Either one leaves "login_type" out entirely,
        // so the receiver finds it absent rather than empty.
        if (!TextUtils.isEmpty(loginType)) {
            intent.putExtra("login_type", loginType);
        }
        // UserUtils.clear runs before startActivity, so its work finishes before LoginActivity is
        // created. This overload, the isAfterRegister overload and the no-argument overload all
        // reach this call.
        UserUtils.clear();
        context.startActivity(intent);
    }

    /**
     * 登录
     *
     * @param context
     * @param loginType
     * @param isAfterRegister 是否是注册后调转的登录
     */
    public static void startLoginActivity(Context context, String loginType, boolean isAfterRegister) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(loginType)) {
            intent.putExtra("login_type", loginType);
        }
        // isAfterRegister is always written, true or false. login_type still depends on the empty
        // check above.
        intent.putExtra("isAfterRegister", isAfterRegister);
        UserUtils.clear();
        context.startActivity(intent);
    }

    /**
     * Sets no flags and skips UserUtils.clear, unlike the other login starters. LoginActivity is
     * therefore stacked over the caller, and context must be an Activity.
     */
    public static void startLoginActivity(Context context, boolean isOnlyLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isOnlyLogin", isOnlyLogin);
        context.startActivity(intent);
    }

    /**
     * 登录
     *
     * @param context
     */
    public static void startLoginActivity(Context context) {
        // The cast selects the String overload, which writes no login_type extra but still calls
        // UserUtils.clear. The call would resolve there even without the cast, because null cannot
        // be a boolean.
        startLoginActivity(context, (String) null);
    }

    /**
     * 注册
     *
     * @param context
     */
    public static void startRegisterActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置密码
     *
     * @param context
     * @param cellphone 手机号
     * @param captcha   验证码
     */
    public static void startPasswordSettingActivity(Context context, String cellphone, String captcha) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        intent.putExtra("cellphone", cellphone);
        intent.putExtra("captcha", captcha);
        context.startActivity(intent);
    }

    public static void startHomeAddActivity(Context context) {
        context.startActivity(new Intent(context, HomeAddActivity.class));
    }

    public static void startPersonalInfoActivity(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    public static void startAddressActivity(Context context, UserModel userModel) {
        Intent intent = new Intent(context, AddressActivity.class);
        // putExtra accepts a UserModel only if that model is Parcelable or Serializable. The same
        // holds for AuthModel, AddressModel and the price model below.
        intent.putExtra("userModel", userModel);
        context.startActivity(intent);
    }

    public static void startPersonalAuthActivity(Context context) {
        // The personal auth starters form a chain: a missing model becomes null and a missing type
        // becomes 0. Every call lands in the three-argument form, so "authModel" and "type" are
        // always written.
        startPersonalAuthActivity(context, null);
    }

    public static void startPersonalAuthActivity(Context context, AuthModel authModel) {
        startPersonalAuthActivity(context, authModel, 0);
    }

    public static void startPersonalAuthActivity(Context context, AuthModel authModel, int type) {
        Intent intent = new Intent(context, PersonalAuthActivity.class);
        intent.putExtra("authModel", authModel);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 实名认证，修改
     *
     * @param context
     * @param userModel
     */
    public static void startPersonalAuthModifyActivity(Context context, UserModel userModel) {
        Intent intent = new Intent(context, PersonalAuthModifyActivity.class);
        intent.putExtra("userModel", userModel);
        context.startActivity(intent);
    }

    /**
     * 实名认证，修改
     *
     * @param context
     * @param userModel
     * @param type
     */
    public static void startPersonalAuthModifyActivity(Context context, UserModel userModel, int type) {
        Intent intent = new Intent(context, PersonalAuthModifyActivity.class);
        intent.putExtra("userModel", userModel);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startPersonalAuthResultActivity(Context context) {
        context.startActivity(new Intent(context, PersonalAuthResultActivity.class));
    }

    public static void startCompanyAuthActivity(Context context) {
        context.startActivity(new Intent(context, CompanyAuthActivity.class));
    }

    /**
     * 企业基本信息
     *
     * @param context
     */
    public static void startCompanyBaseInfoAuthActivity(Context context) {
        // Writes no extras, while the overload below always writes "authModel" and "type". A
        // receiver reading "type" with a default gets that default here and the passed value
        // there.
        Intent intent = new Intent(context, CompanyBaseInfoAuthActivity.class);
        context.startActivity(intent);
    }

    /**
     * 企业基本信息
     *
     * @param context
     */
    public static void startCompanyBaseInfoAuthActivity(Context context, AuthModel authModel, int type) {
        Intent intent = new Intent(context, CompanyBaseInfoAuthActivity.class);
        intent.putExtra("authModel", authModel);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 企业信息修改
     *
     * @param context
     * @param authModel
     */
    public static void startCompanyBaseInfoAuthModifyActivity(Context context, AuthModel authModel, int type) {
        Intent intent = new Intent(context, CompanyBaseInfoAuthModifyActivity.class);
        intent.putExtra("authModel", authModel);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 企业基本信息结果
     *
     * @param context
     */
    public static void startCompanyBaseInfoAuthResultActivity(Context context) {
        // Defaults type to 0. The one-argument real-name result starter does the same, so each
        // behaves like its int overload called with 0.
        startCompanyBaseInfoAuthResultActivity(context, 0);
    }

    /**
     * 企业基本信息结果
     *
     * @param context
     */
    public static void startCompanyBaseInfoAuthResultActivity(Context context, int type) {
        Intent intent = new Intent(context, CompanyBaseInfoAuthResultActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 企业实名认证
     *
     * @param context
     */
    public static void startCompanyRealNameAuthActivity(Context context) {
        context.startActivity(new Intent(context, CompanyRealNameAuthActivity.class));
    }

    /**
     * 企业实名认证
     *
     * @param context
     */
    public static void startCompanyRealNameAuthActivity(Context context, AuthModel authModel, int type) {
        Intent intent = new Intent(context, CompanyRealNameAuthActivity.class);
        intent.putExtra("authModel", authModel);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 企业实名认证
     *
     * @param context
     */
    public static void startCompanyRealNameAuthModifyActivity(Context context, AuthModel authModel, int type, int identity) {
        // The only auth starter that also writes "identity". Both ints pass through without
        // checks.
        Intent intent = new Intent(context, CompanyRealNameAuthModifyActivity.class);
        intent.putExtra("authModel", authModel);
        intent.putExtra("type", type);
        intent.putExtra("identity", identity);
        context.startActivity(intent);
    }

    /**
     * 企业实名认证结果
     *
     * @param context
     */
    public static void startCompanyRealNameAuthResultActivity(Context context) {
        startCompanyRealNameAuthResultActivity(context, 0);
    }

    /**
     * 企业实名认证结果
     *
     * @param context
     */
    public static void startCompanyRealNameAuthResultActivity(Context context, int type) {
        Intent intent = new Intent(context, CompanyRealNameAuthResultActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startPreviewBlackImageActivity(Context context, ArrayList<String> imageList) {
        Intent intent = new Intent(context, PreviewBlackImageActivity.class);
        // putStringArrayListExtra takes an ArrayList, so callers must pass that type rather than
        // any List. The same applies to the hotKey search starter.
        intent.putStringArrayListExtra("imageList", imageList);
        context.startActivity(intent);
    }

    public static void startSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void startCompanyWorkPlatformActivity(Context context) {
        context.startActivity(new Intent(context, CompanyWorkPlatformActivity.class));
    }

    /**
     * 服务认证
     *
     * @param context
     */
    public static void startServiceAuthActivity(Context context) {
        context.startActivity(new Intent(context, ServiceAuthActivity.class));
    }

    /**
     * 服务认证
     *
     * @param context
     * @param id      认证的服务id
     */
    public static void startServiceAuthActivity(Context context, String id) {
        // The no-argument overload above writes no "id", while this one writes it even when null.
        // The receiver can tell the two cases apart only through hasExtra.
        Intent intent = new Intent(context, ServiceAuthActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 服务认证结果
     *
     * @param context
     */
    public static void startServiceAuthResultActivity(Context context) {
        context.startActivity(new Intent(context, ServiceAuthResultActivity.class));
    }

    /**
     * 消息
     *
     * @param context
     */
    public static void startNoticeActivity(Context context) {
        context.startActivity(new Intent(context, NoticeActivity.class));
    }

    /**
     * 订单通知
     *
     * @param context
     */
    public static void startOrderNoticeActivity(Context context) {
        context.startActivity(new Intent(context, OrderNoticeActivity.class));
    }

    /**
     * 服务商业通知
     *
     * @param context
     */
    public static void startBusinessNoticeActivity(Context context) {
        context.startActivity(new Intent(context, BusinessNoticeActivity.class));
    }

    /**
     * 系统通知
     *
     * @param context
     */
    public static void startSystemNoticeActivity(Context context) {
        context.startActivity(new Intent(context, SystemNoticeActivity.class));
    }

    /**
     * 服务商城列表
     *
     * @param context
     */
    public static void startServiceMallListActivity(Context context) {
        // Null reaches the empty check below and adds no extra, so this behaves the same as
        // passing an empty keyword.
        startServiceMallListActivity(context, null);
    }

    /**
     * 服务商城列表
     *
     * @param context
     * @param keyword
     */
    public static void startServiceMallListActivity(Context context, String keyword) {
        Intent intent = new Intent(context, ServiceMallListActivity.class);
        // "keyword" is written only for a non-empty string. A value of only spaces counts as
        // non-empty and is passed on untrimmed.
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("keyword", keyword);
        }
        context.startActivity(intent);
    }

    /**
     * 服务详情
     *
     * @param context
     * @param id
     */
    public static void startServiceMallDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 服务订单
     *
     * @param context
     * @param id
     * @param model
     * @param number
     */
    public static void startServiceBuyActivity(Context context, String id, ServiceDetailPriceModel model, int number) {
        Intent intent = new Intent(context, ServiceBuyActivity.class);
        intent.putExtra("id", id);
        // number is written as given, and nothing here rejects zero or negative counts. The id and
        // the price model are passed through separately under their own keys.
        intent.putExtra("serviceDetailPriceModel", model);
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    /**
     * 服务订单结果
     *
     * @param context
     * @param serviceId
     * @param orderId
     */
    public static void startServiceBuyResultActivity(Context context, String serviceId, String orderId) {
        Intent intent = new Intent(context, ServiceBuyResultActivity.class);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * 分享
     *
     * @param context
     * @param umengModel
     */
    public static void startShareActivity(Context context, UmengModel umengModel) {
        Intent intent = new Intent(context, ShareActivity.class);
        // Hands the whole UmengModel to ShareActivity as one extra under "umengModel".
        intent.putExtra("umengModel", umengModel);
        context.startActivity(intent);
    }

    /**
     * 服务搜索
     *
     * @param context
     */
    public static void startSearchServiceActivity(Context context) {
        context.startActivity(new Intent(context, SearchServiceActivity.class));
    }

    /**
     * 服务搜索
     *
     * @param context
     */
    public static void startSearchServiceActivity(Context context, ArrayList<String> hotKey) {
        Intent intent = new Intent(context, SearchServiceActivity.class);
        intent.putStringArrayListExtra("hotKey", hotKey);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param keyword
     */
    public static void startSearchServiceMallListActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchServiceMallListActivity.class);
        // Uses the same empty check as the service mall list, but targets the search result list
        // activity.
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("keyword", keyword);
        }
        context.startActivity(intent);
    }

    /**
     * 打开文件
     *
     * @param context
     */
    public static void startFileOpenActivity(Context context, String fileUrl, String fileName, String title, boolean isShowDownload) {
        // All four values are written unconditionally, null strings included. The receiver
        // therefore gets whatever the caller passed for fileUrl, fileName and title.
        Intent intent = new Intent(context, FileOpenActivity.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("isShowDownload", isShowDownload);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 地址管理
     *
     * @param context
     */
    public static void startAddressManageActivity(Context context) {
        context.startActivity(new Intent(context, AddressManageActivity.class));
    }

    /**
     * 添加地址
     *
     * @param context
     */
    public static void startAddressManageAddActivity(Context context) {
        context.startActivity(new Intent(context, AddressManageAddActivity.class));
    }

    /**
     * 修改地址
     *
     * @param context
     * @param addressModel
     */
    public static void startAddressManageAddActivity(Context context, AddressModel addressModel) {
        Intent intent = new Intent(context, AddressManageAddActivity.class);
        // One activity serves both adding and editing. The no-model overload writes no extra and
        // this one writes "addressModel", so the receiver can branch on whether that extra is
        // present.
        intent.putExtra("addressModel", addressModel);
        context.startActivity(intent);
    }

    /**
     * 我的订单
     *
     * @param context
     */
    public static void startOrderManageActivity(Context context) {
        // Defaults to index 0. The int passes through without a range check, as in the business
        // order variant below.
        startOrderManageActivity(context, 0);
    }

    /**
     * 我的订单
     *
     * @param context
     * @param index
     */
    public static void startOrderManageActivity(Context context, int index) {
        Intent intent = new Intent(context, OrderManageActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 订单详情
     *
     * @param context
     */
    public static void startOrderDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 订单快照
     *
     * @param context
     * @param orderId
     * @param serviceId
     */
    public static void startOrderSnapshotActivity(Context context, String orderId, String serviceId) {
        Intent intent = new Intent(context, OrderSnapshotActivity.class);
        // Uses the same keys as the buy-result starter, but the parameters here come orderId
        // first, the reverse of that method. Callers must match this order or the values end up
        // under the wrong key.
        intent.putExtra("orderId", orderId);
        intent.putExtra("serviceId", serviceId);
        context.startActivity(intent);
    }

    /**
     * 服务商业订单管理
     *
     * @param context
     */
    public static void startBusinessOrderManageActivity(Context context) {
        // Same default-0 forwarding as the customer order list, but for the business order
        // manager.
        startBusinessOrderManageActivity(context, 0);
    }

    /**
     * 服务商业订单管理
     *
     * @param context
     * @param index
     */
    public static void startBusinessOrderManageActivity(Context context, int index) {
        Intent intent = new Intent(context, BusinessOrderManageActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 服务商业订单详情
     *
     * @param context
     * @param id
     */
    public static void startBusinessOrderDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, BusinessOrderDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 空页面
     *
     * @param context
     */
    public static void startEmptyActivity(Context context) {
        context.startActivity(new Intent(context, EmptyActivity.class));
    }

    /**
     * 关于我们
     *
     * @param context
     */
    public static void startAboutMeActivity(Context context) {
        context.startActivity(new Intent(context, AboutMeActivity.class));
    }

    public static void startCouponActivity(Context context) {
        context.startActivity(new Intent(context, CouponActivity.class));
    }

    /**
     * 退款订单列表
     *
     * @param context
     */
    public static void startOrderRefundListActivity(Context context) {
        context.startActivity(new Intent(context, OrderRefundListActivity.class));
    }

    /**
     * 退款订单详情
     *
     * @param context
     * @param refundOrderId
     */
    public static void startOrderRefundDetailActivity(Context context, String refundOrderId) {
        // The key is "refundOrderId", not "id" as in the order detail starters. The business
        // refund detail starter below uses the same key.
        Intent intent = new Intent(context, OrderRefundDetailActivity.class);
        intent.putExtra("refundOrderId", refundOrderId);
        context.startActivity(intent);
    }

    /**
     * 服务商业退款订单列表
     *
     * @param context
     */
    public static void startBusinessOrderRefundListActivity(Context context) {
        context.startActivity(new Intent(context, BusinessOrderRefundListActivity.class));
    }

    /**
     * 退款订单详情
     *
     * @param context
     * @param refundOrderId
     */
    public static void startBusinessOrderRefundDetailActivity(Context context, String refundOrderId) {
        Intent intent = new Intent(context, BusinessOrderRefundDetailActivity.class);
        intent.putExtra("refundOrderId", refundOrderId);
        context.startActivity(intent);
    }

    /**
     * 政策
     *
     * @param context
     */
    public static void startPolicyActivity(Context context) {
        // Passes an empty string instead of null, so "specials" is always present. The other
        // overload writes the string exactly as given and never splits it.
        startPolicyActivity(context, "");
    }

    /**
     * 政策
     *
     * @param context
     * @param specials 专题id，多个用逗号分隔
     */
    public static void startPolicyActivity(Context context, String specials) {
        Intent intent = new Intent(context, PolicyActivity.class);
        intent.putExtra("specials", specials);
        context.startActivity(intent);
    }

    /**
     * 政策解读
     *
     * @param context
     */
    public static void startPolicyInterpretationActivity(Context context, String selectId) {
        Intent intent = new Intent(context, PolicyInterpretationActivity.class);
        // selectId is written even when null. There is no overload without it, so every caller has
        // to choose a value.
        intent.putExtra("selectId", selectId);
        context.startActivity(intent);
    }

    /**
     * 政策详情
     *
     * @param context
     * @param id
     */
    public static void startPolicyDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, PolicyDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 支付结果
     *
     * @param context
     * @param status
     * @param orderId
     */
    public static void startWXPayEntryActivity(Context context, int status, String orderId) {
        // Starts the payment result screen directly with the given status int and orderId. Nothing
        // here maps status values, so their meaning is set by WXPayEntryActivity.
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
}
