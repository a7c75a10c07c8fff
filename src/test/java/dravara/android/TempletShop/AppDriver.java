package dravara.android.TempletShop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import dravara.android.TempletShop.activity.GuideActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.WelcomeActivity;
import dravara.android.TempletShop.server.ShopServer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host's part for the tests and the start: starts activities as Android would,
 * waits for the app's server answers, draws screens and reads their texts.
 */
public class AppDriver {

    /**
     * At most one server runs; startServer stops the previous one first.
     */
    private static ShopServer server;

    static {
        // each test run gets a free port of its own, unless templetshop.host names one
        if (System.getProperty("templetshop.host") == null) {
            try {
                // Port 0 makes the system pick a free port; the socket is closed so the server can
                // bind that port later.
                java.net.ServerSocket socket = new java.net.ServerSocket(0);
                System.setProperty("templetshop.host", "http://127.0.0.1:" + socket.getLocalPort() + "/");
                socket.close();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts a fresh replacement server on the port of Constants.Hosturl. */
    public static ShopServer startServer() throws Exception {
        stopServer();
        // Listens on the port the app sends its requests to.
        server = ShopServer.start(java.net.URI.create(Constants.Hosturl).getPort());
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper (and its clock) for the given time, letting server answers arrive. */
    public static void run(long millis) {
        // The limit is wall-clock time so server threads really run. Each step advances the looper
        // 50 ms but sleeps only 20 ms, so run(300) takes up to 15 steps, about 750 ms of looper
        // time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s); says whether it held. */
    public static boolean runUntil(Callable<Boolean> condition) {
        // The condition is checked before the first step, so one that already holds returns at
        // once without running the looper.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                sleep(20);
            }
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Starts the app as the launcher does and follows it to MainActivity; a person taps the guide's last page. */
    public static MainActivity startToMain(Shot shot) throws Exception {
        Activity screen = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        while (!(screen instanceof MainActivity)) {
            // Each screen on the way, such as welcome or guide, gets 1.5 s before its successor is
            // followed.
            run(1500);
            shot.shot(screen);
            if (screen instanceof GuideActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(AppResource.getIntValue("id", "viewpage"));
                // Jumps straight to the last guide page without animation, then taps it as a
                // person would.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                run(300);
                shot.shot(screen);
                pager.getChildAt(pager.getChildCount() - 1).performClick();
            }
            screen = next(screen);
        }
        run(1500);
        shot.shot(screen);
        return (MainActivity) screen;
    }

    /** Starts the app as a returning user whose stored account logs in again (demo account by default). */
    public static MainActivity startLoggedIn(String account, String password, Shot shot) throws Exception {
        android.content.Context app = BaseApp.getInstance();
        // Marks the app as already opened once, so no guide is shown.
        app.getSharedPreferences("config", 0).edit().putBoolean("First", false).commit();
        app.getSharedPreferences("userinfo", 0).edit().putBoolean("autologin", true)
                .putString("username", account).putString("password", password).putString("platType", "").commit();
        MainActivity main = startToMain(shot);
        // The result is ignored: main is returned even if login does not finish within 10 s.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return BaseApp.getInstance().getSharedPreferences("userinfo", 0).getBoolean("loginstate", false);
            }
        });
        return main;
    }

    /** What to do with each screen on the way. */
    public interface Shot {
        void shot(Activity screen) throws Exception;
    }

    public static final Shot NO_SHOT = new Shot() {
        public void shot(Activity screen) {
        }
    };

    /** Waits until the activity starts another one, then starts that one as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(final Activity from) {
        // An array so the callback can hand out the intent it consumed.
        final Intent[] started = new Intent[1];
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Null when nothing was started within 10 s.
        if (started[0] == null) {
            return null;
        }
        try {
            // The intent must name a component; its class decides which activity to launch.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return launch(cls, started[0]);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The screen on top has closed and this one shows again. */
    public static void back(Activity activity) {
        // Pause followed by resume runs onResume again, as when a screen on top closes.
        new Instrumentation().callActivityOnPause(activity);
        new Instrumentation().callActivityOnResume(activity);
    }

    /** A finger pulls the view down (distance > 0, from its start) or up (distance < 0, from its end). */
    public static void pull(View view, int distance) {
        int x = view.getWidth() / 2;
        // Starts 10 px inside the edge the finger pulls away from.
        int y = distance > 0 ? 10 : view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each a tenth further. For distance 200 the finger goes from
            // y=10 through 30, 50 and on to 210.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + distance * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + distance, 0));
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 480x800 is used when the window has not been laid out.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so transparent parts do not come out black in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The texts of the visible TextViews (buttons and fields included), in tree order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped; the others are kept trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than losing it.
            Thread.currentThread().interrupt();
        }
    }
}
