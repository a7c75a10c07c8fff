package dravara.android.TempletShop;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): starts the replacement server, launches WelcomeActivity as the launcher would,
 * starts each activity it asks for until the main screen (a person taps the guide's last picture),
 * draws each screen into target/screens/ and prints the texts shown.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Numbers the screenshots from 01 in the order the screens appear.
     */
    private int step = 1;

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        AppDriver.startToMain(new AppDriver.Shot() {
            public void shot(Activity screen) throws Exception {
                // %02d pads the number so the files sort in order, for example "03-MainActivity".
                String name = String.format("%02d-%s", step++, screen.getClass().getSimpleName());
                System.out.println("== " + name + " -> " + AppDriver.screenshot(screen, name));
                for (String text : AppDriver.texts(screen)) {
                    System.out.println("   " + text);
                }
            }
        });
        AppDriver.stopServer();
    }
}
