/*
 * Robolectric tests of what a tap on a channel in MainActivity's grid starts, run against a local
 * HTTP server that serves stubs/server/api.json. Host.open presets the interstitial click count so
 * the tap goes straight through, while Host.tap leaves the count as it is, letting the later tests
 * check which taps wait for an interstitial and how the count wraps. The channel's type picks the
 * intent: a YouTube link, one of three player screens or a video viewer, with a browser or a toast
 * when no app handles it.
 */
package com.live.pakistan.news.paknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {

    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Order matters: prepare clears the static settings an earlier test left behind, serve
        // points Utils.link at the new server's port, and only then does launch start the screen
        // that queries it.
        Host.prepare();
        server = Host.serve(Paths.get("stubs/server/api.json"));
        activity = Host.launch();
    }

    @After
    public void tearDown() {
        // Stops with zero delay, so exchanges still in progress are not waited for.
        server.stop(0);
    }

    @Test
    public void aTapOpensEachTypeAsItsCodeSays() {
        Intent youtube = Host.open(activity, "Morning Show");
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        // A YouTube-type row opens a VIEW intent on the vnd.youtube scheme carrying just the video
        // id.
        assertEquals("vnd.youtube:M7lc1UVf-VE", youtube.getDataString());

        Intent player1 = Host.open(activity, "Headlines Live");
        assertEquals(PlayerActivity_1.class.getName(), player1.getComponent().getClassName());
        assertEquals("Headlines Live", player1.getStringExtra("channel_name"));
        assertEquals("aqz-KE-bpKQ", player1.getStringExtra("youtube_id"));
        // position travels as a string and is the row's index: "1" for the second channel here,
        // "2" for the third below.
        assertEquals("1", player1.getStringExtra("position"));
        // The urls of all five channels are passed along, not only the tapped row's.
        assertEquals(5, player1.getStringArrayListExtra("video_url").size());
        assertEquals(activity.dataVideoType, player1.getStringArrayListExtra("video_type"));

        Intent player2 = Host.open(activity, "City Stream");
        assertEquals(PlayerActivity_2.class.getName(), player2.getComponent().getClassName());
        assertEquals("list_view", player2.getStringExtra("click_type"));
        assertEquals("2", player2.getStringExtra("position"));
        assertEquals(activity.dataVideoName, player2.getStringArrayListExtra("video_name"));

        Intent player3 = Host.open(activity, "Web Desk");
        assertEquals(PlayerActivity_3.class.getName(), player3.getComponent().getClassName());
        // For this type the page url travels under the youtube_id key, which PlayerActivity_3
        // loads into its WebView.
        assertEquals("https://example.com/live/web-desk", player3.getStringExtra("youtube_id"));

        Intent video = Host.open(activity, "Evening Bulletin");
        assertEquals("video/mp4", video.getType());
        assertEquals("https://example.com/live/evening.mp4", video.getDataString());
    }

    @Test
    public void withoutTheAppsTheWebPageOrAToastStandIn() throws Exception {
        // With checkActivities on, starting an intent that nothing resolves fails as it would on a
        // device without the apps; only a browser is then registered, and only for the web YouTube
        // url.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=M7lc1UVf-VE"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);

        // With no YouTube app installed, the tap falls back to the web page of the same video.
        assertEquals(web.getDataString(), Host.open(activity, "Morning Show").getDataString());
        // No video player is available, so nothing starts and the toast is shown instead.
        assertNull(Host.open(activity, "Evening Bulletin"));
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
        // Cleared so the next toast check cannot pass on this toast's text.
        ShadowToast.reset();

        server.stop(0);
        server = Host.serve("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[{\"id\":\"9\",\"name\":\"Radio\",\"url\":\"radio://news\",\"type\":\"7\"}]}");
        activity = Host.launch();
        assertNull(Host.open(activity, "Radio"));
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatedTapsRunTheInterstitialChainBeforeTheChannelOpens() {
        // For each of the three networks, a tap with cnt_click at 0 starts nothing at once, and
        // after one second of looper time the player has opened.
        Utils.ad_type_full_option = "IronSource";
        for (String adType : new String[]{"FB", "IronSource", "StartApp"}) {
            Utils.ad_type_full = adType;
            Utils.cnt_click = 0;
            // The network name is the assertion message, so a failure names the network that
            // broke.
            assertNull(adType, Host.tap(activity, "Headlines Live"));
            Host.idleFor(1000);
            assertEquals(adType, PlayerActivity_1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bothAlternatesFbWithTheOptionNetwork() {
        Utils.ad_type_full = "Both";
        Utils.ad_type_full_option = "StartApp";
        // With "Both" and is_fb true, the first tap is expected to wait and the second to open
        // right after the looper is idled, so the two networks take turns.
        Utils.is_fb = true;
        List<Boolean> openedWithoutWaiting = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Utils.cnt_click = 0;
            Host.tap(activity, "Headlines Live");
            shadowOf(Looper.getMainLooper()).idle();
            openedWithoutWaiting.add(shadowOf(activity).getNextStartedActivity() != null);
            Host.idleFor(1000);
            // Takes the intent started after the wait, so the next round's check sees only its own
            // start.
            shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(List.of(false, true), openedWithoutWaiting);
    }

    @Test
    public void onlyTheFirstAndLastViewClicksAreGatedAndTheCountWraps() {
        // Taps whose count reaches first_view (2) or last_view (4) are held; the expected results
        // fit counts of 1, 2, 3, 4, 1, 2, so the count wraps after last_view and ends at 2.
        Utils.first_view = 2;
        Utils.last_view = 4;
        Utils.cnt_click = 0;
        Utils.ad_type_full = "StartApp";
        List<Boolean> openedAtOnce = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            openedAtOnce.add(Host.tap(activity, "Headlines Live") != null);
            shadowOf(Looper.getMainLooper()).idle();
            // Takes any intent the tap started once idled, so each tap's return value reflects
            // only that tap.
            shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(List.of(true, false, true, false, true, false), openedAtOnce);
        assertEquals(2, Utils.cnt_click);
    }
}
