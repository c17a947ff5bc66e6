/*
 * Tests the application form in SendEmail. open() builds the form with a job id, a recipient and a
 * subject as extras, and signIn sets the user whose email fills the sender field. A valid send
 * should start MainActivity, finish the form and show a toast, while failed validation should
 * start nothing. applicationsForJob1 reads job 1's total_apply from the API, so each test can
 * check whether the send was recorded. The CV link's text and target depend on whether a user is
 * signed in and on Constant.CO_USER_RESUME.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.library.util.Constant;
import com.library.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;

public class SendEmailTest extends AppTest {

    private static SendEmail open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEmail.class)
                .putExtra("job_id", "1")
                .putExtra("to_email", "careers@karoodigital.co.za")
                .putExtra("subject", "Application for Android Developer");
        return Robolectric.buildActivity(SendEmail.class, intent).setup().get();
    }

    /** total_apply of job 1, read back through the API's company_jobs. */
    private static String applicationsForJob1() throws Exception {
        // The request runs on a pool thread; get() blocks until the body arrives and rethrows any
        // failure wrapped in ExecutionException.
        String body = CompletableFuture.supplyAsync(() -> JsonUtils.getJSONString(Constant.USER_JOB + "1")).get();
        // The rows sit under JOBS_APP.data, and a body without those keys makes getJSONObject
        // throw JSONException.
        JSONArray jobs = new JSONObject(body).getJSONObject("JOBS_APP").getJSONArray("data");
        for (int i = 0; i < jobs.length(); i++) {
            if (jobs.getJSONObject(i).getString("job_id").equals("1")) {
                return jobs.getJSONObject(i).getString("total_apply");
            }
        }
        // Failing here keeps a missing job from being read as a count.
        throw new AssertionError("job 1 not listed");
    }

    @Test
    public void validSendIsRecordedAndReturnsToMain() throws Exception {
        signIn("1", "Thandi Nkosi", "thandi@example.com", false, "", "");
        SendEmail activity = open();
        assertEquals("careers@karoodigital.co.za", ((TextView) activity.findViewById(R.id.to_email)).getText().toString());
        assertEquals("thandi@example.com", ((EditText) activity.findViewById(R.id.edit_from_email)).getText().toString());

        // The send goes out with the fields as opened, with the subject taken from the extra.
        activity.findViewById(R.id.button_send_email).performClick();

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedToast("Your application has been sent"));
        // One valid send takes total_apply to "1", while the validation test below leaves it at
        // "0".
        assertEquals("1", applicationsForJob1());
    }

    @Test
    public void emptySubjectOrBodyStopsTheFormBeforeAnyRequest() throws Exception {
        signIn("1", "Thandi Nkosi", "thandi@example.com", false, "", "");
        SendEmail activity = open();
        EditText subject = activity.findViewById(R.id.edit_subject);
        EditText body = activity.findViewById(R.id.edit_body);

        // Clearing only the subject must set an error on it; the wait polls until that error
        // appears.
        subject.setText("");
        activity.findViewById(R.id.button_send_email).performClick();
        waitUntil(() -> subject.getError() != null);

        subject.setText("Application for Android Developer");
        body.setText("");
        activity.findViewById(R.id.button_send_email).performClick();
        waitUntil(() -> body.getError() != null);

        // No started activity and an unchanged "0" show that neither click sent a request.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("0", applicationsForJob1());
    }

    @Test
    public void withoutCvTheLinkOpensProfileWhenSignedInElseAsksToSignIn() {
        // No signIn comes first here, so the form opens signed out, and the link only shows a
        // toast and starts nothing.
        SendEmail signedOut = open();
        TextView link = signedOut.findViewById(R.id.IsResume);
        assertEquals("Please attach your Resume/CV", link.getText().toString());
        link.performClick();
        assertEquals("Please Sign in", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signedOut).getNextStartedActivity());

        signIn("1", "Thandi Nkosi", "thandi@example.com", false, "", "");
        // A fresh form opened after signIn sends the same link to EditProfileActivity.
        open().findViewById(R.id.IsResume).performClick();
        Intent profile = nextStarted();
        assertNotNull(profile.getComponent());
        assertEquals(EditProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void withCvItSaysTheCvIsAttached() {
        signIn("2", "Sipho Dlamini", "sipho@example.com", false, "", "");
        // Setting CO_USER_RESUME before open() marks the user as having a CV, which changes the
        // link text.
        Constant.CO_USER_RESUME = "2_sipho_dlamini_cv.pdf";

        SendEmail activity = open();

        assertEquals("you have already attached the CV", ((TextView) activity.findViewById(R.id.IsResume)).getText().toString());
    }
}
