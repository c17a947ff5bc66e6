/*
 * Opens the category grid from MainActivity's options menu and waits for the served categories. It
 * then checks that tapping one cell starts SearchActivity with that category's id and name as
 * extras.
 */
package com.belvenor.jobsinsouthafrica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.fragment.CategoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class CategoryTest extends AppTest {

    @Test
    public void gridShowsCategoriesAndATapSearchesThatCategory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_category));
        // Idling the main looper runs the fragment transaction the menu item queued, so
        // frame_container then holds CategoryFragment.
        shadowOf(Looper.getMainLooper()).idle();
        CategoryFragment fragment = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);

        RecyclerView grid = fragment.recyclerView;
        // The adapter may still be null while the request runs on its own thread, so the wait
        // checks it before counting the ten categories.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        RecyclerView.ViewHolder healthcare = grid.findViewHolderForAdapterPosition(2);
        assertEquals("Healthcare", ((TextView) healthcare.itemView.findViewById(R.id.text_category_name)).getText().toString());
        healthcare.itemView.performClick();

        // Position 2 carries category id "3", so the extra is the row's own id, not its position.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("3", search.getStringExtra("cate_id"));
        assertEquals("Healthcare", search.getStringExtra("cate_name"));
    }
}
