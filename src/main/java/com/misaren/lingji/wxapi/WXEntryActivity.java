/*
 * Empty subclass; every behaviour is inherited from Umeng's WXCallbackActivity.
 */
package com.misaren.lingji.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
