/*
 * The host for the README's start command: Robolectric stands in for the Android device that runs
 * the app. It starts the API server stand-in with its data on the port the "jobs.api.url" setting
 * names, launches the manifest's launcher activity, and prints every screen that opens (the
 * activity and the texts it shows) and every toast, until the app rests for five seconds.
 * Run: mvn -q test -Dtest=StartApp
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvenor.jobsinsouthafrica.AppTest;
import com.belvenor.jobsinsouthafrica.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;

import apiserver.ApiServer;

@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        URI uri = URI.create(System.getProperty("jobs.api.url"));
        ApiServer server = ApiServer.start(uri.getHost(), uri.getPort(), new File("stubs/server/data"));
        System.out.println("API server stand-in at " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            intent = null;
            CharSequence toast = null;
            for (long rest = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < rest; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                intent = shadowOf(app).getNextStartedActivity();
                if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
                    toast = ShadowToast.getTextOfLatestToast();
                    System.out.println("toast: " + toast);
                }
            }
            System.out.println("== " + screen.getSimpleName() + " ==");
            System.out.print(AppTest.texts(activity.getWindow().getDecorView()));
        }
        System.out.println("(the app rests)");
        server.stop();
    }
}
