/*
 * Exercises the feedback form. A filled form is sent and confirmed by a dialog whose OK opens the
 * dashboard, and a failed send shows the connection message. An empty subject or message is
 * refused locally, with no request reaching the server. Each test uses its own mobile number so
 * its requests can be told apart on the shared stub server.
 */
package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends StubServerTest {

    /**
     * Registers and signs in the number, then waits for the form to be pre-filled; the email field
     * is the sign that the profile reply has arrived.
     */
    private FeedbackActivity openFilled(String mobile) {
        register(mobile, "Hari", "hari@mail.example", "Male");
        signIn(mobile);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        waitFor(() -> text(feedback, R.id.e_email_r).equals("hari@mail.example"));
        return feedback;
    }

    @Test
    public void feedbackIsSubmittedAndOkReturnsToDashboard() {
        FeedbackActivity feedback = openFilled("9000001101");
        // The name and mobile come from the registration made in openFilled.
        assertEquals("Hari", text(feedback, R.id.e_name_r));
        assertEquals("9000001101", text(feedback, R.id.e_mobile_r));
        type(feedback, R.id.sub_message, "Sound");
        type(feedback, R.id.noti_message, "The sound is low on live videos.");
        click(feedback, R.id.register);
        // The reply is asynchronous, so the test waits for the dialog before reading its message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Request has been submitted successfully",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Dashboard.class.getName(), started(feedback).getComponent().getClassName());
    }

    @Test
    public void aFailedSubmitIsToldToTheUser() {
        FeedbackActivity feedback = openFilled("9000001103");
        type(feedback, R.id.sub_message, "Sound");
        type(feedback, R.id.noti_message, "The sound is low.");
        // Inside unreachable, the submit is expected to fail and produce the connection toast.
        unreachable(() -> {
            click(feedback, R.id.register);
            waitForToast(Utility.str_internet);
        });
    }

    @Test
    public void anEmptyFieldIsToldAndNothingIsSent() {
        FeedbackActivity feedback = openFilled("9000001102");
        type(feedback, R.id.noti_message, "No subject given");
        click(feedback, R.id.register);
        // The subject is checked first: with only a message typed, the subject toast appears.
        assertEquals("You did not enter a Subject", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.sub_message, "Subject");
        // With a subject present, clearing the message gives the message toast instead.
        type(feedback, R.id.noti_message, "");
        click(feedback, R.id.register);
        assertEquals("You did not enter a Message", ShadowToast.getTextOfLatestToast());
        // settle lets any pending work run before the count, so a late request would not be
        // missed.
        settle();
        assertEquals(0, requestsWith("api_feedback", "9000001102"));
    }
}
