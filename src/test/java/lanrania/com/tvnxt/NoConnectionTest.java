/*
 * Checks behaviour with no active network. Every screen that loads data must show the connection
 * message when it opens, and login must show it on submit. No request for the number may be sent
 * beyond the registration made while still online.
 */
package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NoConnectionTest extends StubServerTest {

    @Test
    public void everyScreenSaysSoAndSendsNothing() {
        register("9000001501", "Ganga", "ganga@mail.example", "Female");
        signIn("9000001501");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what BaseActivity.checkInternetConnection reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Class<?>[] screens = {Dashboard.class, MoreMovies.class, MoreSubCategoriesVideos.class, Profile.class,
                UpdateProfile.class, FeedbackActivity.class, UpComingEvents.class, Contactus.class};
        for (Class<?> screen : screens) {
            // Reset for each screen, so a toast from an earlier screen cannot satisfy the check.
            ShadowToast.reset();
            open(screen.asSubclass(Activity.class));
            // The screen's name is the failure message, telling which screen did not warn.
            assertTrue(screen.getSimpleName(), ShadowToast.showedToast(Utility.str_internet));
        }
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.e_mobile, "9000001501");
        ShadowToast.reset();
        click(login, R.id.img_login);
        assertTrue(ShadowToast.showedToast(Utility.str_internet));
        settle();
        assertEquals(1, requestsWith("9000001501"));  // the registration above only
    }
}
