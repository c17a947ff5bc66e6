/*
 * Drives CompanyDetail against the seeded API server. Each test builds the activity with the
 * company id and job-count extras, then waits until the likes label is filled, which marks the
 * profile as loaded. The tests then read labels and click the social, phone, web, like and jobs
 * controls, checking the intents started or the toasts shown. The like test signs in partway
 * through, so the same activity sees the stored login only on its second click.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CompanyDetailTest extends AppTest {

    @Test
    public void companyProfileIsShown() {
        CompanyDetail activity = open("1", "10");

        assertEquals("Karoo Digital Solutions", text(activity, R.id.txt_company_name));
        assertEquals("Company Head: Anna van der Merwe", text(activity, R.id.txt_user_name));
        assertEquals("Cape Town", text(activity, R.id.txt_location));
        assertEquals("Email:- careers@karoodigital.co.za", text(activity, R.id.txt_email));
        assertEquals("Phone:- +27 21 447 1200", text(activity, R.id.txt_phone));
        assertEquals("Web:- https://www.karoodigital.co.za", text(activity, R.id.txt_website));
        // The expected address ends in three dots, so the activity shortens long addresses before
        // showing them.
        assertEquals("Address:- Unit 4, The Old Biscuit Mill, 373-375 Al...", text(activity, R.id.txt_address));
        assertEquals("No. of Employees:- 120", text(activity, R.id.txt_total_employees));
        assertEquals("Operating Since:- 2009", text(activity, R.id.txt_operating_since));
        // "10 Jobs" matches the company_total_jobs extra passed by open, and the likes count is
        // shown scaled with a K suffix.
        assertEquals("10 Jobs", text(activity, R.id.txt_total_jobs));
        assertEquals("1.5K Likes", text(activity, R.id.txt_likes));
    }

    @Test
    public void socialPhoneAndWebOpenTheirPagesAndAnAbsentPageToasts() {
        CompanyDetail activity = open("1", "10");

        activity.findViewById(R.id.btn_facebook).performClick();
        // Each nextStarted call takes one intent off the started queue and waits for it if needed,
        // so the three checks see the intents in click order.
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/karoodigital", page.getDataString());
        activity.findViewById(R.id.txt_phone).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+27 21 447 1200", dial.getData().getSchemeSpecificPart());
        activity.findViewById(R.id.txt_website).performClick();
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.karoodigital.co.za", web.getDataString());

        // This company has no Facebook page, so the click shows a toast instead of starting an
        // intent.
        open("3", "9").findViewById(R.id.btn_facebook).performClick();
        assertEquals("Update Facebook Profile!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeNeedsSignInPostsOnceAndReloadsTheCount() {
        CompanyDetail activity = open("2", "9");
        activity.findViewById(R.id.btn_likes).performClick();
        // The toast is read straight after the click with no wait, so the refusal is shown on the
        // main thread without a server reply.
        assertEquals("Please Sign in!", ShadowToast.getTextOfLatestToast());

        signIn("1", "Thandi Nkosi", "thandi@example.com", false, "", "");
        activity.findViewById(R.id.btn_likes).performClick();
        // After the like is posted, the profile is loaded again, and the wait ends when the new
        // count reads 343 Likes.
        waitUntil(() -> text(activity, R.id.txt_likes).equals("343 Likes"));
        assertEquals("Company liked", ShadowToast.getTextOfLatestToast());

        // A second like from the same signed-in user is answered with a toast and no new count.
        activity.findViewById(R.id.btn_likes).performClick();
        assertEquals("you have already followed and liked!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jobsButtonOpensTheCompanySearchOrSaysThereAreNone() {
        // A job count of "0" in the extra gives a toast and starts no SearchActivity.
        open("4", "0").findViewById(R.id.btn_total_jobs).performClick();
        assertEquals("This company has no jobs!", ShadowToast.getTextOfLatestToast());

        open("2", "9").findViewById(R.id.btn_total_jobs).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("company_id"));
        assertEquals("Highveld Logistics", search.getStringExtra("company_name"));
    }

    /** CompanyDetail with the extras AllCompanyFragment puts, once the profile is shown. */
    private static CompanyDetail open(String companyId, String totalJobs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetail.class)
                .putExtra("company_id", companyId).putExtra("company_total_jobs", totalJobs);
        CompanyDetail activity = Robolectric.buildActivity(CompanyDetail.class, intent).setup().get();
        // A label ending in " Likes" is taken as the sign that the profile reply has been bound,
        // and every test relies on this.
        waitUntil(() -> text(activity, R.id.txt_likes).endsWith(" Likes"));
        return activity;
    }

    /**
     * Reads a TextView's text as a String; the cast throws if the id names another view type.
     */
    private static String text(CompanyDetail activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
