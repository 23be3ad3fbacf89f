/*
 * String constants plus a static helper that opens a share board for a web link.
 */
package com.misaren.lingji.control;

import android.app.Activity;

import com.misaren.lingji.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class Define {

    public static final String DEBUG_HTTP_IN = "http_in";

    public static final String DEBUG_HTTP_OUT = "http_out";

    /**
     * Builds a web link card from shareUrl with the app icon as thumbnail and the given title and
     * description, then opens the share board limited to the four listed targets. The title also
     * serves as the share text, and callBack receives the share results.
     */
    public static void Share(Activity activity, String shareTitle, String desc, String shareUrl, UMShareListener callBack) {
        UMImage image = new UMImage(activity, R.drawable.icon_app);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(desc);
        web.setThumb(image);
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withText(shareTitle)
                .withMedia(web)
                .setCallback(callBack)
                .open();
    }

}
