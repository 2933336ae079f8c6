/*
 * Shows the signed-in user's profile. onCreate checks connectivity, shows a progress dialog and
 * starts GetProfileTask, which posts the mobile number saved in preferences to the profile
 * endpoint on a background thread. onPostExecute dismisses the dialog and reads the JSON status.
 * It either toasts status_message or, for status "2", hands the body to ProfileMethod to fill the
 * name, mobile, email and gender views. The back and update images start Dashboard and
 * UpdateProfile.
 */
package lanrania.com.tvnxt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class Profile extends BaseActivity {

    ImageView update,back;
    TextView t_name,t_mobile,t_email,t_gender;
    String respRegData;
    ProgressDialog progressDialog;
    PreferenceUtils pref;
    ImageView img_profile;

    ArrayList<String> pprofile;
    ArrayList<String> pname;
    ArrayList<String>  pgender;
    ArrayList<String> pmobile;
    ArrayList<String> pemail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Built before the task starts, because doInBackground reads the mobile number through it.
        pref = new PreferenceUtils(getApplicationContext());
        progressDialog = new ProgressDialog(getApplicationContext());
        update = (ImageView)findViewById(R.id.update);

        img_profile=(ImageView)findViewById(R.id.img_profile);
        t_name=(TextView)findViewById(R.id.t_name);
        t_mobile=(TextView)findViewById(R.id.t_mobile);
        t_email=(TextView)findViewById(R.id.t_email);
        t_gender=(TextView)findViewById(R.id.t_gender);

        pprofile = new ArrayList<>();
        pname = new ArrayList<>();
        pgender = new ArrayList<>();
        pmobile = new ArrayList<>();
        pemail = new ArrayList<>();

        if (checkInternetConnection()) {
            // Replaces the dialog made above; onPostExecute and onCancelled dismiss whichever
            // dialog the field holds when they run.
            progressDialog =  ProgressDialog.show(this, "", "Please wait....", true);
            new GetProfileTask().execute();

        } else {
            // When offline no task is started, so the profile fields stay empty.
            ShowMessage(Utility.str_internet);
        }

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Dashboard without finishing this screen, so this activity stays on the
                // back stack.
                Intent btn_back=new Intent(getApplicationContext(),Dashboard.class);
                startActivity(btn_back);
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btn_update=new Intent(getApplicationContext(),UpdateProfile.class);
                startActivity(btn_update);
            }
        });
    }


    /**
     * Runs the profile request off the UI thread; doInBackground returns the raw response body or
     * null, and onPostExecute handles that value on the UI thread.
     */
    public class GetProfileTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new HttpClient();

            try {

                PostMethod post = new PostMethod(Utility.apiprofile());

                // The only form field sent; it is "" when no mobile number was ever saved.
                Part[] parts = {new StringPart("mobile_no", pref.getMobileNo())};
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());
                // Sends the parts as a multipart/form-data body.
                post.setRequestEntity(new MultipartRequestEntity(parts, post
                        .getParams()));
                int Response = 0;
                // An IOException here ends the task with null.
                try {
                    Response = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                System.out.println("Response : " + Response);

                // The body is also kept in respRegData on the enclosing activity.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data " + post.getResponseBodyAsString());

                return respRegData;

            } catch (HttpException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Reached only when an HttpException or IOException is thrown outside the inner try,
            // such as while reading the body.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes on every outcome, including a null
            // result.
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            // Any exception, including a null or non-JSON result, ends in the catch, which shows
            // the connection message; the screen keeps its empty fields.
            try {

                JSONObject jobjMsg = new JSONObject(result);
                String status = jobjMsg.optString("status");
                String statusMsg = jobjMsg.optString("status_message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);

                // Status strings "0" to "3" have their cases. Anything else, including a missing
                // status (optString gives ""), falls to default, which does nothing.
                switch (status) {

                    case "0": {
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    }

                    case "1": {

                        Toast.makeText(getApplicationContext(), statusMsg,Toast.LENGTH_SHORT).show();
                        break;
                    }

                    /*
                     * status 2: status_message holds the profile data
                     */
                    case "2": {
                        // Passes the whole response, which ProfileMethod parses again from the
                        // start.
                        ProfileMethod(result);
                        break;
                    }
                    case "3": {
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();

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

        @Override
        protected void onCancelled() {
            // onPostExecute is not called after cancellation, so the dialog is closed here
            // instead.
            progressDialog.dismiss();
        }
    }

    /**
     * Parses status_message as a JSON object of user fields. For example,
     * {"status":"2","status_message":{"app_user_name":"A","app_user_mobile":"1"}} sets t_name to
     * "A" and t_mobile to "1", and sets email and gender to "" because optString gives "" for
     * missing keys. optString returns a nested object's JSON text, so status_message may be an
     * object or a string holding JSON. Any parse error is printed and leaves the views unchanged.
     */
    private void ProfileMethod(String result) {
        try {
            JSONObject jobjMsg = new JSONObject(result);
            String status = jobjMsg.optString("status");
            String statusMsg = jobjMsg.optString("status_message");
            System.out.println("status : "+status);
            System.out.println("statusMsg : "+statusMsg);

            JSONObject jobjData1 = new JSONObject(statusMsg);
            String name = jobjData1.optString("app_user_name");
            String mobile = jobjData1.optString("app_user_mobile");
            String email = jobjData1.optString("app_user_email");
            String gender = jobjData1.optString("app_user_gender");

            t_email.setText(email);
            t_gender.setText(gender);
            t_mobile.setText(mobile);
            t_name.setText(name);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
