/*
 * Opens MainActivity, selects the search menu item so that SearchFragment replaces the content of
 * frame_container, then fills in the form and checks the intent it starts for SearchActivity. The
 * city spinner is filled from the server's list, so the test waits until it holds six entries
 * before choosing one.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.library.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class SearchFragmentTest extends AppTest {

    @Test
    public void searchSendsTheTextAndTheCityPickedFromTheServersList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        // idle() runs the pending fragment transaction, so that findFragmentById sees the new
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SearchFragment);

        Spinner cities = activity.findViewById(R.id.spCity);
        // The adapter may be unset or only partly filled until the city list arrives, so both
        // conditions are polled.
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 6);
        assertEquals("Durban", cities.getAdapter().getItem(2));
        cities.setSelection(2);
        ((EditText) activity.findViewById(R.id.search_query)).setText("nurse");
        activity.findViewById(R.id.searchBTN).performClick();

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("nurse", search.getStringExtra("search_query"));
        // Position 2 shows Durban, but city_id is "3", so the extra carries the server's id for
        // the chosen city and not the spinner index.
        assertEquals("3", search.getStringExtra("city_id"));
    }
}
