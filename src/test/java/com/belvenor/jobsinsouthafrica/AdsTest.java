/*
 * Robolectric tests that drive the job and company lists, search results and company details under
 * several ad settings held in Constant's static fields. Each test checks that every tap still
 * opens the expected screen. The fields are set before the screens are built or tapped, because
 * the screens read them when they create ads and handle taps. assertOpens checks only the next
 * started activity and drops the rest, so the assertNull checks are what catch extra starts.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.fragment.AllCompanyFragment;
import com.library.fragment.AllJobFragment;
import com.library.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AdsTest extends AppTest {

    @Test
    public void everyAdServiceStillNavigatesAndHidesTheUnfilledBanner() {
        // services, interstitial, banner: AdMob, Audience Network, mixed
        for (String[] ads : new String[][] {{"1", "1", "1"}, {"2", "2", "2"}, {"3", "2", "1"}}) {
            // Each pass takes the services, interstitial and banner values from its row, while the
            // list, company and click settings stay at "1".
            Constant.CO_ADS_SERVICES = ads[0];
            Constant.CO_ADS_INTERSTITIAL = ads[1];
            Constant.CO_ADS_BANNER = ads[2];
            Constant.CO_ADS_ALL_LIST = Constant.CO_ADS_COMPANY = Constant.CO_ADS_CLICK = "1";

            // AD_COUNT is reset so that every pass starts counting taps from zero.
            Constant.AD_COUNT = 0;
            firstRow(list(AllJobFragment.class)).performClick();
            assertOpens(JobDetailsActivity.class);

            Intent query = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                    .putExtra("search_query", "Nurse").putExtra("city_id", "0");
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, query).setup().get();
            // The test waits until the adapter holds two rows before it checks the banner and
            // taps.
            waitUntil(() -> search.recyclerView.getAdapter().getItemCount() == 2);
            // Under Robolectric the banner is expected to fail to fill, leaving its container
            // hidden.
            assertBannerGone(search);
            Constant.AD_COUNT = 0;
            firstRow(search.recyclerView).performClick();
            assertOpens(JobDetailsActivity.class);

            Intent company = new Intent(RuntimeEnvironment.getApplication(), CompanyDetail.class)
                    .putExtra("company_id", "2").putExtra("company_total_jobs", "9");
            CompanyDetail detail = Robolectric.buildActivity(CompanyDetail.class, company).setup().get();
            waitUntil(() -> detail.findViewById(R.id.progressData).getVisibility() == View.GONE);
            assertBannerGone(detail);
            detail.findViewById(R.id.btn_total_jobs).performClick();
            // Total Jobs starts nothing at once; SearchActivity opens only after three seconds of
            // main-looper time.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertOpens(SearchActivity.class);
        }
    }

    @Test
    public void adCountCountsTapsAndWrapsToOneAtShow() {
        Constant.CO_ADS_SERVICES = Constant.CO_ADS_ALL_LIST = "1";
        Constant.CO_ADS_CLICK = "2";
        Constant.CO_ADS_SHOW = "3";
        View row = firstRow(list(AllJobFragment.class));

        // With CO_ADS_SHOW at 3, AD_COUNT goes 1, then 2, then wraps to 1 instead of reaching 3,
        // and each tap still opens JobDetailsActivity.
        for (int count : new int[] {1, 2, 1}) {
            row.performClick();
            assertOpens(JobDetailsActivity.class);
            assertEquals(count, Constant.AD_COUNT);
        }
    }

    @Test
    public void admobTapWhoseReloadFailsStartsItsScreenOnlyOnce() {
        Constant.CO_ADS_SERVICES = Constant.CO_ADS_ALL_LIST = "1";
        Constant.CO_ADS_CLICK = Constant.CO_ADS_SHOW = "1";
        Intent query = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_query", "Nurse");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, query).setup().get();
        waitUntil(() -> search.recyclerView.getAdapter().getItemCount() > 0);

        // The same single-start check runs on the job list, the company list and the search
        // results.
        for (RecyclerView list : new RecyclerView[] {list(AllJobFragment.class), list(AllCompanyFragment.class), search.recyclerView}) {
            Constant.AD_COUNT = 0;
            firstRow(list).performClick();
            // The first started screen is taken and discarded.
            nextStarted();
            // The looper is idled so that any callback from the failed reload runs, and the
            // assertion below then checks that it started nothing more.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    private static void assertBannerGone(Activity activity) {
        // One child in adView and a GONE ad_layout is how these screens show an unfilled banner.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
    }

    /** The next started activity is of this class; any further starts are dropped. */
    private static void assertOpens(Class<?> activity) {
        assertEquals(activity.getName(), nextStarted().getComponent().getClassName());
        // Clearing the record keeps later assertions from seeing extra starts caused by this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static View firstRow(RecyclerView list) {
        // This needs the row at position 0 to be laid out; if its holder is null, reading itemView
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
