package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class UpComingEventsTest extends StubServerTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEventsAndARowShowsItsDetailsToShare() {
        signIn("9000001201");
        UpComingEvents events = open(UpComingEvents.class);
        ListView list = events.findViewById(R.id.list_events);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("2027-01-15", ((TextView) row.findViewById(R.id.t_date1)).getText().toString());
        assertEquals("Music Night", ((TextView) row.findViewById(R.id.t_title)).getText().toString());
        assertEquals(View.GONE, events.findViewById(R.id.avi).getVisibility());

        click(row.findViewById(R.id.L_L1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("2027-01-15", text(sheet, R.id.t114));
        assertEquals("City Hall, Main Road", text(sheet, R.id.t_address));
        assertEquals("An evening of live folk music.", text(sheet, R.id.t_desc));

        click(sheet.findViewById(R.id.I_share));
        Intent share = started(events).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Music Night\n2027-01-15\nAn evening of live folk music.\nCity Hall, Main Road",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theEnlargedPictureIsSharedWithTheEventsName() {
        signIn("9000001202");
        UpComingEvents events = open(UpComingEvents.class);
        ListView list = events.findViewById(R.id.list_events);
        waitFor(() -> list.getChildCount() == 2);
        click(list.getChildAt(1).findViewById(R.id.L_L1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.I_image));
        AlertDialog picture = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picture.findViewById(R.id.imgs).isShown());
        picture.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent share = started(events).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertEquals("Film Festival", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
    }

    @Test
    public void aFailedLoadStopsTheIndicatorAndIsToldToTheUser() {
        signIn("9000001203");
        unreachable(() -> {
            UpComingEvents events = open(UpComingEvents.class);
            waitForToast(Utility.str_internet);
            assertEquals(View.GONE, events.findViewById(R.id.avi).getVisibility());
        });
    }

    @Test
    public void noEventsSaysSo() throws Exception {
        Path empty = Files.createTempDirectory("catalogue");
        Files.writeString(empty.resolve("catalogue.tsv"), "");
        StubServer noEvents = new StubServer(0, empty, System.out);
        String server = Utility.MAIN_URL;
        Utility.MAIN_URL = noEvents.url();
        try {
            UpComingEvents events = open(UpComingEvents.class);
            waitForToast("No Events!");
            assertTrue(events.findViewById(R.id.L_event).isShown());
            assertEquals(View.GONE, events.findViewById(R.id.scrollView).getVisibility());
        } finally {
            Utility.MAIN_URL = server;
            noEvents.stop();
        }
    }
}
