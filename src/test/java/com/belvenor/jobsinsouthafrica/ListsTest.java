/*
 * Checks the paged lists on MainActivity's two pages. The jobs list shows ten rows newest first
 * and appends a second page of ten when scrolled to its end, and the companies list shows four.
 * Tapping a row starts the matching detail activity with its ids. The last test turns the network
 * off and on through the shadow ConnectivityManager to check that a failed load leaves the row
 * count and refresh spinner so that paging goes on once online.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.fragment.AllCompanyFragment;
import com.library.fragment.AllJobFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


public class ListsTest extends AppTest {

    @Test
    public void allJobsShowsNewestFirstLoadsPageTwoAtTheEndAndTapOpensJobDetails() {
        // The list helper builds MainActivity and waits for rows, so the first page has already
        // arrived.
        RecyclerView list = list(AllJobFragment.class);

        assertEquals(10, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Truck Driver (Code 14)", ((TextView) row.findViewById(R.id.text_job_title)).getText().toString());
        assertEquals("Johannesburg", ((TextView) row.findViewById(R.id.text_job_city)).getText().toString());
        row.performClick();
        Intent next = nextStarted();
        assertEquals(JobDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Job 11 is expected at the top because the list is ordered newest first.
        assertEquals("11", next.getStringExtra("job_id"));

        // Scrolling to the last of the ten rows asks for the next page, and a count of 20 shows
        // page two was appended.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void allCompaniesTapOpensCompanyDetailWithIdAndJobCount() {
        RecyclerView list = list(AllCompanyFragment.class);

        assertEquals(4, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10 Jobs", ((TextView) row.findViewById(R.id.text_company_jobs)).getText().toString());
        row.performClick();
        Intent next = nextStarted();
        assertEquals(CompanyDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("company_id"));
        // company_total_jobs carries the job count as text, matching the row's "10 Jobs" label.
        assertEquals("10", next.getStringExtra("company_total_jobs"));
    }

    @Test
    public void offlineLoadsEndTheirSpinnerAndLoadingRowSoPagingGoesOnOnline() {
        RecyclerView jobs = list(AllJobFragment.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        jobs.scrollToPosition(9);
        // Reaching the end offline gives the toast instead of a load, and the count stays at ten
        // with no loading row left behind.
        waitUntil(() -> ShadowToast.showedToast("No internet connection!"));
        assertEquals(10, jobs.getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Scrolling back to the top and idling lets the later scroll to row 9 count as reaching
        // the end again.
        jobs.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        jobs.scrollToPosition(9);
        waitUntil(() -> jobs.getAdapter().getItemCount() == 20);

        shadowOf(cm).setActiveNetworkInfo(null);
        // An activity built while offline checks that the first load on each page also stops its
        // refresh spinner.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] pages = {page(offline, AllJobFragment.class), page(offline, AllCompanyFragment.class)};
        // One second of looper time lets delayed work run before the spinners are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (View page : pages) {
            assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout_home)).isRefreshing());
        }
    }
}
