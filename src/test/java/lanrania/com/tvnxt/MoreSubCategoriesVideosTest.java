/*
 * Tests the video list of a sub-category. It is opened from a sub-category image on the dashboard
 * and loads ten videos per page. The more button is hidden once a page comes back empty, or when
 * the first page holds fewer than ten. Search narrows the shown videos by title.
 */
package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MoreSubCategoriesVideosTest extends StubServerTest {

    @Test
    public void subCategoryImageOpensItsVideosUntilAPageIsEmpty() {
        signIn("9000000601");
        Dashboard dashboard = open(Dashboard.class);
        RecyclerView categories = dashboard.findViewById(R.id.recycler_categories);
        RecyclerView movies = item(categories, 0).findViewById(R.id.sub_categories);
        click(item(movies, 0).findViewById(R.id.img_videoimage));
        Activity videos = follow(dashboard);
        assertTrue(videos instanceof MoreSubCategoriesVideos);
        // The first sub-category of Movies is expected to be Action.
        assertEquals("Action", text(videos, R.id.txt_mainnlog));

        RecyclerView grid = videos.findViewById(R.id.seemoreitems);
        View more = videos.findViewById(R.id.more_videos);
        waitFor(() -> count(grid) == 10);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The second page adds the remaining 2 videos.
        click(more);
        waitFor(() -> count(grid) == 12);
        // A third page brings nothing, which hides the button while the grid stays at 12.
        click(more);
        waitFor(() -> more.getVisibility() == View.GONE);
        assertEquals(12, count(grid));
    }

    @Test
    public void fewerThanTenVideosShowNoMoreButton() {
        signIn("9000000602");
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        // This sub-category has only two videos, so the first page is short and the button must be
        // gone without any click.
        pref.setSubCatId("12");
        MoreSubCategoriesVideos videos = open(MoreSubCategoriesVideos.class);
        RecyclerView grid = videos.findViewById(R.id.seemoreitems);
        waitFor(() -> count(grid) == 2);
        // settle lets pending work finish, so the visibility is read after the last reply.
        settle();
        assertEquals(View.GONE, videos.findViewById(R.id.more_videos).getVisibility());
    }

    @Test
    public void searchNarrowsTheVideosToMatchingTitles() {
        signIn("9000000702");
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setSubCatId("11");
        MoreSubCategoriesVideos videos = open(MoreSubCategoriesVideos.class);
        waitFor(() -> count(videos.findViewById(R.id.seemoreitems)) == 10);
        // "rO" matches Iron Road and Storm Front regardless of case, and an empty text keeps all
        // ten.
        assertEquals(Arrays.asList("Iron Road", "Storm Front"), search(videos, "rO"));
        assertEquals(10, search(videos, "").size());
    }
}
