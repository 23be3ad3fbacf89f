/*
 * Adds nothing to Umeng's WBShareCallBackActivity; all behavior comes from that base class.
 */
package com.misaren.lingji;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity
{

}
