/*
 * Builds the "mine" profile screen: it binds the views, fills them from a user model and sends
 * each tap to a screen through NavigationUtils, with most taps gated behind UserUtils.isLogin().
 * findViews draws the cached user from UserUtils at once. onResume and process then refresh it
 * from the server through loadData and memberAccount, and onResume also fetches unread notice
 * counts. initView is the one place that switches the layout between logged-in and logged-out
 * states, and it records isEnterprise, which a worker-platform tap later reads to choose between a
 * dialog and the company work platform. Status fields are compared against fixed codes (MQ, MA,
 * Mg), so any other value, null included, falls to the last branch.
 */
package com.lorravex.union.module.mine;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.base.BaseFragment;
import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.dto.FetchNoticeDTO;
import com.lorravex.union.httptranslator.FetchNoticeTranslator;
import com.lorravex.union.httptranslator.MemberAccountTranslator;
import com.lorravex.union.httptranslator.UserTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.model.FetchNoticeModel;
import com.lorravex.union.model.MemberAccountModel;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.network.notice.NoticeApi;
import com.lorravex.union.utils.DecimalFormat;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.HeaderImageTipDialog;
import com.lorravex.union.view.TipPopupWindow;

import java.util.HashSet;
import java.util.Set;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView setting;
    private ImageView edit;
    private ImageView notice;
    private View redCircle;
    private SimpleDraweeView headerImage;
    private LinearLayout loginView;
    private RelativeLayout nickNameView;
    private TextView login;
    private TextView nickName;
    private LinearLayout accountRemainderView;
    private TextView remainder;
    private TextView freezeRemainder;
    private TextView remainderHide;
    private TextView freezeRemainderHide;
    private LinearLayout freezeSymbolView;
    private RelativeLayout unpaid;
    private RelativeLayout receiveOrder;
    private RelativeLayout waitComfirmOrder;
    private RelativeLayout complete;
    private TextView allOrder;
    private RelativeLayout personalAuth;
    private ImageView personalAuthTag;
    private ImageView personalAuthIcon;
    private RelativeLayout companyAuth;
    private ImageView companyAuthTag;
    private ImageView companyAuthIcon;
    private ImageView companyRealNameAuthIcon;
    private RelativeLayout deliveryAddress;
    private ImageView deliveryAddressTag;
    private ImageView serviceAuthIcon;
    private RelativeLayout coupon;
    private ImageView couponTag;
    private RelativeLayout wallet;
    private ImageView walletTag;
    private RelativeLayout refund;
    private ImageView refundIcon;
    private ImageView organizationAuthIcon;
    private ImageView workerPlatform;

    /**
     * Last user model shown. It is set from the cache in findViews and replaced on each successful
     * member-info request.
     */
    private UserModel model;
    /**
     * Enterprise status code copied from the model in initView. It stays null until a non-null
     * model has been shown, and in that case a worker-platform tap reaches the not-certified
     * dialog.
     */
    private String isEnterprise;
    /**
     * One popup instance shared by the five auth-icon taps; each tap resets its text before
     * showing it.
     */
    private TipPopupWindow popupWindow;
    private AuthModel authModel;

    /**
     * Binds every view before anything else runs, then renders the cached user so the screen is
     * filled before any request returns; a null cache renders the logged-out layout. The popup is
     * created here, so the auth-icon cases in onClick depend on findViews having run first.
     */
    @Override
    public void findViews(View view) {
        setting = view.findViewById(R.id.setting);
        notice = view.findViewById(R.id.notice);
        redCircle = view.findViewById(R.id.red_circle);
        headerImage = view.findViewById(R.id.header_image);
        loginView = view.findViewById(R.id.login_view);
        nickNameView = view.findViewById(R.id.nick_name_view);
        login = view.findViewById(R.id.login);
        nickName = view.findViewById(R.id.nick_name);
        edit = view.findViewById(R.id.edit);
        workerPlatform = view.findViewById(R.id.worker_platform);
        personalAuthIcon = view.findViewById(R.id.personal_auth_icon);
        companyAuthIcon = view.findViewById(R.id.company_auth_icon);
        companyRealNameAuthIcon = view.findViewById(R.id.company_real_name_auth_icon);
        serviceAuthIcon = view.findViewById(R.id.service_auth_icon);
        organizationAuthIcon = view.findViewById(R.id.organization_auth_icon);
        accountRemainderView = view.findViewById(R.id.account_remainder_view);
        remainderHide = view.findViewById(R.id.remainder_hide);
        remainder = view.findViewById(R.id.remainder);
        freezeSymbolView = view.findViewById(R.id.freeze_symbol_view);
        freezeRemainderHide = view.findViewById(R.id.freeze_remainder_hide);
        freezeRemainder = view.findViewById(R.id.freeze_remainder);
        unpaid = view.findViewById(R.id.unpaid);
        receiveOrder = view.findViewById(R.id.receive_order);
        waitComfirmOrder = view.findViewById(R.id.wait_comfirm_order);
        complete = view.findViewById(R.id.complete);
        allOrder = view.findViewById(R.id.all_order);

        personalAuth = view.findViewById(R.id.personal_auth);
        personalAuthTag = view.findViewById(R.id.personal_auth_tag);
        companyAuth = view.findViewById(R.id.company_auth);
        companyAuthTag = view.findViewById(R.id.company_auth_tag);
        deliveryAddress = view.findViewById(R.id.delivery_address);
        deliveryAddressTag = view.findViewById(R.id.delivery_address_tag);
        coupon = view.findViewById(R.id.coupon);
        couponTag = view.findViewById(R.id.coupon_tag);
        wallet = view.findViewById(R.id.wallet);
        walletTag = view.findViewById(R.id.wallet_tag);
        refund = view.findViewById(R.id.refund);
        refundIcon = view.findViewById(R.id.refund_icon);

        workerPlatform.setImageResource(R.mipmap.worker_platform);
        model = UserUtils.getUser();
        initView(model);
        initSelectPopupWindow();
    }

    public void initSelectPopupWindow() {
        popupWindow = new TipPopupWindow(getContext());
    }

    /**
     * Registers this fragment as the single listener for every clickable view, and onClick tells
     * them apart by view id. A view bound in findViews but not registered here, such as a tag
     * image or the organization icon's parent row, produces no click.
     */
    @Override
    public void setListeners() {
        setting.setOnClickListener(this);
        notice.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        loginView.setOnClickListener(this);
        edit.setOnClickListener(this);
        workerPlatform.setOnClickListener(this);

        unpaid.setOnClickListener(this);
        receiveOrder.setOnClickListener(this);
        waitComfirmOrder.setOnClickListener(this);
        complete.setOnClickListener(this);
        allOrder.setOnClickListener(this);

        personalAuth.setOnClickListener(this);
        companyAuth.setOnClickListener(this);
        deliveryAddress.setOnClickListener(this);

        personalAuthIcon.setOnClickListener(this);
        companyAuthIcon.setOnClickListener(this);
        companyRealNameAuthIcon.setOnClickListener(this);
        serviceAuthIcon.setOnClickListener(this);
        organizationAuthIcon.setOnClickListener(this);

        coupon.setOnClickListener(this);
        wallet.setOnClickListener(this);
        refund.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Most cases send a logged-out user to login instead of the target screen. Header-row
        // entries pass true as the second argument to startLoginActivity, while the order, auth,
        // address, refund and coupon entries use the one-argument form. login_view always goes to
        // login.
        switch (view.getId()) {
            case R.id.setting:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext(), true);
                } else {
                    NavigationUtils.startSettingActivity(getContext());
                }
                break;
            case R.id.header_image:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext(), true);
                } else {
                    NavigationUtils.startPersonalInfoActivity(getContext());
                }
                break;
            case R.id.login_view:
                NavigationUtils.startLoginActivity(getContext(),true);
                break;
            case R.id.notice:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext(),true);
                } else {
                    NavigationUtils.startNoticeActivity(getContext());
                }
                break;
            case R.id.edit:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext(), true);
                } else {
                    NavigationUtils.startPersonalInfoActivity(getContext());
                }
                break;
            // The work platform opens only for status MQ. MA and Mg show a dialog that carries the
            // contact line from getSpan, and any other value shows the certification dialog. The
            // last argument is the dialog type read in showCompanyAuthDialog: 0 only closes, 1
            // opens the auth result screen and 2 opens the auth form.
            case R.id.worker_platform:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext(), true);
                } else {
                    if ("MA".equals(isEnterprise)) {
                        showCompanyAuthDialog(R.mipmap.dialog_unaccess_bg, "您的企业信息正在审核中", "平台将会在1-3个工作日内完成审核\n请耐心等待", "知道了", getSpan(), 0);
                    } else if ("Mg".equals(isEnterprise)) {
                        showCompanyAuthDialog(R.mipmap.dialog_unpass_bg, "您的企业信息审核被驳回", "审核驳回之后，需要重新认证", "重新认证", getSpan(), 1);
                    } else if ("MQ".equals(isEnterprise)) {
                        NavigationUtils.startCompanyWorkPlatformActivity(getContext());
                    } else {
                        showCompanyAuthDialog(R.mipmap.dialog_unauth_bg, "您还未认证企业", "企业工作台是示例平台提供的\n企业专属管理平台\n点击此处可认证企业", "去认证", 2);
                    }
                }
                break;
            // Each order entry opens the same order-management screen with a different int: 1, 2,
            // 3 and 5 for the four shortcuts, and 0 for the full list.
            case R.id.unpaid:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startOrderManageActivity(getContext(), 1);
                }
                break;
            case R.id.receive_order:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startOrderManageActivity(getContext(), 2);
                }
                break;
            case R.id.wait_comfirm_order:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startOrderManageActivity(getContext(), 3);
                }
                break;
            case R.id.complete:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startOrderManageActivity(getContext(), 5);
                }
                break;
            case R.id.all_order:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startOrderManageActivity(getContext(), 0);
                }
                break;
            case R.id.refund:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startOrderRefundListActivity(getContext());
                }
                break;
            // Reads the status from UserUtils instead of the model field, so it reflects whatever
            // was last saved. Status Lw or an empty value opens the auth form; any other value
            // opens the result screen.
            case R.id.personal_auth:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    if ("Lw".equals(UserUtils.getPersonAuthStatus()) || TextUtils.isEmpty(UserUtils.getPersonAuthStatus())) {
                        NavigationUtils.startPersonalAuthActivity(getContext());
                    } else {
                        NavigationUtils.startPersonalAuthResultActivity(getContext());
                    }

                }
                break;
            case R.id.company_auth:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startCompanyAuthActivity(getContext());
                }
                break;
            case R.id.delivery_address:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startAddressManageActivity(getContext());
                }
                break;
            // Tapping an auth icon only shows a tooltip naming that certification. The text must
            // be set before showPopupWindow because the single popup is reused, and the 11 dp
            // offset is passed along with the anchor icon.
            case R.id.personal_auth_icon:
                popupWindow.setData("个人实名认证");
                popupWindow.showPopupWindow(personalAuthIcon, UIUtils.dp2px(11));
                break;
            case R.id.company_auth_icon:
                popupWindow.setData("企业基本信息认证");
                popupWindow.showPopupWindow(companyAuthIcon, UIUtils.dp2px(11));
                break;
            case R.id.company_real_name_auth_icon:
                popupWindow.setData("企业实名认证");
                popupWindow.showPopupWindow(companyRealNameAuthIcon, UIUtils.dp2px(11));
                break;
            case R.id.service_auth_icon:
                popupWindow.setData("服务商认证");
                popupWindow.showPopupWindow(serviceAuthIcon, UIUtils.dp2px(11));
                break;
            case R.id.organization_auth_icon:
                popupWindow.setData("金融机构认证");
                popupWindow.showPopupWindow(organizationAuthIcon, UIUtils.dp2px(11));
                break;

            case R.id.coupon:
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startCouponActivity(getContext());
                }
                break;
            // Wallet is the one entry with no login check; it always opens the empty activity.
            case R.id.wallet:
                NavigationUtils.startEmptyActivity(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every return to the screen, so a login or logout made elsewhere shows up here. When
     * logged in, it refetches the user, notice counts and balances. When logged out, it resets the
     * layout and hides the notice dot, which would otherwise keep its last state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserUtils.isLogin()) {
            loadData();
            loadNoticeData();
            memberAccount();
        } else {
            initView(null);
            redCircle.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes user and balance data when logged in; unlike onResume, it does not fetch notice
     * counts.
     */
    @Override
    public void process() {
        if (UserUtils.isLogin()) {
            loadData();
            memberAccount();
        }
    }

    /**
     * Requests member info. On success the view is redrawn, the field replaced and the model saved
     * through UserUtils, so later reads such as the personal-auth status see it. The progress
     * loading is dismissed in onRequestFinish, which runs whether or not the request succeeded.
     */
    private void loadData() {
        LoginApi.getMemberInfo(new UserTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(UserModel model) {
                super.onRequestSuccess(model);
                initView(model);
                MineFragment.this.model = model;
                UserUtils.saveUser(model);
            }

        });
    }

    /**
     * Fetches balances into the two amount views. An empty value is shown as "0" instead of being
     * formatted, and a null model leaves the previous text untouched.
     */
    private void memberAccount() {
        LoginApi.memberAccount(new MemberAccountTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(MemberAccountModel model) {
                super.onRequestSuccess(model);
                if (model != null) {
                    if (!TextUtils.isEmpty(model.getAccountBalance())) {
                        remainder.setText(DecimalFormat.format(model.getAccountBalance()));
                    } else {
                        remainder.setText("0");
                    }
                    if (!TextUtils.isEmpty(model.getFrozenAccountBalance())) {
                        freezeRemainder.setText(DecimalFormat.format(model.getFrozenAccountBalance()));
                    } else {
                        freezeRemainder.setText("0");
                    }
                }
            }
        });
    }

    /**
     * Switches the layout between the two states. A non-null model shows the nickname row, auth
     * badges and balance views and registers the push alias and tags. Null shows the login prompt,
     * hides the balances behind their placeholder views and swaps in the logged-out
     * worker-platform image. Either way, the worker-platform button ends up visible.
     */
    private void initView(UserModel model) {
        if (model != null) {
            //头像
            if (!TextUtils.isEmpty(model.getAvatar())) {
                // Avatar paths are relative and get Http.getOSSUrl() as a prefix. With no avatar,
                // gender "0" picks default_header_image and any other gender, null included, picks
                // the female image; both load through a res: URI whose path is the resource id.
                headerImage.setImageURI(Http.getOSSUrl() + model.getAvatar());
            } else {
                if ("0".equals(model.getGender())) {
                    headerImage.setImageURI(new Uri.Builder()
                            .scheme("res")
                            .path(String.valueOf(R.mipmap.default_header_image))
                            .build());
                } else {
                    headerImage.setImageURI(new Uri.Builder()
                            .scheme("res")
                            .path(String.valueOf(R.mipmap.female))
                            .build());
                }
            }
            //昵称
            initNickNameView(model);
            nickNameView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
            //认证状态
            String isPersonAuth = model.getIsPersonAuth();
            // Badge rule shared with the company block below. MQ hides the tag and shows the
            // certified icon. Otherwise the tag is made visible with the in-review, failed or
            // to-certify image for MA, Mg or anything else, and the icon shows its uncertified
            // form.
            if ("MQ".equals(isPersonAuth)) {
                personalAuthTag.setVisibility(View.GONE);
                personalAuthIcon.setImageResource(R.mipmap.personal_auth_icon);
            } else {
                if ("MA".equals(isPersonAuth)) {
                    personalAuthTag.setImageResource(R.mipmap.tag_accessing);
                } else if ("Mg".equals(isPersonAuth)) {
                    personalAuthTag.setImageResource(R.mipmap.tag_fail);
                } else {
                    personalAuthTag.setImageResource(R.mipmap.tag_to_auth);
                }
                personalAuthTag.setVisibility(View.VISIBLE);
                personalAuthIcon.setImageResource(R.mipmap.unpersonal_auth_icon);
            }


            // Stored here so a worker-platform tap acts on the same status that drives this badge.
            isEnterprise = model.getIsEnterprise();
            if ("MQ".equals(isEnterprise)) {
                companyAuthTag.setVisibility(View.GONE);
                companyAuthIcon.setImageResource(R.mipmap.company_auth_icon);
            } else {
                if ("MA".equals(isEnterprise)) {
                    companyAuthTag.setImageResource(R.mipmap.tag_accessing);
                } else if ("Mg".equals(isEnterprise)) {
                    companyAuthTag.setImageResource(R.mipmap.tag_fail);
                } else {
                    companyAuthTag.setImageResource(R.mipmap.tag_to_auth);
                }
                companyAuthTag.setVisibility(View.VISIBLE);
                companyAuthIcon.setImageResource(R.mipmap.uncompany_auth_icon);
            }

            // Enterprise real-name and service certification have no tag; only MQ switches their
            // icons to the certified image. The organization icon is not changed here.
            if ("MQ".equals(model.getIsEnterpriseRealNameAuth())) {
                companyRealNameAuthIcon.setImageResource(R.mipmap.company_real_name_auth_icon);
            } else {
                companyRealNameAuthIcon.setImageResource(R.mipmap.uncompany_real_name_auth_icon);
            }

            if ("MQ".equals(model.getIsServiceAuthentication())) {
                serviceAuthIcon.setImageResource(R.mipmap.service_auth_icon);
            } else {
                serviceAuthIcon.setImageResource(R.mipmap.unservice_auth_icon);
            }


            workerPlatform.setImageResource(R.mipmap.worker_platform);

            // Shows the real balance rows and hides the placeholders; memberAccount fills in the
            // amounts later.
            accountRemainderView.setVisibility(View.VISIBLE);
            remainderHide.setVisibility(View.GONE);
            freezeSymbolView.setVisibility(View.VISIBLE);
            freezeRemainderHide.setVisibility(View.GONE);

            //推送别名和标签
            initAliasAndTags();
        } else {
            workerPlatform.setImageResource(R.mipmap.unlogin_worker_platform);
            loginView.setVisibility(View.VISIBLE);
            nickNameView.setVisibility(View.GONE);
            accountRemainderView.setVisibility(View.GONE);
            remainderHide.setVisibility(View.VISIBLE);
            freezeSymbolView.setVisibility(View.GONE);
            freezeRemainderHide.setVisibility(View.VISIBLE);
        }
        workerPlatform.setVisibility(View.VISIBLE);

    }

    /**
     * The width math is posted to workerPlatform so it runs after layout, when edit and
     * workerPlatform report real widths instead of 0. Available width is screen width minus 49.5
     * dp, the edit and platform widths, and 23 dp, and the text width is passed through dp2px.
     * Example at density 2, with a 720 px screen, edit 40 px and platform 100 px: 720−99−40−100−46
     * = 435. A 500 px name becomes 435−50 = 385 px with an end ellipsis, while a 300 px name keeps
     * 300 px with no ellipsis.
     */
    private void initNickNameView(final UserModel model) {
        workerPlatform.post(new Runnable() {
            @Override
            public void run() {
                int width = UIUtils.getScreenWidth();
                //编辑按钮的宽度
                width = width - UIUtils.dp2px(49.5f) - edit.getWidth();
                //工作台按钮的宽度
                width = width - workerPlatform.getWidth();
                //右边其它view宽度
                width = width - (UIUtils.dp2px(13) + UIUtils.dp2px(10));
                int nickNameTextWidth = UIUtils.dp2px(UIUtils.getTextDisplayWidth(20, model.getNickName()));
                if (nickNameTextWidth < width) {
                    nickName.setEllipsize(null);
                } else {
                    nickNameTextWidth = width - UIUtils.dp2px(25);
                    nickName.setEllipsize(TextUtils.TruncateAt.END);
                }
                // The computed width is set as explicit params each time, replacing earlier ones,
                // so a shorter name shrinks the view again.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nickNameTextWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                nickName.setLayoutParams(params);
                nickName.setText(model.getNickName());
            }
        });

    }

    /**
     * Sets the push alias to the user id and the tags from UserUtils flags, not from the model
     * passed to initView. An enterprise user with service certification gets {BUYER, SELLER}, and
     * a user with neither gets {COMMON}, so the tag set is never empty. The 0 passed to both calls
     * is the JPush sequence number.
     */
    private void initAliasAndTags() {
        JPushInterface.setAlias(getContext(), 0, UserUtils.getUserId());

        Set<String> tags = new HashSet<>();
        if (UserUtils.isEnterprise()) {
            tags.add("BUYER");
        }

        if (UserUtils.isServiceAuthentication()) {
            tags.add("SELLER");
        }

        if (tags.size() == 0) {
            tags.add("COMMON");
        }
        JPushInterface.setTags(getContext(), 0, tags);
    }

    /**
     * Overload without the extra text line; it forwards null as the span.
     */
    private void showCompanyAuthDialog(int resource, String content, String subContent, String btnText, final int type) {
        showCompanyAuthDialog(resource, content, subContent, btnText, null, type);
    }

    /**
     * Shows the dialog, with true also passed to showDialog. The button action depends on type: 0
     * adds nothing to the dialog's own handling, 1 opens the company info auth result screen, and
     * any other value opens the company info auth form.
     */
    private void showCompanyAuthDialog(int resource, String content, String subContent, String btnText, SpannableString string, final int type) {
        new HeaderImageTipDialog(getContext())
                .showDialog(resource, content, subContent, btnText, string, true, new HeaderImageTipDialog.OnDialogClickListener() {
                    @Override
                    public void onButtonClick() {
                        if (type != 0) {
                            if (type == 1) {
                                NavigationUtils.startCompanyBaseInfoAuthResultActivity(getContext());
                            } else {
                                NavigationUtils.startCompanyBaseInfoAuthActivity(getContext());
                            }
                        }
                    }
                });
    }

    /**
     * Builds the contact line with a phone icon and a colored number. Offsets count characters of
     * the literal: eleven characters of text take 0 to 10, three spaces take 11 to 13, and the
     * twelve-character number takes 14 to 25. The ImageSpan replaces the space at 12 with the
     * icon, and the color span covers 14 to 26, the whole number. Changing the text means
     * recomputing both ranges.
     */
    private SpannableString getSpan() {
        SpannableString spannableString = new SpannableString("如有疑问可联系平台客服   0100-5550123");
        // Bounds must be set because ImageSpan draws the drawable within its bounds; here they
        // match the drawable's intrinsic size.
        Drawable drawable = getResources().getDrawable(R.mipmap.phone_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 12, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 14, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Layout inflated for this fragment; every id looked up in findViews must exist in it.
     */
    @Override
    public int getContentLayout() {
        return R.layout.mine_fragment;
    }

    /**
     * Fetches unread counts for the red dot and the launcher badge. With order 2, message 0 and
     * system 3, the dot shows and the badge becomes 5. All zeros hide the dot and set the badge to
     * 0. A null model hides the dot without touching the badge.
     */
    private void loadNoticeData() {
        NoticeApi.fetchNotice(new FetchNoticeTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(FetchNoticeModel model) {
                super.onRequestSuccess(model);
                if (model != null) {
                    if (model.getOrderNotice() == 0 && model.getMessageNotice() == 0 && model.getSystemNotice() == 0) {
                        redCircle.setVisibility(View.GONE);
                    } else {
                        redCircle.setVisibility(View.VISIBLE);
                    }

                    int orderNotice = model.getOrderNotice();
                    int messageNotice = model.getMessageNotice();
                    int systemNotice = model.getSystemNotice();

                    JPushInterface.setBadgeNumber(getContext(),orderNotice + messageNotice + systemNotice);
                } else {
                    redCircle.setVisibility(View.GONE);
                }
            }

            // Left empty, so a failed request changes neither the dot nor the badge.
            @Override
            public void onRequestError(FetchNoticeDTO dto) {

            }
        });
    }

}
