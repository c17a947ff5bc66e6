/*
 * Shows one company's profile and routes the user from it to that company's job search. onCreate
 * reads the company id and job count from the launching intent and starts MyTaskProfile, which
 * downloads the profile JSON in the background, copies it into the shared companyObject and calls
 * setResult to fill the views. Taps on the contact fields, social buttons, like button and jobs
 * button are all handled by onClick, which reads companyObject. A like goes through
 * LikedThisCompany, which re-runs MyTaskProfile on success. The ad objects are created in onCreate
 * from the Constant ad flags, and the jobs button must later show an ad of the same network before
 * openFragmment starts SearchActivity.
 */
package com.belvenor.jobsinsouthafrica;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.library.item.ItemCompany;
import com.library.util.AudienceNetworkInitializeHelper;
import com.library.util.Constant;
import com.library.util.JsonUtils;
import com.library.util.NumberModifier;
import com.library.util.SocialMedia;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the single onClick below dispatches on view id for
 * every view registered at the end of onCreate.
 */
public class CompanyDetail extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = "CompanyDetail";

    ProgressBar mProgressBar;
    ConstraintLayout mContentView;

    CircleImageView profileImage;
    TextView txtCompanyName,txtUserName, txtLocation, txtEmail, txtPhone, txtWebsite, txtAddress, txtTotalJobs, txtLikes, txtTotalEmployees, txtOperatingSince;
    WebView txtCompanyDesc;
    ImageView btnTotalJobs, btnLikes;
    ImageButton btnFacebook, btnInstagram, btnTwitter, btnlinkdin;
    MyApplication MyApp;
    SocialMedia socialmedia;
    /**
     * Id and totalJobs are copied from the intent extras "company_id" and "company_total_jobs".
     * totalJobs stays a string and is compared with "0" in onClick.
     */
    String Id, totalJobs;
    /**
     * An empty ItemCompany is created in onCreate and filled by MyTaskProfile; setResult and every
     * onClick branch read from it, so most handlers depend on a completed fetch.
     */
    ItemCompany companyObject;
    /**
     * Normalized social profile URLs, or null when the fetched profile has no link for that
     * network; onClick checks for null to decide between a toast and launching the profile intent.
     */
    public String txtFacebook,txtInstagram,txtTwitter,txtLinkedin;
    private LinearLayout adLayout, adContainer;
    private AdView fAdView;
    private com.google.android.gms.ads.AdView mAdView;
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAdfb;
    /**
     * AdMob interstitial, created and loading from onCreate so it has time to finish before the
     * jobs button is tapped; showInterstitialAd dereferences it.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);

        // The application singleton supplies the signed-in user id used in both the profile and
        // like URLs.
        MyApp = MyApplication.getInstance();
        companyObject = new ItemCompany();
        socialmedia = new SocialMedia();

        mProgressBar = findViewById(R.id.progressData);
        mContentView = findViewById(R.id.ContentView);

        txtUserName = findViewById(R.id.txt_user_name);
        txtLocation = findViewById(R.id.txt_location);
        txtCompanyName = findViewById(R.id.txt_company_name);
        txtEmail = findViewById(R.id.txt_email);
        txtPhone = findViewById(R.id.txt_phone);
        txtWebsite = findViewById(R.id.txt_website);
        txtAddress = findViewById(R.id.txt_address);
        txtTotalJobs = findViewById(R.id.txt_total_jobs);
        txtLikes = findViewById(R.id.txt_likes);
        txtTotalEmployees = findViewById(R.id.txt_total_employees);
        txtOperatingSince = findViewById(R.id.txt_operating_since);
        txtCompanyDesc = findViewById(R.id.txt_company_desc);
        profileImage = findViewById(R.id.profile_image);
        btnTotalJobs = findViewById(R.id.btn_total_jobs);
        btnLikes = findViewById(R.id.btn_likes);
        btnFacebook = findViewById(R.id.btn_facebook);
        btnInstagram = findViewById(R.id.btn_instagram);
        btnTwitter = findViewById(R.id.btn_twitter);
        btnlinkdin = findViewById(R.id.btn_linkedin);
        adLayout = findViewById(R.id.ad_layout);
        adContainer = findViewById(R.id.adView);

        Intent intent = getIntent();
        Id = intent.getStringExtra("company_id");
        totalJobs = intent.getStringExtra("company_total_jobs");
        // The job count comes from the intent, so it is shown immediately and never refreshed by
        // the profile fetch.
        txtTotalJobs.setText(totalJobs + " Jobs");

       Log.e(TAG,"Company ID: "+Id+" "+MyApp.getSignedInUserId());
        if (JsonUtils.isNetworkAvailable(CompanyDetail.this)) {
            // The company id and the signed-in user id are appended to the base profile query,
            // e.g. base + "42" + "&user_id=" + user id.
            String uri = Constant.USER_COMPANY_URL + Id + "&user_id=" + MyApp.getSignedInUserId();
            new MyTaskProfile().execute(uri);
        } else {
            // When offline, no fetch runs, so setResult is never called and companyObject keeps
            // its unset fields.
            showToast(getString(R.string.conne_msg1));
        }

        // CO_ADS_SERVICES picks the ad setup. "1" uses AdMob for the banner and, when
        // CO_ADS_COMPANY is "1", for the interstitial. "2" does the same with Audience Network,
        // initialized first. "3" picks the interstitial network and the banner network separately.
        // Any other value creates no ads.
        if (Constant.CO_ADS_SERVICES.equals("1")) {
            admobBanner();
            if (Constant.CO_ADS_COMPANY.equals("1")) {
                loadInterstitialAd();
            }
        } else if (Constant.CO_ADS_SERVICES.equals("2")) {
            AudienceNetworkInitializeHelper.initialize(this);
            facbookBanner();
            if (Constant.CO_ADS_COMPANY.equals("1")) {
                loadInterstitialFb();
            }
        } else if (Constant.CO_ADS_SERVICES.equals("3")) {
            // Under mixed mode, CO_ADS_INTERSTITIAL picks the network ("1" AdMob, "2" Audience
            // Network). CO_ADS_COMPANY must also be "1" for this screen to load one.
            if (Constant.CO_ADS_INTERSTITIAL.equals("1") && Constant.CO_ADS_COMPANY.equals("1")) {
                loadInterstitialAd();
            } else if (Constant.CO_ADS_INTERSTITIAL.equals("2") && Constant.CO_ADS_COMPANY.equals("1")) {
                loadInterstitialFb();
            }
            if (Constant.CO_ADS_BANNER.equals("1")) {
                admobBanner();
            } else if (Constant.CO_ADS_BANNER.equals("2")) {
                AudienceNetworkInitializeHelper.initialize(this);
                facbookBanner();
            } else {
                // In mixed mode, a banner flag other than "1" or "2" hides the whole ad slot.
                adLayout.setVisibility(View.GONE);
            }
        }


        // Each of these nine views has its own case in onClick.
        btnFacebook.setOnClickListener(this);
        btnInstagram.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
        btnlinkdin.setOnClickListener(this);
        txtPhone.setOnClickListener(this);
        txtWebsite.setOnClickListener(this);
        txtEmail.setOnClickListener(this);

        btnLikes.setOnClickListener(this);
        btnTotalJobs.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views without a case here fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.btn_facebook:
                    // A null link means setResult found an empty value, or has not yet run, so the
                    // user gets a toast instead of a launch.
                    if (txtFacebook == null) {
                        showToast("Update Facebook Profile!");
                    } else {
                        startActivity(socialmedia.getFacebookProfileIntent(getPackageManager(), txtFacebook));
                    }
                break;
            case R.id.btn_instagram:
                if (txtInstagram == null) {
                    showToast("Update Facebook Profile!");
                } else {
                    startActivity(socialmedia.getInstagramProfileIntent(getPackageManager(), txtInstagram));
                }
                break;
            case R.id.btn_twitter:
                if (txtTwitter == null) {
                    showToast("Update Facebook Profile!");
                } else {
                    startActivity(socialmedia.getTwitterProfileIntent(getPackageManager(), txtTwitter));
                }
                break;
            case R.id.btn_linkedin:
                if (txtLinkedin == null) {
                    showToast("Update Facebook Profile!");
                } else {
                    startActivity(socialmedia.getLinkedinProfileIntent(getPackageManager(), txtLinkedin));
                }
                break;
            case R.id.btn_likes:
                // Liking requires a signed-in user, checked on the application singleton rather
                // than the cached MyApp reference.
                if (MyApplication.getInstance().getIsLogin()) {
                    // The already-liked value comes from the last profile fetch, so a second like
                    // is refused only after a refresh reports it.
                    if (companyObject.getCompanyAlreadyLiked() > 0) {
                        showToast("you have already followed and liked!");
                    } else {

                        if (JsonUtils.isNetworkAvailable(this)) {
                            // The like URL uses the company id from the fetched profile, not the
                            // intent extra, so it needs MyTaskProfile to have filled
                            // companyObject.
                            String uri = Constant.LIKE_COMPANY_URL + MyApp.getSignedInUserId() + "&outl_id=" + companyObject.getCompanyId();
                            new LikedThisCompany().execute(uri);
                        } else {
                            showToast(getString(R.string.conne_msg1));
                        }
                    }
                } else {
                    showToast("Please Sign in!");
                }
                break;
            case R.id.btn_total_jobs:
                // A count of "0" from the intent blocks navigation entirely; any other string
                // proceeds to the ad and search flow.
                if (totalJobs.equals("0")) {
                    showToast("This company has no jobs!");
                } else {
                    // This branching mirrors onCreate: it shows an interstitial only of the
                    // network that onCreate created for the same flags. The show methods
                    // dereference that ad object, so changing one branch without the other leaves
                    // the field unset. Every other combination opens the search directly.
                    if (Constant.CO_ADS_SERVICES.equals("1")) {
                        if (Constant.CO_ADS_COMPANY.equals("1")) {
                            Log.e(TAG, "Company: " + Constant.CO_ADS_COMPANY + "Ad Servies: " + Constant.CO_ADS_SERVICES);
                            showInterstitialAd();
                        } else {
                            openFragmment();
                        }
                    } else if (Constant.CO_ADS_SERVICES.equals("2")) {
                        if (Constant.CO_ADS_COMPANY.equals("1")) {
                            fbShowInterstitialAd();
                        } else {
                            openFragmment();
                        }
                    } else if (Constant.CO_ADS_SERVICES.equals("3")) {
                        if (Constant.CO_ADS_INTERSTITIAL.equals("1") && Constant.CO_ADS_COMPANY.equals("1")) {
                                showInterstitialAd();
                        } else if (Constant.CO_ADS_INTERSTITIAL.equals("2") && Constant.CO_ADS_COMPANY.equals("1")) {
                            fbShowInterstitialAd();
                        } else {
                            openFragmment();
                        }
                    } else {
                        openFragmment();
                    }
                }
                break;
            case R.id.txt_phone:
                // The dialer opens only for a non-empty phone; otherwise the user is asked to
                // update it.
                if (!companyObject.getCompanyPhone().isEmpty() && !companyObject.getCompanyPhone().equals("")) {
                    dialNumber();
                } else {
                    showToast("update your phone number!");
                }
                break;

            case R.id.txt_website:
                if (!companyObject.getCompanyWebsite().isEmpty() && !companyObject.getCompanyWebsite().equals("")) {
                    openWebsite();
                } else {
                    showToast("update your website!");
                }
                break;
            case R.id.txt_email:
                if (!companyObject.getCompanyEmail().isEmpty() && !companyObject.getCompanyEmail().equals("")) {
                    // The email draft always uses the fixed subject "Information".
                    composeEmail(companyObject.getCompanyEmail(), "Information");
                } else {
                    showToast("update your Email!");
                }
                break;
        }
    }

    /**
     * Called on the UI thread from MyTaskProfile.onPostExecute, both on the first load and on the
     * refresh after a like. It rewrites every view from companyObject.
     */
    public void setResult() {
        Log.e(TAG,"already liked: "+companyObject.getCompanyAlreadyLiked());
        // The like icon is tinted when the user has already liked. No branch clears the tint, so
        // it stays for the life of the activity.
        if (companyObject.getCompanyAlreadyLiked() > 0) {
            btnLikes.setColorFilter(ContextCompat.getColor(this, R.color.liked_color), PorterDuff.Mode.SRC_IN);
        }
        txtUserName.setText("Company Head: "+companyObject.getCompanyUserName());
        if (companyObject.getCompanyCityName().isEmpty() && companyObject.getCompanyCityName().equals("")) {
            txtLocation.setText("Update your Company");
        } else {
            txtLocation.setText(companyObject.getCompanyCityName());
        }
        // The logo loads asynchronously into the circular view only when a URL is present;
        // otherwise the layout's default image stays.
        if (!companyObject.getCompanyImageLogo().isEmpty()) {
            Picasso.with(CompanyDetail.this).load(companyObject.getCompanyImageLogo()).into(profileImage);
        }

        if (!companyObject.getCompanyEmail().isEmpty() && !companyObject.getCompanyEmail().equals("")) {
            txtEmail.setText("Email:- "+companyObject.getCompanyEmail());
        } else {
            txtEmail.setText("Update your Company");
        }

        if (!companyObject.getCompanyAddress().isEmpty() && !companyObject.getCompanyAddress().equals("")) {
            // Long addresses are cut to 40 characters plus "...". For example, a 55-character
            // address shows its first 40 characters followed by "...", after the "Address:- "
            // prefix.
            if (companyObject.getCompanyAddress().length() > 40) {
                String address = companyObject.getCompanyAddress().substring(0, 40) + "...";
                txtAddress.setText("Address:- "+address);
            } else {
                txtAddress.setText("Address:- "+companyObject.getCompanyAddress());
            }
        } else {
            txtAddress.setText("Update your Company");
        }

        if (!companyObject.getCompanyPhone().isEmpty() && !companyObject.getCompanyPhone().equals("")) {
            txtPhone.setText("Phone:- "+companyObject.getCompanyPhone());
        } else {
            txtPhone.setText("company phone not available");
        }


        txtCompanyName.setText(companyObject.getCompanyName());
        // The website, operating-since and employee lines have no empty check, so an empty value
        // shows just the prefix, e.g. "Web:- ".
        txtWebsite.setText("Web:- "+companyObject.getCompanyWebsite());
        txtOperatingSince.setText("Operating Since:- "+companyObject.getCompanyOperatingSince());
        txtTotalEmployees.setText( "No. of Employees:- "+companyObject.getCompanyTotalEmployees());
        NumberModifier numberModifier = new NumberModifier();
        // The like count is passed through NumberModifier as a string before " Likes" is appended.
        String formatedNumber = numberModifier.getFormatedNumber(String.valueOf(companyObject.getCompanyLikes()));
        txtLikes.setText(formatedNumber + " Likes");
        String mimeType = "text/html";
        String encoding = "utf-8";
        // The description is inserted into the body as HTML. The style block points the page at a
        // font in the app assets and sets grey, left-aligned 14px text.
        String html = "<html><head>"
                + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/custom.ttf\")}"
                + "body{font-family: MyFont;color: #9E9E9E;text-align:left;font-size:14px;margin-left:0px}"
                + "</style></head>"
                + "<body>"
                + companyObject.getCompanyDescription()
                + "</body></html>";

        // A null base URL and null history URL are passed, with the document given as UTF-8 HTML.
        txtCompanyDesc.loadDataWithBaseURL(null, html, mimeType, encoding, null);
        // Each social link is prefixed with a scheme by addHttp and its icon is loaded into the
        // button. An empty link resets the field to null on every refresh, so onClick falls back
        // to the toast.
        if(!companyObject.getCompanyFacebookPage().equals("") && !companyObject.getCompanyFacebookPage().isEmpty()){
            txtFacebook = addHttp(companyObject.getCompanyFacebookPage());
            Picasso.with(this).load(R.drawable.ic_facebook).into(btnFacebook);
        }else {
            txtFacebook = null;
        }

        if(!companyObject.getCompanyInstagramPage().equals("") && !companyObject.getCompanyInstagramPage().isEmpty()){
                txtInstagram = addHttp(companyObject.getCompanyInstagramPage());
                Picasso.with(this).load(R.drawable.ic_instagram).into(btnInstagram);
        }else {
            txtInstagram = null;
        }

        if(!companyObject.getCompanyTwitterPage().equals("") && !companyObject.getCompanyTwitterPage().isEmpty()){
            txtTwitter = addHttp(companyObject.getCompanyTwitterPage());
            Picasso.with(this).load(R.drawable.ic_twitter).into(btnTwitter);
        }else {
            txtTwitter = null;
        }

        if(!companyObject.getCompanyLinkedinPage().equals("") && !companyObject.getCompanyLinkedinPage().isEmpty()){
            txtLinkedin = addHttp(companyObject.getCompanyLinkedinPage());
            Picasso.with(this).load(R.drawable.ic_linkedin).into(btnlinkdin);
        }else {
            txtLinkedin = null;
        }
        }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    private void dialNumber() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", companyObject.getCompanyPhone(), null));
        startActivity(callIntent);
    }

    private void openWebsite() {
        // The website is trimmed before addHttp, so surrounding spaces do not defeat the scheme
        // check.
        String url = addHttp(companyObject.getCompanyWebsite().trim());
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(webIntent);
    }

    protected String addHttp(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        return url;
    }

    public void composeEmail(String email, String subject) {
        // With ACTION_SENDTO and a bare "mailto:" URI, only email apps resolve; the address
        // travels in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // When no app can handle the intent, nothing is launched and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Email via..."));
        }
    }

    private void loadInterstitialAd() {
        // A new AdMob interstitial starts loading here; showing it is left to showInterstitialAd
        // when the jobs button is tapped.
        mInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequestI = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequestI);
    }

    private void loadInterstitialFb() {
        AudienceNetworkInitializeHelper.initialize(this);
        // Any earlier interstitial is destroyed before a replacement is created, so only one is
        // held at a time.
        if (interstitialAdfb != null) {
            interstitialAdfb.destroy();
            interstitialAdfb = null;
        }
        interstitialAdfb = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_unit_id));
        interstitialAdfb.loadAd();
    }

    /**
     * A non-cancelable dialog is shown, then after 2000 ms the ad is checked. If it is loaded, it
     * is shown, and closing it opens the search. If not, the search opens at once. Either way,
     * openFragmment runs once per tap.
     */
    private void showInterstitialAd() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is attached only after the delay, so load events that already
                // happened reach no listener; the isLoaded check below covers that case.
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (mInterstitial.isLoaded()) {
                            progressDialog.dismiss();
                            mInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        progressDialog.dismiss();
                        openFragmment();
                    }
                    @Override
                    public void onAdFailedToLoad(int i) {
                        progressDialog.dismiss();
                        openFragmment();
                    }
                });

                if (mInterstitial != null && mInterstitial.isLoaded()) {
                    mInterstitial.show();
                } else {
                    // The search opens now, so an ad that loads or fails later must not open it again
                    mInterstitial.setAdListener(null);
                    progressDialog.dismiss();
                    openFragmment();
                }
            }}, 2000);
    }

    /**
     * Same flow as showInterstitialAd for the Audience Network ad: a dialog, a 2000 ms delay, then
     * show if loaded or go straight to the search.
     */
    private void fbShowInterstitialAd() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismissal and errors both close the dialog and open the search, so the user
                // reaches the job list whether or not the ad plays.
                interstitialAdfb.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.d(TAG, "Interstitial ad Displayed");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                            progressDialog.dismiss();
                            Log.d(TAG, "Interstitial ad Error");
                            openFragmment();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.d(TAG, "Interstitial ad Dismissed");
                            progressDialog.dismiss();
                            openFragmment();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(TAG, "Interstitial ad Loaded");
                            progressDialog.dismiss();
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

                // When the ad is not ready, the listener is removed first so a later load or error
                // does not open the search a second time.
                if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {
                        interstitialAdfb.show();
                } else {
                        interstitialAdfb.setAdListener(null);
                        progressDialog.dismiss();
                        openFragmment();
                }
            }}, 2000);
    }


    /**
     * The banner is added to the container immediately, but the surrounding slot becomes visible
     * only on a successful load and is hidden on failure.
     */
    private void admobBanner() {
        mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adContainer.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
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

    private void facbookBanner() {
        // The Audience Network banner uses the fixed 50dp-height size and is added to the same
        // container as the AdMob banner.
        fAdView = new AdView(this, getResources().getString(R.string.facebook_banner_unit_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(fAdView);
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                adLayout.setVisibility(View.GONE);
                Log.e(TAG, "ERROR:" + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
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
        };
        // The listener is set before loadAd, so the visibility callbacks see the load result.
        fAdView.setAdListener(adListener);
        fAdView.loadAd();
    }

    /**
     * Every path that leaves for the job list ends here. SearchActivity receives the intent's
     * company id and the fetched company name. This activity is not finished, so back returns to
     * it.
     */
    private void openFragmment() {
            Intent it = new Intent(CompanyDetail.this, SearchActivity.class);
            it.putExtra("company_id",Id);
            it.putExtra("company_name",companyObject.getCompanyName());
            startActivity(it);
    }

    /**
     * Configures the progressDialog field with the same texts the show methods use on their local
     * dialogs.
     */
    private void loaderDialog() {
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
    }

    public void showToast(String msg) {
        Toast.makeText(CompanyDetail.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Banners and the Audience Network interstitial are destroyed; the AdMob interstitial
        // reference is only cleared.
        if (fAdView != null) {
            fAdView.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (interstitialAdfb != null) {
            interstitialAdfb.destroy();
            interstitialAdfb = null;
        }

        if (mInterstitial != null) {
            mInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends the like request behind a modal dialog. The response is read as a "JOBS_APP" object
     * with "status", "message" and "data", and an "ok" status triggers a profile refresh.
     */
    private class LikedThisCompany extends AsyncTask<String, Void, String> {

        ProgressDialog pDialog;
        /**
         * Each like task creates its own MyTaskProfile, because an AsyncTask instance can be
         * executed only once.
         */
        MyTaskProfile refresh = new MyTaskProfile();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CompanyDetail.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // An empty or null response gives the no-data toast and no refresh.
            if (json == null || json.length() == 0) {
                showToast(getString(R.string.nodata));
            } else {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONObject objJson = mainJson.getJSONObject("JOBS_APP");
                    Log.e(TAG,"Sign-in DATA: "+objJson);
                    // Missing "status" or "message" keys default to empty strings, so anything
                    // other than "ok" falls to the else branch and shows the (possibly empty)
                    // message.
                    String status = objJson.has("status") ? objJson.getString("status") : "";
                    // The status and message are stored in Constant's static fields, where they
                    // stay visible to the rest of the app after this task ends.
                    Constant.GET_STATUS = status;
                    Constant.GET_MESSAGE = objJson.has("message") ? objJson.getString("message") : "";
                    if (status.equals("ok")) {
                        JSONArray jsonArray = objJson.getJSONArray("data");
                        // The first element's value is not used, but an empty "data" array throws
                        // here, so the catch skips both the toast and the refresh.
                        jsonArray.getJSONObject(0);
                        showToast(Constant.GET_MESSAGE);

                        String uri = Constant.USER_COMPANY_URL + Id + "&user_id=" + MyApp.getSignedInUserId();
                        // The refresh reloads the profile so the like count and the liked tint
                        // update through setResult.
                        refresh.execute(uri);
                    } else {
                        showToast(Constant.GET_MESSAGE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Downloads the company profile. The content view is hidden and the spinner shown until the
     * response arrives, then setResult fills the views.
     */
    private class MyTaskProfile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            mProgressBar.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
            // An empty response keeps the content visible but skips setResult, so the views keep
            // their previous values.
            if (json == null || json.length() == 0) {
                showToast(getString(R.string.nodata));
            } else {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONObject objJson = mainJson.getJSONObject("JOBS_APP");
                    // Unlike LikedThisCompany, a missing "status" key throws here, and the catch
                    // below handles it.
                    if (objJson.getString("status").equals("ok")) {
                        JSONArray jsonArray = objJson.getJSONArray("data");

                        // Each array element overwrites the same companyObject, so with several
                        // elements the last one wins. An empty array leaves the earlier values in
                        // place.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            // Any missing key throws partway through, leaving the fields already
                            // set from this element and the rest from before.
                            companyObject.setCompanyId(c.getString("outl_id"));
                            companyObject.setCompanyUserName(c.getString("user_name"));
                            companyObject.setCompanyCityName(c.getString("city_name"));
                            companyObject.setCompanyImageLogo(c.getString("oult_image_logo"));
                            companyObject.setCompanyEmail(c.getString("outl_email"));
                            companyObject.setCompanyName(c.getString("outl_name"));
                            companyObject.setCompanyWebsite(c.getString("outl_website"));
                            companyObject.setCompanyPhone(c.getString("outl_phone"));
                            companyObject.setCompanyAddress(c.getString("outl_address"));
                            companyObject.setCompanyDescription(c.getString("outl_description"));
                            companyObject.setCompanyTotalEmployees(c.getString("outl_total_employees"));
                            companyObject.setCompanyOperatingSince(c.getString("outl_operating_since"));
                            companyObject.setCompanyFacebookPage(c.getString("outl_facebook_page"));
                            companyObject.setCompanyInstagramPage(c.getString("outl_instagram_page"));
                            companyObject.setCompanyTwitterPage(c.getString("outl_twitter_page"));
                            companyObject.setCompanyLinkedinPage(c.getString("outl_linkedin_page"));
                            companyObject.setCompanyUserSource(c.getString("user_source"));
                            companyObject.setCompanyUserEmail(c.getString("user_email"));
                            // The already-liked flag is read as an int because onClick and
                            // setResult compare it with 0; the like count stays a string for
                            // NumberModifier.
                            companyObject.setCompanyAlreadyLiked(c.getInt("outl_already_liked"));
                            companyObject.setCompanyLikes(c.getString("outl_likes"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setResult runs even after a JSON error or a non-"ok" status, so the views show
                // whatever companyObject holds at that point.
                setResult();
            }
        }
    }


}
