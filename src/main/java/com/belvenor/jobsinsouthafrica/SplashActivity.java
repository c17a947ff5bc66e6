/*
 * Decides where the app goes after launch: it shows a splash layout, fetches a
 * version-and-settings JSON from Constant.VERSION_URL, and copies its ad switches into static
 * Constant fields. onCreate sends the request only when the network is up, and the "ok" response
 * stores versionName and then calls showAdsServices. That method picks an AdMob interstitial, an
 * Audience Network interstitial or no ad from Constant.CO_ADS_SPLASH, and starts a 2-second timer
 * thread alongside it. Every exit point repeats the same rule: open UpdateYourApp when the server
 * version is newer, otherwise a signed-in home screen or SignInActivity. onDestroy releases the ad
 * objects and clears isRunning.
 */
package com.belvenor.jobsinsouthafrica;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.library.util.AudienceNetworkInitializeHelper;
import com.library.util.Constant;
import com.library.util.JsonUtils;
import com.zanjou.http.request.Request;
import com.zanjou.http.request.RequestStateListener;
import com.zanjou.http.response.JsonResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the fetched versionName and both interstitial instances in fields so the HTTP callback,
 * the ad callbacks, the timer threads and onDestroy all see the same state, even though they run
 * at different times.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Log tag built from the class's simple name; used by the ad-service and Audience Network log
     * lines.
     */
    private final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Remote app_version string. It is null until the ok response in setHeader sets it, and every
     * routing check compares it with the local R.string.app_version.
     */
    public String versionName;
    /**
     * Application singleton; each exit point reads its login and job-provider flags to pick the
     * next screen.
     */
    MyApplication App;
    /**
     * Starts true and is cleared in onDestroy only when an AdMob interstitial exists. The AdMob
     * onAdLoaded callback shows the ad only while it is still true.
     */
    private boolean isRunning = true;
    private boolean mIsBackButtonPressed;
    /**
     * Audience Network interstitial for splash mode "2". Any earlier instance is destroyed before
     * a new one is built, and onDestroy destroys the current one.
     */
    private InterstitialAd interstitialAdfb;
    /**
     * AdMob interstitial for splash mode "1". It is written with its full package name because
     * InterstitialAd is already imported from com.facebook.ads.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added. It removes the title bar from the splash window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Status bar colouring exists only from API 21. The draws-system-bar-backgrounds flag is
        // what lets setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        // Assigned before the request is sent, so every later callback and timer can call
        // App.getIsLogin and App.getIsJobProvider.
        App = MyApplication.getInstance();

        // Without a network the request is never sent, so no ad code or timer starts and the
        // splash stays on screen after the toast.
        if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {
            setHeader();
        } else {
            Toast.makeText(getApplicationContext(), "Network not available!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the remote app version and ad switches. Only a successful "ok" response leads on to
     * showAdsServices; a failed request says so in a toast.
     */
    private void setHeader() {
        // GET request to Constant.VERSION_URL with a timeout value of 120, in whatever unit the
        // library uses. Of the state callbacks only the connection error reacts; the parsed JSON
        // goes to the response listener.
        Request.create(Constant.VERSION_URL)
                .setMethod("GET")
                .setTimeout(120)
                .setRequestStateListener(new RequestStateListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onConnectionError(Exception e) {
                        // A connection error ends here with this toast; nothing navigates away
                        // from the splash.
                        Toast.makeText(getApplicationContext(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
                    }
                })
                .setResponseListener(new JsonResponseListener() {
                    @Override
                    public void onOkResponse(JSONObject response) throws JSONException {
                        // Expected body shape is {"JOBS_APP": {"status": ..., "data": [ {...} ]}}.
                        // A missing key makes getJSONObject or getString throw JSONException,
                        // which this callback declares and passes on.
                        JSONObject jsonObject = response.getJSONObject("JOBS_APP");
                        String status = jsonObject.getString("status");
                        // Any status other than "ok" falls through silently: nothing is stored,
                        // showAdsServices is not called, and the splash stays.
                        if (status.equals("ok")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Only the first element of data is read, and an empty array makes
                            // getJSONObject(0) throw. Each key read below must be present in that
                            // element, or getString throws.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            versionName = jsonObject1.getString("app_version");
                            // With Constant.DEBUG set, the server switches are not copied and the
                            // CO_ADS_* fields keep whatever Constant already holds, so
                            // showAdsServices then decides from those values.
                            if (!Constant.DEBUG) {
                                Constant.CO_ADS_SERVICES = jsonObject1.getString("app_ads_services");
                                Constant.CO_ADS_INTERSTITIAL = jsonObject1.getString("app_ads_interstitial");
                                Constant.CO_ADS_SPLASH = jsonObject1.getString("app_splash_screen");
                                Constant.CO_ADS_LOGIN = jsonObject1.getString("app_ads_login");
                                Constant.CO_ADS_ALL_LIST = jsonObject1.getString("app_ads_all_list");
                                Constant.CO_ADS_COMPANY = jsonObject1.getString("app_ads_company");
                                Constant.CO_ADS_BANNER = jsonObject1.getString("app_ads_banner");
                                // The server key app_ad_count_limit is stored in CO_ADS_SHOW.
                                Constant.CO_ADS_SHOW = jsonObject1.getString("app_ad_count_limit");
                                Constant.CO_ADS_CLICK = jsonObject1.getString("app_ads_click");
                            }
                            // Called last, so versionName and the ad switches are already set
                            // before any ad callback or timer reads them.
                            showAdsServices();
                        }
                    }

                    // Error and parse-error responses only show a toast, so in those cases nothing
                    // leads on from this screen.
                    @Override
                    public void onErrorResponse(JSONObject error) throws JSONException {
                        Toast.makeText(getApplicationContext(), getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onParseError(JSONException error) {
                        Toast.makeText(getApplicationContext(), getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                    }
                })
                .execute();
    }

    /**
     * Chooses the splash ad from Constant.CO_ADS_SPLASH, which must be non-null because equals is
     * called on it. "1" loads an AdMob interstitial, "2" an Audience Network one, and any other
     * value shows no ad. Each branch also starts a 2-second timer thread. When reached from
     * setHeader, versionName already holds the server value.
     */
    public void showAdsServices() {
        Log.e(TAG, "Ad Services: " + Constant.CO_ADS_SERVICES);
        if (Constant.CO_ADS_SPLASH.equals("1")) {

            // The ad unit comes from R.string.admob_interstitial_id, and the request built below
            // has no targeting options.
            mInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            // Routing waits on this listener. A shown ad leaves through onAdClosed and a failed
            // load through onAdFailedToLoad, so the splash stays until the user closes the ad or
            // the load fails.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // isLoaded confirms the SDK considers the ad ready. The null test and
                    // isRunning both change in onDestroy, so an ad that arrives after the activity
                    // is destroyed is not shown.
                    if (mInterstitial != null && mInterstitial.isLoaded()) {
                        if (isRunning) {
                            mInterstitial.show();
                        }
                    }
                }

                @Override
                public void onAdClosed() {

                    // Worked example of the update check: with local "1.2" and remote "1.3", the
                    // strings differ, versionName is non-null and 1.3 > 1.2, so UpdateYourApp
                    // opens. With remote "1.2", equals stops the check at once. With null,
                    // equals(null) is false, so the null test stops it before parseFloat. Both
                    // strings must parse as floats, or parseFloat throws NumberFormatException.
                    if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                        Log.e("", "Version Name" + ": " + versionName);
                        Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                        // UpdateYourApp receives the remote version under the extra key
                        // version_name.
                        intent.putExtra("version_name", versionName);
                        startActivity(intent);
                        finish();
                    } else {
                        // No update needed, so the login flag in MyApplication chooses between the
                        // signed-in home screens and sign-in.
                        if (App.getIsLogin()) {
                            // A job provider gets JobProviderMainActivity and any other signed-in
                            // user gets MainActivity. CLEAR_TOP removes activities above an
                            // existing instance of that target in the task.
                            Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // finish removes the splash, so Back from the next screen does not
                            // return to it.
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed load routes by the same rule as onAdClosed, so the user still
                    // leaves the splash when no ad is served. The error code is not used.
                    if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                        Log.e("", "Version Name" + ": " + versionName);
                        Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                        intent.putExtra("version_name", versionName);
                        startActivity(intent);
                        finish();
                    } else {
                        if (App.getIsLogin()) {
                            Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                }
            });

            // Fallback navigation after the splash delay when the network has gone away
            Thread timerThread = new Thread() {
                public void run() {
                    try {
                        int waited = 0;
                        // Twenty sleeps of 100 ms make the 2-second wait. An interrupt during any
                        // sleep jumps to the catch below with waited at its partial value.
                        while (waited < 2000) {
                            sleep(100);
                            waited += 100;
                        }
                    } catch (InterruptedException e) {
                        // Interrupted early: routes only when the network is down, then returns so
                        // the check after the try does not route a second time.
                        if (!JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                            if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                                Log.e("", "Version Name" + ": " + versionName);
                                Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                                intent.putExtra("version_name", versionName);
                                startActivity(intent);
                                finish();
                            } else {
                                if (App.getIsLogin()) {
                                    Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        return;
                    } catch (Throwable throwable) {
                        // Any other Throwable gets the same offline routing and is then rethrown,
                        // which ends the thread with that error.
                        if (!JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                            if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                                Log.e("", "Version Name" + ": " + versionName);
                                Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                                intent.putExtra("version_name", versionName);
                                startActivity(intent);
                                finish();
                            } else {
                                if (App.getIsLogin()) {
                                    Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                    startActivity(intent);
                                    finish();

                                }
                            }
                        }
                        throw throwable;
                    }
                    // In both ad branches the timer navigates only if the network is down once the
                    // 2 seconds are up and no ad callback has already left the splash. While the
                    // network is up, leaving the splash is left to the ad callbacks: closed or
                    // failed to load for AdMob, dismissed or error for Audience Network.
                    if (!JsonUtils.isNetworkAvailable(SplashActivity.this) && !isFinishing()) {

                        // Same update-then-login rule as the ad callbacks, here evaluated on the
                        // timer thread.
                        if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                            Log.e("", "Version Name" + ": " + versionName);
                            Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                            intent.putExtra("version_name", versionName);
                            startActivity(intent);
                            finish();
                        } else {
                            if (App.getIsLogin()) {
                                Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        }
                    }
                }
            };
            timerThread.start();
        } else if (Constant.CO_ADS_SPLASH.equals("2")) {

            // Mode "2", Audience Network: the SDK is initialised through
            // AudienceNetworkInitializeHelper before any ad object is created.
            AudienceNetworkInitializeHelper.initialize(this);
            // If showAdsServices runs again, the previous interstitial is destroyed before it is
            // replaced, so only one Audience Network ad is held at a time.
            if (interstitialAdfb != null) {
                interstitialAdfb.destroy();
                interstitialAdfb = null;
            }
            // The placement comes from R.string.facebook_interstitial_unit_id.
            interstitialAdfb = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_unit_id));
            AdSettings.addTestDevice("adef53fb-0069-430b-aafa-aaa72a8d6197");

            // The listener is attached before loadAd below, so every load outcome reaches these
            // callbacks. Only the dismiss and error callbacks navigate; the others just log or
            // show.
            interstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(TAG, "Interstitial ad Displayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d(TAG, "Interstitial ad Dismissed");

                    // Routing after dismissal follows the same rule as the AdMob onAdClosed path.
                    if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                        Log.e("", "Version Name" + ": " + versionName);
                        Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                        intent.putExtra("version_name", versionName);
                        startActivity(intent);
                        finish();
                    } else {
                        if (App.getIsLogin()) {
                            Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // On error the user is routed first. The toast that follows shows the SDK's
                    // error message text.
                    if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                        Log.e("", "Version Name" + ": " + versionName);
                        Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                        intent.putExtra("version_name", versionName);
                        startActivity(intent);
                        finish();
                    } else {
                        if (App.getIsLogin()) {
                            Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    Log.d(TAG, "Interstitial ad Error");
                    Toast.makeText(SplashActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG, "Interstitial ad Loaded");
                    // The ad is shown as soon as it loads, and leaving the splash then waits for
                    // onInterstitialDismissed.
                    interstitialAdfb.show();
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

            // The load is asynchronous. The timer below starts at once and counts alongside it.
            interstitialAdfb.loadAd();

            // Fallback navigation after the splash delay when the network has gone away
            Thread timerThread = new Thread() {
                public void run() {
                    try {
                        int waited = 0;
                        // Same 2-second wait as the AdMob timer: 20 sleeps of 100 ms.
                        while (waited < 2000) {
                            sleep(100);
                            waited += 100;
                        }
                    } catch (InterruptedException e) {
                        // Interrupted early: offline routing, then return, so the check after the
                        // try cannot route again.
                        if (!JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                            if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                                Log.e("", "Version Name" + ": " + versionName);
                                Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                                intent.putExtra("version_name", versionName);
                                startActivity(intent);
                                finish();
                            } else {
                                if (App.getIsLogin()) {
                                    Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        return;
                    } catch (Throwable throwable) {
                        if (!JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                            if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                                Log.e("", "Version Name" + ": " + versionName);
                                Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                                intent.putExtra("version_name", versionName);
                                startActivity(intent);
                                finish();
                            } else {
                                if (App.getIsLogin()) {
                                    Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                    startActivity(intent);
                                    finish();

                                }
                            }
                        }
                        // Other errors are rethrown after the offline routing, which ends this
                        // thread.
                        throw throwable;
                    }
                    // Same rule as the AdMob timer: it routes only if the network is gone once the
                    // 2 seconds are up and the splash is still open.
                    if (!JsonUtils.isNetworkAvailable(SplashActivity.this) && !isFinishing()) {
                        if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                            Log.e("", "Version Name" + ": " + versionName);
                            Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                            intent.putExtra("version_name", versionName);
                            startActivity(intent);
                            finish();
                        } else {
                            if (App.getIsLogin()) {
                                Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        }
                    }
                }
            };
            timerThread.start();
        } else {
            // No splash ad, meaning any value other than "1" or "2". The timer alone leaves the
            // splash, and it routes whether or not the network is up.
            Thread timerThread = new Thread() {
                public void run() {
                    try {
                        int waited = 0;
                        while (waited < 2000) {
                            sleep(100);
                            waited += 100;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt routes at once, with no network check, then returns so the
                        // routing after the try is not repeated.
                        if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                            Log.e("", "Version Name" + ": " + versionName);
                            Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                            intent.putExtra("version_name", versionName);
                            startActivity(intent);
                            finish();
                        } else {
                            if (App.getIsLogin()) {
                                Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        return;
                    } catch (Throwable throwable) {
                        // Any other Throwable routes the same way and is then rethrown.
                        if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                            Log.e("", "Version Name" + ": " + versionName);
                            Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                            intent.putExtra("version_name", versionName);
                            startActivity(intent);
                            finish();
                        } else {
                            if (App.getIsLogin()) {
                                Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        }
                        throw throwable;
                    }
                    // Normal end of the 2-second wait. This routing has no network or isFinishing
                    // check, since this branch sets up no ad callback that could have left first.
                    if (!getResources().getString(R.string.app_version).equals(versionName) && versionName != null && Float.parseFloat(versionName) > Float.parseFloat(getResources().getString(R.string.app_version))) {
                        Log.e("", "Version Name" + ": " + versionName);
                        Intent intent = new Intent(getApplicationContext(), UpdateYourApp.class);
                        intent.putExtra("version_name", versionName);
                        startActivity(intent);
                        finish();
                    } else {
                        if (App.getIsLogin()) {
                            // Same choice as in the ad paths: job providers to
                            // JobProviderMainActivity, other signed-in users to MainActivity, with
                            // CLEAR_TOP.
                            Intent intent = new Intent(getApplicationContext(), App.getIsJobProvider() ? JobProviderMainActivity.class : MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                }
            };
            // Started last, so showAdsServices returns at once and the thread does the waiting.
            timerThread.start();
        }
    }

    /**
     * Releases the ad objects whenever the splash is destroyed, whichever exit path called finish.
     */
    @Override
    protected void onDestroy() {
        // Destroys the Audience Network ad and clears the field, so a later showAdsServices call
        // finds nothing to destroy.
        if (interstitialAdfb != null) {
            interstitialAdfb.destroy();
            interstitialAdfb = null;
        }

        // The AdMob ad gets no destroy call here. Dropping the reference and clearing isRunning is
        // what stops onAdLoaded from showing it. When no AdMob ad was ever created, isRunning
        // stays true.
        if (mInterstitial != null) {
            mInterstitial = null;
            isRunning = false;
        }

        // super.onDestroy runs only after the ad cleanup above.
        super.onDestroy();
    }

}
