/*
 * Screen for editing an existing job posting named by the job_id extra: it loads the job from the
 * server, fills a form with it and posts the edited values back. Loading runs as a chain.
 * getJobDetails fetches the job, then setDate copies its values into the form and only then starts
 * the category and city requests, because preselecting those spinners needs the ids the first
 * response stored in fields. The job type and shift spinners use fixed string arrays matched
 * against the stored text. Saving goes through the Saripaar validator, whose success callback
 * calls addJob. addJob maps the selected spinner positions back to ids through lists kept in step
 * with the spinner adapters and, when the reply carries a positive job id, opens the provider main
 * screen.
 */
package com.belvenor.jobsinsouthafrica;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.library.item.ItemCategory;
import com.library.item.ItemCity;
import com.library.item.ItemJob;
import com.library.util.Constant;
import com.library.util.JsonUtils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.Select;
import com.zanjou.http.debug.Logger;
import com.zanjou.http.request.Request;
import com.zanjou.http.request.RequestStateListener;
import com.zanjou.http.response.JsonResponseListener;

import io.blackbox_vision.datetimepickeredittext.view.DatePickerEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Validator.ValidationListener so that the validator built in onCreate reports back
 * here: success leads to the save request, and failure marks the first field in error.
 */
public class EditJobActivity extends AppCompatActivity implements Validator.ValidationListener{

    private static String TAG = EditJobActivity.class.getSimpleName();
    MyApplication MyApp;
    ScrollView mScrollView;
    ProgressBar mProgressBar;
    /**
     * Job read from the details response; setDate copies its values into the form. When the data
     * array holds several entries, this field and the two ids below hold the last one.
     */
    ItemJob objBean;

    /**
     * The order values fix the sequence in which the required fields are checked, so the first
     * empty field in this order is the one reported. The city and category spinners must have an
     * item selected: they stay empty when their list could not be loaded.
     */
    @Required(order = 1)
    EditText edtTitle;
    @Required(order = 2)
    EditText edtDesignation;
    @Required(order = 3)
    EditText edtDescription;
    @Required(order = 4)
    EditText edtSalary;
    @Required(order = 5)
    EditText edtVacancy;
    @Required(order = 6)
    EditText edtQualification;
    @Required(order = 7)
    EditText edtSkills;
    @Required(order = 8)
    EditText edtExperience;
    @Required(order = 9)
    DatePickerEditText edtDate;

    /**
     * These two spinners carry no validation rule; once setDate has given them the fixed arrays
     * below, they have an item selected.
     */
    Spinner spJobType;
    Spinner spJobShift;
    @Select(order = 10, defaultSelection = -1)
    Spinner spCity;
    @Select(order = 11, defaultSelection = -1)
    Spinner spCategory;
    /**
     * Type and shift text stored with the job, kept until getJobType and getJobShift look them up
     * in the fixed arrays.
     */
    String strJobType;
    String strJobShift;
    private Validator validator;

    TextView txtCompanyName;
    /**
     * Id from the launching intent's job_id extra; it is appended both to the details URL and to
     * the save URL.
     */
    String jobId;
    Button btnSave;

    ImageView imgChoose;
    TextView textChoose;
    private int REQUEST_GALLERY_PICKER = 2001;

    ProgressDialog pDialog;

    /**
     * Parallel lists filled by getCity and getCategory. The name lists feed the spinner adapters
     * and the item lists hold the ids, so spinner position i and list index i name the same entry,
     * which addJob relies on.
     */
    ArrayList<String> mCityName;
    ArrayList<String> mCateName;
    ArrayList<ItemCity> mCityList;
    ArrayList<ItemCategory> mCategoryList;

    /**
     * Ids of the job's category and city from the details response, used by getCategory and
     * getCity to preselect the matching spinner entry; they stay 0 until that response arrives.
     */
    int categoryId;
    int cityId;

    /**
     * Choices of the job type spinner. getJobType matches the stored value against these ignoring
     * case, and the first entry stays selected when nothing matches; the chosen text itself is
     * what addJob sends.
     */
    private static final String[] jobTypeItems =  {"No Preference", "Full Time/Permanent", "Part Time",
            "Half Time", "Freelance", "Contract", "Internship", "Temporary"};

