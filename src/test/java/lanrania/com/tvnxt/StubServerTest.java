package lanrania.com.tvnxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Base of the tests: the app pointed at one stub server, and the waits and looks a user's steps need. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    static final StubServer stub;

    static {
        try {
            stub = new StubServer(0, Paths.get("stubs"), new PrintStream(serverLog, true));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("tvnxt.server", stub.url());
    }

    /** Lets the main looper and the background tasks run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the looper for a while, for steps whose absence is checked. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Registers a user on the stub server, as another device would. */
    static String register(String mobile, String name, String email, String gender) {
        return post("api_register", "name", name, "mobile_no", mobile, "email_id", email, "gender", gender);
    }

    /** Runs the steps with the app's server out of reach, as when the network fails on the way. */
    static void unreachable(Runnable steps) {
        String server = Utility.MAIN_URL, nowhere;
        try (ServerSocket socket = new ServerSocket(0)) {
            nowhere = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Utility.MAIN_URL = nowhere;
        System.setProperty("tvnxt.server", nowhere);
        try {
            steps.run();
        } finally {
            Utility.MAIN_URL = server;
            System.setProperty("tvnxt.server", server);
        }
    }

    static String post(String path, String... fields) {
        PostMethod method = new PostMethod(stub.url() + path);
        Part[] parts = new Part[fields.length / 2];
        for (int i = 0; i < parts.length; i++) parts[i] = new StringPart(fields[2 * i], fields[2 * i + 1]);
        method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
        try {
            new HttpClient().executeMethod(method);
            return method.getResponseBodyAsString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The number of the server's log lines that hold all the values (a path, a mobile number...). */
    static long requestsWith(String... values) {
        return serverLog.toString().lines().filter(line -> Arrays.stream(values).allMatch(line::contains)).count();
    }

    static void signIn(String mobile) {
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setMobileNo(mobile);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the next screen the activity starts, and returns its Intent. */
    static Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next screen, and builds it as Android would from that Intent. */
    static Activity follow(Activity activity) {
        Intent intent = started(activity);
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        if (!view.performClick()) throw new AssertionError("nothing listens to " + view);
    }

    /** Waits until the list shows the item at position, and returns the item's view. */
    static View item(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of a type under root, as a user finds it on the screen. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Types into the action bar's SearchView and returns the titles the list then shows. */
    static List<String> search(Activity activity, String text) {
        waitFor(() -> find(activity.getWindow().getDecorView(), SearchView.class) != null);
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery(text, false);
        RecyclerView list = activity.findViewById(R.id.seemoreitems);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count(list); i++) titles.add(((TextView) item(list, i).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The OTP that the stub server last sent to a number, from its log. */
    static String lastOtp(String mobile) {
        Matcher sms = Pattern.compile("SMS to " + mobile + ": your OTP is (\\d+)").matcher(serverLog.toString());
        String otp = null;
        while (sms.find()) otp = sms.group(1);
        return otp;
    }
}
