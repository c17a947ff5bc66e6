package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.library.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import apiserver.ApiServer;

/**
 * Each test gets a fresh API server stand-in, seeded from stubs/server/data, on the port the
 * setting names; the ad switches start off.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        URI uri = URI.create(System.getProperty("jobs.api.url"));
        server = ApiServer.start(uri.getHost(), uri.getPort(), new File("stubs/server/data"));
        Constant.CO_ADS_SERVICES = Constant.CO_ADS_INTERSTITIAL = Constant.CO_ADS_SPLASH = "0";
        Constant.CO_ADS_ALL_LIST = Constant.CO_ADS_COMPANY = Constant.CO_ADS_BANNER = "0";
        Constant.CO_ADS_SHOW = Constant.CO_ADS_CLICK = "3";
        Constant.AD_COUNT = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the server on a copy of its data in which one file's text has been edited. */
    protected void serveEdited(String file, UnaryOperator<String> edit) throws IOException {
        File data = Files.createTempDirectory("data").toFile();
        for (File original : new File("stubs/server/data").listFiles()) {
            String text = new String(Files.readAllBytes(original.toPath()), StandardCharsets.UTF_8);
            Files.write(new File(data, original.getName()).toPath(),
                    (original.getName().equals(file) ? edit.apply(text) : text).getBytes(StandardCharsets.UTF_8));
        }
        server.stop();
        URI uri = URI.create(System.getProperty("jobs.api.url"));
        server = ApiServer.start(uri.getHost(), uri.getPort(), data);
    }

    /**
     * Runs the main looper, moving its clock on for the screens' delayed requests, until the
     * condition holds: HTTP calls run on real threads.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts, waiting for it. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void signIn(String userId, String name, String email, boolean provider, String companyId, String companyName) {
        MyApplication app = MyApplication.getInstance();
        app.saveLogin(userId, name, email, provider, companyId.isEmpty() ? "0" : "1");
        app.saveCompany(companyId, companyName);
    }

    /** Every text the view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            sb.append(shown == null ? "" : shown + "\n");
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The list of the given ViewPager page of MainActivity's MainFragment, once it has rows. */
    protected static RecyclerView list(Class<? extends Fragment> page) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = page(activity, page).findViewById(R.id.vertical_courses_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The view of the given ViewPager page of the activity's MainFragment, once it is made. */
    protected static View page(MainActivity activity, Class<? extends Fragment> page) {
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        View[] view = new View[1];
        waitUntil(() -> {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }
}
