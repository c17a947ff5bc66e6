/*
 * Search form with a city Spinner. getCity loads the city list, keeping the progress bar visible
 * from the request's onStart to its onFinish. It fills mCityList and mName in the same order and
 * binds the names to the Spinner. The search button sends the query and the selected city's id to
 * SearchActivity. A back press starts MainActivity and returns false.
 */
package com.library.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvenor.jobsinsouthafrica.IOnBackPressed;
import com.belvenor.jobsinsouthafrica.MainActivity;
import com.belvenor.jobsinsouthafrica.R;
import com.belvenor.jobsinsouthafrica.SearchActivity;
import com.library.item.ItemCity;
import com.library.util.Constant;
import com.library.util.JsonUtils;
import com.zanjou.http.request.Request;
import com.zanjou.http.request.RequestStateListener;
import com.zanjou.http.response.JsonResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements IOnBackPressed {

    EditText searchQuery;
    Button searchBTN;
    Spinner spCity;
    ArrayList<ItemCity> mCityList;
    /**
     * Parallel to mCityList, so the Spinner position of a name is also that city's index in
     * mCityList.
     */
    ArrayList<String> mName;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.row_search, container, false);
        spCity = rootView.findViewById(R.id.spCity);
        searchQuery = rootView.findViewById(R.id.search_query);
        searchBTN = rootView.findViewById(R.id.searchBTN);
        mCityList = new ArrayList<>();
        mName = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.progressBar);

        // When offline, a toast is shown and the Spinner stays empty, which makes searches use
        // city "0".
        if (JsonUtils.isNetworkAvailable(getActivity())){
            getCity();
        } else {
            Toast.makeText(getActivity(),getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }

        searchBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty query blocks the search with a field error and a toast.
                if (searchQuery.getText().toString().length() == 0) {
                    searchQuery.setError("Seaarch text required!");
                    Toast.makeText(getActivity(), "please write search text", Toast.LENGTH_SHORT).show();
                } else {
                    String sSearch = searchQuery.getText().toString();
                    Intent intSearch = new Intent(getActivity(), SearchActivity.class);
                    intSearch.putExtra("search_query", sSearch);
                    // Cities may not be loaded yet; "0" searches all cities
                    int position = spCity.getSelectedItemPosition();
                    // With nothing loaded the Spinner reports -1, which gives "0". With three
                    // cities loaded and the second selected, position 1 gives the id of
                    // mCityList.get(1).
                    String cityId = position >= 0 && position < mCityList.size()
                            ? String.valueOf(mCityList.get(position).getCityId()) : "0";
                    intSearch.putExtra("city_id", cityId);
                    startActivity(intSearch);
                }

            }
        });

        return rootView;
    }

    private void getCity(){

        // The progress bar is tied to the request lifecycle: shown in onStart and hidden in
        // onFinish.
        Request.create(Constant.CITY_URL).setMethod("GET").setTimeout(120).setRequestStateListener(new RequestStateListener() {
            @Override
            public void onStart() {
           showProgress(true);

            }

            @Override
            public void onFinish() {
                showProgress(false);
            }

            @Override
            public void onConnectionError(Exception e) {
                // Failures are only printed or ignored, so the Spinner keeps no adapter.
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
                    // Same envelope and fields as the city load in MainFragment. A bad entry
                    // throws after earlier cities were appended, and the Spinner is then not
                    // bound.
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
                        mName.add(name);
                        mCityList.add(objItem);

                    }

                    if (getActivity() != null) {
                        // The selected item uses textview_layout and the open list uses
                        // spinner_dropdown_item_dark. Both show the names in mName.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.textview_layout, mName);
                        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_dark);
                        spCity.setAdapter(arrayAdapter);
                    }
                }
            }

            @Override
            public void onErrorResponse(JSONObject jsonObject) throws JSONException {

            }
        }).execute();
    }

    /**
     * Toggles only the progress bar and leaves the Spinner and form visible while loading.
     */
    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
      // Starts MainActivity on every back press, then returns false.
      startActivity(new Intent(getActivity(), MainActivity.class));
        return false;
    }
}
