/*
 * Checks ad and helper code in Utils through the screens that use it. It covers which banner slot
 * shows for each ad_type_banner, the personal banner's link and image flip, and on which calls
 * viewInterstitialAds shows a loading dialog. It also covers the hex, signer and no-internet
 * helpers. Every test serves stubs/server/api.json first, then overrides the static Utils settings
 * it is about. The banner checks idle one second so the ad SDKs can answer before slots are read.
 */
package com.live.pakistan.news.paknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Checked in this order, so visibleSlots joins names in a fixed order.
     */
    private static final int[] SLOTS = {R.id.lyt_ad_view_1, R.id.lyt_ad_view_2, R.id.lyt_ad_view_3, R.id.lyt_ad_view_4};

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server = Host.serve(Paths.get("stubs/server/api.json"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The banner slots that show, by their ids' names. */
    private static String visibleSlots(android.app.Activity activity) {
        List<String> visible = new ArrayList<>();
        for (int slot : SLOTS) {
            if (activity.findViewById(slot).getVisibility() == View.VISIBLE) {
                visible.add(activity.getResources().getResourceEntryName(slot));
            }
        }
        return String.join(",", visible);
    }

    @Test
    public void bannerSlotsFollowAdTypeBannerWithTheFbSdksFailureFallingBackToStartApp() throws Exception {
        // With no banner image, PersonalAds is expected to end in the same slot as StartApp,
        // lyt_ad_view_3. So are all three FB kinds, which the test expects to fall back to
        // StartApp once the FB SDK answers. IronSource uses lyt_ad_view_2, and NO shows none.
        Utils.img_url_banner = null;
        String[][] cases = {
                // ad_type_banner, the slots shown once the ad SDKs have answered
                {"FB", "lyt_ad_view_3"},
                {"FBNative", "lyt_ad_view_3"},
                {"FBNativeSmall", "lyt_ad_view_3"},
                {"PersonalAds", "lyt_ad_view_3"},
                {"NO", ""},
                {"IronSource", "lyt_ad_view_2"},
                {"StartApp", "lyt_ad_view_3"},
        };
        for (String[] c : cases) {
            Utils.ad_type_banner = c[0];
            MainActivity main = Host.launch();
            Host.idleFor(1000);
            assertEquals(c[0], c[1], visibleSlots(main));
        }
        Utils.ad_type_banner = "IronSource";
        // The IronSource banner layout goes into banner_footer, which stays GONE.
        FrameLayout footer = Host.launch().findViewById(R.id.banner_footer);
        assertTrue(footer.getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(View.GONE, footer.getVisibility());

        // MainActivity is launched first, then MoreAppActivity is checked for the same FB
        // fallback.
        Utils.ad_type_banner = "FB";
        Host.launch();
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        Host.idleFor(1000);
        assertEquals("lyt_ad_view_3", visibleSlots(more));
    }

    @Test
    public void personalBannerShowsOpensItsLinkAndFlipsToTheSecondImage() throws Exception {
        Utils.ad_type_banner = "PersonalAds";
        Utils.img_url_banner = "http://127.0.0.1:9/banner.png";
        Utils.img_url_banner_2 = "http://127.0.0.1:9/banner2.png";
        Utils.img_url_banner_click = "https://example.com/offer";
        // With a 1000 ms flip time, is_banner_change reads false at 1.5 s and true again at 3 s.
        Utils.banner_animation_time = 1000;
        Utils.is_banner_change = true;
        ActivityController<MainActivity> controller = Host.launching();
        MainActivity main = controller.get();

        // A banner image url selects lyt_ad_view_4, and a tap opens img_url_banner_click.
        assertEquals("lyt_ad_view_4", visibleSlots(main));
        main.imgBanner.performClick();
        assertEquals("https://example.com/offer", shadowOf(main).getNextStartedActivity().getDataString());
        Host.idleFor(1500);
        assertFalse(Utils.is_banner_change);
        Host.idleFor(1500);
        assertTrue(Utils.is_banner_change);
        // the screen goes while the banner is mid-flip: the flips end with it
        Host.endMidFlip(controller);
    }

    @Test
    public void interstitialsShowOnTheFirstAndLastViewCallsAndBothAlternates() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // first_view 1 and last_view 3, with Both alternating against IronSource. Calls 1, 3 and 5
        // are expected to show a dialog, with the two messages alternating, and calls 2 and 4
        // none.
        Utils.first_view = 1;
        Utils.last_view = 3;
        Utils.cnt_click = 0;
        Utils.ad_type_full = "Both";
        Utils.ad_type_full_option = "IronSource";
        Utils.is_fb = true;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int before = ShadowDialog.getShownDialogs().size();
            Utils.viewInterstitialAds(activity);
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // "-" marks a call that showed nothing. Otherwise the newest dialog is read as a
            // ProgressDialog and its message recorded.
            shown.add(dialogs.size() == before ? "-" : shadowOf((ProgressDialog) dialogs.get(dialogs.size() - 1)).getMessage().toString());
            Host.idleFor(1000);
        }
        assertEquals(List.of("Ad Loading...", "-", "Ads Loading...", "-", "Ad Loading..."), shown);
    }

    @Test
    public void helpersEncodeHexFingerprintTheSignerAndWarnOfNoInternet() {
        // Each byte becomes two lowercase hex digits, so "ab" gives "6162". The Urdu round trip
        // covers characters wider than one byte. A non-hex digit or an odd length makes decryption
        // throw IllegalArgumentException.
        assertEquals("6162", Utils.encryption("ab"));
        assertEquals("پاکستان news", Utils.decryption(Utils.encryption("پاکستان news")));
        assertThrows(IllegalArgumentException.class, () -> Utils.decryption("6g"));
        assertThrows(IllegalArgumentException.class, () -> Utils.decryption("616"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The signer's fingerprint comes out as twenty colon-separated uppercase hex pairs, the
        // size of a SHA-1 digest.
        assertEquals("17:22:DF:90:A4:68:59:1C:A0:4E:46:40:26:BE:08:F4:DF:6D:B7:8A", Utils.getVersion(activity));

        Utils.alertdialogInternet(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet connection.", shadowOf(dialog).getTitle().toString());
        assertEquals("You have no internet connection", shadowOf(dialog).getMessage().toString());
    }
}
