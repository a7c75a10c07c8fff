/*
 * Shows two QR codes for downloading the app, one for Android and one for iOS, drawn from strings
 * fetched from the server. processLogic reads the stored user ID from the "userinfo" preferences
 * and passes it to requestForDownLoadQrcode. That method shows the loading dialog and posts a
 * signed request. Its response handler turns each non-empty string into a QR bitmap and puts it in
 * the matching image view. The views bound in findViewById are written from that handler, so they
 * must be set before a response arrives, and both the back button and the system back key close
 * the page with the same right-slide animation.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DownAppActivity extends BaseActivity {

    /**
     * Label next to the Android code; made visible once a code bitmap is set, made invisible when
     * the server sends an empty string for it.
     */
    private ImageView icon_download_android;// 二维码下载安卓的文字
    /**
     * Label next to the iOS code, shown or hidden by the same rule as the Android label.
     */
    private ImageView icon_download_ios;// 二维码下载ios文字
    private ImageView down_android_pic;// 安卓二维码图片
    private ImageView down_ios_pic;// ios二维码图片
    private ImageView back;// 返回上一页
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_downapp"));

    }

    @Override
    protected void findViewById() {
        icon_download_android = (ImageView) findViewById(AppResource
                .getIntValue("id", "icon_android_pic"));
        icon_download_ios = (ImageView) findViewById(AppResource.getIntValue(
                "id", "icon_ios_pic"));
        down_android_pic = (ImageView) findViewById(AppResource.getIntValue(
                "id", "down_android_pic"));
        down_ios_pic = (ImageView) findViewById(AppResource.getIntValue("id",
                "down_ios_pic"));
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        // userID falls back to an empty string when none is stored, and that empty value is still
        // sent with the request.
        SharedPreferences sp = this.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        String userID = sp.getString("userID", "");
        requestForDownLoadQrcode(userID);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Back closes the page with the right-slide pair, the same exit that onBackPressed plays.
        if (viewID == AppResource.getIntValue("id", "back")) {
            this.finish();
            this.overridePendingTransition(
                    AppResource.getIntValue("anim", "push_right_in"),
                    AppResource.getIntValue("anim", "push_right_out"));
        } else if (viewID == AppResource.getIntValue("id", "content_team1")) {
            startActivity(new Intent(DownAppActivity.this,
                    TeamDetailActivity.class));
            this.overridePendingTransition(
                    AppResource.getIntValue("anim", "push_left_in"),
                    AppResource.getIntValue("anim", "push_left_out"));
        } else if (viewID == AppResource.getIntValue("id", "content_team2")) {

        } else if (viewID == AppResource.getIntValue("id", "content_team3")) {

        }
    }

    /**
     * 请求二维码图片
     */
    private void requestForDownLoadQrcode(String userID) {
        // The dialog is kept in the shared loadingdialog field so the response callbacks can
        // dismiss it later.
        loadingdialog = PromptManager
                .showLoadDataDialog(DownAppActivity.this, "数据加载中...");
        loadingdialog.show();
        // 声明请求客户端
        AsyncHttpClient client = new AsyncHttpClient();
        // 设置请求URL
        String url = Constants.CommonURL
                + "&userID="
                + Constants.userID;
        // 参数封装
        RequestParams params = new RequestParams();
        // The timestamp uses the device's default time zone. The same string is sent as a
        // parameter and also hashed into the signature, so it must be formatted only once.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(new Date());
        params.put("timestamp", timestamp);
        // 签名参数生成算法：
        StringBuffer origin = new StringBuffer();
        // Signature input is the key names glued to their values with no separators, in this fixed
        // order: "appKey" + appKey + "method" + method name + "timestamp" + timestamp +
        // privateKey. Changing the order or adding separators changes the digest.
        origin.append("appKey").append(Constants.appKey);
        origin.append("method").append(ConstantsAPI.requestForDownLoadQrcode);
        origin.append("timestamp").append(timestamp);
        origin.append(Constants.privateKey);
        String md5Origin = origin.toString();
        // The MD5 digest is upper-cased, so the sign parameter carries it in capitals.
        String sign = MD5.getMessageDigest(md5Origin.getBytes())
                .toUpperCase();
        params.put("sign", sign);
        // method and userID go in as plain parameters beside sign; the private key only feeds the
        // hash and is not put into params.
        params.put("method", ConstantsAPI.requestForDownLoadQrcode);
        params.put("userID", userID);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] bResponse) {
                // Only HTTP 200 is handled here; any other success code leaves the dialog open and
                // the views unchanged.
                if (statusCode == 200) {
                    loadingdialog.dismiss();//请求完毕**关闭Loading
                    Log.e("MyPayBackActivity", "返回值为" + new String(bResponse));
                    // 返回字符串，转换成json对象
                    String backJson = new String(bResponse);
                    try {
                        JSONObject jo = new JSONObject(backJson);
                        String result = jo.getString("status"); // 获取返回的结果
                        // 根据我们服务器使用约定，返回的status为200时表示请求数据成功
                        if ("200".equals(result)) {
                            // getJSONObject and getString throw JSONException when "response" or
                            // either code key is missing. That lands in the catch below without
                            // updating any view.
                            JSONObject jo1 = jo.getJSONObject("response");
                            String qrCodeAndroid = jo1
                                    .getString("qrCodeAndroid");
                            String qrCodeIOS = jo1.getString("qrCodeIOS");
                            // 二维码图片内容为空时候的处理
                            if (!"".equals(qrCodeAndroid)) {
                                // createCode may throw WriterException, which is caught below. The
                                // label is made visible only after the bitmap has been set.
                                Bitmap bitmap = Utils.createCode(
                                        qrCodeAndroid, BarcodeFormat.QR_CODE);
                                down_android_pic.setImageBitmap(bitmap);
                                icon_download_android
                                        .setVisibility(View.VISIBLE);
                            } else {
                                // 安卓的二维码下载文字的
                                icon_download_android
                                        .setVisibility(View.INVISIBLE);
                            }
                            // An empty string hides only the label; the image view keeps whatever
                            // it showed before. This holds for both codes.
                            if (!"".equals(qrCodeIOS)) {
                                Bitmap bitmap = Utils.createCode(qrCodeIOS,
                                        BarcodeFormat.QR_CODE);
                                down_ios_pic.setImageBitmap(bitmap);
                                icon_download_ios.setVisibility(View.VISIBLE);
                            } else {
                                // IOS的二维码下载文字的
                                icon_download_ios
                                        .setVisibility(View.INVISIBLE);
                            }

                        }// 当返回状态码非200时，提示请求数据失败
                        else {
                            // A status other than "200" in the body shows a retry toast and closes
                            // the dialog.
                            Toast.makeText(DownAppActivity.this, "请求数据失败,请稍后再次刷新尝试",
                                    Toast.LENGTH_SHORT).show();
                            loadingdialog.dismiss();//请求完毕**关闭Loading
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (WriterException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                // Transport failures close the dialog and show the same retry toast as a bad
                // status in the body.
                error.printStackTrace();
                Toast.makeText(DownAppActivity.this, "请求数据失败,请稍后再次刷新尝试",
                        Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();//请求完毕**关闭Loading
            }
        });
    }

    // 判断网络是否可连接
    public static boolean checkNetworkAvailable(Context c) {
        // Returns true as soon as any network from getAllNetworkInfo is CONNECTED and is Wi-Fi or
        // mobile. Connected networks of other types are skipped. A missing ConnectivityManager or
        // a null array yields false.
        boolean netstate = false;
        ConnectivityManager conn = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conn) {
            NetworkInfo netInfo[] = conn.getAllNetworkInfo();
            if (null != netInfo) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo ni = netInfo[i];
                        // 判断是WIFI还是3G网络
                        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                            netstate = true;
                            break;
                        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                            netstate = true;
                            break;
                        }
                    }
                }
            }
        }
        return netstate;
    }

    /**
     * 监听手机的返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The transition override comes after finish, so the right-slide pair replaces the default
        // exit animation here as it does on the back button.
        this.overridePendingTransition(
                AppResource.getIntValue("anim", "push_right_in"),
                AppResource.getIntValue("anim", "push_right_out"));
    }
}
