/*
 * Home screen with a search box, a city picker, shortcut buttons for editing the profile and
 * adding a job, and a two-tab ViewPager of jobs and companies. getCity loads the cities
 * asynchronously and, once parsed, builds a SpinnerDialog whose selection sets sCityId and the
 * heading text. SearchJobs sends the query and city id to SearchActivity, using "0" when no city
 * was chosen. The static tabLayout and viewPager are reassigned on every onCreateView, so they
 * point at the most recently created instance's views.
 */
package com.library.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvenor.jobsinsouthafrica.AddJobActivity;
import com.belvenor.jobsinsouthafrica.EditProfileActivity;
import com.belvenor.jobsinsouthafrica.IOnBackPressed;
import com.belvenor.jobsinsouthafrica.MyApplication;
import com.belvenor.jobsinsouthafrica.R;
import com.belvenor.jobsinsouthafrica.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.library.item.ItemCity;
import com.library.util.Constant;
import com.library.util.JsonUtils;
import com.zanjou.http.request.Request;
import com.zanjou.http.request.RequestStateListener;
import com.zanjou.http.response.JsonResponseListener;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment implements IOnBackPressed, View.OnClickListener {

    ImageButton btnLocation,btnUploadCv,btnAddJob;
    Button searchBTN;
    EditText searchQuery;
    TextView searchHeading;
    SpinnerDialog spinnerDialog;
    ArrayList<ItemCity> mCityList;
    /**
     * Filled in step with mCityList: index i here is the name of mCityList's entry i, which lets a
     * dialog position map back to a city.
     */
    ArrayList<String> mName;
    /**
     * Null until a city is picked in the dialog. SearchJobs turns null, empty or "null" into "0".
     */
    public String sCityId;

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count reported by MyAdapter. It must match the cases handled in getItem and
     * getPageTitle, which cover positions 0 and 1.
     */
    public static int int_items = 2 ;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.row_main_layout, container, false);
        mCityList = new ArrayList<>();
        mName = new ArrayList<>();
        searchQuery = rootView.findViewById(R.id.search_query);
        searchBTN = rootView.findViewById(R.id.searchBTN);
        btnLocation = rootView.findViewById(R.id.btn_location);
        btnUploadCv = rootView.findViewById(R.id.btn_upload_cv);
        btnAddJob = rootView.findViewById(R.id.btn_add_job);
        searchHeading = rootView.findViewById(R.id.search_heading);

        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        viewPager.setAdapter(new MainFragment.MyAdapter(getChildFragmentManager()));
        // post queues the call on the view's message queue, so it runs after onCreateView has
        // returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        searchHeading.setText("Search in All Cities");

        // Guards the Context-dependent network check and getString against a detached fragment.
        if (getActivity() != null) {
        if (JsonUtils.isNetworkAvailable(getActivity())){
            getCity();
        } else {
            Toast.makeText(getActivity(),getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
        }

        btnLocation.setOnClickListener(this);
        btnUploadCv.setOnClickListener(this);
        btnAddJob.setOnClickListener(this);
        searchBTN.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.searchBTN:
                if (JsonUtils.isNetworkAvailable(getActivity())){
                    SearchJobs();

                } else {
                    Toast.makeText(getActivity(), getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_location:
                // spinnerDialog stays null until a city response has been parsed, so taps before
                // that, or after a failed load, do nothing.
                if (spinnerDialog != null){
                    spinnerDialog.showSpinerDialog();
                }
                break;
            case R.id.btn_upload_cv:
                if (MyApplication.getInstance().getIsLogin()){
                    Intent intentCV = new Intent(getActivity(), EditProfileActivity.class);
                    // Clears any activities above an existing EditProfileActivity in its task, and
                    // allows starting it in a new task.
                    intentCV.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentCV);
                } else {
                    Toast.makeText(getActivity(),"Please Sign in",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_add_job:
                // Requires both a signed-in user and the job-provider flag. Either one alone gets
                // the toast.
                if (MyApplication.getInstance().getIsLogin() && MyApplication.getInstance().getIsJobProvider()){
                    startActivity(new Intent(getActivity(), AddJobActivity.class));
                } else {
                    Toast.makeText(getActivity(),"Please Sign in as job provider/Employers",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    private void getCity(){

        // Connection errors are only printed, and parse and error responses are ignored. After any
        // of these, spinnerDialog stays null and the heading remains "Search in All Cities".
        Request.create(Constant.CITY_URL).setMethod("GET").setTimeout(120).setRequestStateListener(new RequestStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onConnectionError(Exception e) {
                e.printStackTrace();


            }
        }).setResponseListener(new JsonResponseListener() {
            @Override
            public void onParseError(JSONException e) {

            }

            @Override
            public void onOkResponse(JSONObject jsonObject) throws JSONException {

                JSONObject mainJson =jsonObject.getJSONObject("JOBS_APP");
                String success = mainJson.getString("status");
                if (success.equals("ok")) {
                    JSONArray mArray = mainJson.getJSONArray("data");
                    // city_id and city_coun_id are read with getInt. A bad entry throws out of
                    // onOkResponse after earlier cities were already appended.
                    for (int i = 0; i < mArray.length(); i++) {

                        JSONObject objJson = mArray.getJSONObject(i);

                        ItemCity objItem = new ItemCity();
                        objItem.setCityId(objJson.getInt("city_id"));
                        objItem.setCountryId(objJson.getInt("city_coun_id"));
                        objItem.setCountryName(objJson.getString("coun_name"));
                        objItem.setCountryCode(objJson.getString("coun_code"));
                        objItem.setCityName(objJson.getString("city_name"));
                        objItem.setCityCode(objJson.getString("city_code"));

                        String name = objJson.getString("city_name");
                        // Both lists are appended together to keep their indices aligned for the
                        // dialog's position callback.
                        mName.add(name);
                        mCityList.add(objItem);

                    }

                    if (getActivity() != null) {
                        // Built only while the fragment is attached, because the dialog needs the
                        // Activity.
                        spinnerDialog = new SpinnerDialog(getActivity(), mName, "Select or Search City", R.style.DialogAnimations_SmileWindow, "CLOSE");
                        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String item, int position) {
                                // position indexes mCityList, which works because mName was filled
                                // in the same order. For example, picking the third name gives
                                // position 2, and a city_id of 7 there makes sCityId "7".
                                sCityId = String.valueOf(mCityList.get(position).getCityId());

                                if (sCityId != null && !sCityId.isEmpty() && !sCityId.equals("null")) {
                                    searchHeading.setText("Search in " + item);

                                } else {
                                    searchHeading.setText("Search in All Cities");
                                }
                            }
                        });
                    } else {
                        Log.e("", "null object");
                    }
                }
            }

            @Override
            public void onErrorResponse(JSONObject jsonObject) throws JSONException {

            }
        }).execute();
    }

    /**
     * Reads sCityId at click time, so the last city picked, or "0", goes to SearchActivity under
     * the "city_id" key.
     */
    public void SearchJobs() {

        if (sCityId == null || sCityId.isEmpty() || sCityId.equals("null")) {
            sCityId = "0";
        }

        // An empty query sets an error on the field and shows a toast instead of starting the
        // search.
        if (searchQuery.getText().toString().length() == 0) {
            searchQuery.setError("Seaarch text required!");
            Toast.makeText(getActivity(), "please write search text", Toast.LENGTH_SHORT).show();
        } else {
            String sSearch = searchQuery.getText().toString();
            Intent intSearch = new Intent(getActivity(), SearchActivity.class);
            intSearch.putExtra("search_query", sSearch);
            intSearch.putExtra("city_id", sCityId);
            startActivity(intSearch);
        }
    }


    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Position 0 is AllJobFragment and position 1 is AllCompanyFragment, with titles tab1 and
     * tab2. Any other position returns null, but getCount limits positions to int_items.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {


            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0 : return new AllJobFragment();
                case 1 : return new AllCompanyFragment();

            }
            return null;
        }

        @Override
        public int getCount() {

            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position){
                case 0 : return getResources().getString(R.string.tab1);
                case 1 : return getResources().getString(R.string.tab2);

            }
            return null;
        }
    }
}
