/*
 * Covers the splash screen's routing: an offline start, the signed-out and signed-in targets, the
 * update prompt when the server reports a newer version, failed version requests, and the ad
 * branches. serveEdited rewrites a data file before a test, and answerInstead binds a replacement
 * server to the port in the jobs.api.url property. The replacements are stopped in finally blocks,
 * so the port is free again for the next test.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.library.util.Constant;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartTest extends AppTest {

    @Test
    public void offlineSplashSaysNetworkNotAvailableAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the toast is asserted right after setup, without waiting on any
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);

        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals("Network not available!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutSplashRoutesToSignIn() {
        // No signIn call comes first, so the splash is expected to send the user to
        // SignInActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerServerVersionOpensUpdatePromptThatLinksToStore() throws IOException {
        // Changing the 1.4 that opens a settings row to 1.5 makes the splash treat the server
        // version as newer and forward it as version_name.
        serveEdited("settings.tsv", text -> text.replace("\n1.4\t", "\n1.5\t"));
        signIn("1", "Thandi Nkosi", "thandi@example.com", false, "", "");

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent update = nextStarted();
        assertEquals(UpdateYourApp.class.getName(), update.getComponent().getClassName());
        assertEquals("1.5", update.getStringExtra("version_name"));

        // The prompt is built from the intent the splash started, so its text shows the forwarded
        // version.
        UpdateYourApp prompt = Robolectric.buildActivity(UpdateYourApp.class, update).setup().get();
        assertEquals("A new version 1.5 is available", ((TextView) prompt.findViewById(R.id.text_version)).getText().toString());
        prompt.findViewById(R.id.button_update).performClick();
        // The update button should fire ACTION_VIEW at the store page for the app's package.
        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belvenor.jobsinsouthafrica", store.getDataString());
    }

    /** Stops the API server stand-in and answers every request on its port with this code and body. */
    private HttpServer answerInstead(int code, String text, AtomicBoolean asked) throws IOException {
        server.stop();
        // A backlog of 0 means the system default, and binding works only because server.stop has
        // already freed the port.
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("jobs.api.url")).getPort()), 0);
        answering.createContext("/", exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // asked is set only after the exchange is closed, so a waiter that sees true knows the
            // reply went out.
            asked.set(true);
        });
        answering.start();
        return answering;
    }

    @Test
    public void failedVersionRequestSaysSoAndStays() throws Exception {
        // With nothing listening, the version request fails outright, and the splash shows its
        // no-connection text.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());

        // One round sends a 500 with JSON and the other a 200 with a body that is not JSON, and
        // both must give the same no-data toast.
        for (Object[] answer : new Object[][] {{500, "{\"JOBS_APP\":{\"status\":\"failed\"}}"}, {200, "<html>"}}) {
            // Clearing the earlier toast makes the wait below see only this round's toast.
            ShadowToast.reset();
            HttpServer answering = answerInstead((Integer) answer[0], (String) answer[1], new AtomicBoolean());
            try {
                Robolectric.buildActivity(SplashActivity.class).setup();
                waitUntil(() -> ShadowToast.getLatestToast() != null);
                assertEquals("No data found", ShadowToast.getTextOfLatestToast());
            } finally {
                // A delay of 0 frees the port at once for the next round.
                answering.stop(0);
            }
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void statusOtherThanOkLeadsNowhere() throws Exception {
        AtomicBoolean asked = new AtomicBoolean();
        // The reply has status 200 and carries a version, but its status field is not "ok", so the
        // version must be ignored.
        HttpServer refusing = answerInstead(200, "{\"JOBS_APP\":{\"status\":\"failed\",\"message\":\"x\",\"data\":[{\"app_version\":\"1.5\"}]}}", asked);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitUntil(asked::get);
            // The no-ad route would start 2 s after an "ok" answer.
            long end = System.currentTimeMillis() + 2500;
            // Polling for 2500 ms covers the 2 s delay plus some margin, idling the main looper
            // every 20 ms so that posted work would run.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // versionName staying null shows that the data of the failed answer was not taken up.
            assertNull(splash.versionName);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void signedInSplashRoutesSeekerToMainAndProviderToProviderHome() {
        signIn("1", "Thandi Nkosi", "thandi@example.com", false, "", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // signIn runs again with the provider flag and a company, replacing the seeker, and the
        // next splash goes to the provider's home.
        signIn("3", "Anna van der Merwe", "anna@example.com", true, "1", "Karoo Digital Solutions");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(JobProviderMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashAdBranchesGoOnWhenTheAdDoesNotFill() throws IOException {
        for (String branch : new String[]{"1", "2"}) {
            // The fourth column of the 1.4 row is set to "1", then to "2"; the banner view never
            // fills, yet each branch must still route to sign-in and finish the splash.
            serveEdited("settings.tsv", text -> text.replace("\n1.4\t0\t0\t0\t", "\n1.4\t0\t0\t" + branch + "\t"));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

            assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals(branch, Constant.CO_ADS_SPLASH);
            assertTrue(splash.isFinishing());
        }
    }
}
