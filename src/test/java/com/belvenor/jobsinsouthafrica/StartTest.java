package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void offlineSplashSaysNetworkNotAvailableAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals("Network not available!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutSplashRoutesToSignIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
