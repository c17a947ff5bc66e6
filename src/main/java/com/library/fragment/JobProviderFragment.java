/*
 * Loads the jobs posted by one company and lists them, showing a "not found" layout when there are
 * none. The request URL is Constant.USER_JOB with Constant.CO_COMPANY_ID appended, and it is sent
 * only when the network is available. The getLatest task shows the progress bar, fetches the JSON
 * off the main thread, and parses it into mListItem. displayData then binds that list to a
 * vertical RecyclerView through JobProviderAdapter. A back press is answered with true and nothing
 * else.
 */
package com.library.fragment;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.jobsinsouthafrica.IOnBackPressed;
import com.belvenor.jobsinsouthafrica.MyApplication;
import com.belvenor.jobsinsouthafrica.R;
import com.library.adapter.JobProviderAdapter;
import com.library.item.ItemJob;
import com.library.util.Constant;
import com.library.util.ItemOffsetDecoration;
import com.library.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobProviderFragment extends Fragment implements IOnBackPressed {

    /**
     * Used only to log the server's message when the status is not "ok".
     */
    private final String TAG = JobProviderFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    /**
     * Recreated in every onCreateView, filled by getLatest.onPostExecute, then handed to the
     * adapter in displayData.
     */
    ArrayList<ItemJob> mListItem;
    JobProviderAdapter adapter;
    MyApplication MyApp;
    private ProgressBar progressBar;
    private LinearLayout lyt_not_found;

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_job_provider, container, false);

        MyApp = MyApplication.getInstance();
        mListItem = new ArrayList<>();

        lyt_not_found = rootView.findViewById(R.id.lyt_not_found);
        progressBar = rootView.findViewById(R.id.progressBar);

        recyclerView = rootView.findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        Log.e("ProviderFramgment","Company id in providerfragment "+Constant.CO_COMPANY_ID);
        // Plain concatenation, so the company id goes directly after USER_JOB: an id of "12" makes
        // the URL end in "12".
        String URL = Constant.USER_JOB + Constant.CO_COMPANY_ID;
        // When offline, nothing is requested and no message is shown, so the views keep their
        // inflated visibility.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new getLatest().execute(URL);
        }

        return rootView;
    }

    /**
     * A new adapter is built on each call. The "not found" layout is toggled from the adapter's
     * item count, so a response that parsed to zero jobs shows it.
     */
    private void displayData() {
        adapter = new JobProviderAdapter(getActivity(), mListItem);
        recyclerView.setAdapter(adapter);

        if (adapter.getItemCount() == 0){
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread. That is why the views are touched only before and after the fetch.
     */
    private class getLatest extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(String... param) {
            return JsonUtils.getJSONString(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showProgress(false);

            // A null or empty body shows "not found" but never calls displayData, so no adapter is
            // set.
            if (null == result || result.length() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);

            } else {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The expected shape is {"JOBS_APP":{"status":"ok","data":[...]}}. Any missing
                    // key throws JSONException, which is caught below.
                    JSONObject jsonObjects = mainJson.getJSONObject("JOBS_APP");

                    String success = jsonObjects.getString("status");

                    if (success.equals("ok")) {
                        JSONArray mArray = jsonObjects.getJSONArray("data");
                        // Every field is read with getString, so one job missing a key throws and
                        // ends the loop. Jobs added before it stay in mListItem.
                        for (int i = 0; i < mArray.length(); i++) {

                            JSONObject objJson = mArray.getJSONObject(i);

                            ItemJob objItem = new ItemJob();
                            objItem.setJobId(objJson.getString("job_id"));
                            objItem.setJobCompanyId(objJson.getString("outl_user_id"));
                            objItem.setJobTitle(objJson.getString("job_title"));
                            objItem.setJobCompanyName(objJson.getString("outl_name"));
                            objItem.setJobCreatedAt(objJson.getString("job_created_at"));
                            objItem.setJobDesignation(objJson.getString("job_designation"));
                            objItem.setJobCompanyAddress(objJson.getString("outl_address"));
                            objItem.setJobApplyTotal(objJson.getString("total_apply"));


                            mListItem.add(objItem);
                        }
                    } else {
                        String msg = jsonObjects.getString("message");
                        Log.e(TAG, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a non-"ok" status or a caught JSONException too. The list holds
                // whatever was parsed, and "not found" shows if that is nothing.
                displayData();
            }
        }
    }

    /**
     * Showing hides both the list and "not found". Hiding reveals the list only, leaving "not
     * found" to displayData or the empty-result branch.
     */
    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onBackPressed() {
        return true;
    }
}
