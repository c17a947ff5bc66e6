/*
 * Tests the job-provider side while signed in as a provider whose company id is "1". It covers the
 * provider's job list and its edit button, EditJobActivity loading and saving a job, and
 * AddJobActivity reached from the home menu posting a new job. It also checks that the form
 * refuses to save when fields are empty or the city and category lists never arrived. Saved
 * results are confirmed by querying the API directly through JsonUtils on a background thread.
 * openForm builds either form and waits for both spinner adapters before a test touches it.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.fragment.JobProviderFragment;
import com.library.fragment.MainFragment;
import com.library.util.Constant;
import com.library.util.JsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;

public class ProviderTest extends AppTest {

    /** The form's required text fields, in the order the validator checks them. */
    private static final int[] FIELDS = {R.id.edt_name, R.id.edt_designation, R.id.edt_description, R.id.edt_salary,
            R.id.edt_vacancy, R.id.edt_qualification, R.id.edt_skill, R.id.edt_experience, R.id.edt_date};

    @Before
    public void signInAnna() {
        signIn("3", "Anna van der Merwe", "anna@example.com", true, "1", "Karoo Digital Solutions");
    }

    /** The API's answer for the URL, fetched off the main thread. */
    private static JSONObject api(String url) throws Exception {
        // getJSONString is called on the common pool rather than the test thread, and get() blocks
        // until the body returns; a failure there is rethrown as an ExecutionException.
        String body = CompletableFuture.supplyAsync(() -> JsonUtils.getJSONString(url)).get();
        // Every reply wraps its payload in a JOBS_APP object, which is unwrapped here.
        return new JSONObject(body).getJSONObject("JOBS_APP");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends EditJobActivity> T openForm(Class<T> type, String jobId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null jobId leaves the intent without extras, as AddJobActivity is opened; otherwise
        // job_id selects the job to load.
        T activity = Robolectric.buildActivity(type, jobId == null ? intent : intent.putExtra("job_id", jobId)).setup().get();
        Spinner city = activity.findViewById(R.id.spCity);
        Spinner category = activity.findViewById(R.id.spCategory);
        // Both spinners need adapters before fields are set or save is pressed.
        waitUntil(() -> city.getAdapter() != null && category.getAdapter() != null);
        return activity;
    }

    @Test
    public void providerSeesTheCompanyJobsAndEditOpensTheJob() {
        JobProviderMainActivity activity = Robolectric.buildActivity(JobProviderMainActivity.class).setup().get();
        JobProviderFragment fragment = (JobProviderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        RecyclerView list = fragment.recyclerView;
        // getChildCount counts laid-out rows, so the wait also covers the first row being drawn,
        // which getChildAt(0) below needs.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);

        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Android Developer", ((TextView) first.findViewById(R.id.text_job_title)).getText().toString());
        assertEquals("0 Applications", ((TextView) first.findViewById(R.id.text_job_applications)).getText().toString());

        // Edit on the first row starts EditJobActivity with that row's job id, "1".
        first.findViewById(R.id.button_edit_job).performClick();
        Intent edit = nextStarted();
        assertEquals(EditJobActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("job_id"));
    }

    @Test
    public void editJobLoadsTheJobAndSavesTheChangedTitle() throws Exception {
        // Job 4 is loaded into the form, and each assert checks one field filled from it.
        EditJobActivity activity = openForm(EditJobActivity.class, "4");
        assertEquals("DevOps Engineer", text(activity, R.id.edt_name));
        assertEquals("Infrastructure Engineer", text(activity, R.id.edt_designation));
        assertEquals("Karoo Digital Solutions", text(activity, R.id.txt_company_name));
        assertEquals("Cape Town", ((Spinner) activity.findViewById(R.id.spCity)).getSelectedItem());
        assertEquals("Engineering", ((Spinner) activity.findViewById(R.id.spCategory)).getSelectedItem());
        assertEquals("Full Time/Permanent", ((Spinner) activity.findViewById(R.id.spjobtype)).getSelectedItem());
        assertEquals("2024-05-31", text(activity, R.id.edt_date));

        ((EditText) activity.findViewById(R.id.edt_name)).setText("Senior DevOps Engineer");
        // Only the title is changed, so the save has to send the other fields as loaded, which the
        // API read below checks.
        activity.findViewById(R.id.button_save).performClick();

        assertEquals(JobProviderMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The job is read back from the API to check what the server stored; the city and category
        // ids are the ones loaded into the form, not reset by the save.
        JSONObject job = api(Constant.SINGLE_JOB_URL + "4").getJSONArray("data").getJSONObject(0);
        assertEquals("Senior DevOps Engineer", job.getString("job_title"));
        assertEquals(2, job.getInt("job_city_id"));
        assertEquals(8, job.getInt("job_cate_id"));
        assertEquals("2024-05-31", job.getString("job_apply_before"));
        // The description's HTML markup survives the load-and-save round trip.
        assertTrue(job.getString("job_description"), job.getString("job_description").contains("<b>DevOps Engineer</b>"));
    }

    @Test
    public void saveWithoutTheCityAndCategoryListsIsRefused() {
        // With the server stopped first, the city and category requests fail, so the spinners get
        // no lists.
        server.stop();
        AddJobActivity activity = Robolectric.buildActivity(AddJobActivity.class).setup().get();
        // The progress bar going away marks the failed loads as finished.
        waitUntil(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        // Every required field gets text, so validation passes and the refusal comes from the
        // missing lists.
        for (int id : FIELDS) {
            ((EditText) activity.findViewById(id)).setText("x");
        }

        activity.findViewById(R.id.button_save).performClick();

        // The save fails with a toast, and no activity is started afterwards.
        waitUntil(() -> "Record Not Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void addJobFromTheHomeMenuPostsTheNewJob() throws Exception {
        JobProviderMainActivity home = Robolectric.buildActivity(JobProviderMainActivity.class).setup().get();
        // The home menu item puts MainFragment into the provider activity, and its add-job button
        // is then clicked.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment main = (MainFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        main.getView().findViewById(R.id.btn_add_job).performClick();
        Intent add = nextStarted();
        assertEquals(AddJobActivity.class.getName(), add.getComponent().getClassName());

        // The intent the button started is used to build AddJobActivity, so the form sees the same
        // extras.
        AddJobActivity activity = Robolectric.buildActivity(AddJobActivity.class, add).setup().get();
        Spinner city = activity.findViewById(R.id.spCity);
        Spinner category = activity.findViewById(R.id.spCategory);
        waitUntil(() -> city.getAdapter() != null && category.getAdapter() != null);
        // Six cities and ten categories are served.
        assertEquals(6, city.getCount());
        assertEquals(10, category.getCount());
        assertEquals("", text(activity, R.id.edt_name));

        // The loop runs over FIELDS.length, so values[i] fills FIELDS[i] and the array needs at
        // least nine entries.
        String[] values = {"Fleet Coordinator", "Coordinator", "Plans the routes", "R 20 000", "1",
                "Matric", "Forklift", "2 years", "2026-09-30"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
        // Position 2 picks Durban and position 1 Transport & Logistics, as the search result and
        // the job lookup below confirm.
        city.setSelection(2);
        category.setSelection(1);
        activity.findViewById(R.id.button_save).performClick();

        assertEquals(JobProviderMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The new job is found by searching its title, and total_records 1 shows it was posted
        // once.
        JSONObject found = api(Constant.SEARCH_URL + "Fleet Coordinator");
        assertEquals(1, found.getInt("total_records"));
        JSONObject job = found.getJSONArray("data").getJSONObject(0);
        assertEquals("Karoo Digital Solutions", job.getString("outl_name"));
        assertEquals("Durban", job.getString("city_name"));
        // The search reply carries city_name, but the category name is read from the single-job
        // reply.
        assertEquals("Transport & Logistics", api(Constant.SINGLE_JOB_URL + job.getString("job_id"))
                .getJSONArray("data").getJSONObject(0).getString("cate_name"));
    }

    @Test
    public void emptyRequiredFieldsStopTheFormBeforeAnyRequest() throws Exception {
        // Clearing one field of a loaded job and pressing save sets an error on that field.
        EditJobActivity edit = openForm(EditJobActivity.class, "4");
        EditText designation = edit.findViewById(R.id.edt_designation);
        designation.setText("");
        edit.findViewById(R.id.button_save).performClick();
        waitUntil(() -> designation.getError() != null);

        // A blank add form stops at the first field in FIELDS order, the title.
        AddJobActivity add = openForm(AddJobActivity.class, null);
        EditText title = add.findViewById(R.id.edt_name);
        add.findViewById(R.id.button_save).performClick();
        waitUntil(() -> title.getError() != null);

        // Nothing was started, job 4 keeps its old designation, and USER_JOB for id 1 still
        // reports ten jobs, so neither form changed the server.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Infrastructure Engineer", api(Constant.SINGLE_JOB_URL + "4").getJSONArray("data")
                .getJSONObject(0).getString("job_designation"));
        assertEquals(10, api(Constant.USER_JOB + "1").getInt("total_records"));
    }
}
