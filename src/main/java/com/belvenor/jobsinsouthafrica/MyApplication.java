package com.belvenor.jobsinsouthafrica;

import android.app.Application;
import android.content.SharedPreferences;

import com.library.util.Constant;

/**
 * Keeps the signed-in user in SharedPreferences, and puts the company and CV values back into
 * Constant when the app starts.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        preferences = getSharedPreferences("jobs_app", MODE_PRIVATE);
        Constant.CO_COMPANY_ID = preferences.getString("company_id", "");
        Constant.CO_COMPANY_NAME = preferences.getString("company_name", "");
        Constant.CO_USER_RESUME = preferences.getString("user_resume", "");
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void saveLogin(String userId, String userName, String userEmail, boolean isJobProvider, String hasOutline) {
        preferences.edit()
                .putBoolean("is_login", true)
                .putString("user_id", userId)
                .putString("user_name", userName)
                .putString("user_email", userEmail)
                .putBoolean("is_job_provider", isJobProvider)
                .putString("user_has_outline", hasOutline)
                .apply();
    }

    public void saveCompany(String companyId, String companyName) {
        Constant.CO_COMPANY_ID = companyId;
        Constant.CO_COMPANY_NAME = companyName;
        preferences.edit().putString("company_id", companyId).putString("company_name", companyName).apply();
    }

    public void saveUserResume(String resume) {
        Constant.CO_USER_RESUME = resume;
        preferences.edit().putString("user_resume", resume).apply();
    }

    public boolean getIsLogin() {
        return preferences.getBoolean("is_login", false);
    }

    public boolean getIsJobProvider() {
        return preferences.getBoolean("is_job_provider", false);
    }

    public String getSignedInUserId() {
        return preferences.getString("user_id", "0");
    }

    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public String getUserEmail() {
        return preferences.getString("user_email", "");
    }

    public String getUserHasOutline() {
        return preferences.getString("user_has_outline", "0");
    }
}
