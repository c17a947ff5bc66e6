package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.library.fragment.AllCompanyFragment;
import com.library.fragment.AllJobFragment;

import org.junit.Test;
import org.robolectric.Robolectric;


public class ListsTest extends AppTest {

    @Test
    public void allJobsShowsNewestFirstLoadsPageTwoAtTheEndAndTapOpensJobDetails() {
        RecyclerView list = list(AllJobFragment.class);

        assertEquals(10, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Truck Driver (Code 14)", ((TextView) row.findViewById(R.id.text_job_title)).getText().toString());
        assertEquals("Johannesburg", ((TextView) row.findViewById(R.id.text_job_city)).getText().toString());
        row.performClick();
        Intent next = nextStarted();
        assertEquals(JobDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("job_id"));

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
        assertEquals("10", next.getStringExtra("company_total_jobs"));
    }

    /** The list of the given ViewPager page of MainActivity's MainFragment, once it has rows. */
    private static RecyclerView list(Class<? extends Fragment> page) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.vertical_courses_list);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }
}
