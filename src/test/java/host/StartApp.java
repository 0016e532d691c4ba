package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (scripts/start.sh): runs the app from its Application and launcher
 * Activity against the shop server replacement, then the user steps given in "start.steps"
 * (separated by ";"), printing each screen reached and saving a PNG of the last one. Kept out of
 * the test run; it runs only when asked for by name.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost host = new AppHost(System.out);
        host.launch(5000);
        System.out.print(host.describe());
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            if (host.top() == null) break;
            host.step(step.trim());
            System.out.print(host.describe());
        }
        if (host.top() == null) {
            System.out.println("[host] no screen is left: the app has closed");
            return;
        }
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        host.savePng(png);
        System.out.println("[host] saved " + png.getAbsolutePath());
    }
}
