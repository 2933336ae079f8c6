package lanrania.com.tvnxt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class YoutubeplayerTest extends StubServerTest {

    private static void assertPlays(Activity player, String title, String url) {
        assertEquals(title, text(player, R.id.txt_title));
        WebView web = player.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void videoTileAndLiveStripPlayTheirVideo() {
        signIn("9000000801");
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setSubCatId("11");
        MoreSubCategoriesVideos videos = open(MoreSubCategoriesVideos.class);
        RecyclerView grid = videos.findViewById(R.id.seemoreitems);
        click(item(grid, 1).findViewById(R.id.img_videoimage));
        assertPlays(follow(videos), "River Run", "https://videos.example/play/102");

        Dashboard dashboard = open(Dashboard.class);
        RecyclerView live = dashboard.findViewById(R.id.recycler_live);
        click(item(live, 0).findViewById(R.id.img_videoimage));
        assertPlays(follow(dashboard), "Morning News", "https://videos.example/live/201");
    }
}
