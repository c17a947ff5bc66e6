/*
 * Signs a user in, opens EditProfileActivity and feeds it a picked PDF through a faked activity
 * result. It then checks that the upload sets the same stored name in the CV label, the Constant
 * field and the shared preference. Finally it checks that SendEmail reports the CV as already
 * attached.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.library.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ProfileTest extends AppTest {

    @Test
    public void pickedCvIsUploadedAndKeptSoSendEmailSaysItIsAttached() throws Exception {
        // The login is stored before the activity is built, because its name and email labels are
        // checked straight after setup.
        signIn("1", "Thandi Nkosi", "thandi@example.com", false, "", "");
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        TextView cv = activity.findViewById(R.id.text_cv);
        assertEquals("Thandi Nkosi", ((TextView) activity.findViewById(R.id.text_user_name)).getText().toString());
        assertEquals("thandi@example.com", ((TextView) activity.findViewById(R.id.text_user_email)).getText().toString());
        assertEquals("No CV attached", cv.getText().toString());

        activity.findViewById(R.id.button_choose_cv).performClick();
        // The choose button starts a GET_CONTENT picker, and receiveResult hands the activity a
        // file Uri as if it had been picked.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = new File(Files.createTempDirectory("picked").toFile(), "thandi_cv.pdf");
        Files.write(file.toPath(), "%PDF-1.4 CV".getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload's HTTP call runs on another thread, so the label is polled until it changes.
        waitUntil(() -> !cv.getText().toString().equals("No CV attached"));
        // a file: Uri has no display name, so the copy is named "cv"

        assertEquals("1_cv", cv.getText().toString());
        // The stored name joins user id 1 with the copy's name, giving 1_cv, and the same value
        // must appear in all three places.
        assertEquals("1_cv", Constant.CO_USER_RESUME);
        assertEquals("1_cv", RuntimeEnvironment.getApplication()
                .getSharedPreferences("jobs_app", Context.MODE_PRIVATE).getString("user_resume", ""));
        Intent apply = new Intent(activity, SendEmail.class).putExtra("job_id", "1")
                .putExtra("to_email", "careers@karoodigital.co.za").putExtra("subject", "Application");
        // A fresh SendEmail is built after the upload so it reads the stored resume when created.
        SendEmail send = Robolectric.buildActivity(SendEmail.class, apply).setup().get();
        assertEquals("you have already attached the CV", ((TextView) send.findViewById(R.id.IsResume)).getText().toString());
    }
}
