/*
 * Contact screen: on start it posts the stored mobile number to the profile API in a background
 * task and, when the reply's status is "2", shows the returned user name. Other taps open an email
 * chooser, a dialer, two web screens or the dashboard, and the back key also goes to the
 * dashboard. The reply travels from doInBackground to onPostExecute, which picks a branch by
 * status. ProfileMethod then parses the same reply again to read the name.
 */
package lanrania.com.tvnxt;

import android.content.Intent;
import android.net.Uri;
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

public class Contactus extends BaseActivity {

    ImageView img_menu;
    PreferenceUtils pref;
    TextView t_email,t_call,t_reach,t_reach1s,t_name;
    private static final int REQUEST_CALL = 1;

    ArrayList<String> pid;
    ArrayList<String> puser;
    ArrayList<String> pfname;
    ArrayList<String> plname;
    ArrayList<String> pmobile;
    ArrayList<String> pemail;
    ArrayList<String> prdate;
    ArrayList<String> ppicture;
    String respRegData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        // Built on the application context; it supplies the mobile number that the profile request
        // sends.
        pref = new PreferenceUtils(getApplicationContext());
        t_name = (TextView) findViewById(R.id.t_name);
        pid = new ArrayList<String>();
        puser = new ArrayList<String>();
        pfname = new ArrayList<String>();
        plname = new ArrayList<String>();
        pmobile = new ArrayList<String>();
        pemail = new ArrayList<String>();
        prdate = new ArrayList<String>();
        ppicture = new ArrayList<String>();
        // The request starts only when checkInternetConnection reports a connection; otherwise a
        // message is shown and the name field keeps whatever text it had.
        if(checkInternetConnection()) {
            new GetProfileTask().execute();
        }else{
            ShowMessage(Utility.str_internet);
        }
        // Opens the dashboard
        img_menu = (ImageView)findViewById(R.id.img_menu);
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(),Dashboard.class);
                startActivity(in);
            }
        });
        // Email
        t_email = (TextView)findViewById(R.id.t_email);
        t_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email;
                // the subject and body start empty.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","contact@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        });
        // Call
        t_call = (TextView)findViewById(R.id.t_callss);
        t_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on a tel URI opens the dialer with the number filled in rather than
                // placing the call, so no call permission is used here.
                callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel: 5550100100"));
                startActivity(callIntent);
            }
        });
        t_reach = (TextView)findViewById(R.id.t_reach);
        t_reach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(),WebFirst.class);
                startActivity(in);
            }
        });
        t_reach1s = (TextView)findViewById(R.id.t_reach1s);
        t_reach1s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(),WebSecond.class);
                startActivity(in);
            }
        });
    }
    Intent callIntent;

    /**
     * Expects the full reply; its status_message must itself be a JSON object, from which
     * app_user_name goes into t_name. Any parse error is printed and leaves the name as it was,
     * while a missing key sets an empty name.
     */
    private void ProfileMethod(String response)
    {
        try
        {
            JSONObject obj = new JSONObject(response);
            String status_data=obj.optString("status");
            String status_msg = obj.optString("status_message");
            System.out.println("status : "+status_data);
            System.out.println("statusMsg : "+status_msg);

            // optString returns a nested object as its JSON text, so that text can be parsed again
            // here.
            JSONObject obj1 = new JSONObject(status_msg);
            String user_name = obj1.optString("app_user_name");
            t_name.setText(user_name);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Runs the profile POST on a worker thread and returns the raw body, or null when the request
     * fails; onPostExecute then runs on the main thread with that result.
     */
    public class GetProfileTask extends AsyncTask<String, Void, String> {

        String server_response;
        @Override
        protected String doInBackground(String... params) {

            HttpClient client =new HttpClient();
            try
            {
                PostMethod post_method =new PostMethod(Utility.apiprofile());
                // The body is multipart form data with a single mobile_no field taken from
                // preferences.
                Part[] parts = { new StringPart("mobile_no",pref.getMobileNo()) };
                post_method.setRequestEntity(new MultipartRequestEntity(parts,post_method.getParams()));

                int responsecode = 0;
                try {
                    // If this throws, the task ends with null.
                    responsecode = client.executeMethod(post_method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                // The response code is only printed; the body is returned whatever the code is.
                System.out.println("Response : " +responsecode);
                // The body is stored in the activity field respRegData as well as returned.
                respRegData = post_method.getResponseBodyAsString();
                System.out.println("response data after jordan"+post_method.getResponseBodyAsString());

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached when reading the body throws an HttpException or IOException, so
            // onPostExecute again receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String respone) {
            super.onPostExecute(respone);

            Log.e("Response",""+respone);

            try {
                // A null response makes this throw; the catch shows the connection message.
                JSONObject obj = new JSONObject(respone);
                String status_data=obj.optString("status");
                String status_msg = obj.optString("status_message");
                System.out.println("status : "+status_data);
                System.out.println("statusMsg : "+status_msg);
                // Status "2" is the only case that parses the name; "0", "1" and "3" toast the
                // server's status_message, and any other value does nothing.
                switch (status_data)
                {
                    case "0":
                        Toast.makeText(getApplicationContext(),status_msg,Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(),status_msg,Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        ProfileMethod(respone);
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(),status_msg,Toast.LENGTH_SHORT).show();
                        break;
                    default: break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }
        }
    }



    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(intent);
    }
}