    /**
     * Choices of the job shift spinner, used by getJobShift the same way as the job type choices.
     */
    private static final String[] jobShiftItems =  {"No Preference", "1st Shift", "2nd Shift",
            "3rd Shift", "Afternoon Shift", "Day Shift", "Fixed Shift", "Graveyard Shift",
            "Midnight Shift", "Night Shift", "Rotating Schedule", "Split Shift", "Swing Shift"};

    Toolbar toolbar;

    /**
     * Binds the views, starts loading the job when a network is available and creates the
     * validator. With no network only a toast is shown and the form stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp = MyApplication.getInstance();
        setContentView(R.layout.activity_add_job);

        toolbar = findViewById(R.id.toolbar);
        // The title is set on the toolbar before the toolbar becomes the action bar.
        toolbar.setTitle(getString(R.string.edit_job));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        jobId = getIntent().getStringExtra("job_id");
        mScrollView = findViewById(R.id.scrollView);
        mProgressBar = findViewById(R.id.progressBar1);
        pDialog = new ProgressDialog(this);

        edtDate = findViewById(R.id.edt_date);
        // The date picker needs a fragment manager to show its dialog.
        edtDate.setManager(getSupportFragmentManager());
        edtTitle = findViewById(R.id.edt_name);
        spJobType = findViewById(R.id.spjobtype);
        spJobShift = findViewById(R.id.spjobshift);
        edtExperience = findViewById(R.id.edt_experience);
        edtDesignation = findViewById(R.id.edt_designation);
        edtDescription = findViewById(R.id.edt_description);
        edtSalary = findViewById(R.id.edt_salary);
        edtVacancy = findViewById(R.id.edt_vacancy);
        edtQualification = findViewById(R.id.edt_qualification);
        edtSkills = findViewById(R.id.edt_skill);
        txtCompanyName = findViewById(R.id.txt_company_name);
        btnSave = findViewById(R.id.button_save);
        imgChoose = findViewById(R.id.imageFeatured);
        textChoose = findViewById(R.id.btnChooseFeatured);


        spCity = findViewById(R.id.spCity);
        mCityList = new ArrayList<ItemCity>();

        spCategory = findViewById(R.id.spCategory);
        mCategoryList = new ArrayList<ItemCategory>();

        mCityName = new ArrayList<String>();
        mCateName = new ArrayList<String>();

        // The company name is filled from Constant only when getUserHasOutline returns "1";
        // otherwise the view is left as it is.
        if (MyApp.getUserHasOutline().equals("1")) {
            txtCompanyName.setText(Constant.CO_COMPANY_NAME);
        }

        // Validation runs asynchronously; its outcome arrives in onValidationSucceeded or
        // onValidationFailed rather than here.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validator.validateAsync();

            }
        });

        if (JsonUtils.isNetworkAvailable(EditJobActivity.this)) {
            getJobDetails();
        } else {
            Toast.makeText(EditJobActivity.this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }

        // Created after the details request has started, which is still in time because a click on
        // the save button can only be handled after onCreate returns.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        // The network is checked again at save time, since it may have dropped after the job was
        // loaded.
        if (JsonUtils.isNetworkAvailable(EditJobActivity.this)) {
            addJob();
        } else {
            Toast.makeText(EditJobActivity.this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Saripaar reports one failed view and its rule. Text fields get focus and the rule's
        // message as an inline error. The city and category spinners cannot show an error, so a
        // generic toast is used, for example when the city list failed to load and spCity has no
        // selection.
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, "Record Not Saved", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the single job with a GET, showing the progress bar in place of the form while the
     * request runs. A non-ok status, an error response or a parse error leaves the form empty, and
     * a connection error is only printed.
     */
    void getJobDetails(){

        Request request = Request.create(Constant.SINGLE_JOB_URL + jobId);
        request.setMethod("GET")
                .setTimeout(120)
                .setRequestStateListener(new RequestStateListener() {
                    @Override
                    public void onStart() {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onConnectionError(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setResponseListener(new JsonResponseListener() {
                    @Override
                    public void onOkResponse(JSONObject response) throws JSONException {
                        // Every reply handled here wraps its content in a JOBS_APP object that
                        // carries a status and a data array.
                        JSONObject mainJson = response.getJSONObject("JOBS_APP");
                        String status = mainJson.getString("status");
                        if (status.equals("ok")) {
                            JSONArray jsonArray = mainJson.getJSONArray("data");
                            Log.e(TAG, "DATA: " + jsonArray);

                            // Each entry overwrites objBean, cityId and categoryId, so when there
                            // are several entries the last one wins.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject objJson = jsonArray.getJSONObject(i);

                                objBean = new ItemJob();
                                objBean.setJobId(objJson.getString("job_id"));
                                objBean.setJobCompanyId(objJson.getString("job_outline_id"));
                                objBean.setJobTitle(objJson.getString("job_title"));
                                objBean.setJobCreatedAt(objJson.getString("job_created_at"));
                                objBean.setJobApplyBefore(objJson.getString("job_apply_before"));
                                objBean.setJobDesignation(objJson.getString("job_designation"));
                                objBean.setJobVacancy(objJson.getString("job_vacancy"));
                                objBean.setJobDesc(objJson.getString("job_description"));
                                objBean.setJobSkills(objJson.getString("job_skills"));
                                objBean.setJobQualification(objJson.getString("job_qualification"));
                                objBean.setJobSalary(objJson.getString("job_salary"));
                                objBean.setJobExperience(objJson.getString("job_experience"));
                                objBean.setJobType(objJson.getString("job_type"));
                                objBean.setJobShift(objJson.getString("job_shift"));

                                cityId = objJson.getInt("job_city_id");
                                categoryId = objJson.getInt("job_cate_id");
                            }

                            // Called only for an ok status and after the ids are stored, because
                            // the category and city requests it starts need them to preselect
                            // entries.
                            setDate();
                        }


                    }

                    @Override
                    public void onErrorResponse(JSONObject response) throws JSONException {

                    }

                    @Override
                    public void onParseError(JSONException exception) {
                    }
                })
                .execute();
    }

    /**
     * Copies the loaded job into the text fields and fills all four spinners. The category and
     * city lists come from two more requests that run in parallel; whichever finishes first shows
     * the form again while the other may still be loading.
     */
    private void setDate(){

        strJobType = objBean.getJobType();
        strJobShift = objBean.getJobShift();

        edtExperience.setText(objBean.getJobExperience());
        edtTitle.setText(objBean.getJobTitle());
        edtDesignation.setText(objBean.getJobDesignation());
        // The description is stored as HTML and shown as styled text. addJob turns it back into HTML.
        edtDescription.setText(Html.fromHtml(objBean.getJobDesc()));
        edtSalary.setText(objBean.getJobSalary());
        edtVacancy.setText(objBean.getJobVacancy());
        edtQualification.setText(objBean.getJobQualification());
        edtSkills.setText(objBean.getJobSkills());
        // addJob submits the date field's text as job_apply_before.
        edtDate.setText(objBean.getJobApplyBefore());

        getCategory();
        getCity();
        // The type and shift spinners need no request and are set at once from the stored strings.
        getJobType();
        getJobShift();

    }

    /**
     * Loads all categories, fills the category spinner and selects the job's category.
     */
    void getCategory(){
        Request request = Request.create(Constant.CATEGORY_URL);
        request.setMethod("GET")
                .setTimeout(120)
                .setRequestStateListener(new RequestStateListener() {
                    @Override
                    public void onStart() {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onConnectionError(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setResponseListener(new JsonResponseListener() {
                    @Override
                    public void onOkResponse(JSONObject response) throws JSONException {
                        JSONObject mainJson = response.getJSONObject("JOBS_APP");
                        String status = mainJson.getString("status");
                        if (status.equals("ok")) {
                            JSONArray jsonArray = mainJson.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject objJson = jsonArray.getJSONObject(i);

                                ItemCategory objItem = new ItemCategory();
                                objItem.setCategoryId(objJson.getInt("cate_id"));
                                objItem.setCategoryName(objJson.getString("cate_name"));
                                objItem.setCategoryImage(objJson.getString("cate_image"));

                                // Name and item are appended together so the two lists stay
                                // index-aligned.
                                mCateName.add(objJson.getString("cate_name"));
                                mCategoryList.add(objItem);

                            }

                            ArrayAdapter<String> arrayCategory = new ArrayAdapter<String>(EditJobActivity.this, android.R.layout.simple_spinner_dropdown_item,
                                    mCateName);

                            spCategory.setAdapter(arrayCategory);

                            // Linear search for the stored id. With categories whose ids are 4, 7
                            // and 9 and a categoryId of 7, position 1 is selected. With no match
                            // the spinner keeps its first entry. Without an ok reply it has no
                            // adapter and no selection, and it fails the @Select rule on save.
                            for (int i = 0; i < mCategoryList.size(); i++) {

                                if (mCategoryList.get(i).getCategoryId() == categoryId) {
                                    spCategory.setSelection(i);
                                }

                            }
                        }


                    }

                    @Override
                    public void onErrorResponse(JSONObject response) throws JSONException {

                    }

                    @Override
                    public void onParseError(JSONException exception) {

                    }
                })
                .execute();
    }

    /**
     * Loads the city list the same way getCategory loads categories, keeping mCityName and
     * mCityList index-aligned for addJob.
     */
    void getCity(){

        Request request = Request.create(Constant.CITY_URL);
        request.setMethod("GET")
                .setTimeout(120)
                .setRequestStateListener(new RequestStateListener() {
                    @Override
                    public void onStart() {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onConnectionError(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setResponseListener(new JsonResponseListener() {
                    @Override
                    public void onOkResponse(JSONObject response) throws JSONException {
                        JSONObject mainJson = response.getJSONObject("JOBS_APP");
                        String status = mainJson.getString("status");
                        if (status.equals("ok")) {
                            JSONArray jsonArray = mainJson.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject objJson = jsonArray.getJSONObject(i);

                                ItemCity objItem = new ItemCity();
                                objItem.setCityId(objJson.getInt("city_id"));
                                objItem.setCountryId(objJson.getInt("city_coun_id"));
                                objItem.setCountryName(objJson.getString("coun_name"));
                                objItem.setCountryCode(objJson.getString("coun_code"));
                                objItem.setCityName(objJson.getString("city_name"));
                                objItem.setCityCode(objJson.getString("city_code"));

                                mCityName.add(objJson.getString("city_name"));
                                mCityList.add(objItem);

                            }

                            ArrayAdapter<String> arrayCity = new ArrayAdapter<String>(EditJobActivity.this, android.R.layout.simple_spinner_dropdown_item,
                                    mCityName);

                            spCity.setAdapter(arrayCity);

                            // Same preselection as for categories: the position whose city id
                            // equals cityId is selected.
                            for (int i = 0; i < mCityList.size(); i++) {

                                if (mCityList.get(i).getCityId() ==cityId) {
                                    spCity.setSelection(i);
                                }

                            }

                        }


                    }

                    @Override
                    public void onErrorResponse(JSONObject response) throws JSONException {

                    }

                    @Override
                    public void onParseError(JSONException exception) {

                    }
                })
                .execute();
    }

    /**
     * Attaches the fixed job type choices and selects the one equal to strJobType, ignoring case.
     * For example, a stored "part time" selects position 2, "Part Time". A null or unknown value
     * matches nothing, so "No Preference" at position 0 stays selected.
     */
    void getJobType() {

        ArrayAdapter<String> jobTypeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, jobTypeItems);

        spJobType.setAdapter(jobTypeAdapter);

        for(int k =0; k < spJobType.getCount(); k++) {

            if (spJobType.getItemAtPosition(k).toString().equalsIgnoreCase(strJobType)) {
                spJobType.setSelection(k);
                break;
            }

        }
    }

    /**
     * Same lookup as getJobType, applied to the shift; for example, a stored "night shift" selects
     * position 9, "Night Shift".
     */
    void getJobShift() {

        ArrayAdapter<String> jobShiftAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, jobShiftItems);

        spJobShift.setAdapter(jobShiftAdapter);

        for(int k =0; k < spJobShift.getCount(); k++) {

            if (spJobShift.getItemAtPosition(k).toString().equalsIgnoreCase(strJobShift)) {
                spJobShift.setSelection(k);
                break;
            }

        }
    }

    /**
     * Target of the save request: the edit endpoint followed by the id of the job being edited.
     */
    String saveUrl() {
        return Constant.EDIT_JOB_URL + jobId;
    }

    /**
     * Reads the form, posts it with the city and category ids and handles the reply. It runs only
     * after validation has passed, so both the city and category spinners have a selected position
     * and the lookups by position stay within the lists.
     */
    private void addJob() {
        String type = spJobType.getSelectedItem().toString();
        String shift = spJobShift.getSelectedItem().toString();
        String experiance = edtExperience.getText().toString();
        String name = edtTitle.getText().toString();
        String designation = edtDesignation.getText().toString();
        // Styles held by the editable, such as bold text that came from the stored HTML, survive
        // the round trip as markup.
        String description = Html.toHtml(edtDescription.getText());
        String salary = edtSalary.getText().toString();
        String vacancy = edtVacancy.getText().toString();
        String skill = edtSkills.getText().toString();
        String qualification = edtQualification.getText().toString();
        String date = edtDate.getText().toString();

        // The ids come from the lists at the selected spinner positions. For example, with cities
        // listed as ids 12, 15 and 20 and the second one selected, job_city_id is 15.
        Request request = Request.create(saveUrl());
        request
                .setMethod("POST")
                .setTimeout(120)
                .addParameter("job_app_id", "3")
                .addParameter("job_outline_id", Constant.CO_COMPANY_ID)
                .addParameter("job_city_id", mCityList.get(spCity.getSelectedItemPosition()).getCityId())
                .addParameter("job_cate_id", mCategoryList.get(spCategory.getSelectedItemPosition()).getCategoryId())
                .addParameter("job_type", type)
                .addParameter("job_shift", shift)
                .addParameter("job_title", name)
                .addParameter("job_designation", designation)
                .addParameter("job_description", description)
                .addParameter("job_salary", salary)
                .addParameter("job_vacancy", vacancy)
                .addParameter("job_qualification", qualification)
                .addParameter("job_experience", experiance)
                .addParameter("job_skills", skill)
                .addParameter("job_apply_before", date)
                .setLogger(new Logger(Log.VERBOSE));
        // The state and response listeners are attached in a second chain on the same request
        // before it is executed.
        request
                .setRequestStateListener(new RequestStateListener() {
                    @Override
                    public void onStart() {
                        // During the save a dialog covers the form, rather than the progress bar
                        // used while loading.
                        showProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onConnectionError(Exception e) {
                        e.printStackTrace();
                        Toast.makeText(EditJobActivity.this, getString(R.string.conne_msg1), Toast.LENGTH_LONG).show();
                    }
                })
                .setResponseListener(new JsonResponseListener() {
                    @Override
                    public void onOkResponse(JSONObject response) throws JSONException {
                        JSONObject mainJson = response.getJSONObject("JOBS_APP");
                        Log.e("AddJob", "RESPONSE: " + mainJson);

                        // Status and message are kept in static Constant fields. A missing status
                        // or message is read as an empty string, so the toast below may be empty.
                        Constant.GET_STATUS = mainJson.has("status") ? mainJson.getString("status") : "";
                        Constant.GET_MESSAGE = mainJson.has("message") ? mainJson.getString("message") : "";
                        if (Constant.GET_STATUS.equals("ok")) {
                            Toast.makeText(EditJobActivity.this, Constant.GET_MESSAGE, Toast.LENGTH_LONG).show();
                            // The first data entry of the reply carries the saved job's id. Only a
                            // positive id leads away from this screen; otherwise the screen stays
                            // open after the toast.
                            JSONArray jsonArray = mainJson.getJSONArray("data");
                            JSONObject firstJob = jsonArray.getJSONObject(0);
                            if (firstJob.getInt("job_id") > 0) {
                                // finishAffinity closes this activity and those below it in the
                                // task that share its affinity, so going back from the main
                                // provider screen does not return to this form or to the screens
                                // that led to it.
                                ActivityCompat.finishAffinity(EditJobActivity.this);
                                Intent intent = new Intent(getApplicationContext(), JobProviderMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            }
                        } else {
                            Toast.makeText(EditJobActivity.this, Constant.GET_MESSAGE, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onErrorResponse(JSONObject response) throws JSONException {
                        // Error replies and unparsable bodies end with the same toast and leave
                        // the form filled for another try.
                        Toast.makeText(EditJobActivity.this, "Record Not Saved", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onParseError(JSONException exception) {
                        Toast.makeText(EditJobActivity.this, "Record Not Saved", Toast.LENGTH_LONG).show();
                    }
                })
                .execute();
    }

    /**
     * The dialog is cancelable, so the user can close it with back. Nothing links the dialog to
     * the request, which keeps running and still handles its reply.
     */
    public void showProgressDialog() {
        pDialog.setMessage(getString(R.string.loading));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    public void dismissProgressDialog() {
        pDialog.dismiss();
    }

    /**
     * The up arrow behaves like the back button, and returning true marks the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
