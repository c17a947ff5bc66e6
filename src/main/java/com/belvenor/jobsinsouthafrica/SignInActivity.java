package com.belvenor.jobsinsouthafrica;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.library.util.Constant;
import com.library.util.JsonUtils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.zanjou.http.request.Request;
import com.zanjou.http.request.RequestStateListener;
import com.zanjou.http.response.JsonResponseListener;

import org.json.JSONObject;
import org.json.JSONException;

/**
 * Signs a user in with email and password. On success the user is kept by MyApplication and the
 * screen routes like the splash does: providers to JobProviderMainActivity, seekers to
 * MainActivity.
 */
@SuppressWarnings("deprecation")
public class SignInActivity extends AppCompatActivity implements Validator.ValidationListener {

    private static String TAG = SignInActivity.class.getSimpleName();

    @Required(order = 1)
    @Email(order = 2, message = "Please Check and Enter a valid Email Address")
    EditText edtEmail;

    @Required(order = 3)
    EditText edtPassword;

    Button btnSignIn;
    ProgressDialog pDialog;
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        pDialog = new ProgressDialog(this);

        edtEmail = findViewById(R.id.edt_email);
        edtPassword = findViewById(R.id.edt_password);
        btnSignIn = findViewById(R.id.button_sign_in);

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validator.validateAsync();
            }
        });

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        if (JsonUtils.isNetworkAvailable(this)) {
            signIn();
        } else {
            Toast.makeText(this, getString(R.string.conne_msg1), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, "Record Not Saved", Toast.LENGTH_SHORT).show();
        }
    }

    private void signIn() {
        String email = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();

        Request request = Request.create(Constant.SIGN_IN_URL);
        request.setMethod("POST")
                .setTimeout(120)
                .addParameter("email", email)
                .addParameter("password", password)
                .setRequestStateListener(new RequestStateListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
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
                        Log.e(TAG, "RESPONSE: " + mainJson);
                        Constant.GET_STATUS = mainJson.has("status") ? mainJson.getString("status") : "";
                        Constant.GET_MESSAGE = mainJson.has("message") ? mainJson.getString("message") : "";

                        if (Constant.GET_STATUS.equals("ok")) {
                            JSONObject objJson = mainJson.getJSONArray("data").getJSONObject(0);
                            boolean isJobProvider = "1".equals(objJson.getString("user_is_job_provider"));

                            MyApplication.getInstance().saveLogin(objJson.getString("user_id"),
                                    objJson.getString("user_name"),
                                    objJson.getString("user_email"),
                                    isJobProvider,
                                    objJson.getString("user_has_outline"));
                            MyApplication.getInstance().saveCompany(objJson.getString("outl_id"),
                                    objJson.getString("outl_name"));
                            MyApplication.getInstance().saveUserResume(objJson.getString("user_resume"));

                            Intent intent = new Intent(getApplicationContext(), isJobProvider ? JobProviderMainActivity.class : MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(SignInActivity.this, Constant.GET_MESSAGE, Toast.LENGTH_LONG).show();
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

    public void showProgressDialog() {
        pDialog.setMessage(getString(R.string.loading));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    public void dismissProgressDialog() {
        pDialog.dismiss();
    }
}
