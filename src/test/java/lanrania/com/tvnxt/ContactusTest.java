/*
 * Checks the contact screen against the stub server. After a registered user signs in, the name
 * from the server appears. The email, call and two link entries start, in turn, a mail chooser, a
 * dialer view and the two web pages. A second test opens each web page directly and checks its
 * url, JavaScript, back navigation through page history, and the back button that returns to the
 * contact screen.
 */
package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

public class ContactusTest extends StubServerTest {

    @Test
    public void showsTheNameAndOpensMailDialerAndWebPages() {
        register("9000001301", "Lakshmi", "lakshmi@mail.example", "Female");
        signIn("9000001301");
        Contactus contact = open(Contactus.class);
        // The name arrives from a request, so the test waits for it rather than reading it at
        // once.
        waitFor(() -> text(contact, R.id.t_name).equals("Lakshmi"));

        click(contact, R.id.t_email);
        Intent chooser = started(contact);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto uri, the scheme-specific part is the bare address.
        assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());

        click(contact, R.id.t_callss);
        Intent call = started(contact);
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel", call.getData().getScheme());

        click(contact, R.id.t_reach);
        assertEquals(WebFirst.class.getName(), started(contact).getComponent().getClassName());
        click(contact, R.id.t_reach1s);
        assertEquals(WebSecond.class.getName(), started(contact).getComponent().getClassName());
    }

    @Test
    public void webPagesLoadGoBackInTheirHistoryAndReturnToContact() {
        Class<?>[] pages = {WebFirst.class, WebSecond.class};
        // Index i pairs each page with the url it must load first.
        String[] urls = {"https://site-one.example/", "http://site-two.example/"};
        for (int i = 0; i < pages.length; i++) {
            Activity page = open(pages[i].asSubclass(Activity.class));
            WebView web = page.findViewById(R.id.webView_advit);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
            // Makes the WebView report history, so back should step back within the page rather
            // than close it; exactly one goBack call is expected.
            shadowOf(web).setCanGoBack(true);
            page.onBackPressed();
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            // The menu_back entry then leaves the page for Contactus.
            click(page, R.id.menu_back);
            assertEquals(Contactus.class.getName(), started(page).getComponent().getClassName());
        }
    }
}
