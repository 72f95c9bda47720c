/*
 * Opens each of the three player screens from a named row of the main screen's grid. It checks
 * what each screen plays, how the previous and next arrows walk the channel list, and how rotation
 * and back behave. It also checks how the static ad settings in Utils steer native slots,
 * interstitials and automatic ads. Before each test, setUp serves stubs/server/api.json and
 * launches MainActivity, so the player helper can build a screen from the intent a row tap starts.
 * Each test then overrides the Utils values it is about, after the reply has been read. A rise of
 * Utils.cnt_click by one is how these tests see that an interstitial was requested.
 */
package com.live.pakistan.news.paknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * Replaced by tests that need another channel list; tearDown stops whichever server is
     * current.
     */
    private HttpServer server;
    /**
     * Relaunched together with the server when a test changes the list, because the row intents
     * come from this screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server = Host.serve(Paths.get("stubs/server/api.json"));
        main = Host.launch();
        // the settings below are the server's: each test sets those it is about after the reply
        Utils.ad_type_native = "StartApp";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The player screen that a tap on the named row of the app's grid opens. */
    private <T extends Activity> ActivityController<T> player(Class<T> type, String name) {
        // Host.open gives the intent a tap on the row called name starts. setup then runs the
        // screen through create, start and resume.
        return Robolectric.buildActivity(type, Host.open(main, name)).setup();
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void rotate(ActivityController<?> controller, int orientation) {
        // A copy of the current configuration with only the orientation changed. The controller
        // delivers it the way Robolectric delivers a rotation.
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    @Test
    public void player1PlaysTheTappedIdAndWalksTheListDimmingItsEnds() throws Exception {
        // The default server is replaced with a list of three type 1 channels. The main screen is
        // then relaunched, so its grid holds only A, B and C.
        server.stop(0);
        server = Host.serve("{\"code\":\"1\",\"msg\":\"ok\",\"visibility\":\"true\",\"channelData\":["
                + "{\"id\":\"1\",\"name\":\"A\",\"url\":\"a1\",\"type\":\"1\"},{\"id\":\"2\",\"name\":\"B\",\"url\":\"b1\",\"type\":\"1\"},"
                + "{\"id\":\"3\",\"name\":\"C\",\"url\":\"c1\",\"type\":\"1\"}]}");
        main = Host.launch();
        // B is index 1 of three, so both neighbours exist and next starts fully opaque.
        ActivityController<PlayerActivity_1> controller = player(PlayerActivity_1.class, "B");
        PlayerActivity_1 player = controller.get();

        assertEquals("B", player.txtTitle.getText().toString());
        assertEquals("b1", player.youtubeView.player.videoId);
        assertEquals(View.VISIBLE, player.findViewById(R.id.lyt_arrow).getVisibility());
        View previous = player.findViewById(R.id.img_previous), next = player.findViewById(R.id.img_next);
        assertEquals(1.0f, next.getAlpha(), 0);

        // The first tap goes from B to C. The second, at the last item, stays on C and dims next
        // to 0.3.
        next.performClick();
        next.performClick();
        assertEquals("C", player.txtTitle.getText().toString());
        assertEquals("c1", player.youtubeView.player.videoId);
        assertEquals(0.3f, next.getAlpha(), 0);
        assertEquals(1.0f, previous.getAlpha(), 0);

        // The three taps go C to B, B to A, then stay at A, which dims previous. All items are
        // type 1, so nothing else is started.
        previous.performClick();
        previous.performClick();
        previous.performClick();
        assertEquals("a1", player.youtubeView.player.videoId);
        assertEquals(0.3f, previous.getAlpha(), 0);
        assertNull(nextStarted(player));

        // made again from its saved state, it goes on where it was
        player.youtubeView.player.seekToMillis(42_000);
        // The stub view's restore calls loadVideo, which resets millis to 0. The 42_000 checked
        // below must therefore be restored by the activity after that.
        controller.recreate();
        assertEquals("a1", controller.get().youtubeView.player.videoId);
        assertEquals(42_000, controller.get().youtubeView.player.millis);
    }

    @Test
    public void player1HandsAnItemOfAnotherTypeToItsOwnScreenOrApp() throws Exception {
        // Headlines Live comes from stubs/server/api.json, where its neighbours are of other
        // types.
        PlayerActivity_1 player = player(PlayerActivity_1.class, "Headlines Live").get();

        player.findViewById(R.id.img_previous).performClick();
        // The item before is handed to the YouTube app by a vnd.youtube URI, and this player stays
        // open.
        assertEquals("vnd.youtube:M7lc1UVf-VE", nextStarted(player).getDataString());
        assertFalse(player.isFinishing());

        player.findViewById(R.id.img_next).performClick();
        player.findViewById(R.id.img_next).performClick();
        Intent intent = nextStarted(player);
        // The item reached is handed to PlayerActivity_2 with its list position and click_type
        // player_1, and this screen finishes.
        assertEquals(PlayerActivity_2.class.getName(), intent.getComponent().getClassName());
        assertEquals("player_1", intent.getStringExtra("click_type"));
        assertEquals("2", intent.getStringExtra("position"));
        assertTrue(player.isFinishing());

        // no app here plays mp4
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The added position extra sets which index the screen treats as current. From index 3,
        // next reaches the mp4 item, which with checkActivities on resolves to nothing, so only
        // the toast shows.
        PlayerActivity_1 atWebDesk = Robolectric.buildActivity(PlayerActivity_1.class,
                Host.open(main, "Headlines Live").putExtra("position", "3")).setup().get();
        atWebDesk.findViewById(R.id.img_next).performClick();
        assertNull(nextStarted(atWebDesk));
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void player1LandscapeGoesFullscreenAndBackLeavesFullscreenBeforeLeaving() throws Exception {
        // With an empty visibility setting the arrows are expected to stay hidden, as checked
        // below.
        Utils.visibility = "";
        // turned before its player is ready
        ActivityController<PlayerActivity_1> starting = Robolectric.buildActivity(PlayerActivity_1.class, Host.open(main, "Headlines Live")).create();
        rotate(starting, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, starting.get().findViewById(R.id.lyt_header).getVisibility());

        ActivityController<PlayerActivity_1> controller = player(PlayerActivity_1.class, "Headlines Live");
        PlayerActivity_1 player = controller.get();
        assertEquals(View.GONE, player.findViewById(R.id.lyt_arrow).getVisibility());

        // Landscape is expected to hide the header and turn the player fullscreen; portrait undoes
        // both.
        rotate(controller, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, player.findViewById(R.id.lyt_header).getVisibility());
        assertTrue(player.youtubeView.player.fullscreen);
        rotate(controller, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, player.findViewById(R.id.lyt_header).getVisibility());
        assertFalse(player.youtubeView.player.fullscreen);

        // A single back while fullscreen must both leave fullscreen and finish the screen.
        player.youtubeView.player.setFullscreen(true);
        player.onBackPressed();
        assertFalse(player.youtubeView.player.fullscreen);
        assertTrue(player.isFinishing());
    }

    @Test
    public void player2PlaysTheUrlWithItsUserAgentAndWalksTheList() throws Exception {
        // With is_view_ads_btn true, an arrow tap requests an interstitial. cnt_click is reset
        // after setup, so requests made while opening are not counted.
        Utils.is_view_ads_btn = "true";
        PlayerActivity_2 player = player(PlayerActivity_2.class, "City Stream").get();
        Utils.cnt_click = 100;
        VideoView video = player.andExoPlayerView.videoView;

        assertEquals("City Stream", ((android.widget.TextView) player.findViewById(R.id.txt_title)).getText().toString());
        // VideoView has no public getters for its URI or headers, so the private mUri and mHeaders
        // fields are read by reflection.
        assertEquals("https://example.com/live/city/index.m3u8", ReflectionHelpers.getField(video, "mUri").toString());
        assertEquals(Map.of("User-Agent", "My User Agent"), ReflectionHelpers.getField(video, "mHeaders"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.lyt_arrow).getVisibility());

        // The next item is a web page, so it goes to PlayerActivity_3. The VideoView has still
        // been given that item's url, as asserted below, and cnt_click rises to 101.
        player.findViewById(R.id.img_next).performClick();
        assertEquals(PlayerActivity_3.class.getName(), nextStarted(player).getComponent().getClassName());
        assertEquals("https://example.com/live/web-desk", ReflectionHelpers.getField(video, "mUri").toString());
        assertEquals(101, Utils.cnt_click);

        // With the setting off, the mp4 item opens through an intent typed video/mp4. It is the
        // last item, so next dims and a further tap starts nothing; the count stays 101.
        Utils.is_view_ads_btn = "false";
        player.findViewById(R.id.img_next).performClick();
        assertEquals("video/mp4", nextStarted(player).getType());
        assertEquals(0.3f, player.findViewById(R.id.img_next).getAlpha(), 0);
        player.findViewById(R.id.img_next).performClick();
        assertNull(nextStarted(player));
        assertEquals(101, Utils.cnt_click);

        player.findViewById(R.id.img_previous).performClick();
        // Drains the intent from the previous tap, so the null check below sees only the failed
        // mp4 start.
        nextStarted(player);
        // no app here plays mp4
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.findViewById(R.id.img_next).performClick();
        assertNull(nextStarted(player));
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());

        // Three steps back reach a type 1 item, which goes to PlayerActivity_1 and finishes this
        // screen.
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.img_previous).performClick();
        }
        assertEquals(PlayerActivity_1.class.getName(), nextStarted(player).getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void player2NativeSlotFollowsAdTypeNative() throws Exception {
        int[] slots = {R.id.lyt_ad_view_1, R.id.lyt_ad_view_2, R.id.lyt_ad_view_2_2, R.id.lyt_ad_view_3};
        // The two Both rows get the same settings, yet only the second shows a slot at once. The
        // test therefore expects consecutive Both screens to alternate. FB shows nothing until its
        // SDK answers, then lyt_ad_view_2. PersonalAds uses lyt_ad_view_3 only when an image url
        // is set.
        String[][] cases = {
                // ad_type_native, img_url_native, the visible slot right away, and once the FB SDK has answered
                {"NO", null, "", ""},
                {"FB", null, "", "lyt_ad_view_2"},
                {"PersonalAds", null, "lyt_ad_view_2", "lyt_ad_view_2"},
                {"PersonalAds", "http://127.0.0.1:9/native.png", "lyt_ad_view_3", "lyt_ad_view_3"},
                {"StartAppCover", null, "lyt_ad_view_2_2", "lyt_ad_view_2_2"},
                {"Both", null, "", "lyt_ad_view_2"},
                {"Both", null, "lyt_ad_view_2", "lyt_ad_view_2"},
                {"StartApp", null, "lyt_ad_view_2", "lyt_ad_view_2"},
        };
        // Set once for every case; only the type and image url vary per row.
        Utils.is_native_fb = true;
        Utils.img_url_native_click = "https://example.com/sponsor";
        for (String[] c : cases) {
            Utils.ad_type_native = c[0];
            Utils.img_url_native = c[1];
            PlayerActivity_2 player = player(PlayerActivity_2.class, "City Stream").get();
            // Phase 2 and phase 3 pick the two expectation columns of a row. Idling 1000 ms
            // between them gives the FB SDK time to answer.
            for (int phase = 2; phase <= 3; phase++) {
                StringBuilder visible = new StringBuilder();
                for (int slot : slots) {
                    if (player.findViewById(slot).getVisibility() == View.VISIBLE) {
                        visible.append(player.getResources().getResourceEntryName(slot));
                    }
                }
                // The message joins the whole row, so a failure names the case.
                assertEquals(String.join(",", c), c[phase], visible.toString());
                Host.idleFor(1000);
            }
        }
        Utils.ad_type_native = "PersonalAds";
        Utils.img_url_native = "http://127.0.0.1:9/native.png";
        PlayerActivity_2 personal = player(PlayerActivity_2.class, "City Stream").get();
        // A tap on the personal native image opens img_url_native_click.
        personal.findViewById(R.id.img_native).performClick();
        assertEquals("https://example.com/sponsor", nextStarted(personal).getDataString());
    }

    @Test
    public void player2ShowsAnInterstitialOnOpenAsTheSettingSays() {
        Intent fromList = Host.open(main, "City Stream");
        Intent fromPlayer1 = new Intent(fromList).putExtra("click_type", "player_1");
        // With "true", opening from the list adds 0 and opening from Player 1 adds 1 (100 stays
        // 100, then 101). With "all_true", both openings add 1 (101, then 102).
        String[][] cases = {{"true", "0"}, {"all_true", "1"}};
        for (String[] c : cases) {
            Utils.is_view_ads_player_oncreate = c[0];
            Utils.cnt_click = 100;
            Robolectric.buildActivity(PlayerActivity_2.class, fromList).setup();
            assertEquals(c[0], 100 + Integer.parseInt(c[1]), Utils.cnt_click);
            Robolectric.buildActivity(PlayerActivity_2.class, fromPlayer1).setup();
            assertEquals(c[0], 101 + Integer.parseInt(c[1]), Utils.cnt_click);
        }
    }

    @Test
    public void player2AutoAdsRunOnlyWhenSetAndWhileShown() {
        // With no time set, 700 s of idling must show no new dialog.
        Utils.auto_ads_type = "IronSource";
        Utils.auto_ads_time = "";
        player(PlayerActivity_2.class, "City Stream");
        int shown = ShadowDialog.getShownDialogs().size();
        Host.idleFor(700_000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Every 5 s the screen is expected to show one more dialog: one after 5.2 s, a second by
        // 11.2 s. Once the screen is paused and stopped, 20 s more must add none. Each type is
        // checked on a fresh screen, with the count taken after setup.
        Utils.auto_ads_time = "5";
        for (String type : new String[]{"IronSource", "FB"}) {
            Utils.auto_ads_type = type;
            ActivityController<PlayerActivity_2> controller = player(PlayerActivity_2.class, "City Stream");
            shown = ShadowDialog.getShownDialogs().size();
            Host.idleFor(5_200);
            assertEquals(type, shown + 1, ShadowDialog.getShownDialogs().size());
            Host.idleFor(6_000);
            assertEquals(type, shown + 2, ShadowDialog.getShownDialogs().size());

            controller.pause().stop();
            Host.idleFor(20_000);
            assertEquals(type, shown + 2, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void player2LandscapeHidesItsBarsAndBackReturnsToPortraitFirst() throws Exception {
        ActivityController<PlayerActivity_2> controller = player(PlayerActivity_2.class, "City Stream");
        PlayerActivity_2 player = controller.get();

        rotate(controller, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, player.findViewById(R.id.lyt_action_bar).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.view_bottom).getVisibility());

        // The first back in landscape does not finish. It requests portrait and shows the action
        // bar again.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.lyt_action_bar).getVisibility());

        // The portrait configuration is delivered by the test before the second back, which then
        // finishes the screen.
        rotate(controller, Configuration.ORIENTATION_PORTRAIT);
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void player3ShowsThePageAndBackGoesThroughAnInterstitialWhenSet() throws Exception {
        // With player_3_back true, back requests an interstitial (cnt_click 100 to 101) and
        // finishes. With false, it only finishes.
        Utils.player_3_back = "true";
        PlayerActivity_3 player = player(PlayerActivity_3.class, "Web Desk").get();
        Utils.cnt_click = 100;

        assertEquals("Web Desk", player.txtTitle.getText().toString());
        // The web view loads the item's url with JavaScript enabled.
        assertEquals("https://example.com/live/web-desk", shadowOf(player.webView).getLastLoadedUrl());
        assertTrue(player.webView.getSettings().getJavaScriptEnabled());
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(101, Utils.cnt_click);

        Utils.player_3_back = "false";
        player = player(PlayerActivity_3.class, "Web Desk").get();
        Utils.cnt_click = 100;
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(100, Utils.cnt_click);
    }
}
