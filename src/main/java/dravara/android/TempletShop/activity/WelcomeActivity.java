/*
 * Shows the launch screen, fetches launch and guide images, then opens either the guide or the
 * main screen. loadViewLayout starts the image request through AppStartEngine and passes it the
 * handler. Message 1 shows the launch image, keeps the guide image list and sets flag; messages -1
 * and -2 leave flag false. processLogic registers a notification style with JPush, reads the
 * first-launch setting and starts a fade animation. TIME ms after the fade ends, the next screen
 * is chosen: the guide opens only on a first launch when the image reply has already arrived with
 * at least one guide image.
 */
package dravara.android.TempletShop.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.AppStartPicBean;
import dravara.android.TempletShop.engine.AppStartEngine;

/**
 * app启动欢迎页面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Delay after the fade ends before the next screen opens. The image reply must arrive before
     * then for the guide to be chosen.
     */
    private static int TIME = 500;    //welcome页面停留时间（单位：ms）
    private SharedPreferences shared;
    private boolean first;
    private Context context;
    private Animation animation;
    View view;
    /**
     * Only a successful image reply sets this to true; it is read when choosing the next screen.
     */
    boolean flag = false;
    ArrayList<AppStartPicBean.LeadImgsBean> leadImgsBeans;
    ImageView pic;
    ImageView customer;

    /**
     * Created on the main thread, so AppStartEngine's messages are handled there and can update
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 carries an AppStartPicBean in obj.
                    AppStartPicBean appStartPicBean = (AppStartPicBean) msg.obj;
                    String customerUrl = appStartPicBean.getLoadImg();
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showStubImage(Color.parseColor("#00000000"))      //在ImageView加载过程中显示图片,解决切换瞬间背景闪动问题
                            .showImageForEmptyUri(Color.parseColor("#00000000"))  //image连接地址为空时
                            .showImageOnFail(Color.parseColor("#00000000"))     //image加载失败
                            .cacheInMemory(true)      //加载图片时会在内存中加载缓存
                            .cacheOnDisc(true)       //加载图片时会在磁盘中加载缓存
                            .build();
                    int width = screenWidth;
                    // Integer math keeps a 16:19 width-to-height ratio, rounding width/16 down
                    // first. A width of 1080 gives 1080/16 = 67, then 67*19 = 1273.
                    int height = width / 16 * 19;

                    customer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    imageLoader.displayImage(customerUrl, customer, options);
                    // Cast to ArrayList so the list can later go into a Bundle as a Serializable.
                    leadImgsBeans = (ArrayList<AppStartPicBean.LeadImgsBean>) appStartPicBean.getLeadImgs();
                    flag = true;
                    // Also hands the guide images to BaseApp.
                    BaseApp.getInstance().showGuideImage(leadImgsBeans);
                    break;
                // Both failure codes only clear flag, so navigation falls back to MainActivity.
                case -1:
                    flag = false;
                    break;
                case -2:
                    flag = false;
                    break;


            }


        }
    };


    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        view = View.inflate(this, AppResource.getIntValue("layout", "activity_welcome"), null);
        setContentView(view);

        context = this;
        shared = context.getSharedPreferences("config", MODE_PRIVATE);   // 判断是否第一次打开业务，如是第一次则跳转到引导界面
        // Starts the request before the animation, which gives it the whole fade plus TIME to
        // answer.
        requestForAppImage();
    }

    @Override
    protected void findViewById() {
        pic = (ImageView) findViewById(AppResource.getIntValue("id", "pic_welcome"));
        customer = (ImageView) findViewById(AppResource.getIntValue("id", "custom_launchimg"));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = AppResource.getIntValue("drawable", "logoicon");
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS; // 设置为呼吸灯闪烁
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS; // 设置为铃声、震动、呼吸灯闪烁都要
        // Registers the builder under id 1 with JPush, using sound, vibration and lights as
        // defaults.
        JPushInterface.setPushNotificationBuilder(1, builder);
        // A missing key counts as a first launch.
        first = shared.getBoolean("First", true);
        animation = AnimationUtils.loadAnimation(this, AppResource.getIntValue("anim", "alpha"));
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A new Handler created on the main thread posts the navigation TIME ms after the
                // fade completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent;
                        if (first) {
                            //第一次进入
                            if (flag && leadImgsBeans.size() > 0) {
                                intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                                Bundle bundle = new Bundle();
                                // The guide list travels to GuideActivity under the key
                                // "picBeans".
                                bundle.putSerializable("picBeans", leadImgsBeans);
                                intent.putExtras(bundle);
                            } else {
                                intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            }
                        } else {
                            intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        }
                        startActivity(intent);
                        overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
                        // finish after startActivity removes the welcome screen from the back
                        // stack.
                        finish();
                    }
                }, TIME);                  //welcome页面停留时间
            }
        });
    }

    /**
     * 获取引导图信息
     */
    private void requestForAppImage() {

        AppStartEngine.getInstance().requestForAppPics(this, handler);
    }

    @Override
    public void onClick(View view) {
    }

}
