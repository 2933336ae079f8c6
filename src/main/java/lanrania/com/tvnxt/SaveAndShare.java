/*
 * Writes a bitmap as a PNG file in the cache directory. It then opens the system chooser with an
 * ACTION_SEND intent that carries a FileProvider content uri and a text.
 */
package lanrania.com.tvnxt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture into the app's cache and offers it, with a text, to the apps that share images.
 */
public class SaveAndShare {

    public static void save(FragmentActivity activity, Bitmap bitmap, String fileName, String text) {
        // ".png" is appended, so fileName is given without an extension; reusing a name overwrites
        // the earlier file.
        File file = new File(activity.getCacheDir(), fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, nothing is shared.
            return;
        }
        // The authority is the package name plus ".fileprovider". It must match a provider
        // declared for the app, with the cache directory among its paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the receiving app read the content uri without holding any storage permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }
}
