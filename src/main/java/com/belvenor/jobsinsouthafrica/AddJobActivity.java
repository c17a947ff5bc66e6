package com.belvenor.jobsinsouthafrica;

import android.os.Bundle;

import com.library.util.Constant;

/**
 * EditJobActivity's form, empty: no job is loaded, the spinners are filled from the API, and Save
 * posts the same fields to the add-job URL.
 */
public class AddJobActivity extends EditJobActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.add_job);
    }

    @Override
    void getJobDetails() {
        getCategory();
        getCity();
        getJobType();
        getJobShift();
    }

    @Override
    String saveUrl() {
        return Constant.ADD_JOB_URL;
    }
}
