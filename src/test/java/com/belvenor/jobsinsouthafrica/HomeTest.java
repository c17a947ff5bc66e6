package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.library.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    @Test
    public void mainActivityShowsMainFragmentWithTwoTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MainFragment);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("Jobs", tabs.getTabAt(0).getText());
        assertEquals("Companies", tabs.getTabAt(1).getText());
    }
}
