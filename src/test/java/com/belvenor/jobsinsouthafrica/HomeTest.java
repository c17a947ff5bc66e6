/*
 * Exercises MainActivity's home screen: the two tabs of MainFragment, the city dialog and search
 * button, and the upload-CV and add-job buttons gated by the stored login. It also covers the
 * offline toast and back navigation from the category screen. Each test builds a fresh activity
 * with Robolectric's setup and checks views, dialogs, toasts and started intents through shadows.
 * The find helper walks a view tree so tests can reach widgets inside the dialog without ids.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.library.fragment.CategoryFragment;
import com.library.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /**
     * Depth-first pre-order search that returns the first view of the type, checking the view
     * itself before its children from left to right, or null when none matches. For example, in a
     * dialog holding a layout with an EditText and then a ListView, asking for EditText returns it
     * without visiting the ListView.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mainActivityShowsMainFragmentWithTwoTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MainFragment);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tabs may not exist right after setup, so the count is awaited rather than asserted at
        // once.
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("Jobs", tabs.getTabAt(0).getText());
        assertEquals("Companies", tabs.getTabAt(1).getText());
    }

    @Test
    public void cityPickedFromTheFilteredDialogIsTheOneSearched() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View location = activity.findViewById(R.id.btn_location);
        // The click is repeated on every pass of the wait, so it keeps going until one click
        // actually shows a dialog.
        waitUntil(() -> {
            location.performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Typing "dur" filters the cities, so row 0 is the match Durban, which the heading and
        // city_id "3" confirm below.
        find(dialog, EditText.class).setText("dur");
        ListView rows = find(dialog, ListView.class);
        // performItemClick needs a row view, and one is built from the adapter for position 0
        // because the dialog's list has not been laid out.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        assertEquals("Search in Durban", ((TextView) activity.findViewById(R.id.search_heading)).getText().toString());
        ((EditText) activity.findViewById(R.id.search_query)).setText("developer");
        activity.findViewById(R.id.searchBTN).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("developer", search.getStringExtra("search_query"));
        assertEquals("3", search.getStringExtra("city_id"));
    }

    @Test
    public void emptySearchTextIsRefused() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the query left empty, the button sets an error on the field and starts nothing.
        activity.findViewById(R.id.searchBTN).performClick();

        assertEquals("Seaarch text required!", ((EditText) activity.findViewById(R.id.search_query)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void uploadCvAndAddJobFollowSignInAndProviderFlag() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View uploadCv = activity.findViewById(R.id.btn_upload_cv);
        View addJob = activity.findViewById(R.id.btn_add_job);

        // The buttons read the stored login on each click, so the same activity behaves
        // differently after each signIn without being rebuilt.
        uploadCv.performClick();
        assertEquals("Please Sign in", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        signIn("1", "Thandi Nkosi", "thandi@example.com", false, "", "");
        uploadCv.performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A signed-in user whose provider flag is false is still refused for adding jobs.
        addJob.performClick();
        assertEquals("Please Sign in as job provider/Employers", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        signIn("3", "Anna van der Merwe", "anna@example.com", true, "1", "Karoo Digital Solutions");
        addJob.performClick();
        assertEquals(AddJobActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineHomeSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app take its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);

        // Only create and start run, stopping short of the first layout that the comment below
        // relies on.
        Robolectric.buildActivity(MainActivity.class).create().start();

        // Before the first layout the pager holds no tabs, so the one toast is MainFragment's.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.conne_msg1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesCategoriesForHomeButStaysOnHome() {
        // Choosing the category item replaces MainFragment with CategoryFragment once the looper
        // runs the queued transaction.
        MainActivity categories = Robolectric.buildActivity(MainActivity.class).setup().get();
        categories.onOptionsItemSelected(new RoboMenuItem(R.id.menu_category));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(categories.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CategoryFragment);

        // Back from categories restarts MainActivity and finishes this one, while back on the home
        // screen neither finishes nor starts anything.
        categories.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        assertTrue(categories.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
