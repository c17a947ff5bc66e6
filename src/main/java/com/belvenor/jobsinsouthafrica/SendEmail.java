/*
 * Lets a signed-in user write an email about a job and submit it as a POST to a server endpoint.
 * onCreate fills the form from the launching intent's extras and the user's profile, and uses
 * Constant.CO_USER_RESUME to tell whether a resume is on file. Tapping send runs Saripaar
 * validation asynchronously; on success, and only with a network connection, SendEmail() reads the
 * fields and posts them. The reply's status and message go into shared Constant fields, and a
 * confirmed send returns to MainActivity and closes this screen.
 */
package com.belvenor.jobsinsouthafrica;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.library.util.Constant;
import com.library.util.JsonUtils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.zanjou.http.debug.Logger;
import com.zanjou.http.request.Request;
import com.zanjou.http.request.RequestStateListener;
import com.zanjou.http.response.JsonResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SendEmail extends AppCompatActivity implements Validator.ValidationListener {

    private static String TAG = SendEmail.class.getSimpleName();
    Button btnSendEmail;
    /**
     * These hold the form values captured in SendEmail() just before the request is built; the
     * strSubject field is separate from the local of the same name in onCreate.
     */
    String strFromEmail, strSubject, strBody, strJobId, strToEmail, strMessage;

    /**
     * Saripaar applies these rules in order: the subject must be present and, once trimmed, be 3
     * to 100 characters.
     */
    @Required(order = 1)
    @TextRule(order = 2, minLength = 3, maxLength = 100, trim = true, message = "Enter Valid Subject")
    EditText editSubject;

    ProgressDialog pDialog;
    MyApplication MyApp;
    /**
     * Set once in onCreate from whether a resume path is stored, and read in SendEmail() to decide
     * whether to send the resume flag.
     */
    Boolean isResume;

    @Required(order = 3)
    @Email(order = 4, message = "Please Check and Enter a valid Email Address")
    EditText editFromEmail;

    /**
     * The body uses the same rule orders as the subject but allows up to 1000 trimmed characters,
     * and the prefilled footer counts toward that limit.
     */
    @Required(order = 1)
    @TextRule(order = 2, minLength = 3, maxLength = 1000, trim = true, message = "Enter Valid Message")
    EditText editBody;

    private Validator validator;

    TextView textToEmail,textIsResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);

        MyApp = MyApplication.getInstance();

        pDialog = new ProgressDialog(this);

        editFromEmail = findViewById(R.id.edit_from_email);
        // With no key listener the keyboard cannot edit the sender address, so it keeps the
        // profile email set below while still being validated as an email.
        editFromEmail.setKeyListener(null);

        editSubject = findViewById(R.id.edit_subject);
        editBody = findViewById(R.id.edit_body);

        textToEmail = findViewById(R.id.to_email);
        textIsResume = findViewById(R.id.IsResume);
        btnSendEmail = findViewById(R.id.button_send_email);

        // The intent must carry an extras bundle; job_id is kept for the request, and to_email and
        // subject only prefill the form.
        Bundle extras = getIntent().getExtras();
        strJobId = extras.getString("job_id");
        String strEmail= extras.getString("to_email");
        String strSubject = extras.getString("subject");

        String strBodyFooter = getResources().getString(R.string.email_content);

        textToEmail.setText(strEmail);
        editFromEmail.setText(MyApp.getUserEmail());
        editSubject.setText(strSubject);
        // The body starts with the string resource, then a bold heading and the app's store link
        // built from getPackageName(), rendered from HTML into styled text.
        editBody.setText(Html.fromHtml(strBodyFooter + "" +
                "<br><br><b>Post Free Job:</b><br><p>https://play.google.com/store/apps/details?id="+
                getPackageName()+
                "</p>"));


        // An empty stored resume path means no CV is on file: the note becomes an underlined
        // prompt that opens profile editing for signed-in users and otherwise asks the user to
        // sign in.
        if(Constant.CO_USER_RESUME.equals("")|| Constant.CO_USER_RESUME.isEmpty())
        {
            isResume=false;
            String resume = "Please attach your Resume/CV";
            SpannableString spanString = new SpannableString(resume);
            spanString.setSpan(new UnderlineSpan(), 0, resume.length(), 0);
            textIsResume.setText(spanString);

            textIsResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyApplication.getInstance().getIsLogin())
                    {
                        Intent intent = new Intent(SendEmail.this, EditProfileActivity.class);
                        // CLEAR_TOP brings an existing EditProfileActivity forward and closes
                        // activities above it, rather than stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else
                        Toast.makeText(SendEmail.this,"Please Sign in", Toast.LENGTH_SHORT).show();

                }
            });
        }else{
            isResume=true;
            textIsResume.setText("you have already attached the CV");
        }


        btnSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The validator is assigned at the end of onCreate, and a click can only arrive
                // after onCreate returns, so it is set by then; results come back through
                // onValidationSucceeded or onValidationFailed.
                validator.validateAsync();
            }
        });


        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        // Without a connection no request is made; the user sees the connection message and the
        // form stays filled.
        if (JsonUtils.isNetworkAvailable(this)) {
            SendEmail();
        } else
            showToast(getString(R.string.conne_msg1));
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        // The callback carries one failing view and rule: an EditText gets focus and an inline
        // error with the rule's message, and any other view gets a generic toast.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, "Record Not Saved", Toast.LENGTH_SHORT).show();
        }
    }

    public void SendEmail() {

        strFromEmail =  editFromEmail.getText().toString();
        strSubject =  editSubject.getText().toString();
        strBody =  editBody.getText().toString();
        strToEmail =  textToEmail.getText().toString();

        // The signed-in user's id is appended directly to the end of the base URL, so an id of 42
        // adds the trailing text "42".
        String strUrl = Constant.SENDEMAIL_URL + MyApp.getSignedInUserId();

        Request request = Request.create(strUrl);
        request.setMethod("POST")
                .setTimeout(120)
                .setLogger(new Logger(Log.VERBOSE))
                .addParameter("job_id", strJobId)
                .addParameter("app_name",  getString(R.string.app_name))
                .addParameter("from_email", strFromEmail)
                .addParameter("to_email", strToEmail)
                .addParameter("subject", strSubject)
                .addParameter("body", strBody)
                .addParameter("from_name", MyApp.getUserName());
        // The flag is sent only when a resume exists; with no CV the parameter is left out
        // entirely rather than sent as false.
        if(isResume) {
            request.addParameter("user_has_resume", isResume);
        }

        // The progress dialog brackets the request: it is shown on start and dismissed on finish.
        // A connection error, an error status or an unreadable answer each show a toast.
        request.setRequestStateListener(new RequestStateListener() {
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
                showToast(getString(R.string.conne_msg1));
            }
        }).setResponseListener(new JsonResponseListener() {
            @Override
            public void onOkResponse(JSONObject response) throws JSONException {
                // The reply must wrap its fields in a JOBS_APP object; status and message fall
                // back to "" when absent and are kept in shared static fields.
                JSONObject responseObj = response.getJSONObject("JOBS_APP");
                Log.e("AddCompany", "RESPONSE: " + responseObj);
                Constant.GET_STATUS = responseObj.has("status")?responseObj.getString("status"):"";
                Constant.GET_MESSAGE = responseObj.has("message")?responseObj.getString("message"):"";

                if(Constant.GET_STATUS.equals("ok")) {

                    // Success needs a positive user_id in the first element of data, after which
                    // the server message is shown, MainActivity is opened with CLEAR_TOP and this
                    // activity finishes; a status of ok with user_id 0 only moves focus to the
                    // sender field, with no message.
                    if(responseObj.getJSONArray("data").getJSONObject(0).getInt("user_id")>0)
                    {
                        showToast(Constant.GET_MESSAGE);

                        Intent in = new Intent(getApplicationContext(), MainActivity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);

                        finish();
                    }else
                        editFromEmail.requestFocus();

                }else
                    showToast(Constant.GET_MESSAGE);
            }

            @Override
            public void onParseError(JSONException e) {
                // Malformed JSON and error statuses both show the same generic toast, and the form
                // keeps its contents so the user can send again.
                showToast("Record Not Saved");
            }

            @Override
            public void onErrorResponse(JSONObject response) throws JSONException {
                showToast("Record Not Saved");
            }
        }).execute();
    }

    public void setResult() {
        // When Constant.GET_SUCCESS_MSG is 0, the sender address is cleared and focused and
        // strMessage is shown as a toast.
        if (Constant.GET_SUCCESS_MSG == 0) {
            editFromEmail.setText("");
            editFromEmail.requestFocus();
            showToast(strMessage);
        }
    }

    public  void showProgressDialog()
    {
        // Display a progress dialog
        pDialog.setMessage(getString(R.string.loading));
        pDialog.setIndeterminate(false);
        // the user may dismiss the dialog
        pDialog.setCancelable(true);
        // The same dialog, created once in onCreate, is reused for every send.
        pDialog.show();
    }

    public void dismissProgressDialog()
    {
        pDialog.dismiss();
    }

    public void showToast(String msg) {
        // Every message here uses the long duration, including server text taken from GET_MESSAGE.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
