/*
 * Looks up a resource id by type and name in the app's package; getIdentifier returns 0 when
 * nothing matches.
 */
package dravara.android.TempletShop;

/**
 * 按类型和名称查找资源ID（代替R），在应用包内查找
 */
public class AppResource {

    public static int getIntValue(String type, String name) {
        BaseApp app = BaseApp.getInstance();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
