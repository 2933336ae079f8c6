/*
 * Collects name, gender, mobile number and email for sign-up, with the mobile field prefilled from
 * preferences. The signup button checks connectivity, reads the checked gender button into the
 * static mGender, copies the text fields into strings and validates them in order. Only when all
 * checks pass does it start RegistrationTask, which posts the four fields as a multipart form to
 * the register endpoint. onPostExecute either toasts status_message or, for status "2", finishes
 * this screen and opens Dashboard.
 */
package lanrania.com.tvnxt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    ImageView back;
    AutoCompleteTextView name,mobile,email;
    RadioButton radiomale,radiofemale;
    RadioGroup rg_gender;
    String locate;
    Button signup;
    String respRegData;
    PreferenceUtils pref;
    /**
     * Static, so its value is shared by all instances and outlives this activity; the click
     * handler sets it on every press before validating.
     */
    public static String mGender = "";
    /**
     * Snapshots of the form taken on the UI thread at click time; doInBackground reads these
     * strings rather than the views.
     */
    String  namee,gender,emailid,mobileno;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        pref = new PreferenceUtils(getApplicationContext());
        name=(AutoCompleteTextView)findViewById(R.id.name);
        radiomale=(RadioButton)findViewById(R.id.radiomale);
        radiofemale=(RadioButton)findViewById(R.id.radiofemale);

        mobile=(AutoCompleteTextView)findViewById(R.id.mobile);
        email=(AutoCompleteTextView)findViewById(R.id.email);
        rg_gender = (RadioGroup)findViewById(R.id.rg_gender);
        // Prefilled with the number stored earlier, or "" when none was saved.
        mobile.setText(pref.getMobileNo());

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LoginActivity without finishing this screen.
                Intent btnBackPressed = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(btnBackPressed);
            }
        });

        signup=(Button)findViewById(R.id.signup);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An offline press only shows the connection message and validates nothing.
                if (checkInternetConnection()) {
                    // getCheckedRadioButtonId returns View.NO_ID when no button in the group is
                    // checked.
                    int selectedId = rg_gender.getCheckedRadioButtonId();

                    if (selectedId == View.NO_ID) {
                        Toast.makeText(RegisterActivity.this, "Select Gender", Toast.LENGTH_SHORT).show();
                        mGender = "";

                    } else {
                        // radiomale is reused to hold whichever button is checked, which may be
                        // the female one; from here on the field may point at that button.
                        radiomale = (RadioButton)findViewById(selectedId);
                        // mGender is static; it is cleared above when no button is checked, so an
                        // earlier pass's value is never sent.
                        mGender = String.valueOf(radiomale.getText());
                    }

                    // Read before validation, so the strings the task sends are the ones checked
                    // in this same press.
                    namee= name.getText().toString();
                    mobileno= mobile.getText().toString();
                    emailid= email.getText().toString();
                    // Checks run name, gender, mobile, email, and only the first failure is
                    // reported. isEmpty rejects only "", so whitespace-only input passes. With a
                    // name typed and no gender checked, both the toast above and the one below are
                    // shown.
                    if(name.getText().toString().isEmpty()){
                        name.setError("Enter Name");}
                    else if (mGender.equals("")) {
                        Toast.makeText(RegisterActivity.this,"Please Select Gender",Toast.LENGTH_SHORT).show();
                    }

                    else if (mobile.getText().toString().isEmpty()){
                        mobile.setError("Enter Mobile Number");}
                    else if (email.getText().toString().isEmpty()){
                        email.setError("Enter Email Id"); }
                    else{
                        // Each valid press starts a new task; nothing here waits for an earlier
                        // one to finish.
                        new RegistrationTask().execute();}
                } else {
                    ShowMessage(Utility.str_internet);
                }
            }
        });
    }

    public class RegistrationTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new HttpClient();

            try {

                PostMethod post = new PostMethod(Utility.apiRegister());
                // Gender is sent as the checked button's label text.
                Part[] parts = {new StringPart("name", namee),
                        new StringPart("mobile_no", mobileno),
                        new StringPart("email_id", emailid),
                        new StringPart("gender", mGender)};
                new StringPart("location", "Hyderabad");
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                post.setRequestEntity
                        (new MultipartRequestEntity(parts, post.getParams()));
                int Response = 0;
                try {
                    // An IOException here ends the task with null.
                    Response = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                System.out.println("Response : " + Response);

                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Reached only when an HttpException or IOException escapes the inner try, such as
            // while reading the body.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // No progress dialog is used on this screen, so nothing needs dismissing.
            super.onPostExecute(result);
            Log.e("Response", "" + result);

            try {

                // A null result makes this constructor throw, which lands in the catch below and
                // shows the connection message.
                JSONObject jobjMsg = new JSONObject(result);
                String status = jobjMsg.optString("status");
                String statusMsg = jobjMsg.optString("status_message");
                System.out.println("status : "+status);
                System.out.println("statusMsg : "+statusMsg);

                // Status strings "0" to "3" have their cases. Anything else falls to default,
                // which does nothing.
                switch (status) {
                    case "0": {

                        Toast.makeText(RegisterActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                        break;
                    }

                    case "1": {
                        Toast.makeText(RegisterActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                        break;
                    }

                    /*
                     * status 2: registration succeeded, go to the dashboard
                     */
                    case "2": {
                        // finish() only marks this activity to close, so the startActivity call
                        // after it still runs and Dashboard opens with this screen gone from the
                        // back stack.
                        finish();
                        Intent redirectRegister = new Intent(getApplicationContext(),
                                Dashboard.class);
                        startActivity(redirectRegister);
                        break;
                    }

                    case "3": {
                        Toast.makeText(RegisterActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }
        }
    }
}
