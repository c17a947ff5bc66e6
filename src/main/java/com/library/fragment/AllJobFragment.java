/*
 * Shows a paged, swipe-refreshable list of jobs fetched as JSON, and opens a job's details screen
 * when a row is tapped, sometimes with an interstitial ad shown first. onCreateView builds the
 * list over allList, loads an AdMob or Audience Network interstitial according to the Constant
 * flags, wires the tap, load-more and refresh listeners, and asks for page 1. requestAction starts
 * a getAll task, which parses one page into mListItem and records totalRecords. displayData then
 * appends that page through the adapter. Ad frequency is kept in the static Constant.AD_COUNT: an
 * ad is due when the count reaches CO_ADS_CLICK, and the count goes back to 1 when it reaches
 * CO_ADS_SHOW.
 */
package com.library.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvenor.jobsinsouthafrica.JobDetailsActivity;
import com.belvenor.jobsinsouthafrica.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.library.adapter.AllJobAdapter;
import com.library.item.ItemJob;
import com.library.util.AudienceNetworkInitializeHelper;
import com.library.util.Constant;
import com.library.util.ItemOffsetDecoration;
import com.library.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllJobFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Holds only the page most recently parsed, because each getAll replaces it with a fresh list;
     * the adapter's insertData therefore receives one page at a time.
     */
    ArrayList<ItemJob> mListItem;

    private LinearLayout lyt_not_found;
    private ProgressBar progressBar;
    
    private SwipeRefreshLayout swipe_refresh;
    
    /**
     * List handed to the adapter when it is built; this class never adds to it directly, so rows
     * reach it only through adapter calls.
     */
    public ArrayList<ItemJob> allList = new ArrayList<>();
    
    private AllJobAdapter adapter;
    /**
     * total_records from the last "ok" response, or 0 after any other status; load-more stops once
     * the adapter holds at least this many items.
     */
    private int totalRecords = 0;
    /**
     * Nothing in this class changes it, so the first load and every refresh request page 1.
     */
    private int current_page = 1;
    
    /**
     * Only one of the two interstitials is created, chosen by CO_ADS_SERVICES; the other stays
     * null.
     */
    private InterstitialAd interstitialAdfb;
    private com.google.android.gms.ads.InterstitialAd mInterstitial;
    /**
     * Created on the first call to loaderDialog and reused after that.
     */
    private ProgressDialog progressDialog;

    
    private final String TAG = AllJobFragment.class.getSimpleName();

    @Nullable
    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.row_all_recyclerview, container, false);

        mListItem = new ArrayList<>();

        lyt_not_found = view.findViewById(R.id.lyt_not_found);
        progressBar = view.findViewById(R.id.progressBar);


        swipe_refresh = view.findViewById(R.id.swipe_refresh_layout_home);
        swipe_refresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorBlue, R.color.colorRed);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter shares allList, so resetListData and insertData act on the same rows this
        // fragment displays.
        adapter = new AllJobAdapter(getActivity(), recyclerView, allList);
        recyclerView.setAdapter(adapter);
        
        // "1" loads an AdMob interstitial and "2" loads an Audience Network one, both only when
        // CO_ADS_ALL_LIST is "1". With "3", CO_ADS_INTERSTITIAL alone decides which network loads,
        // and CO_ADS_ALL_LIST is not checked at this point. Any other value loads no ad.
        if (Constant.CO_ADS_SERVICES.equals("1")) {
            if (Constant.CO_ADS_ALL_LIST.equals("1")) {
                loadInterstitialAd();
            }

        } else if (Constant.CO_ADS_SERVICES.equals("2")) {
            if (Constant.CO_ADS_ALL_LIST.equals("1")) {
                loadInterstitialFb();
            }

        } else if (Constant.CO_ADS_SERVICES.equals("3")) {
            if (Constant.CO_ADS_INTERSTITIAL.equals("1")) {
                loadInterstitialAd();
            }  else if (Constant.CO_ADS_INTERSTITIAL.equals("2")) {
                loadInterstitialFb();
            }
        }
        
        // Follows the same flags as the loading above. On the AdMob path, showInterstitialAd
        // decides whether the ad comes before the details screen. On the Audience Network path,
        // the details screen opens first and the ad countdown starts afterwards. Every other
        // combination opens the details screen directly.
        adapter.setOnItemClickListener(new AllJobAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ItemJob obj, int position) {

                Log.e(TAG, "View :" + view.getId());
                if (Constant.CO_ADS_SERVICES.equals("1")) {
                    if (Constant.CO_ADS_ALL_LIST.equals("1")) {
                        showInterstitialAd(view, obj, position);
                    } else {
                        openFragmment(obj);
                    }
                } else if (Constant.CO_ADS_SERVICES.equals("2")) {
                    
                    if (Constant.CO_ADS_ALL_LIST.equals("1")) {
                        openFragmment(obj);
                        facebookInterstitialAd();

                    } else {
                        openFragmment(obj);
                    }

                } else if (Constant.CO_ADS_SERVICES.equals("3")) {
                    if (Constant.CO_ADS_ALL_LIST.equals("1")) {

                        if (Constant.CO_ADS_INTERSTITIAL.equals("1")) {
                            showInterstitialAd(view, obj, position);

                        } else if (Constant.CO_ADS_INTERSTITIAL.equals("2")) {
                            openFragmment(obj);
                            facebookInterstitialAd();

                        } else {
                            openFragmment(obj);
                        }

                    } else {
                        openFragmment(obj);
                    }
                } else {
                    openFragmment(obj);
                }
            }
        });

        adapter.setOnLoadMoreListener(new AllJobAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {

                // Example: totalRecords 45, 20 rows shown, page 1 gives a request for page 2. Once
                // the row count reaches 45, or the page reported is 0, setLoaded ends the loading
                // state and nothing is fetched.
                if (totalRecords > adapter.getItemCount() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestAction(next_page);

                } else {
                    adapter.setLoaded();
                }
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the adapter's rows first so that the fresh page 1 replaces the old rows
                // instead of being appended to them.
                adapter.resetListData();
                requestAction(current_page);
            }
        });


        requestAction(current_page);
        return view;
    }

    /**
     * Page 1 uses the swipe spinner and later pages use the adapter's loading row. The fetch runs
     * 100 ms later; when offline a toast is shown and both are turned off again.
     */
    private void requestAction(final int page_no) {
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            adapter.setLoading();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (JsonUtils.isNetworkAvailable(getActivity())) {
                    // The page number is appended with "&", so ALL_JOB_URL must already carry a
                    // query string.
                    new getAll().execute(Constant.ALL_JOB_URL + "&page=" + page_no);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
                    swipeProgress(false);
                    adapter.setLoaded();
                }
            }
        }, 100L);
    }
    
    /**
     * Fetches one page's JSON text on a background thread, then parses it and updates the views on
     * the UI thread in onPostExecute.
     */
    private class getAll extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs for load-more pages as well, so the pull spinner shows along with the adapter's
            // loading row.
            swipeProgress(true);
        }

        @Override
        protected String doInBackground(String... params) {
            mListItem = new ArrayList<>();
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            swipeProgress(false);

            // A null or empty body shows the not-found layout and returns without calling
            // displayData.
            if (null == result || result.length() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);

            } else {
                try {
                    // Expected shape: JOBS_APP holding status, total_records and a data array of
                    // job objects; any status other than "ok" is read for a message instead.
                    JSONObject mainJson = new JSONObject(result);
                    JSONObject json = mainJson.getJSONObject("JOBS_APP");
                    if (json.getString("status").equals("ok")) {
                        totalRecords = json.getInt("total_records");
                        JSONArray jsonArray = json.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            ItemJob objItem = new ItemJob();

                            // Each key is required. A missing key throws JSONException, which ends
                            // the loop but keeps the rows already added.
                            objItem.setJobId(objJson.getString("job_id"));
                            objItem.setJobCompanyId(objJson.getString("job_outline_id"));
                            objItem.setJobTitle(objJson.getString("job_title"));
                            objItem.setJobCompanyName(objJson.getString("outl_name"));
                            objItem.setJobCreatedAt(objJson.getString("job_created_at"));
                            objItem.setJobDesignation(objJson.getString("job_designation"));
                            objItem.setJobCityName(objJson.getString("city_name"));
                            objItem.setJobCompanyMail(objJson.getString("outl_email"));
                            objItem.setJobUserSource(objJson.getString("user_source"));

                            mListItem.add(objItem);
                        }

                    } else {
                        totalRecords = 0;
                        String errormsg = json.getString("message");
                        Log.e(TAG, errormsg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Still runs after a parse error, so any rows parsed before the error are shown.
                displayData();
            }
        }
    }

    /**
     * Appends the parsed page, then shows either the list or the not-found layout based on the
     * adapter's total count, not on this page alone.
     */
    private void displayData() {
        adapter.insertData(mListItem);

        if (adapter.getItemCount() == 0) {
            swipe_refresh.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.VISIBLE);

        } else {
            lyt_not_found.setVisibility(View.GONE);
            swipe_refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turning the spinner on is posted to the layout's message queue, so it takes effect after
     * pending layout work; turning it off happens at once.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipe_refresh.setRefreshing(show);
            return;
        }
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(show);
            }
        });
    }

    /**
     * Each call creates a new AdMob instance and starts loading it; any listener set on the
     * previous instance is not carried over.
     */
    private void loadInterstitialAd() {
        mInterstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(getActivity().getResources().getString(R.string.admob_interstitial_id));
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }
    
    private void showInterstitialAd(final View view, final ItemJob obj, final int position) {

        // The count is a static field in Constant, so it carries over between instances of this
        // fragment. Both limits are parsed from strings on every tap and must hold decimal
        // integers. Example with CO_ADS_CLICK "2", CO_ADS_SHOW "4" and a count of 1: a tap raises
        // the count to 2 and shows an ad; the next two taps raise it to 3 and 4 and open details
        // directly; at 4 the count resets to 1 and a new ad is requested.
        Constant.AD_COUNT++;
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_CLICK)) {

            // Details open after the ad closes or fails to load, so the tap still reaches the
            // details screen. Without a loaded ad they open at once and the listener is dropped, so
            // a later load does not open them again.
            mInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    openFragmment(obj);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    openFragmment(obj);
                }
            });

            if(mInterstitial != null && mInterstitial.isLoaded()){
                mInterstitial.show();
                Constant.AD_COUNT = Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW) ? 1 : Constant.AD_COUNT;
            } else {
                mInterstitial.setAdListener(null);
                openFragmment(obj);
            }

        } else {
            openFragmment(obj);
        }

        // Load a new interstitial ad for the next show, without an earlier tap's listener, so that
        // this load does not open that tap's job
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) {
            Constant.AD_COUNT = 1;
            mInterstitial.setAdListener(null);

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
        }
    }
    
    /**
     * Any previous Audience Network instance is destroyed before the field is replaced with a new
     * one that starts loading.
     */
    private void loadInterstitialFb() {
        AudienceNetworkInitializeHelper.initialize(getActivity());

        if (interstitialAdfb != null) {
            interstitialAdfb.destroy();
            interstitialAdfb = null;
        }

        interstitialAdfb = new InterstitialAd(getActivity(), getActivity().getResources().getString(R.string.facebook_interstitial_unit_id));
        interstitialAdfb.loadAd();
    }


    /**
     * Audience Network counterpart of showInterstitialAd. The details screen opens when the ad is
     * dismissed or fails, and opens directly when the count is not due or no ad is loaded.
     */
    private void fbShowInterstitialAd(final View view, final ItemJob obj, final int position) {
        Constant.AD_COUNT++;
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_CLICK)) {

            interstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(TAG, "Interstitial ad Displayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d(TAG, "Interstitial ad Dismissed");
                    openFragmment(obj);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d(TAG, "Interstitial ad Error");
                    Toast.makeText(getActivity(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    openFragmment(obj);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG, "Interstitial ad Loaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "Interstitial ad Clicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "Interstitial ad Logging Impression");
                }
            });

            if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {
                interstitialAdfb.show();
                Constant.AD_COUNT = Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW) ? 1 : Constant.AD_COUNT;
            } else {
                openFragmment(obj);
            }

        } else {

            openFragmment(obj);
        }

        // Load a new interstitial ad for the next show
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) {
            Constant.AD_COUNT = 1;
            Log.e(TAG, "AGAIN: AD Laoded Successfully!");

            // A new load is requested only when the current ad is invalidated; otherwise the
            // loaded ad is kept for the next show.
            if (interstitialAdfb.isAdInvalidated()) {
                interstitialAdfb.loadAd();
                Log.e(TAG, "AdInvalidated: AD Laoded Successfully!");
            }
        }
    }

    
    /**
     * Runs after the details screen has already been started. It sets a listener that, once the ad
     * is dismissed, swaps in a freshly loaded instance. It then advances the shared tap count and,
     * when CO_ADS_CLICK is reached, waits before showing the ad.
     */
    private void facebookInterstitialAd() {
        loaderDialog();

        // The listener is replaced on every call, so only the most recent tap's dialog handling is
        // attached.
        interstitialAdfb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(TAG, "Interstitial ad Displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(TAG, "Interstitial ad Dismissed");
                progressDialog.dismiss();

                // Cleanup
                interstitialAdfb.destroy();
                // After dismissal loadInterstitialFb puts a new instance in the field.
                interstitialAdfb = null;
                loadInterstitialFb();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialog.dismiss();
                Log.d(TAG, "Interstitial ad Error");
                Toast.makeText(getActivity(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad Logging Impression");
            }
        });

        Constant.AD_COUNT++;
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_CLICK)) {
            // The dialog covers a 3 s wait that gives the ad time to finish loading before it is
            // shown, and closes when the wait ends.
            progressDialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If no ad has loaded after the wait, the dialog just closes and no ad is
                    // shown for this tap.
                    if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {
                        progressDialog.dismiss();
                        interstitialAdfb.show();
                        Constant.AD_COUNT = Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW) ? 1 : Constant.AD_COUNT;
                    } else {
                        progressDialog.dismiss();
                    }

                    if (interstitialAdfb.isAdInvalidated()) {
                        interstitialAdfb.loadAd();
                        Log.e(TAG, "AdInvalidated: AD Laoded Successfully!");
                    }
                }
            }, 3000L);

        }

        // Applies the reset even when the tap count did not trigger a show, so the cycle length is
        // CO_ADS_SHOW whichever branch ran.
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) {
            Constant.AD_COUNT = 1;
        }

    }
    
    /**
     * Opens the job's details with its id as the "job_id" extra. FLAG_ACTIVITY_CLEAR_TOP makes an
     * existing details activity in the task come forward, and any activities above it are closed.
     */
    private void openFragmment(ItemJob obj) {
        Log.e(TAG, "JOB ID: " + obj.getJobId());
        Intent intent = new Intent(getActivity(), JobDetailsActivity.class);
        intent.putExtra("job_id", obj.getJobId());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled, so the user cannot dismiss it during the ad wait.
     */
    private void loaderDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
    }
    
    /**
     * Switches between a full-screen progress bar and the list, and hides the not-found layout
     * while loading.
     */
    private void showJobProgress(final boolean show) {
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
     * The Audience Network ad is destroyed here, while the AdMob instance is only released by
     * dropping the reference.
     */
    @Override
    public void onDestroy() {
        if (interstitialAdfb != null) {
            interstitialAdfb.destroy();
        }

        if (mInterstitial != null) {
            mInterstitial = null;
        }
        super.onDestroy();
    }
}
