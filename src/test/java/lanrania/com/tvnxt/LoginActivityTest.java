/*
 * Tests the login screen. The launcher intent must open it, and a registered number goes to the
 * dashboard with an OTP recorded for it. An unknown number opens registration with the number
 * filled in. A number that is not ten digits long is refused with no request and no new screen.
 * Back asks before leaving for the home screen.
 */
package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends StubServerTest {

    @Test
    public void launcherOpensLoginWithItsViews() {
        // Resolves the launcher activity from the manifest, as a device would, instead of naming
        // the class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("lanrania.com.tvnxt");
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertNotNull(login.findViewById(R.id.e_mobile));
        assertNotNull(login.findViewById(R.id.img_login));
    }

    @Test
    public void registeredNumberOpensDashboard() {
        register("9000000101", "Asha", "asha@mail.example", "Female");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.e_mobile, "9000000101");
        click(login, R.id.img_login);
        assertEquals(Dashboard.class.getName(), started(login).getComponent().getClassName());
        // Logging in is expected to leave an OTP issued for the number even though the dashboard
        // opens directly.
        assertNotNull(lastOtp("9000000101"));
    }

    @Test
    public void unknownNumberOpensRegisterWithTheNumber() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.e_mobile, "9000000102");
        click(login, R.id.img_login);
        // follow yields the activity that login started, so its fields can be read.
        Activity register = follow(login);
        assertTrue(register instanceof RegisterActivity);
        assertEquals("9000000102", text(register, R.id.mobile));
    }

    @Test
    public void numberOfOtherThanTenDigitsIsFlaggedAndNotSent() {
        LoginActivity login = open(LoginActivity.class);
        // Nine digits here and eleven below, one short of and one over the required ten.
        type(login, R.id.e_mobile, "900000010");
        click(login, R.id.img_login);
        type(login, R.id.e_mobile, "90000001033");
        click(login, R.id.img_login);
        settle();
        assertEquals("Enter Mobile No.", ((EditText) login.findViewById(R.id.e_mobile)).getError().toString());
        // "90000001033" also contains "900000010", so a count of zero for that text covers both
        // attempts.
        assertEquals(0, requestsWith("900000010"));
        // Neither attempt started any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeavingForHome() {
        LoginActivity login = open(LoginActivity.class);
        login.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to Exit!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts an intent with the HOME category, which leaves for the launcher.
        assertTrue(started(login).hasCategory(Intent.CATEGORY_HOME));
    }
}
