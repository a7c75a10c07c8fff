package dravara.android.TempletShop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import dravara.android.TempletShop.server.ShopServer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host's part for the tests and the start: starts activities as Android would,
 * waits for the app's server answers, draws screens and reads their texts.
 */
public class AppDriver {

    private static ShopServer server;

    /** Starts a fresh replacement server on the port of Constants.Hosturl. */
    public static ShopServer startServer() throws Exception {
        stopServer();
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
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s); says whether it held. */
    public static boolean runUntil(Callable<Boolean> condition) {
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
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Waits until the activity starts another one, then starts that one as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(final Activity from) {
        final Intent[] started = new Intent[1];
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        if (started[0] == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return launch(cls, started[0]);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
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
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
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
            Thread.currentThread().interrupt();
        }
    }
}
