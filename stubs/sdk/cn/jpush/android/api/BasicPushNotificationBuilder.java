// Stand-in for cn.jpush.android.api.BasicPushNotificationBuilder (JPush SDK, a push service no
// registry serves): the look of push notifications. The stand-in pushes nothing; it only holds the
// values the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
