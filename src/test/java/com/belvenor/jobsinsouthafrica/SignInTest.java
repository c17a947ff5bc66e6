/*
 * Drives SignInActivity's form: signInWith builds the activity, types an email and a password,
 * taps sign in and returns the activity for later checks. A successful sign-in is judged by the
 * next started activity and by what MyApplication and Constant hold afterwards. Refused or invalid
 * attempts must start nothing and leave the app signed out.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.library.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    private SignInActivity signInWith(String email, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.button_sign_in).performClick();
        return activity;
    }

    @Test
    public void seekerSignsInAndReachesHome() {
        // A seeker account should reach MainActivity and fill the user fields on MyApplication, as
        // well as the resume file name in Constant.
        signInWith("sipho@example.com", "seeker456");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.getIsLogin());
        assertFalse(app.getIsJobProvider());
        assertEquals("2", app.getSignedInUserId());
        assertEquals("Sipho Dlamini", app.getUserName());
        assertEquals("sipho@example.com", app.getUserEmail());
        assertEquals("2_sipho_dlamini_cv.pdf", Constant.CO_USER_RESUME);
    }

    @Test
    public void providerSignInSetsCompanyWhichComesBackWhenTheAppStartsAgain() {
        signInWith("anna@example.com", "provider123");

        // A provider account goes to JobProviderMainActivity instead, and its company id and name
        // are placed in Constant's static fields.
        assertEquals(JobProviderMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(MyApplication.getInstance().getIsJobProvider());
        assertEquals("1", MyApplication.getInstance().getUserHasOutline());
        assertEquals("1", Constant.CO_COMPANY_ID);
        assertEquals("Karoo Digital Solutions", Constant.CO_COMPANY_NAME);

        // Clearing both statics and then calling onCreate again acts as a restart: the values must
        // come back through onCreate and not linger from the sign-in.
        Constant.CO_COMPANY_ID = Constant.CO_COMPANY_NAME = "";
        MyApplication.getInstance().onCreate();
        assertEquals("1", Constant.CO_COMPANY_ID);
        assertEquals("Karoo Digital Solutions", Constant.CO_COMPANY_NAME);
        assertTrue(MyApplication.getInstance().getIsLogin());
    }

    @Test
    public void refusedSignInShowsTheApiMessage() {
        signInWith("thandi@example.com", "wrong");

        // The expected toast carries the API's refusal text, and waiting on it covers the delay of
        // the response.
        waitUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(MyApplication.getInstance().getIsLogin());
    }

    @Test
    public void badEmailOrEmptyPasswordStopsTheFormBeforeAnyRequest() {
        // An email without "@" must fail validation with exactly this message.
        EditText email = signInWith("thandi.example.com", "seeker123").findViewById(R.id.edt_email);
        waitUntil(() -> email.getError() != null);
        assertEquals("Please Check and Enter a valid Email Address", email.getError().toString());

        SignInActivity activity = signInWith("thandi@example.com", "");
        EditText password = activity.findViewById(R.id.edt_password);
        // A valid email with an empty password flags only the password field, as the null email
        // error shows.
        waitUntil(() -> password.getError() != null);
        assertNull(((EditText) activity.findViewById(R.id.edt_email)).getError());

        // The request's progress dialog would show the moment a request starts.
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing may be started on the application after either invalid attempt.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
