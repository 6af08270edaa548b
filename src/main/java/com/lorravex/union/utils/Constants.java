/*
 * Holds app-wide constants: an app id and SDK key, a request code for the service purchase screen,
 * integer view-type ids for the home, policy detail, policy interpretation and service detail
 * lists, and three user role strings.
 */
package com.lorravex.union.utils;

public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final int SERVICE_BUY_ACTIVITY_REQUEST_CODE = 10001;

    public static final String SDK_KEY = "YOUR_SDK_KEY";

    /* 首页 type */
    //头部
    public static final int HOME_HEADER_TYPE = 1;
    //头部下面的按钮
    public static final int HOME_ICON_TYPE = 3;
    //首页政策通知
    public static final int HOME_NOTICE_TYPE = 4;
    //banner
    public static final int BANNER_TYPE = 2;
    //首页test
    public static final int TEST_TYPE = 6;


    // 首页汇总数据
    public static final int HOME_TOTAL_CARD = 6;
    //推荐政策
    public static final int RECOMMEND_POLICY_TYPE = 7;
    //政策解读
    public static final int HOME_POLICY_INTERPRETATION_TYPE = 8;


    /* 政策详情 */
    //政策基本信息
    public static final int POLICY_BASE_INFO_TYPE = 0;
    //政策内容
    public static final int POLICY_CONTENT_TYPE = 1;
    //政策办理流程
    public static final int POLICY_HANDING_PROCESS_TYPE = 2;
    //下载附件
    public static final int DOWN_LOAD_ATTACHMENTS_TYPE = 3;
    //查看在地图中的位置
    public static final int POLICY_MAP_TYPE = 4;


    //政策解读模块
    public static final int POLICY_TYPE = 9;//政策

    /**
     * Policy list ids 9 and 10 continue after the home ids, which end at 8.
     */
    public static final int POLICY_INTERPRETATION_TYPE = 10;//政策解读


    //热门服务
    public static final int HOT_SERVICE_TYPE = 5;//热门服务

    //关于我们的 声明和政策
    public static final int ABOUT_POLICY_AND_SERVICE_TYPE = 5;//关于我们的 声明和政策


    /**
     * Service-detail ids 7 to 10 reuse values held by the home and policy-interpretation ids, so
     * they are distinct only within this group.
     */
    public static final int SERVICE_DETAIL_BANNER = 7;
    public static final int SERVICE_DETAIL_PRODUCT_INFO_ITEM = 8;
    public static final int SERVICE_DETAIL_PRODUCT_CONTENT_ITEM = 9;
    public static final int SERVICE_DETAIL_RECOMMEND_PRODUCT_CONTENT_ITEM = 10;


    /**
     * Role codes for ordinary user, buyer and supplier; being Strings, they must be compared with
     * equals, not ==.
     */
    public static final String COMMON = "COMMON";//普通用户
    public static final String BUYER = "BUYER";//采购商
    public static final String SELLER = "SELLER";//供应商
}
