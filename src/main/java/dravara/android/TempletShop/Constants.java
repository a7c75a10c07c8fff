/*
 * Shared, changeable static settings: server address, request-signing values, the logged-in user
 * and update download info. CommonURL is built once when the class loads, so later changes to
 * Hosturl or siteID never reach it.
 */
package dravara.android.TempletShop;

/**
 * 服务器地址、签名密钥及运行时的用户信息
 */
public class Constants {

    /** 商城服务器地址，可由系统属性 templetshop.host 设置，默认本机的服务端 */
    public static String Hosturl = System.getProperty("templetshop.host", "http://127.0.0.1:8686/");

    public static String appKey = "templetshop";

    /**
     * Appended last to the string that is MD5-hashed into each request's sign parameter.
     */
    public static String privateKey = "templetshop-private-key";

    public static String siteID = "1";

    /** 接口地址，已带查询串，调用处追加 &userID= */
    public static String CommonURL = Hosturl + "api?appKey=" + appKey + "&siteID=" + siteID;

    /** 当前登录用户ID，未登录为空 */
    public static String userID = "";

    public static String appName = "TempletShop";

    /** 新版本安装包下载地址和文件名（检查更新时设置） */
    public static String apkURL = "";

    public static String apkName = "";

    public static String important_notice = "重要提醒：本商城不会以订单异常、系统升级等理由要求您点击任何链接进行退款或转账，请谨防诈骗。";
}
