/*
 * Shows a profile form, fills it with the user's current name, email and mobile number from the
 * server, and posts edited values back. onCreate wires the views and starts GetProfileTask, whose
 * onPostExecute hands a status "2" response to ProfileMethod to fill the text fields. The update
 * button checks the fields, copies them into Pname and Pemail, shows a progress dialog and starts
 * UpdateProfileTask. Both tasks send a multipart POST that includes the mobile number stored in
 * PreferenceUtils, and branch on the response's "status" string, using "status_message" as toast
 * text. UpdateProfileTask dismisses the dialog when it finishes or is cancelled.
 */
package lanrania.com.tvnxt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class UpdateProfile extends BaseActivity {
    EditText e_name,e_mobile,e_email;
    ProgressDialog progressDialog;
    Button update;
    /**
     * Filled by ProfileMethod, which appends one value per pass and reads each back by the same
     * index to set the text fields.
     */
    ArrayList<String> pprofile,pname,pmobile,pgender,pemail;
    PreferenceUtils pref;
    private static final String TAG = UpdateProfile.class.getSimpleName();
    RadioGroup gender;
    private static final char space = ' ';
    String uploadFilePath_profile = "";
    /**
     * Copied from the text fields on the main thread when update is tapped and read later by
     * UpdateProfileTask on its background thread, so edits made after the tap do not change the
     * request.
     */
    String Pname,Pemail;
    /**
     * Sent as the "gender" part of the update request. Being static, it is shared by every
     * instance of this activity.
     */
    public static String mGender = "";
    ImageView back;
    RadioButton radio0,radio1;
    RadioGroup radioGroup1;
    String getProfilePicResult = "";
    String respRegData;
    String livepath_profilepic;
    String imageName;
    ImageView profileimage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        pref=new PreferenceUtils(getApplicationContext());
        // Not shown. The update button replaces it with a dialog shown against this activity
        // before starting UpdateProfileTask, which dismisses whichever dialog the field holds at
        // that time.
        progressDialog=new ProgressDialog(getApplicationContext());

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Profile.class);
                startActivity(intent);
            }
        });

        pprofile=new ArrayList<>();
        pname=new ArrayList<>();
        pgender=new ArrayList<>();
        pmobile=new ArrayList<>();
        pemail=new ArrayList<>();

        // The task starts before the text fields are looked up below. This order still works
        // because onPostExecute is posted to the main thread and cannot run until onCreate has
        // returned.
        if (checkInternetConnection()) {
            new GetProfileTask().execute();
        }
        else {
            ShowMessage(Utility.str_internet);
        }

        e_name=(EditText)findViewById(R.id.e_name);
        e_email=(EditText)findViewById(R.id.e_email);
        e_mobile=(EditText)findViewById(R.id.e_mobile);
        update=(Button)findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInternetConnection()) {
                    // The values are captured before the checks, so they hold even the empty input
                    // that the checks then reject.
                    Pname=e_name.getText().toString();
                    Pemail=e_email.getText().toString();
                    // Name is checked before email, so only the first empty field gets an error.
                    // No request is sent until both are non-empty.
                    if (e_name.getText().toString().isEmpty()){
                        e_name.setError("Please Enter Name");
                    }
                    else if (e_email.getText().toString().isEmpty()){
                        e_email.setError("Please Enter Email ID");
                    }
                    else {
                        // Indeterminate and bound to the activity. The progress dialog is shown
                        // before the task starts, so the task can always dismiss it.
                        progressDialog=ProgressDialog.show(UpdateProfile.this,"","Please wait....", true);
                        new UpdateProfileTask().execute();
                    }
                }
                else {
                    ShowMessage(Utility.str_internet);
                }
            }
        });
    }

    // ..............................................................Profile.........................................----------------------//

    public class GetProfileTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... urls) {
            // A new client is created for each request, and no state is shared between calls.
            HttpClient client = new HttpClient();
                try {
                    PostMethod method = new PostMethod(Utility.apiprofile());
                    // The only part sent is the stored mobile number, so the server selects the
                    // profile by that number.
                    Part[] parts = {
                            new StringPart("mobile_no",pref.getMobileNo()),};
                    System.out.println("parts :" + parts.toString());
                    Log.i("Parts", parts.toString());
                    method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));


                    int statusCode = 0;
                    try {
                        // On a network failure this returns null, and onPostExecute then fails to
                        // parse the null.
                        statusCode = client.executeMethod(method);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                    System.out.println("Response : " + statusCode);
                    // The body also goes into the activity field respRegData, which
                    // UpdateProfileTask writes as well.
                    respRegData = method.getResponseBodyAsString();
                    System.out.println("response data " + method.getResponseBodyAsString());
                    return respRegData;
                } catch (HttpException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("Response", "" + result);
            try {
                // A null result or a body that is not JSON throws here. The catch below then shows
                // the connection message instead of any toast.
                JSONObject mainJson = new JSONObject(result);

                String status = mainJson.optString("status");
                String statusMsg = mainJson.optString("status_message");
                System.out.println("status : "+status);
                System.out.println("statusMsg : "+statusMsg);

                // Only "2" carries profile data. The values "0", "1" and "3" show the server
                // message, and any other value does nothing.
                switch (status){
                    case "0":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // The whole raw response is passed on, and ProfileMethod parses it again.
                        ProfileMethod(result);
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }
        }
    }

    // .................... Profile .............................


    private void ProfileMethod(String msg)
    {
        try{
            JSONObject pmainJson=new JSONObject(msg);

            String status = pmainJson.optString("status");
            String statusMsg = pmainJson.optString("status_message");
            System.out.println("status : "+status);
            System.out.println("statusMsg : "+statusMsg);

            // The loop runs once per top-level key of the response, not once per profile. For
            // example, a response with keys status and status_message gives two passes, and each
            // pass appends the same status_message values, so index pc always points at the entry
            // just added.
            if (pmainJson.length()>0)
            {
                for (int pc=0;pc < pmainJson.length();pc++)
                {
                    // Here status_message must be a JSON object, while onPostExecute reads the
                    // same key as a string. If it is not an object, getJSONObject throws and the
                    // catch below leaves the fields empty.
                    JSONObject profile=pmainJson.getJSONObject("status_message");
                    pname.add(profile.optString("app_user_name"));
                    pgender.add(profile.optString("app_user_gender"));
                    pmobile.add(profile.optString("app_user_mobile"));
                    pemail.add(profile.optString("app_user_email"));

                    // Setting the text on every pass means the fields end up with the values from
                    // the last pass.
                    e_name.setText(pname.get(pc));
                    e_email.setText(pemail.get(pc));
                    e_mobile.setText(pmobile.get(pc));
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    // ...........................................  Update Profile..................------------------------------//


    public class UpdateProfileTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... urls) {
            // mGender may still be its initial empty string, in which case an empty gender is
            // sent.
            Log.d("mdob=1111============",Pemail+"======="+mGender +"=="+getProfilePicResult);
            HttpClient client = new HttpClient();

            try {
                PostMethod method = new PostMethod(Utility.apiupdateprofile());
                // The mobile number sent comes from preferences, not from the e_mobile field, so
                // the account that gets updated is the stored one.
                Part[] parts = {
                        new StringPart("name", Pname),
                        new StringPart("gender", mGender),
                        new StringPart("email", Pemail),
                        new StringPart("mobile_no", pref.getMobileNo())};
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));


                int statusCode = 0;
                try {
                    statusCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + statusCode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when the result is null or
            // malformed.
            progressDialog.dismiss();

            Log.e("Response", "" + result);
            try {
                JSONObject mainJson = new JSONObject(result);
                String status = mainJson.optString("status");
                String statusMsg = mainJson.optString("status_message");
                System.out.println("status : "+status);
                System.out.println("statusMsg : "+statusMsg);
                // "1" closes this screen and "2" opens Profile on top of it, leaving this screen
                // on the back stack. "0", "3" and "4" only show the message, and any other status
                // shows nothing.
                switch (status){
                    case "0":
                        Toast.makeText(UpdateProfile.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(UpdateProfile.this, statusMsg, Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case "2":
                        Toast.makeText(UpdateProfile.this, statusMsg, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(UpdateProfile.this, Profile.class));
                        break;
                    case "3":
                        Toast.makeText(UpdateProfile.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        Toast.makeText(UpdateProfile.this, statusMsg, Toast.LENGTH_SHORT).show();
                        break;

                }


            } catch (Exception e) {
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }


}
