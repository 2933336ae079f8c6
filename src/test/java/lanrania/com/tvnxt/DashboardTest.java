/*
 * Runs the home screen against the stub server for a signed-in user. It checks that the three
 * replies fill the pager and both lists, that a GIF banner is shown animated, and that each of the
 * four entries opens its screen.
 */
package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;

public class DashboardTest extends StubServerTest {

    @Test
    public void showsBannersLiveAndCategoriesAndOpensTheOtherScreens() {
        register("9000000401", "Sita", "sita@mail.example", "Female");
        signIn("9000000401");
        Dashboard dashboard = open(Dashboard.class);
        ViewPager banners = dashboard.findViewById(R.id.viewPager);
        RecyclerView live = dashboard.findViewById(R.id.recycler_live);
        RecyclerView categories = dashboard.findViewById(R.id.recycler_categories);
        // The three replies arrive independently, so the test waits until all are in: 3 banners, 3
        // live items and 2 categories.
        waitFor(() -> banners.getAdapter() != null && count(live) == 3 && count(categories) == 2);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals("Morning News", ((TextView) item(live, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Movies", ((TextView) item(categories, 0).findViewById(R.id.txt_chaneltitle)).getText().toString());
        // Each category row holds its own recycler of sub-categories; Movies is expected to have
        // 12.
        RecyclerView movies = item(categories, 0).findViewById(R.id.sub_categories);
        assertEquals(12, count(movies));

        // The second banner is a .gif, which Glide plays
        waitFor(() -> {
            // With the first page current, the pager also keeps the next page as a child, so the
            // second banner is among the views scanned.
            for (int i = 0; i < banners.getChildCount(); i++) {
                if (((ImageView) banners.getChildAt(i)).getDrawable() instanceof GifDrawable) return true;
            }
            return false;
        });

        int[] entries = {R.id.t_profile, R.id.t_events, R.id.t_feedback, R.id.t_contact};
        Class<?>[] screens = {Profile.class, UpComingEvents.class, FeedbackActivity.class, Contactus.class};
        // entries and screens are parallel arrays; i pairs each click target with the activity it
        // must start.
        for (int i = 0; i < entries.length; i++) {
            click(dashboard, entries[i]);
            assertEquals(screens[i].getName(), started(dashboard).getComponent().getClassName());
        }
    }
}
