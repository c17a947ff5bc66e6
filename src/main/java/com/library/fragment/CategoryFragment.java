/*
 * Shows job categories in a grid, loading them once when the view is created. onCreateView sets up
 * the grid, with its column count taken from a resource, and starts getCategory only when the
 * network is available. getCategory fetches CATEGORY_URL and parses the JOBS_APP data array into
 * ItemCategory rows. displayData then builds a new adapter over those rows and switches between
 * the grid and the not-found layout. Back presses start MainActivity.
 */
package com.library.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.jobsinsouthafrica.IOnBackPressed;
import com.belvenor.jobsinsouthafrica.MainActivity;
import com.belvenor.jobsinsouthafrica.R;
import com.library.adapter.CategoryAdapter;
import com.library.item.ItemCategory;
import com.library.util.Constant;
import com.library.util.ItemOffsetDecoration;
import com.library.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment implements IOnBackPressed {
    public RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Filled once per view creation by getCategory and then passed whole to a new adapter.
     */
    ArrayList<ItemCategory> mListItem;

    private FragmentManager fragmentManager;
    private LinearLayout lyt_not_found;
    private ProgressBar progressBar;

    private final String TAG = CategoryFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.row_recyclerview, container, false);
        mListItem = new ArrayList<>();

        lyt_not_found = view.findViewById(R.id.lyt_not_found);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.vertical_courses_list);

        // Read from an integer resource, so the column count can differ by device configuration.
        int device_column = getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), device_column));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);


        // When offline, no request is made and no message is shown, so the views stay as the
        // layout defines them.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new getCategory().execute(Constant.CATEGORY_URL);

        }
        return view;
    }


    /**
     * Downloads the category JSON on a background thread and parses it on the UI thread.
     */
    private class getCategory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showProgress(false);

            // A null or empty body shows the not-found layout and never creates an adapter.
            if (result == null || result.length() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);

            } else {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    JSONObject json = mainJson.getJSONObject("JOBS_APP");
                    // Uses the same JOBS_APP, status and data structure as the job list; a status
                    // other than "ok" has its message logged and leaves the list empty.
                    if (json.getString("status").equals("ok")) {
                        JSONArray jsonArray = json.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            ItemCategory objItem = new ItemCategory();

                            // getInt accepts a number or a numeric string; any other value throws
                            // JSONException, which ends the loop but keeps the rows already added.
                            objItem.setCategoryId(objJson.getInt("cate_id"));
                            objItem.setCategoryName(objJson.getString("cate_name"));
                            objItem.setCategoryImage(objJson.getString("cate_image"));
                            mListItem.add(objItem);
                        }

                    } else {
                        String errormsg = json.getString("message");
                        Log.e(TAG, errormsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Still runs after a parse error or a non-ok status, so an empty list leads to the
                // not-found layout.
                displayData();
            }
        }
    }

    private void displayData() {
        // A new adapter is built on each call rather than updating an existing one.
        adapter = new CategoryAdapter(getActivity(), mListItem);
        recyclerView.setAdapter(adapter);

        if (adapter.getItemCount() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);

        } else {
            lyt_not_found.setVisibility(View.GONE);
        }

    }

    /**
     * While loading, the progress bar replaces both the grid and the not-found layout; afterwards
     * only the grid is made visible again.
     */
    private void showProgress(final boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Starts MainActivity with no flags and returns false to the caller.
     */
    @Override
    public boolean onBackPressed() {
        Intent in = new Intent(getActivity(), MainActivity.class);
        startActivity(in);
        return false;
    }
    
}
