/*
 * Drives SearchActivity through Robolectric with the extras the app's search paths send, then
 * checks the title, the RecyclerView rows, the filters and paging. The activity loads its jobs
 * asynchronously, so each test waits until allList or the view it fills changes before asserting.
 * The search helper turns alternating key/value strings into intent extras and returns an activity
 * already taken through setup(). The ids helper sorts the loaded job ids by number, so assertions
 * do not depend on the order of the response.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.item.ItemJob;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.stream.Collectors;

public class SearchActivityTest extends AppTest {

    @Test
    public void searchByTextShowsMatchesWithTheirCityAndTapOpensJobDetails() {
        // The title is expected to repeat the query text, and city_id "0" goes with it as a
        // string.
        SearchActivity activity = search("search_query", "Nurse", "city_id", "0");
        // Asserting straight after setup would see an empty list, because the response arrives
        // later.
        waitUntil(() -> !activity.allList.isEmpty());

        assertEquals("Nurse", activity.getTitle().toString());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns a holder only for a row that has been laid out;
        // after setup and the wait, row 0 is on screen.
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Registered Nurse", ((TextView) row.findViewById(R.id.text_job_title)).getText().toString());
        assertEquals("Pretoria", ((TextView) row.findViewById(R.id.text_job_city)).getText().toString());
        // The tap should start JobDetailsActivity with the tapped row's id as a string extra, "20"
        // for this first match.
        row.performClick();
        Intent next = nextStarted();
        assertEquals(JobDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20", next.getStringExtra("job_id"));
    }

    @Test
    public void cityCategoryAndCompanyFiltersNarrowTheResults() {
        // The four activities load side by side, and one wait covers all of them; "null" is sent
        // as a literal four-letter query string.
        SearchActivity byCity = search("search_query", "null", "city_id", "3");
        SearchActivity byCategory = search("cate_id", "3", "cate_name", "Healthcare");
        SearchActivity byCompany = search("company_id", "2", "company_name", "Highveld Logistics");
        SearchActivity byCityWithoutQuery = search("city_id", "3", "city_name", "Durban");
        waitUntil(() -> !byCity.allList.isEmpty() && !byCategory.allList.isEmpty() && !byCompany.allList.isEmpty()
                && !byCityWithoutQuery.allList.isEmpty());

        // Joining the city of every result checks each row, not only the count: four results, all
        // in Durban.
        assertEquals("Durban,Durban,Durban,Durban", byCity.allList.stream().map(ItemJob::getJobCityName).collect(Collectors.joining(",")));
        // With no search_query extra, the title is expected to come from city_name, and the same
        // four jobs load.
        assertEquals("Durban", byCityWithoutQuery.getTitle().toString());
        assertEquals(4, byCityWithoutQuery.allList.size());
        assertEquals("Healthcare", byCategory.getTitle().toString());
        // ids sorts numerically, so this list is the same whatever order the jobs arrive in.
        assertEquals("20,21,22,24", ids(byCategory));
        assertEquals("Highveld Logistics", byCompany.getTitle().toString());
        assertEquals("11,12,13,14,15,16,17,18,19", ids(byCompany));
    }

    @Test
    public void noFilterPagesThroughAllJobsAndStopsAtTotalRecords() {
        // With no text and no city, the first page holds 10 rows, and each scroll to the last row
        // should append a page: 10, then 20, then 28.
        SearchActivity activity = search("search_query", "null", "city_id", "0");
        RecyclerView list = activity.recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // rows is a fresh variable on each pass, so the lambda can capture it; each scroll targets
        // the current last row.
        for (int rows : new int[] {20, 28}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitUntil(() -> list.getAdapter().getItemCount() == rows);
        }
        // offline from here: a further request would toast
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // After 28 rows no toast may appear, so a missing toast shows that no request went past
        // the total.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Scrolling to the top and then back to index 27 reaches the end of the list again; idling
        // for a second lets posted work run.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(27);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(28, list.getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
        // The number of distinct ids equals the row count, so no page was added twice.
        assertEquals(28, activity.allList.stream().map(ItemJob::getJobId).distinct().count());
    }

    @Test
    public void emptyResultShowsNotFound() {
        // A query that matches nothing must show lyt_not_found, which is polled because the empty
        // answer arrives asynchronously.
        SearchActivity activity = search("search_query", "zzz", "city_id", "0");

        waitUntil(() -> activity.findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE);
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
    }

    /**
     * extras is read as key/value pairs, and an odd count throws ArrayIndexOutOfBoundsException at
     * extras[i + 1].
     */
    private static SearchActivity search(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static String ids(SearchActivity activity) {
        // Sorting by parsed integer puts 9 before 11, which a string sort would not, and a
        // non-numeric id throws NumberFormatException.
        return activity.allList.stream().map(ItemJob::getJobId).sorted((a, b) -> Integer.parseInt(a) - Integer.parseInt(b))
                .collect(Collectors.joining(","));
    }
}
