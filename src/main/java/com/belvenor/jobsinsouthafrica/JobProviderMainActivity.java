package com.belvenor.jobsinsouthafrica;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.library.fragment.JobProviderFragment;

/**
 * The job provider's home: their company's jobs first; the menu also reaches MainActivity's
 * screens, among them MainFragment with Add Job.
 */
public class JobProviderMainActivity extends MainActivity {

    @Override
    protected Fragment startFragment() {
        return new JobProviderFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.menu_my_jobs).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_my_jobs) {
            loadFragment(new JobProviderFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
