/*
 * Tests the list of a category's sub-categories. It is reached from a category title on the
 * dashboard and shows ten at a time, with a button for more. The tapped sub-category is passed on
 * through preferences. A failed load is reported to the user, and search filters the grid by
 * title.
 */
package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MoreMoviesTest extends StubServerTest {

    @Test
    public void categoryTitleOpensItsSubCategoriesTenAtATime() {
        signIn("9000000501");
        Dashboard dashboard = open(Dashboard.class);
        RecyclerView categories = dashboard.findViewById(R.id.recycler_categories);
        // The first category row is Movies.
        click(item(categories, 0).findViewById(R.id.txt_chaneltitle));
        Activity more = follow(dashboard);
        assertTrue(more instanceof MoreMovies);
        assertEquals("Movies", text(more, R.id.txt_mainnlog));

        RecyclerView grid = more.findViewById(R.id.seemoreitems);
        waitFor(() -> count(grid) == 10);
        click(more, R.id.more_videos);
        // Movies has 12 sub-categories, so the second page adds the last 2 and the grid grows from
        // 10 to 12.
        waitFor(() -> count(grid) == 12);
        assertEquals("Mystery", ((TextView) item(grid, 10).findViewById(R.id.title)).getText().toString());

        click(item(grid, 0).findViewById(R.id.img_videoimage));
        assertEquals(MoreSubCategoriesVideos.class.getName(), started(more).getComponent().getClassName());
        // The tapped item's id is stored in preferences, where the video screen reads it, rather
        // than passed in the intent.
        assertEquals("11", new PreferenceUtils(RuntimeEnvironment.getApplication()).getSubCatId());
    }

    @Test
    public void aFailedLoadIsToldToTheUser() {
        signIn("9000000502");
        // Without the dashboard in front of it, the screen needs the category id set directly.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setCatId("1");
        unreachable(() -> {
            open(MoreMovies.class);
            waitForToast(Utility.str_internet);
        });
    }

    @Test
    public void searchNarrowsTheGridToMatchingTitles() {
        signIn("9000000701");
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setCatId("1");
        MoreMovies more = open(MoreMovies.class);
        waitFor(() -> count(more.findViewById(R.id.seemoreitems)) == 10);
        // Case is ignored: "MA" matches Drama, Romance and Animation among the ten loaded, and an
        // empty text keeps all ten.
        assertEquals(Arrays.asList("Drama", "Romance", "Animation"), search(more, "MA"));
        assertEquals(10, search(more, "").size());
    }
}
