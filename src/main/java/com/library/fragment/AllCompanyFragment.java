/*
 * Shows a paged, pull-to-refresh list of companies fetched as JSON, and opens a company's detail
 * screen on tap, sometimes putting a Google or Facebook interstitial ad in front of that tap.
 * onCreateView sets up the RecyclerView, adapter, ad preloading and listeners, then requests page
 * 1. requestAction waits briefly, checks the network and starts getAll, whose onPostExecute parses
 * the reply into mListItem and passes it to displayData. Scrolling to the end requests the next
 * page while totalRecords exceeds the adapter's count. Click handling and the ad helpers share the
 * static counter Constant.AD_COUNT, which decides on which tap an ad is shown and when the count
 * starts over.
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

import com.belvenor.jobsinsouthafrica.CompanyDetail;
import com.belvenor.jobsinsouthafrica.IOnBackPressed;
import com.belvenor.jobsinsouthafrica.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.library.adapter.AllCompanyAdapter;
import com.library.item.ItemCompany;
import com.library.util.AudienceNetworkInitializeHelper;
import com.library.util.Constant;
import com.library.util.ItemOffsetDecoration;
import com.library.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCompanyFragment extends Fragment implements IOnBackPressed {

    private RecyclerView recyclerView;
    private AllCompanyAdapter adapter;
    private ProgressBar progressBar;
    private LinearLayout lyt_not_found;
    private SwipeRefreshLayout swipe_refresh;
    /**
     * Rebuilt by each getAll in doInBackground and read by displayData after onPostExecute parses
     * into it, so it holds only the most recent page's companies.
     */
    ArrayList<ItemCompany> mListItem;
    private com.google.android.gms.ads.InterstitialAd mInterstitial;
    /**
     * The list object passed to the adapter when it is built in onCreateView.
     */
    public ArrayList<ItemCompany> allList = new ArrayList<>();
    /**
     * Total count the server reports for the whole list; set to 0 on a non-ok status and compared
     * with adapter.getItemCount() to decide whether another page exists.
     */
    private int totalRecords = 0;
    /**
     * Starts at 1 and is not changed in this class, so the first load and every pull-to-refresh
     * both request page 1; later page numbers come from the value the adapter passes to
     * onLoadMore.
     */
    private int current_page = 1;

    private InterstitialAd interstitialAdfb;

    private final String TAG = AllCompanyFragment.class.getSimpleName();
    private ProgressDialog progressDialog;
    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.row_all_recyclerview, container, false);

        lyt_not_found = root.findViewById(R.id.lyt_not_found);
        progressBar = root.findViewById(R.id.progressBar);

        swipe_refresh = root.findViewById(R.id.swipe_refresh_layout_home);
        swipe_refresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorBlue, R.color.colorRed);

        recyclerView = root.findViewById(R.id.vertical_courses_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new AllCompanyAdapter(getActivity(), recyclerView, allList);
        recyclerView.setAdapter(adapter);

        // Preloads an ad so one can be ready by the first tap: "1" builds a Google interstitial
        // and "2" a Facebook one, each only when CO_ADS_ALL_LIST is "1"; "3" ignores
        // CO_ADS_ALL_LIST here and lets CO_ADS_INTERSTITIAL pick the network.
        if (Constant.CO_ADS_SERVICES.equals("1")) {
            if (Constant.CO_ADS_ALL_LIST.equals("1")) {
                loadInterstitialAd();
            }
        }
        else if (Constant.CO_ADS_SERVICES.equals("2")) {
            if (Constant.CO_ADS_ALL_LIST.equals("1")) {
                loadInterstitialFb();
            }
        }
        else if (Constant.CO_ADS_SERVICES.equals("3")) {
            if (Constant.CO_ADS_INTERSTITIAL.equals("1")) {
                loadInterstitialAd();
            }
            else if (Constant.CO_ADS_INTERSTITIAL.equals("2")) {
                loadInterstitialFb();
            }
        }

        adapter.setOnItemClickListener(new AllCompanyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ItemCompany obj, int position) {
               // The tap handler follows the same network choice as the preload above, because
               // showInterstitialAd uses mInterstitial and facebookInterstitialAd uses
               // interstitialAdfb, and each is only created by its own load method. Any other
               // combination opens the detail screen with no ad.
               if (Constant.CO_ADS_SERVICES.equals("1") && Constant.CO_ADS_ALL_LIST.equals("1")) {
                   showInterstitialAd(v, obj, position);
               }
               else if (Constant.CO_ADS_SERVICES.equals("2") && Constant.CO_ADS_ALL_LIST.equals("1")) {
                   // With Facebook the detail screen opens first and the ad step runs afterwards,
                   // so navigation does not wait on the ad.
                   openFragmment(obj);
                   facebookInterstitialAd();
               }
               else if (Constant.CO_ADS_SERVICES.equals("3") && Constant.CO_ADS_ALL_LIST.equals("1")) {
                   if (Constant.CO_ADS_INTERSTITIAL.equals("1")) {
                       showInterstitialAd(v, obj, position);
                   }
                   else if (Constant.CO_ADS_INTERSTITIAL.equals("2")) {
                       openFragmment(obj);
                       facebookInterstitialAd();
                   }
                   else {
                       openFragmment(obj);
                   }
               }
               else {
                   openFragmment(obj);
               }
            }
        });

        adapter.setOnLoadMoreListener(new AllCompanyAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Here current_page is the adapter's argument, not the field. Example: with
                // totalRecords 45, 20 items shown and current_page 1, page 2 is requested; once
                // the item count reaches 45, setLoaded is called instead and no request is made.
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
                // Clears the adapter's rows before asking for page 1 again, so the refreshed page
                // replaces the old rows instead of being appended to them.
                adapter.resetListData();
                requestAction(current_page);
            }
        });
        requestAction(current_page);
        return root;
    }

    /**
     * Page 1 uses the swipe spinner while later pages call adapter.setLoading. The fetch itself
     * runs 100 ms later on a Handler of the calling thread. Without a network both indicators are
     * cleared, so the list does not stay in a loading state.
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
                    // The page number is appended as a query parameter, so ALL_COMPANIES_URL is
                    // expected to already carry a query string.
                    new getAll().execute(Constant.ALL_COMPANIES_URL + "&page=" + page_no);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
                    swipeProgress(false);
                    adapter.setLoaded();
                }
            }
        }, 100);
    }

    /**
     * Fetches one page in the background, then parses it and updates the views on the main thread;
     * a new instance is created for every request because an AsyncTask runs only once.
     */
    private class getAll extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This shows the swipe spinner for every page, including load-more requests.
            swipeProgress(true);
        }

        @Override
        protected String doInBackground(String... params) {
            mListItem = new ArrayList<>();
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            swipeProgress(false);
            // A null or empty reply only shows the not-found layout; displayData is not called, so
            // the adapter receives nothing for this request.
            if (null == json || json.length() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
            } else {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    // Expected shape: a top-level JOBS_APP object holding status, and when status
                    // is ok, total_records plus a data array of company objects.
                    JSONObject jsonObj = mainJson.getJSONObject("JOBS_APP");
                    String success = jsonObj.getString("status");

                    if (success.equals("ok")) {
                        totalRecords = jsonObj.getInt("total_records");
                        JSONArray dataArray = jsonObj.getJSONArray("data");
                        // Each data entry becomes one ItemCompany. A missing key in any entry
                        // throws JSONException, which stops the loop and leaves the entries added
                        // before it in mListItem.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject json_data = dataArray.getJSONObject(i);
                            ItemCompany objAll = new ItemCompany();
                            objAll.setCompanyId(json_data.getString("outl_id"));
                            objAll.setCompanyUserName(json_data.getString("user_name"));
                            objAll.setCompanyCityName(json_data.getString("city_name"));
                            objAll.setCompanyImageLogo(json_data.getString("oult_image_logo"));
                            objAll.setCompanyTotalJobs(json_data.getString("total_jobs"));
                            objAll.setCompanyName(json_data.getString("outl_name"));
                            mListItem.add(objAll);
                        }
                    } else {
                        totalRecords = 0;
                        String msg = jsonObj.getString("message");
                        Log.e(TAG, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a parse failure too, so any companies parsed before the exception are
                // still shown.
                displayData();
            }
        }
    }

    /**
     * Appends the latest page to the adapter, then switches between the list and the not-found
     * layout by the adapter's total item count, not by this page's size, so an empty later page
     * keeps the list visible.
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
     * Hiding is applied at once, while showing is posted to the view's queue so it runs after the
     * current work on the main thread, such as the view setup in onCreateView.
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
     * Creates a new Google interstitial with the unit id from resources and starts loading it; it
     * is shown only by showInterstitialAd, once isLoaded is true.
     */
    private void loadInterstitialAd() {
        mInterstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(getActivity().getResources().getString(R.string.admob_interstitial_id));
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Destroys any previous Facebook ad before replacing it, so only one instance is held; the
     * helper is called first on every load.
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
     * Counts taps in Constant.AD_COUNT. Example with CO_ADS_CLICK "3" and CO_ADS_SHOW "5": the tap
     * that makes the count 3 shows the ad if it is loaded. The taps that reach 4 and 5 just open
     * the detail screen, and reaching 5 resets the count to 1 and loads a new ad, so the next ad
     * comes two taps later, at 3.
     */
    private void showInterstitialAd(View v, final ItemCompany objAll, final int position) {
        Constant.AD_COUNT++;
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_CLICK)) {
            // The listener opens the detail screen when the ad closes or fails to load, so the
            // click still navigates when an ad is involved. Without a loaded ad the screen opens at
            // once and the listener is dropped, so a later load does not open it again.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openFragmment(objAll);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    openFragmment(objAll);
                }
            });
            if (mInterstitial != null && mInterstitial.isLoaded()) {
                mInterstitial.show();
                // When CO_ADS_CLICK equals CO_ADS_SHOW the count is reset to 1 here, so the reload
                // step below does not run for this tap.
                Constant.AD_COUNT = (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) ? 1 : Constant.AD_COUNT;
            } else {
                mInterstitial.setAdListener(null);
                openFragmment(objAll);
            }
        } else {
            openFragmment(objAll);
        }

        // Reaching CO_ADS_SHOW restarts the cycle at 1 and requests a fresh Google ad for the next
        // cycle. An earlier click's listener is dropped first, so that this load does not open that
        // click's company.
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) {

            Constant.AD_COUNT = 1;
            mInterstitial.setAdListener(null);
            mInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Uses the same counting scheme as showInterstitialAd, but with the Facebook ad. The detail
     * screen opens when the ad is dismissed or fails, and at CO_ADS_SHOW the count restarts and a
     * new ad is requested only if the current one is invalidated.
     */
    private void fbShowInterstitialAd(View v, final ItemCompany objAll, final int position) {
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
                    openFragmment(objAll);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    Log.d(TAG, "Interstitial ad Error");
                    Toast.makeText(getActivity(), "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
                    openFragmment(objAll);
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
                Constant.AD_COUNT = (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) ? 1 : Constant.AD_COUNT;
            } else {
                openFragmment(objAll);
            }
        } else {
            openFragmment(objAll);
        }
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) {
            Constant.AD_COUNT = 1;
            Log.e(TAG, "AGAIN: AD Laoded Successfully!");
            if (interstitialAdfb.isAdInvalidated()) {
                interstitialAdfb.loadAd();
                Log.e(TAG, "AdInvalidated: AD Laoded Successfully!");
            }
        }
    }

    /**
     * This sets a listener that only dismisses the dialog, because the caller has already opened
     * the detail screen. After the ad is dismissed, the ad object is destroyed and a new one is
     * loaded.
     */
    private void facebookInterstitialAd() {
        // Prepares the shared dialog before the listener below can dismiss it.
        loaderDialog();

        // The listener is set on the current ad object on each call. After a dismissal that object
        // is destroyed and replaced by loadInterstitialFb, and the new object gets its listener on
        // the next call here.
        interstitialAdfb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(TAG, "Interstitial ad Displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(TAG, "Interstitial ad Dismissed");
                progressDialog.dismiss();
                interstitialAdfb.destroy();
                interstitialAdfb = null;
                loadInterstitialFb();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                progressDialog.dismiss();
                Log.d(TAG, "Interstitial ad Error");
                Toast.makeText(getActivity(), "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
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


        // Counted after the listener is set; only the tap that reaches CO_ADS_CLICK waits for an
        // ad and may show one, while other taps only update the count.
        Constant.AD_COUNT++;
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_CLICK)) {
            progressDialog.show();
            // Give the ad a few seconds to finish loading before showing it; the dialog closes either
            // way
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {
                        progressDialog.dismiss();
                        interstitialAdfb.show();
                        Constant.AD_COUNT = (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) ? 1 : Constant.AD_COUNT;
                    } else {
                        progressDialog.dismiss();
                    }
                    // After the wait, an invalidated ad is reloaded so a later cycle has one
                    // ready.
                    if (interstitialAdfb.isAdInvalidated()) {
                        interstitialAdfb.loadAd();
                        Log.e(TAG, "AdInvalidated: AD Laoded Successfully!");
                    }
                }
            }, 3000);
        }
        // This runs at once, before the delayed check, so when CO_ADS_CLICK equals CO_ADS_SHOW the
        // count is already 1 by the time the delayed code compares it.
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) {
            Constant.AD_COUNT = 1;
        }
    }

    /**
     * Toggles between the progress bar and the list, and also hides the not-found layout while
     * loading.
     */
    private void showJobProgress(boolean show) {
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
     * Starts CompanyDetail with the company's id and total jobs as string extras under
     * "company_id" and "company_total_jobs".
     */
    private void openFragmment(ItemCompany objAll) {
        Intent intent = new Intent(getActivity(), CompanyDetail.class);
        intent.putExtra("company_id", objAll.getCompanyId());
        intent.putExtra("company_total_jobs", objAll.getCompanyTotalJobs());
        startActivity(intent);
    }

    /**
     * Reuses one ProgressDialog for the fragment. It is not cancelable, so it stays up until the
     * ad listener or the delayed check in facebookInterstitialAd dismisses it.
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
     * Destroys the Facebook ad and drops the Google ad reference when the fragment is destroyed.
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

    @Override
    public boolean onBackPressed() {
        return true;
    }

}
