// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK core, a share service no registry serves):
// there is nothing to set up, so initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
