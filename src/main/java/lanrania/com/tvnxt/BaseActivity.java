/*
 * Gives every screen that extends it a network check and a short toast helper.
 */
package lanrania.com.tvnxt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Every screen's parent: the connection check made before each request, and a short message.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean checkInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, and this is reported as
        // offline rather than throwing.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void ShowMessage(String message) {
        // The toast uses the application context, so it does not hold on to the activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
