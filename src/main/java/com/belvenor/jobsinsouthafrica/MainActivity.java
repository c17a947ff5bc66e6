package com.belvenor.jobsinsouthafrica;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.library.fragment.CategoryFragment;
import com.library.fragment.MainFragment;
import com.library.fragment.SearchFragment;

/**
 * The job seeker's home: MainFragment first, and the categories and search screens from the menu.
 * The back key goes to the shown fragment first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            loadFragment(startFragment());
        }
    }

    protected Fragment startFragment() {
        return new MainFragment();
    }

    public void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                loadFragment(new MainFragment());
                return true;
            case R.id.menu_category:
                loadFragment(new CategoryFragment());
                return true;
            case R.id.menu_search:
                loadFragment(new SearchFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (!(fragment instanceof IOnBackPressed) || !((IOnBackPressed) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
