/*
 * Verifies the one-time code for the mobile number held in PreferenceUtils. The submit button
 * posts that number and the typed code through OtpTask. A status "1" reply locks the field,
 * finishes this screen and opens Dashboard, while other statuses only toast the server's message.
 * The resend link asks for confirmation and then reruns the login request through LoginTask, which
 * toasts the reply's message. Both tasks rely on progressDialog being replaced by a shown dialog
 * just before execute, since their onPostExecute and onCancelled dismiss it.
 */
package lanrania.com.tvnxt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class OtpActivity extends BaseActivity {
    EditText editTextOtp;
    Button button_otp;
    /**
     * otp is set on the UI thread before OtpTask starts and is read by its doInBackground;
     * respRegData receives the raw body of whichever task finished its request last.
     */
    String respRegData, rS, otp, code;
    ProgressDialog progressDialog;
    PreferenceUtils pref;
    TextView textView, txt_getOtps, t_mobile, scrollingText;
    LinearLayout linear_otp;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        editTextOtp = (EditText) findViewById(R.id.editTextOtp);
        pref = new PreferenceUtils(getApplicationContext());
        progressDialog = new ProgressDialog(getApplicationContext());


        back = (ImageView) findViewById(R.id.back);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow opens LoginActivity without finishing this screen, so this screen
                // stays beneath it in the back stack.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        linear_otp = (LinearLayout) findViewById(R.id.linear_otp);

        txt_getOtps = (TextView) findViewById(R.id.txt_getOtps);
        txt_getOtps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resending needs confirmation: only Yes shows the dialog and starts LoginTask,
                // while No just closes the prompt.
                new AlertDialog.Builder(OtpActivity.this)
                        .setTitle("TvNxt")
                        .setMessage("Get OTP Again!")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                progressDialog = ProgressDialog.show(OtpActivity.this, "", "Please wait....", true);
                                new LoginTask().execute();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        })
                        .show();
            }
        });


        button_otp = (Button) findViewById(R.id.signup);

        button_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection check comes first, so with no network an empty field is not
                // flagged; the code is captured before validation and sent only when it is
                // non-empty.
                if (checkInternetConnection()) {
                    otp = editTextOtp.getText().toString();
                    if (editTextOtp.getText().toString().isEmpty()) {
                        editTextOtp.setError("Please Enter OTP");
                    }
                    else
                    {
                        progressDialog = ProgressDialog.show(OtpActivity.this, "", "Please wait....", true);
                        new OtpTask().execute();
                    }

                } else {
                    ShowMessage(Utility.str_internet);
                }
            }
        });
    }

    /**
     * Posts the mobile number and the typed code to the verify endpoint from Utility, then acts on
     * the status in the JSON reply.
     */
    public class OtpTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... param) {
            HttpClient httpClient = new HttpClient();
            try {
                PostMethod postMethod = new PostMethod(Utility.apiVerifyOtp());


                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),
                        new StringPart("otp", otp),

                };
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());

                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                int resCode = 0;
                try {
                    // An I/O failure returns null; the JSON parsing in onPostExecute cannot handle
                    // null, so the user sees the connectivity message.
                    resCode = httpClient.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + resCode);

                // The body is kept in respRegData and also returned; onPostExecute works only from
                // the returned copy.
                respRegData = postMethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postMethod.getResponseBodyAsString());
                return respRegData;
            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            Log.e("Response", "" + s);
            try {
                JSONObject jObject = new JSONObject(s);
                String status = jObject.optString("status");
                // status_message is read as text and toasted for every status from "0" to "4".
                String statusMsg = jObject.optString("status_message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                switch (status) {
                    case "0":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    case "1":

                        // Status "1" means the code was accepted: the field becomes a non-editable
                        // confirmation and the input block is hidden. The activity finishes before
                        // Dashboard starts, so Back from Dashboard does not return here.
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        button_otp.setVisibility(View.GONE);
                        editTextOtp.setText("OTP Verified Successfully");
                        editTextOtp.setTextColor(getResources().getColor(R.color.main));
                        editTextOtp.setInputType(InputType.TYPE_NULL);

                        linear_otp.setVisibility(View.GONE);
                        finish();

                        Intent intent = new Intent(getApplicationContext(), Dashboard.class);

                        startActivity(intent);


                        break;
                    case "2":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    case "3":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    case "4":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowMessage(Utility.str_internet);
            }
        }

        /**
         * Dismisses the dialog on cancellation, because onPostExecute does not run for a cancelled
         * task.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Resends the code by repeating the login request with only the mobile number. The reply's
     * message is toasted for statuses "0" to "3", and a status "4" reply or any other value shows
     * nothing.
     */
    public class LoginTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... param) {
            HttpClient httpClient = new HttpClient();
            try {
                PostMethod postMethod = new PostMethod(Utility.apiLogin());


                Part[] parts = {
                        new StringPart("mobile_no", pref.getMobileNo()),


                };
                System.out.println("parts :" + parts.toString());
                Log.i("Parts", parts.toString());

                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                int resCode = 0;
                try {
                    resCode = httpClient.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + resCode);

                respRegData = postMethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postMethod.getResponseBodyAsString());
                return respRegData;
            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is dismissed first, so it closes whatever the reply holds, including a
            // null body from a failed request.
            progressDialog.dismiss();
            Log.e("Response", "" + s);
            try {
                JSONObject jObject = new JSONObject(s);
                String status = jObject.optString("status");
                String statusMsg = jObject.optString("status_message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                switch (status) {
                    case "0":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    case "1":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    case "2":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();

                        break;
                    case "3":

                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();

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
