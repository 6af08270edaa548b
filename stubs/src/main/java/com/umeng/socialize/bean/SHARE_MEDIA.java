// Stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): the share targets
// the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN_CIRCLE,
    DINGTALK,
    QQ
}
