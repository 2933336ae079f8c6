/*
 * Signs the user in with a ten-character mobile number and routes them by the server's reply. A
 * tap on the login image stores the number in PreferenceUtils, shows a progress dialog and starts
 * LoginTask. LoginTask posts the stored number as multipart data off the UI thread. onPostExecute
 * dismisses the dialog and switches on the status field to show a message, open the dashboard or
 * open registration. Back either closes the navigation drawer or asks for confirmation before
 * sending the user to the home screen.
 */
package lanrania.com.tvnxt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
EditText e_mobile;
    String respRegData;
    PreferenceUtils pref;
    ImageView img_login;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pref = new PreferenceUtils(getApplicationContext());
        // ProgressDialog.show replaces this dialog before each task runs, and that shown dialog is
        // the one dismissed when the task ends.
        progressDialog=new ProgressDialog(getApplicationContext());
        e_mobile= (EditText) findViewById(R.id.e_mobile);
        // Prefills the field with the number saved by an earlier login.
        e_mobile.setText(pref.getMobileNo());
        img_login=(ImageView)findViewById(R.id.img_login);
        img_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInternetConnection()) {
                    // The length check counts untrimmed characters, but the trimmed value is
                    // stored. "98765 4321" passes at ten characters and is saved with its inner
                    // space; " 987654321" also passes and is saved as nine digits.
                    if (e_mobile.getText().toString().length() == 10) {
                        // The number must be stored before execute, because LoginTask reads it
                        // back from preferences rather than from the field.
                        pref.setMobileNo(e_mobile.getText().toString().trim());
                        progressDialog = ProgressDialog.show(LoginActivity.this, "", "Please wait....", true);
                        new LoginTask().execute();
                    } else {
                        e_mobile.setError("Enter Mobile No.");
                    }
                }else{
                    ShowMessage(Utility.str_internet);
                }
            }
        });
    }
    public class LoginTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod method = null;
            try {

                method = new PostMethod(Utility.apiLogin());

                    Part[] parts = {
                            new StringPart("mobile_no", pref.getMobileNo()),

                    };
                System.out.println("parts :"+parts.toString());
                Log.i("Parts", parts.toString());
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                int returnCode = 0;
                try {
                    // A transport failure returns null at once; onPostExecute still dismisses the
                    // dialog and then reports a connection problem when parsing fails.
                    returnCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + returnCode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());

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
            // Dismissed before parsing, so the dialog closes on every outcome, including a null or
            // unparsable body.
            progressDialog.dismiss();
            Log.e("Response", "" + s);
            try {
                JSONObject json = new JSONObject(s);

                String status = json.optString("status");
                String statusMsg = json.optString("status_message");

                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                // "0" shows the message; "1" opens the dashboard; "2" shows the message, hides the
                // login image and opens the dashboard; "3" opens RegisterActivity. Any other
                // status changes nothing and shows no message. No branch finishes this activity.
                switch (status)
                {
                    case "0":
                        Toast.makeText(getApplicationContext(),statusMsg,Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Intent intent = new Intent(getApplicationContext(),Dashboard.class);
                        startActivity(intent);
                        break;

                    case "2":
                        Toast.makeText(getApplicationContext(),statusMsg,Toast.LENGTH_SHORT).show();
                        img_login.setVisibility(View.GONE);
                        Intent inte = new Intent(getApplicationContext(),Dashboard.class);
                        startActivity(inte);
                        break;

                    case "3":
                        Intent i = new Intent(getApplicationContext(),RegisterActivity.class);
                        startActivity(i);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation skips onPostExecute, so the dialog has to be closed here as well.
            progressDialog.dismiss();
        }
    }
    @Override
    public void onBackPressed() {

        // Needs a drawer_layout in the current layout; an open drawer is closed instead of asking
        // to exit.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // "yes" sends a home intent with FLAG_ACTIVITY_NEW_TASK, which shows the launcher
            // without finishing this activity; "no" only dismisses the dialog.
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.alert_light_frame).setTitle("E10")
                    .setMessage("Are you sure to Exit!").setIcon(R.drawable.tvnext)
                    .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).setNegativeButton("no", null).show();
        }
    }


}
