package com.belvenor.jobsinsouthafrica;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.library.item.ItemJob;
import com.library.util.Constant;
import com.library.util.JsonUtils;
import com.zanjou.http.request.Request;
import com.zanjou.http.request.RequestStateListener;
import com.zanjou.http.response.JsonResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one job loaded by the "job_id" extra. Apply opens SendEmail addressed to the company.
 */
@SuppressWarnings("deprecation")
public class JobDetailsActivity extends AppCompatActivity {

    private static String TAG = JobDetailsActivity.class.getSimpleName();

    String jobId;
    ItemJob objBean;

    ProgressBar mProgressBar;
    ScrollView mScrollView;
    TextView txtTitle, txtCompany, txtCity, txtDesignation, txtDescription, txtSalary, txtVacancy,
            txtQualification, txtSkills, txtExperience, txtJobType, txtJobShift;
    Button btnApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        jobId = getIntent().getStringExtra("job_id");

        mProgressBar = findViewById(R.id.progressBar);
        mScrollView = findViewById(R.id.scrollView);
        txtTitle = findViewById(R.id.text_job_title);
        txtCompany = findViewById(R.id.text_company);
        txtCity = findViewById(R.id.text_city);
        txtDesignation = findViewById(R.id.text_designation);
        txtDescription = findViewById(R.id.text_description);
        txtSalary = findViewById(R.id.text_salary);
        txtVacancy = findViewById(R.id.text_vacancy);
        txtQualification = findViewById(R.id.text_qualification);
        txtSkills = findViewById(R.id.text_skills);
        txtExperience = findViewById(R.id.text_experience);
        txtJobType = findViewById(R.id.text_job_type);
        txtJobShift = findViewById(R.id.text_job_shift);
        btnApply = findViewById(R.id.button_apply);

        // The button sits inside the scroll view, which is only shown once a job has loaded, so
        // objBean is set whenever it can be clicked.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JobDetailsActivity.this, SendEmail.class);
                intent.putExtra("job_id", objBean.getJobId());
                intent.putExtra("to_email", objBean.getJobCompanyMail());
                intent.putExtra("subject", "Application for " + objBean.getJobTitle());
                startActivity(intent);
            }
        });

        if (JsonUtils.isNetworkAvailable(JobDetailsActivity.this)) {
            getJobDetails();
        } else {
            Toast.makeText(JobDetailsActivity.this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
    }

    private void getJobDetails() {

        Request request = Request.create(Constant.SINGLE_JOB_URL + jobId);
        request.setMethod("GET")
                .setTimeout(120)
                .setRequestStateListener(new RequestStateListener() {
                    @Override
                    public void onStart() {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.setVisibility(View.GONE);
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
                            Log.e(TAG, "DATA: " + jsonArray);

                            JSONObject objJson = jsonArray.getJSONObject(0);

                            objBean = new ItemJob();
                            objBean.setJobId(objJson.getString("job_id"));
                            objBean.setJobCompanyId(objJson.getString("job_outline_id"));
                            objBean.setJobTitle(objJson.getString("job_title"));
                            objBean.setJobCreatedAt(objJson.getString("job_created_at"));
                            objBean.setJobDesignation(objJson.getString("job_designation"));
                            objBean.setJobVacancy(objJson.getString("job_vacancy"));
                            objBean.setJobDesc(objJson.getString("job_description"));
                            objBean.setJobSkills(objJson.getString("job_skills"));
                            objBean.setJobQualification(objJson.getString("job_qualification"));
                            objBean.setJobSalary(objJson.getString("job_salary"));
                            objBean.setJobExperience(objJson.getString("job_experience"));
                            objBean.setJobType(objJson.getString("job_type"));
                            objBean.setJobShift(objJson.getString("job_shift"));
                            objBean.setJobCompanyName(objJson.getString("outl_name"));
                            objBean.setJobCompanyMail(objJson.getString("outl_email"));
                            objBean.setJobCityName(objJson.getString("city_name"));

                            showJob();
                        } else {
                            Toast.makeText(JobDetailsActivity.this, mainJson.getString("message"), Toast.LENGTH_SHORT).show();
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

    private void showJob() {
        txtTitle.setText(objBean.getJobTitle());
        txtCompany.setText("Company: " + objBean.getJobCompanyName());
        txtCity.setText("City: " + objBean.getJobCityName());
        txtDesignation.setText("Designation: " + objBean.getJobDesignation());
        txtDescription.setText(Html.fromHtml(objBean.getJobDesc()));
        txtSalary.setText("Salary: " + objBean.getJobSalary());
        txtVacancy.setText("Vacancy: " + objBean.getJobVacancy());
        txtQualification.setText("Qualification: " + objBean.getJobQualification());
        txtSkills.setText("Skills: " + objBean.getJobSkills());
        txtExperience.setText("Experience: " + objBean.getJobExperience());
        txtJobType.setText("Job type: " + objBean.getJobType());
        txtJobShift.setText("Shift: " + objBean.getJobShift());

        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
