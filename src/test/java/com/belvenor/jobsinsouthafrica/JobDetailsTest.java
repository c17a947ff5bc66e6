/*
 * Opens JobDetailsActivity with a job_id extra and checks how the screen handles the server's
 * reply. A seeded job fills the title, company, city and description, and its apply button starts
 * SendEmail with the job's id, the company's email and a subject. An unknown id shows the server's
 * message as a toast and keeps the form hidden.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class JobDetailsTest extends AppTest {

    /**
     * Building through setup starts the job request, and callers then wait on whatever view state
     * marks the reply as handled.
     */
    private static JobDetailsActivity open(String jobId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobDetailsActivity.class).putExtra("job_id", jobId);
        return Robolectric.buildActivity(JobDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheJobAndApplyOpensSendEmailToTheCompany() {
        JobDetailsActivity activity = open("1");
        // The scroll view is made visible once the job reply is bound, so it serves as the load
        // signal.
        waitUntil(() -> activity.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);

        assertEquals("Android Developer", ((TextView) activity.findViewById(R.id.text_job_title)).getText().toString());
        assertEquals("Company: Karoo Digital Solutions", ((TextView) activity.findViewById(R.id.text_company)).getText().toString());
        assertEquals("City: Cape Town", ((TextView) activity.findViewById(R.id.text_city)).getText().toString());
        String description = ((TextView) activity.findViewById(R.id.text_description)).getText().toString();
        assertTrue(description, description.startsWith("We are looking for a Android Developer to join our team."));
        // The served description contains HTML markup, so no '<' in the text shows it was rendered
        // rather than shown raw.
        assertFalse(description, description.contains("<"));

        activity.findViewById(R.id.button_apply).performClick();
        Intent apply = nextStarted();
        assertEquals(SendEmail.class.getName(), apply.getComponent().getClassName());
        assertEquals("1", apply.getStringExtra("job_id"));
        assertEquals("careers@karoodigital.co.za", apply.getStringExtra("to_email"));
        assertEquals("Application for Android Developer", apply.getStringExtra("subject"));
    }

    @Test
    public void unknownJobToastsTheServersMessageAndShowsNoForm() {
        JobDetailsActivity activity = open("999");
        // Id 999 is not in the seeded data, and the wait ends on the first toast, which is
        // expected to carry the server's message.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Job not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
    }
}
