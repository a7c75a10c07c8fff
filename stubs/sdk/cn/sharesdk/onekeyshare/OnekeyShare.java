// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's one-key share panel, served by no
// registry): keeps what the app sets in params; show() shares nowhere, it only records this share
// as lastShown.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {

    /** 最后一次 show 的分享 */
    public static OnekeyShare lastShown;

    public final Map<String, String> params = new HashMap<String, String>();

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", "true");
    }

    public void setDialogMode() {
        params.put("dialogMode", "true");
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        lastShown = this;
    }
}
