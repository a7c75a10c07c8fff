package dravara.android.TempletShop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import dravara.android.TempletShop.activity.GuideActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.WelcomeActivity;

/**
 * The start (README): starts the replacement server, launches WelcomeActivity as the launcher would,
 * starts each activity it asks for until the main screen, draws each screen into target/screens/
 * and prints the texts shown. On the guide, a person taps the last picture.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Activity screen = AppDriver.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        int step = 1;
        while (screen != null) {
            AppDriver.run(1500);
            show(step++, screen);
            if (screen instanceof MainActivity) {
                break;
            }
            if (screen instanceof GuideActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(AppResource.getIntValue("id", "viewpage"));
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                AppDriver.run(300);
                show(step++, screen);
                System.out.println("(a person taps the last guide picture)");
                pager.getChildAt(pager.getChildCount() - 1).performClick();
            }
            screen = AppDriver.next(screen);
        }
        AppDriver.stopServer();
    }

    private static void show(int step, Activity screen) throws Exception {
        String name = String.format("%02d-%s", step, screen.getClass().getSimpleName());
        System.out.println("== " + name + " -> " + AppDriver.screenshot(screen, name));
        for (String text : AppDriver.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
