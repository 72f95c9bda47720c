/*
 * Drives MoreAppActivity under Robolectric against a local HTTP server whose JSON reply each test
 * supplies. It checks the grid of apps the screen builds, what a tap on a row does, and the
 * snackbar for each kind of failed load. The open helper reaches the screen as a user would: it
 * clicks the main screen's More Apps link and builds a fresh activity from the intent that click
 * asked to start. The server field keeps whichever server open started, so tearDown can stop it.
 */
package com.live.pakistan.news.paknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    /**
     * Stays null until open runs; tearDown checks for that before stopping.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** MoreAppActivity as the main screen opens it after the server's reply. */
    private MoreAppActivity open(String json) throws Exception {
        // The server starts before the main screen launches, so every screen launched after it
        // gets this reply.
        server = Host.serve(json);
        MainActivity main = Host.launch();
        main.txtMoreApps.performClick();
        // getNextStartedActivity only returns the intent the click requested; the activity itself
        // is built and set up from that intent on the next line.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRepliesAppsInThreeColumnsAndATapOpensTheApp() throws Exception {
        // Of the four apps, the assertions below expect only two rows: Weather, and the entry with
        // an empty name, whose name view is hidden. The entries with an empty id or an empty url
        // get no row. The first icon's address is not expected to load, so the icon checked below
        // is the app_logo drawable.
        MoreAppActivity activity = open("{\"code\":\"1\",\"msg\":\"ok\",\"channelData\":[],\"appData\":["
                + "{\"app_id\":\"1\",\"app_name\":\"Weather\",\"app_icon\":\"http://127.0.0.1:9/icon.png\",\"app_url\":\"https://example.com/weather\"},"
                + "{\"app_id\":\"\",\"app_name\":\"No id\",\"app_icon\":\"\",\"app_url\":\"https://example.com/x\"},"
                + "{\"app_id\":\"3\",\"app_name\":\"No url\",\"app_icon\":\"\",\"app_url\":\"\"},"
                + "{\"app_id\":\"4\",\"app_name\":\"\",\"app_icon\":\"\",\"app_url\":\"https://example.com/unnamed\"}]}");
        RecyclerView grid = activity.recyclerView;
        // The icon loads asynchronously; checking before the first row's drawable appears would
        // find null.
        Host.idleUntil(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.img_app_icon)).getDrawable() != null);

        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.txt_app_name);
            // A hidden name is recorded as "(hidden)" so the list checks visibility and text at
            // once.
            names.add(name.getVisibility() == View.VISIBLE ? name.getText().toString() : "(hidden)");
        }
        assertEquals(List.of("Weather", "(hidden)"), names);
        ImageView icon = grid.getChildAt(0).findViewById(R.id.img_app_icon);
        assertEquals(R.drawable.app_logo, shadowOf(icon.getDrawable()).getCreatedFromResId());

        grid.getChildAt(0).performClick();
        assertEquals("https://example.com/weather", shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities on, a start for an intent that no activity resolves throws. The
        // screen is expected to answer with the toast rather than crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(1).performClick();
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherCodeAnUnreadableReplyOrNoNetworkShowTheirSnackbars() throws Exception {
        // A code other than "1" shows the reply's msg as the snackbar text.
        MoreAppActivity activity = open("{\"code\":\"2\",\"msg\":\"No apps today\"}");
        Host.idleUntil(() -> Host.snackbar(activity) != null);
        assertEquals("No apps today", Host.snackbar(activity));

        // With Utils.channel_url_res set to text that is not JSON, the next screen is expected to
        // show the server error message.
        Utils.channel_url_res = "<html>";
        // Built directly rather than through open, so the server that open started keeps
        // answering.
        MoreAppActivity unreadable = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        Host.idleUntil(() -> Host.snackbar(unreadable) != null);
        assertEquals(unreadable.getString(R.string.server_error_msg), Host.snackbar(unreadable));

        // With no network the screen offers a RETRY action and never sets an adapter.
        Host.network(false);
        MoreAppActivity offline = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        Host.idleUntil(() -> Host.snackbar(offline) != null);
        assertEquals(offline.getString(R.string.no_internet_connection), Host.snackbar(offline));
        assertEquals("RETRY", Host.snackbarAction(offline));
        assertNull(offline.recyclerView.getAdapter());
    }
}
