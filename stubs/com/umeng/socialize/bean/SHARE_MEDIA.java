package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platforms: the ones this app offers.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
