// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK, a push service no registry serves):
// each call records its arguments in the public fields below and does nothing else. No push ever
// arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    /** setAliasAndTags 最后一次的参数 */
    public static String alias;
    public static Set<String> tags;
    /** setPushNotificationBuilder 的参数，按编号 */
    public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();
    /** onResume 的参数，onPause 后为 null */
    public static Context resumed;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        resumed = null;
    }
}
