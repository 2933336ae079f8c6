/*
 * Collects a feedback form and posts it to the server, after first prefilling the contact fields
 * from the stored profile. onCreate wires the views, starts ProfileTask when a connection exists,
 * and ties the register button to field checks that end in FeedbackTask. Both tasks send a
 * multipart POST with the stored mobile number on a background thread. Each then hands the body to
 * onPostExecute on the UI thread, which reads the status field and shows a toast, fills the form
 * through ProfileMethod, or opens the success dialog. The raw body is also kept in the shared
 * respRegData field, written by whichever task finished its request last.
 */
package lanrania.com.tvnxt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    /**
     * Raw response body last written by either task's doInBackground; ProfileMethod works on the
     * string passed to it rather than on this field.
     */
    String respRegData;
    Button register;
    PreferenceUtils pref;
    EditText e_name_r,e_mobile_r,e_email_r,sub_message,noti_message;
    AlertDialog alertDialog;
    ImageView menu_back;
    /**
     * Filled only by ProfileMethod, one entry per loop pass; pcount stores the app_user_confirm
     * value and pgender the gender, and neither is shown in a view.
     */
    ArrayList<String> pname,pmobile,pemail,pcount,pgender;
    /**
     * Form values captured by the register click handler; FeedbackTask reads s_subject and
     * s_message from here on its background thread, so they must be set before it executes.
     */
    String s_name_r,s_mobile_r,s_email_r,s_subject,s_message;

    TextView textView4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Keeps the soft keyboard closed when the screen opens, even though the layout holds
        // several edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pref= new PreferenceUtils(getApplicationContext());

        e_name_r = (EditText) findViewById(R.id.e_name_r);
        e_mobile_r = (EditText) findViewById(R.id.e_mobile_r);
        e_email_r = (EditText) findViewById(R.id.e_email_r);

        sub_message = (EditText) findViewById(R.id.sub_message);
        noti_message = (EditText) findViewById(R.id.noti_message);

        menu_back=(ImageView)findViewById(R.id.menu_back);

        // Unlike onBackPressed, this opens the dashboard without calling finish, so this screen
        // stays on the back stack.
        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });

        // The lists are created before ProfileTask starts, because its onPostExecute can call
        // ProfileMethod, which appends to them.
        pname = new ArrayList<>();
        pmobile = new ArrayList<>();
        pemail = new ArrayList<>();
        pgender = new ArrayList<>();
        pcount = new ArrayList<>();


        // The profile prefill happens only when a connection is detected at creation; without one
        // the message is shown and the fields are not filled.
        if (checkInternetConnection()) {
            new ProfileTask().execute();
        } else {
            ShowMessage(Utility.str_internet);
        }

        register=(Button)findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInternetConnection()) {


                    // Fields are checked in form order, and the first empty one stops the chain
                    // with its own toast. matches("") is true only for a zero-length string, so a
                    // value made of spaces passes. Name, mobile and email are required here,
                    // although the request sends only the stored mobile number with the subject
                    // and message.
                    s_name_r = e_name_r.getText().toString();
                    if (s_name_r.matches("")) {
                        Toast.makeText(getApplicationContext(), "You did not enter Name", Toast.LENGTH_SHORT).show();
                    } else {

                        s_mobile_r = e_mobile_r.getText().toString();
                        if (s_mobile_r.matches("")) {
                            Toast.makeText(getApplicationContext(), "You did not enter Mobile No.", Toast.LENGTH_SHORT).show();
                        } else {

                            s_email_r = e_email_r.getText().toString();
                            if (s_email_r.matches("")) {
                                Toast.makeText(getApplicationContext(), "You did not enter Email ID", Toast.LENGTH_SHORT).show();
                            } else {

                                s_subject = sub_message.getText().toString();
                                if (s_subject.matches("")) {
                                    Toast.makeText(getApplicationContext(), "You did not enter a Subject", Toast.LENGTH_SHORT).show();
                                } else {

                                    s_message = noti_message.getText().toString();
                                    if (s_message.matches("")) {
                                        Toast.makeText(getApplicationContext(), "You did not enter a Message", Toast.LENGTH_SHORT).show();
                                    } else {
                                        new FeedbackTask().execute();
                                    }
                                }
            }}}  }   else {
                    // Reached when no connection is detected; no field is read.
                    ShowMessage(Utility.str_internet);

                }
            }
        });


    }


    /**
     * Copies the nested status_message object into the lists and the three contact fields. The
     * loop runs once per top-level key of the response, and each pass reads the same
     * status_message object. For a body holding only status and status_message, length() is 2, so
     * each list gets two identical entries and the fields are set twice to the same values. A
     * parse failure, such as status_message not being an object, is printed before anything is
     * added, and the fields stay as they were.
     */
    private void ProfileMethod(String respRegData) {
        JSONObject json = null;
        try {
            json = new JSONObject(respRegData);

            // These two values are only printed; the caller has already picked this path from
            // status.
            String status = json.optString("status");
            String statusMsg = json.optString("status_message");

            System.out.println("status : " + status);
            System.out.println("statusMsg : " + statusMsg);


            if (json.length() > 0) {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonobject = json.getJSONObject("status_message");

                    pname.add(jsonobject.optString("app_user_name"));
                    pmobile.add(jsonobject.optString("app_user_mobile"));
                    pemail.add(jsonobject.optString("app_user_email"));
                    pgender.add(jsonobject.optString("app_user_gender"));
                    pcount.add(jsonobject.optString("app_user_confirm"));

                    e_name_r.setText(pname.get(i));
                    e_mobile_r.setText(pmobile.get(i));
                    e_email_r.setText(pemail.get(i));

                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Finishes this screen before opening the dashboard, so back does not return here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);

        finish();
        startActivity(intent);
    }
    /**
     * Fetches the profile for the stored mobile number; onPostExecute uses the reply to decide
     * whether to prefill the form.
     */
    public class ProfileTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient client = new HttpClient();
            PostMethod method = null;
            try {

                method = new PostMethod(Utility.apiprofile());

                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),

                };
                System.out.println("parts :"+parts.toString());
                Log.i("Parts", parts.toString());
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                int returnCode = 0;
                try {
                    // A transport failure returns null at once; onPostExecute then fails to parse
                    // it and shows the connection message.
                    returnCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + returnCode);
                // The body is returned whatever the HTTP return code is, and that code is only
                // printed; the status field in the body decides the outcome.
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after Server" + method.getResponseBodyAsString());

                return respRegData;
            }  catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response", "" + s);
            try {
                JSONObject json = new JSONObject(s);

                String status = json.optString("status");
                String statusMsg = json.optString("status_message");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                // Status "2" is the only value that fills the form; "0", "1" and "3" show the
                // server message, and any other value does nothing.
                switch (status)
                {
                    case "0":
                        Toast.makeText(getApplicationContext(),statusMsg,Toast.LENGTH_LONG).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(),statusMsg,Toast.LENGTH_LONG).show();
                        break;

                    case "2":
                        ProfileMethod(s);
                        break;

                    case "3":
                        Toast.makeText(getApplicationContext(),statusMsg,Toast.LENGTH_LONG).show();
                        break;
                }

            } catch (Exception e) {
                // Covers a null body from a failed request and any body that is not a JSON object;
                // both are reported as a connection problem.
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }
        }




    }

    /**
     * Sends the feedback: the stored mobile number plus the subject and message captured in the
     * click that started this task.
     */
    public class FeedbackTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient client = new HttpClient();
            PostMethod method = null;
            try {

                method = new PostMethod(Utility.apifeedback());

                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("subject", s_subject),
                        new StringPart("message", s_message),

                };

                System.out.println("pref.getMobileNo()"+pref.getMobileNo());

                Log.i("Parts", parts.toString());
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                int returnCode = 0;
                try {
                    returnCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + returnCode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data --------- " + method.getResponseBodyAsString());

                return respRegData;
            }  catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response", "" + s);
            try {
                JSONObject json = new JSONObject(s);

                String status = json.optString("status");
                String statusMsg = json.optString("status_message");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                // Statuses "0" to "3" only toast the server message, "4" opens the confirmation
                // dialog, and any other value does nothing.
                switch (status)
                {
                    case "0":
                        Toast.makeText(FeedbackActivity.this,statusMsg,Toast.LENGTH_LONG).show();
                        break;
                    case "1":
                        Toast.makeText(FeedbackActivity.this,statusMsg,Toast.LENGTH_LONG).show();
                        break;
                    case "2":
                        Toast.makeText(FeedbackActivity.this,statusMsg,Toast.LENGTH_LONG).show();

                        break;
                    case "3":
                        Toast.makeText(FeedbackActivity.this,statusMsg,Toast.LENGTH_LONG).show();
                        break;

                    case "4" :
                        // The dialog cannot be cancelled, so OK is the only way out. OK sets
                        // subject and message to a single space, opens the dashboard and finishes
                        // this screen; name, mobile and email keep their text.
                        alertDialog = new AlertDialog.Builder(FeedbackActivity.this)
                                .setTitle(getResources().getString(R.string.app_name))
                                .setCancelable(false)
                                .setMessage("Request has been submitted successfully")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                                        sub_message.setText(" ");
                                        noti_message.setText(" ");
                                        startActivity(intent);

                                        finish();

                                    }
                                }).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Same handling as the profile task: a null or non-JSON body ends here and is
                // shown as a connection problem.
                ShowMessage(Utility.str_internet);
            }
        }
    }
}
