/*
 * Application subclass. onCreate publishes the instance and sets up the image loader with its disk
 * cache. The class also keeps a static list of open activities, builds the view for the first
 * guide image, and formats view counts.
 */
package dravara.android.TempletShop;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.bean.AppStartPicBean;

/**
 * 应用入口：保存打开的Activity，初始化图片加载，准备引导页第一张图
 */
public class BaseApp extends Application {

    /**
     * Set in onCreate and null before it, so getInstance and AppResource only work after the
     * application is created.
     */
    private static BaseApp instance;

    /** 所有打开的Activity */
    public static List<Activity> AList = new ArrayList<Activity>();

    /** 引导页的第一张图（启动页） */
    public View image0;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 图片缓存放在设置页统计和清除的目录 TempletShop/cache1
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(Environment.getExternalStorageDirectory(), "TempletShop/cache1"), getCacheDir()))
                .build());
    }

    public void removeActivity(Activity a) {
        // Removing an activity that is not in the list changes nothing.
        AList.remove(a);
    }

    /**
     * 准备引导页的第一张图，其余的由GuideActivity加载
     */
    public void showGuideImage(List<AppStartPicBean.LeadImgsBean> leadImgs) {
        if (leadImgs == null || leadImgs.isEmpty()) {
            // A null or empty list clears image0, so no first guide image is offered.
            image0 = null;
            return;
        }
        // Built on the application context; the image loads asynchronously, so the view may still
        // be blank when image0 is read.
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(leadImgs.get(0).getMainImageUrl(), view, getImageLoaderOptions());
        image0 = view;
    }

    public static DisplayImageOptions getImageLoaderOptions() {
        // Returns a new options object per call, caching both in memory and on disk.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 浏览次数，过万的以“万”为单位
     */
    public static String getProductBrowserNum(String viewCount) {
        // Throws NumberFormatException for a null or non-numeric count.
        long count = Long.parseLong(viewCount);
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Keeps one decimal: 12345 gives "1.2万" and 10000 gives "1.0万".
        return String.format("%.1f万", count / 10000.0);
    }
}
