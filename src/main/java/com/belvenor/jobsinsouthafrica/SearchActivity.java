/*
 * Shows a paged list of job search results filtered by a query, city, category or company taken
 * from the launching Intent, with banner and interstitial ads around it. onCreate reads the
 * filters, sets the title, wires the adapter's click, load-more and refresh listeners, and then
 * calls requestAction for page 1. requestAction starts getAll after a short delay; getAll
 * downloads the JSON, fills mListItem and hands it to displayData. totalRecords from the last
 * response decides whether load-more asks for another page. Constant flags choose the ad networks,
 * and each job tap advances the shared Constant.AD_COUNT, which decides when an interstitial
 * appears around the opening of JobDetailsActivity.
 */
package com.belvenor.jobsinsouthafrica;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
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

/**
 * Screen that lists search results and opens a job's details when one is tapped.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Filter values from the Intent extras. Any key that is missing stays null, and it goes into
     * the request URL as the text null.
     */
    String cityId, cityName, categoryId, categoryName, companyId, companyName, searhQuery;

    private LinearLayout lyt_not_found, adLayout, adContainer;
    public RecyclerView recyclerView;
    AllJobAdapter adapter;
    /**
     * Batch of jobs parsed from one response. doInBackground replaces it with a new list for each
     * request, and displayData passes it on to the adapter.
     */
    ArrayList<ItemJob> mListItem;
    /**
     * Backing list given to the adapter when it is built, so the adapter owns and changes its
     * contents.
     */
    public ArrayList<ItemJob> allList = new ArrayList<>();
    private ProgressBar progressBar;

    /**
     * Total match count reported by the server. Load-more compares it with the adapter's item
     * count, and a failed status sets it back to 0.
     */
    private int totalRecords = 0;
    /**
     * Nothing in this class assigns it, so the first load and every refresh request page 1.
     */
    private int current_page = 1;

    private SwipeRefreshLayout swipe_refresh;

    /**
     * Created lazily by loaderDialog and reused across taps.
     */
    private ProgressDialog progressDialog;
    private final String TAG = SearchActivity.class.getSimpleName();

    private InterstitialAd interstitialAdfb;
    private AdView fAdView;

    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd mInterstitial;

    /**
     * Builds the list and its decoration, derives the title from the extras, sets up ads,
     * registers listeners and starts the first page request. The adapter has to exist before the
     * listeners are attached to it.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_item);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        lyt_not_found = findViewById(R.id.lyt_not_found);

        progressBar = findViewById(R.id.progressBar);

        swipe_refresh = findViewById(R.id.swipe_refresh_layout_home);
        swipe_refresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorBlue, R.color.colorRed);

        recyclerView = findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // Without extras every filter stays null, so the title falls through to the null query and
        // the URL carries the text null for each parameter.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cityId = extras.getString("city_id");
            cityName = extras.getString("city_name");
            categoryId = extras.getString("cate_id");
            categoryName = extras.getString("cate_name");
            companyId = extras.getString("company_id");
            companyName = extras.getString("company_name");
            searhQuery = extras.getString("search_query");
        }

        // The city title wins only when the search query is absent: null or the text "null". Ids
        // count as absent when they are null, empty or the text "null". Categories come before
        // companies, and otherwise the query itself is the title.
        if (cityId != null && !cityId.isEmpty() && !cityId.equals("null") && String.valueOf(searhQuery).equals("null")) {
            setTitle(cityName);
        } else if (categoryId != null && !categoryId.isEmpty() && !categoryId.equals("null")) {
            setTitle(categoryName);
        } else if (companyId != null && !companyId.isEmpty() && !companyId.equals("null")) {
            setTitle(companyName);
        } else {
            setTitle(searhQuery);
        }
        adLayout = findViewById(R.id.ad_layout);
        adContainer = findViewById(R.id.adView);

        // The adapter receives the RecyclerView as well as the list, and it reports load-more
        // requests through the listener set below.
        adapter = new AllJobAdapter(this, recyclerView, allList);
        recyclerView.setAdapter(adapter);

        // Mode "1" uses AdMob for both the banner and the interstitial, and "2" uses the Facebook
        // ads SDK for both. In these two modes the interstitial is loaded only when
        // CO_ADS_ALL_LIST is "1".
        if (Constant.CO_ADS_SERVICES.equals("1")) {
            admobBanner();
            if (Constant.CO_ADS_ALL_LIST.equals("1")) {
                loadInterstitialAd();
            }
        } else if (Constant.CO_ADS_SERVICES.equals("2")) {
            AudienceNetworkInitializeHelper.initialize(this);
            facbookBanner();
            if (Constant.CO_ADS_ALL_LIST.equals("1")) {
                loadInterstitialFb();
            }
        } else if (Constant.CO_ADS_SERVICES.equals("3")) {
            if (Constant.CO_ADS_BANNER.equals("1")) {
                admobBanner();
            } else if (Constant.CO_ADS_BANNER.equals("2")) {
                AudienceNetworkInitializeHelper.initialize(this);
                facbookBanner();
            } else {
                adLayout.setVisibility(View.GONE);
            }
            if (Constant.CO_ADS_INTERSTITIAL.equals("1")) {
                loadInterstitialAd();
            } else if (Constant.CO_ADS_INTERSTITIAL.equals("2")) {
                loadInterstitialFb();
            }
        }

        // Every tap needs CO_ADS_ALL_LIST set to "1" before an interstitial can be involved. With
        // AdMob, the details screen may wait for the ad to close. With Facebook, the details
        // screen opens first and the ad flow follows.
        adapter.setOnItemClickListener(new AllJobAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final ItemJob obj, int position) {
                Log.e(TAG, "View :" + view.getId());
                if (Constant.CO_ADS_SERVICES.equals("1") && Constant.CO_ADS_ALL_LIST.equals("1")) {
                    showInterstitialAd(view, obj, position);
                } else if (Constant.CO_ADS_SERVICES.equals("2") && Constant.CO_ADS_ALL_LIST.equals("1")) {
                    openFragmment(obj);
                    facebookInterstitialAd();
                } else if (Constant.CO_ADS_SERVICES.equals("3") && Constant.CO_ADS_ALL_LIST.equals("1")) {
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
            }
        });

        // The page argument shadows the field. With 25 total records, 10 items in the adapter and
        // page 1, page 2 is requested. Once the count reaches the total, setLoaded ends the
        // loading state.
        adapter.setOnLoadMoreListener(new AllJobAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                if (totalRecords > adapter.getItemCount() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    adapter.setLoaded();
                }
            }
        });

        // The refresh clears the adapter data first, so the page-1 results replace the old list
        // instead of being added after it.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.resetListData();
                requestAction(current_page);
            }
        });

        // The first fetch always asks for page 1, which turns on the refresh spinner.
        requestAction(current_page);
    }

    /**
     * Page 1 shows the pull-to-refresh spinner, and later pages use the adapter's loading state.
     * The request starts 100 ms later on the main thread. When there is no network, a toast
     * appears and both loading indicators are cleared, so no request runs.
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
                if (JsonUtils.isNetworkAvailable(SearchActivity.this)) {
                    // Only the query is URL-encoded. Null ids are joined as the text null, which
                    // the title logic also treats as absent.
                    new getAll().execute(Constant.SEARCH_URL + Uri.encode(searhQuery) + "&city_id=" + cityId + "&cate_id=" + categoryId + "&outl_id=" + companyId + "&page=" + page_no);
                } else {
                    Toast.makeText(SearchActivity.this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
                    swipeProgress(false);
                    adapter.setLoaded();
                }
            }
        }, 100);
    }

    /**
     * Runs one search request. The network read happens on a background thread, and parsing and UI
     * updates happen in onPostExecute on the main thread.
     */
    private class getAll extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeProgress(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // A new list is made for every request, so each batch holds only the items from the
            // current page.
            mListItem = new ArrayList<>();
            return JsonUtils.getJSONString(params[0]);
        }

        /**
         * An empty or null body shows the not-found view and skips displayData, so the list is
         * left as it was.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            swipeProgress(false);
            if ((null == response) || (response.length() == 0)) {
                lyt_not_found.setVisibility(View.VISIBLE);
            } else {

                try {
                    JSONObject mainJson = new JSONObject(response);
                    // The payload is expected inside a JOBS_APP object. A missing key throws
                    // JSONException, which the catch below handles.
                    JSONObject jsonObj = mainJson.getJSONObject("JOBS_APP");

                    if (jsonObj.getString("status").equals("ok")) {

                        totalRecords = jsonObj.getInt("total_records");

                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        // getString throws on the first missing field. The items parsed before
                        // that point stay in mListItem and are still displayed.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);

                            ItemJob item = new ItemJob();
                            item.setJobId(objJson.getString("job_id"));
                            item.setJobCompanyId(objJson.getString("job_outline_id"));
                            item.setJobTitle(objJson.getString("job_title"));
                            item.setJobCompanyName(objJson.getString("outl_name"));
                            item.setJobCreatedAt(objJson.getString("job_created_at"));
                            item.setJobDesignation(objJson.getString("job_designation"));
                            item.setJobCityName(objJson.getString("city_name"));
                            item.setJobCompanyMail(objJson.getString("outl_email"));
                            item.setJobUserSource(objJson.getString("user_source"));
                            mListItem.add(item);
                        }

                    } else {
                        // A status other than ok sets the total to 0, so load-more stops asking
                        // for more pages.
                        totalRecords = 0;
                        Log.e(TAG, jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and displayData still runs with whatever was
                    // parsed.
                    e.printStackTrace();
                }
                displayData();
            }
        }
    }

    /**
     * Adds the latest batch to the adapter and then swaps between the list and the not-found view.
     * An empty adapter hides the refresh layout as well.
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
     * Turning the spinner off happens at once. Turning it on is posted to the view's queue, so it
     * runs after the calls already waiting there.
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
     * Builds a fresh AdMob interstitial with the unit id from resources and starts loading it.
     * showInterstitialAd shows it later.
     */
    private void loadInterstitialAd() {
        mInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
    }

    /**
     * Any earlier Facebook interstitial is destroyed before the field is replaced. This way only
     * one instance is held at a time, and onDismissed can call this again to reload.
     */
    private void loadInterstitialFb() {
        AudienceNetworkInitializeHelper.initialize(this);
        if (interstitialAdfb != null) {
            interstitialAdfb.destroy();
            interstitialAdfb = null;
        }
        interstitialAdfb = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_unit_id));
        interstitialAdfb.loadAd();
    }

    /**
     * Advances the shared tap counter and shows the AdMob interstitial on the tap where it equals
     * CO_ADS_CLICK. Every other tap opens the job at once.
     */
    private void showInterstitialAd(View view, final ItemJob obj, int position) {

        // With CO_ADS_CLICK "2", CO_ADS_SHOW "4" and a start at 1, the first tap gives 2 and shows
        // the ad. Then 3 opens the job directly, and 4 opens it, resets the counter to 1 and
        // reloads, so the next tap shows the ad again.
        Constant.AD_COUNT++;
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_CLICK)) {
            // The listener is set before show(), so the details screen opens only after the ad is
            // closed or fails. Without a loaded ad the screen opens at once and the listener is
            // dropped, so a later load does not open it again.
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

            if (mInterstitial != null && mInterstitial.isLoaded()) {
                mInterstitial.show();
                Constant.AD_COUNT = Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW) ? 1 : Constant.AD_COUNT;
            } else {
                mInterstitial.setAdListener(null);
                openFragmment(obj);
            }
        } else {
            openFragmment(obj);
        }

        // An AdMob interstitial can be shown only once, so a new one is requested whenever the
        // counter wraps to 1. An earlier tap's listener is dropped first, so that this load does not
        // open that tap's job.
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) {
            Constant.AD_COUNT = 1;
            mInterstitial.setAdListener(null);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
        }
    }

    /**
     * Uses the same counter scheme with the Facebook interstitial. The job opens when the ad is
     * dismissed or fails, or at once when no ad is loaded.
     */
    private void fbShowInterstitialAd(View view, final ItemJob obj, int position) {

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
                    Toast.makeText(SearchActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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
        // After the counter wraps, a new load starts only when the current ad is invalidated.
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
     * Runs after the job has already been opened. On the tap that matches CO_ADS_CLICK, it shows a
     * blocking dialog for 3000 ms and then shows the Facebook interstitial if one has loaded.
     */
    private void facebookInterstitialAd() {
        loaderDialog();
        // The listener is replaced on every tap. A dismissal destroys the ad and loads a new one,
        // and an error only closes the dialog and shows a toast.
        interstitialAdfb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(TAG, "Interstitial ad Displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A dismissed ad is destroyed and replaced by a newly loaded one for the next tap.
                Log.d(TAG, "Interstitial ad Dismissed");
                progressDialog.dismiss();
                interstitialAdfb.destroy();
                interstitialAdfb = null;
                loadInterstitialFb();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialog.dismiss();
                Log.d(TAG, "Interstitial ad Error");
                Toast.makeText(SearchActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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
        // The reset below runs at once, before the delayed check fires. When CO_ADS_CLICK equals
        // CO_ADS_SHOW, the counter is already 1 by the time the ad is shown.
        Constant.AD_COUNT++;
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_CLICK)) {
            progressDialog.show();
            // The 3000 ms wait gives the ad time to load behind the non-cancelable dialog. The ad
            // is shown only if it is loaded by then; either way the dialog closes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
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
            }, 3000);
        }
        if (Constant.AD_COUNT == Integer.parseInt(Constant.CO_ADS_SHOW)) {
            Constant.AD_COUNT = 1;
        }
    }

    /**
     * Opens the details screen for one job, passing only its id.
     */
    private void openFragmment(ItemJob obj) {
        Log.e(TAG, "JOB ID: " + obj.getJobId());
        Intent intent = new Intent(SearchActivity.this, JobDetailsActivity.class);
        intent.putExtra("job_id", obj.getJobId());
        // If JobDetailsActivity is already in the task, the activities above it are finished
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Adds an AdMob smart banner to the container. The ad area is shown only after a successful
     * load and is hidden again when the load fails.
     */
    private void admobBanner() {
        mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mAdView.loadAd(adRequestBuilder.build());
        // Add the AdView to the view hierarchy.
        adContainer.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // Code to be executed when an ad request fails.
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Adds a 50 dp Facebook banner to the container. The ad area becomes visible on load and is
     * hidden on error.
     */
    private void facbookBanner() {
        // Instantiate an AdView view
        fAdView = new AdView(this, getResources().getString(R.string.facebook_banner_unit_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Add the banner to the ad container
        adContainer.addView(fAdView);
        fAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                adLayout.setVisibility(View.GONE);
                Log.e(TAG, "ERROR:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Request ad from Facebook's ad server
        fAdView.loadAd();
    }

    /**
     * Each call sets the title and message again. The dialog is not cancelable, so only the ad
     * callbacks or the delayed check can close it.
     */
    private void loaderDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
    }

    /**
     * Swaps the progress bar and the list. Showing progress also hides the not-found view, and
     * hiding progress leaves that view as it is.
     */
    private void showProgress(boolean pShow) {
        if (pShow) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The Facebook interstitial and both banners are destroyed before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (interstitialAdfb != null) {
            interstitialAdfb.destroy();
        }
        // The AdMob interstitial is only released here, by dropping the reference.
        if (mInterstitial != null) {
            mInterstitial = null;
        }
        if (fAdView != null) {
            fAdView.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, acts like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
