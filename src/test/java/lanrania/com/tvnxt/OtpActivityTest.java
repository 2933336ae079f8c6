/*
 * Tests OTP entry. The OTP the server last issued opens the dashboard. An empty field is flagged
 * without a verify request, and a wrong code is refused. The get-again link, once confirmed, sends
 * a new code and keeps the user on the screen.
 */
package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OtpActivityTest extends StubServerTest {

    @Test
    public void rightOtpOpensDashboard() {
        register("9000000301", "Latha", "latha@mail.example", "Female");
        // A login request is made first so that an OTP exists to enter.
        post("api_login", "mobile_no", "9000000301");
        signIn("9000000301");
        OtpActivity otp = open(OtpActivity.class);
        type(otp, R.id.editTextOtp, lastOtp("9000000301"));
        click(otp, R.id.signup);
        assertEquals(Dashboard.class.getName(), started(otp).getComponent().getClassName());
    }

    @Test
    public void emptyOtpIsFlaggedAndWrongOtpIsRefused() {
        register("9000000302", "Arun", "arun@mail.example", "Male");
        post("api_login", "mobile_no", "9000000302");
        signIn("9000000302");
        OtpActivity otp = open(OtpActivity.class);
        click(otp, R.id.signup);
        assertEquals("Please Enter OTP", ((EditText) otp.findViewById(R.id.editTextOtp)).getError().toString());
        settle();
        assertEquals(0, requestsWith("api_otp_verify", "9000000302"));

        String right = lastOtp("9000000302");
        // Picks a code sure to differ from the issued one: "0000", unless that is the right code,
        // then "1111".
        type(otp, R.id.editTextOtp, right.equals("0000") ? "1111" : "0000");
        click(otp, R.id.signup);
        waitForToast("Invalid OTP");
    }

    @Test
    public void getOtpAgainSendsANewOneAndStaysToVerifyIt() {
        register("9000000303", "Divya", "divya@mail.example", "Female");
        signIn("9000000303");
        OtpActivity otp = open(OtpActivity.class);
        click(otp, R.id.txt_getOtps);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The resend happens only after the dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("OTP sent to 9000000303");
        // No screen is started, so the user stays to verify the new code.
        assertNull(shadowOf(otp).peekNextStartedActivity());
        // Requires that an OTP now exists for the number.
        assertNotEquals(null, lastOtp("9000000303"));
    }
}
