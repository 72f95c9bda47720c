/*
 * Robolectric tests of MainActivity against a local HTTP server: each test serves the stub data
 * file or an inline JSON reply, launches the screen through Host, and checks the grid, the
 * snackbars for a missing network or a failed reply, the dialogs, the top banner, search and the
 * overflow menu. setUp's Host.prepare resets the static Utils settings and the snackbar queue,
 * which would otherwise carry over between tests in one process. Settings that show or hide menu
 * items take effect only after reload asks the server again, once the action bar's menu exists.
 */
package com.live.pakistan.news.paknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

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

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The channel names the grid and dataList are expected to show for stubs/server/api.json, in
     * display order.
     */
    private static final List<String> CHANNELS = List.of("Morning Show", "Headlines Live", "City Stream", "Web Desk", "Evening Bulletin");
    /**
     * The store page built from the package name; share and rate fall back to it when the reply
     * gives no share_app_url.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.live.pakistan.news.paknews";

    /**
     * Holds whichever server the test started last, so tearDown can stop it; tests that restart
     * the server reassign this field.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @After
    public void tearDown() {
        // Null when a test never started a server, as in the test that only checks back without a
        // network.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Writes the JSON to a temp file, serves it, and waits until the screen shows either the list
     * or a snackbar.
     */
    private MainActivity launch(String json) throws Exception {
        server = Host.serve(json);
        return Host.launch();
    }

    private static List<String> names(List<ChannelData> list) {
        List<String> names = new ArrayList<>();
        for (ChannelData item : list) {
            names.add(item.getChannel_name());
        }
        return names;
    }

    private static Intent nextStarted(MainActivity activity) {
        // Each call removes the next recorded start, so successive calls see successive intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks an item of the action_more popup by its title. */
    private static void popup(MainActivity activity, int title) {
        // Opens the overflow popup through its menu item; the popup's content is either the
        // ListView itself or a group whose first child is the ListView.
        activity.onOptionsItemSelected(activity.menu.findItem(R.id.action_more));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by the resource string, so the item is found by its title whatever its
            // position.
            if (list.getAdapter().getItem(i).toString().equals(activity.getString(title))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /** Asks the server again, as RETRY does, now that the action bar's menu exists as it does on a device. */
    private static void reload(MainActivity activity) throws InterruptedException {
        // Runs the connection check again; the wait ends once the loading dialog it shows has
        // closed, meaning the reply has been handled.
        activity.InternetConnection();
        Dialog loading = ShadowDialog.getLatestDialog();
        Host.idleUntil(() -> !loading.isShowing());
    }

    private static String dialogText() {
        // Reads the message view of whichever dialog was shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_desc)).getText().toString();
    }

    @Test
    public void showsTheServersChannelsInTwoColumnsSkippingEmptyRows() throws Exception {
        server = Host.serve(Paths.get("stubs/server/api.json"));
        MainActivity activity = Host.launch();

        // Checked twice: the data list and the rows the grid actually drew.
        assertEquals(CHANNELS, names(activity.dataList));
        assertEquals(CHANNELS, Host.grid(activity.recyclerView));
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertNull(Host.snackbar(activity));
    }

    @Test
    public void withoutNetworkShowsNoInternetSnackbarAndRetryLoadsTheList() throws Exception {
        server = Host.serve(Paths.get("stubs/server/api.json"));
        // The network is off before the screen starts, and the screen is built directly because no
        // list will come; the wait is for the snackbar instead.
        Host.network(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> Host.snackbar(activity) != null);

        assertNotNull(activity.my_version_code);
        assertEquals(activity.getString(R.string.no_internet_connection), Host.snackbar(activity));
        assertEquals("RETRY", Host.snackbarAction(activity));

        Host.network(true);
        // RETRY is tapped only after the network is back, so the second attempt reaches the
        // server.
        activity.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        Host.idleUntil(() -> activity.adapterList != null);
        assertEquals(CHANNELS, names(activity.dataList));
    }

    @Test
    public void replyWithAnotherCodeShowsItsMessageAndNoList() throws Exception {
        // Any code other than "1" puts the reply's msg in the snackbar and never creates an
        // adapter.
        MainActivity activity = launch("{\"code\":\"0\",\"msg\":\"Closed for today\"}");

        assertEquals("Closed for today", Host.snackbar(activity));
        assertNull(activity.adapterList);
    }

    @Test
    public void unreadableReplyOrNoAnswerShowsTheServerError() throws Exception {
        // A body that is not JSON gives the server error; then, with the server stopped, the
        // failed request gives the same message.
        MainActivity activity = launch("<html>Bad gateway</html>");
        assertEquals(activity.getString(R.string.server_error_msg), Host.snackbar(activity));

        server.stop(0);
        MainActivity again = Host.launch();
        assertEquals(activity.getString(R.string.server_error_msg), Host.snackbar(again));
        assertNull(again.adapterList);
    }

    @Test
    public void emptyChannelListShowsNotFoundAndFbPlacementsAreKeptUntilAReplySetsThem() throws Exception {
        Utils.fb_banner = "YOUR_FB_BANNER_PLACEMENT_ID";
        // The only row has an empty name and is skipped, leaving nothing to show; the reply has no
        // fb_ keys, so the preset banner id stays.
        MainActivity activity = launch("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[{\"id\":\"1\",\"name\":\"\",\"url\":\"x\",\"type\":\"1\"}]}");
        assertEquals(View.VISIBLE, activity.txtDataNotFound.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals("YOUR_FB_BANNER_PLACEMENT_ID", Utils.fb_banner);
        server.stop(0);

        // A reply carrying all four fb_ keys overwrites each of them.
        launch("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[],\"fb_banner\":\"11\",\"fb_native_banner\":\"22\",\"fb_interstitial\":\"33\",\"fb_native\":\"44\"}");
        assertEquals(List.of("11", "22", "33", "44"), List.of(Utils.fb_banner, Utils.fb_native_banner, Utils.fb_interstitial, Utils.fb_native));
    }

    @Test
    public void settingsShowHeadlineMoreAppsSearchAndNotice() throws Exception {
        // The headline carries HTML tags and is shown rendered as plain text; app_version 10
        // brings no update dialog, so the notice is the latest dialog, while 11 does in a later
        // test.
        MainActivity activity = launch("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[],\"news_headline\":\"Breaking <b>news</b>\","
                + "\"is_view_more_apps\":\"true\",\"is_search\":\"true\",\"notice_msg\":\"Hello viewers\",\"app_version\":\"10\"}");
        // Needed for the search item, whose visibility can change only once the menu exists.
        reload(activity);

        assertEquals(View.VISIBLE, activity.txtNewsHeadline.getVisibility());
        assertEquals("Breaking news", activity.txtNewsHeadline.getText().toString());
        assertEquals(View.VISIBLE, activity.txtMoreApps.getVisibility());
        assertTrue(activity.menu.findItem(R.id.action_search).isVisible());
        assertEquals("Hello viewers", dialogText());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With is_view_more_apps "true" the text is visible, and a tap opens MoreAppActivity.
        activity.txtMoreApps.performClick();
        assertEquals(MoreAppActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void emptySettingsHideHeadlineMoreAppsAndSearch() throws Exception {
        // Only channelData is given, so every optional setting is missing.
        MainActivity activity = launch("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[]}");
        reload(activity);

        assertEquals(View.GONE, activity.txtNewsHeadline.getVisibility());
        assertEquals(View.GONE, activity.txtMoreApps.getVisibility());
        assertFalse(activity.menu.findItem(R.id.action_search).isVisible());
        // No notice dialog follows, so the latest dialog is reload's loading dialog, already
        // closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newerAppVersionShowsTheUpdateDialogThatOpensTheStore() throws Exception {
        // app_version 11 brings the update dialog at launch.
        MainActivity activity = launch("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[],\"app_version\":\"11\"}");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().startsWith("Please Update this App"));
        // Not cancelable, so back cannot dismiss it; the OK button is the way out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.txt_ok).performClick();
        // The OK button opens the market link built from the package name.
        assertEquals("market://details?id=com.live.pakistan.news.paknews", nextStarted(activity).getDataString());
    }

    @Test
    public void topBannerShowsFlipsToTheSecondAndATapOpensItsLink() throws Exception {
        // Starts true so the first flip can be seen turning it false.
        Utils.is_banner_change = true;
        server = Host.serve("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[],\"banner_animation_time\":\"1000\","
                + "\"img_top_banner\":\"http://127.0.0.1:9/top.png\",\"img_top_banner_2\":\"http://127.0.0.1:9/top2.png\","
                + "\"img_top_banner_click\":\"https://example.com/promo\"}");
        // Uses the controller form so that endMidFlip can later destroy the screen.
        ActivityController<MainActivity> controller = Host.launching();
        MainActivity activity = controller.get();

        assertEquals(View.VISIBLE, activity.imgNative.getVisibility());
        // A tap on the banner opens img_top_banner_click as a VIEW intent.
        activity.imgNative.performClick();
        Intent intent = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/promo", intent.getDataString());
        // 1500 ms is past the 1000 ms banner_animation_time, so one flip has happened and the flag
        // has flipped.
        Host.idleFor(1500);
        assertFalse(Utils.is_banner_change);
        // the screen goes while the banner is mid-flip: the flips end with it
        Host.endMidFlip(controller);
    }

    @Test
    public void searchFiltersTheGridByNameAndCollapsingRestoresIt() throws Exception {
        server = Host.serve(Paths.get("stubs/server/api.json"));
        MainActivity activity = Host.launch();
        MenuItem search = activity.menu.findItem(R.id.action_search);

        // The query "sT" is mixed case; only "City Stream" contains "st" ignoring case, so the
        // filter is case-insensitive and matches inside names.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("sT", false);
        assertEquals(List.of("City Stream"), names(activity.dataList));

        // Collapsing the search brings back all five channels in their order.
        search.collapseActionView();
        assertEquals(CHANNELS, names(activity.dataList));
    }

    @Test
    public void menuSharesAndRatesTheServersLinkAndOpensMoreApps() throws Exception {
        MainActivity activity = launch("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[],"
                + "\"share_app_url\":\"https://example.com/get-app\",\"is_view_more_apps\":\"true\"}");

        // The share text is share_desc, a blank line, then share_app_url, sent through a chooser.
        popup(activity, R.string.share);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_desc) + "\n\nhttps://example.com/get-app", share.getStringExtra(Intent.EXTRA_TEXT));

        // Rate opens the same share_app_url.
        popup(activity, R.string.rate_us);
        assertEquals("https://example.com/get-app", nextStarted(activity).getDataString());

        // With is_view_more_apps "true", more apps opens MoreAppActivity rather than a url.
        popup(activity, R.string.more_app);
        assertEquals(MoreAppActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void menuFallsBackToTheStoreAndTheMoreAppUrl() throws Exception {
        MainActivity activity = launch("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[],"
                + "\"is_view_more_apps\":\"false\",\"more_app_url\":\"https://example.com/more\"}");

        // With no share_app_url, share falls back to the store page.
        popup(activity, R.string.share);
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_desc) + "\n\n" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        popup(activity, R.string.rate_us);
        assertEquals(STORE, nextStarted(activity).getDataString());

        // With is_view_more_apps "false", more apps opens more_app_url instead of the screen.
        popup(activity, R.string.more_app);
        assertEquals("https://example.com/more", nextStarted(activity).getDataString());
    }

    @Test
    public void backShowsTheRatingDialogWhoseButtonsShareRateAndExit() throws Exception {
        server = Host.serve(Paths.get("stubs/server/api.json"));
        MainActivity activity = Host.launch();

        // Back shows the rating dialog and the screen stays open.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        // Share and rate leave the screen open, and only exit finishes it.
        dialog.findViewById(R.id.txt_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
        dialog.findViewById(R.id.txt_rate).performClick();
        assertEquals(STORE, nextStarted(activity).getDataString());
        dialog.findViewById(R.id.txt_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesWhenTheDialogTypeIsNoOrUnknown() {
        // No network, so no reply can change is_rate_dialog_type during the loop; for "NO" and for
        // an unlisted value, back finishes at once.
        Host.network(false);
        for (String type : new String[]{"NO", "Other"}) {
            Utils.is_rate_dialog_type = type;
            // Built directly, without a server, because the back check needs no reply.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.onBackPressed();
            assertTrue(type, activity.isFinishing());
        }
    }
}
