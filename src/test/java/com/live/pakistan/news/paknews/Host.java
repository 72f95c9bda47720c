package com.live.pakistan.news.paknews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * What a device gives the app and Robolectric does not: a signing certificate and Picasso's
 * provider; and the stand-in server, on this machine, that Utils.link points the app at.
 */
public final class Host {

    private Host() {
    }

    public static void prepare() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app reads its signing certificate. cert.der must be on the test classpath, or
        // getResourceAsStream returns null and readAllBytes throws.
        try (InputStream cert = Host.class.getResourceAsStream("/cert.der")) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature(cert.readAllBytes())};
        }
        // Needed before any screen loads an image through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Utils keeps the server's settings for the life of the process, and a test's process
        // outlives it: these would start a banner flip that never ends in every later test.
        Utils.img_top_banner = Utils.img_top_banner_2 = Utils.img_url_banner = Utils.img_url_banner_2 = null;
        // Reset for the same reason: a banner type left by an earlier test would carry over.
        Utils.ad_type_banner = "FBNativeSmall";
        // The same for the snackbar queue: a snackbar that an earlier test left showing would
        // hold back every later one.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** Starts the stand-in server on the data file and points Utils.link at it. */
    public static HttpServer serve(Path data) throws IOException {
        HttpServer server = ApiServer.start(data, 0);
        // The real port is read back from the server, so the link matches whatever port it bound.
        Utils.link = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    /** The same with the given JSON as the data file. */
    public static HttpServer serve(String json) throws IOException {
        Path data = Files.createTempFile("api", ".json");
        Files.writeString(data, json);
        return serve(data);
    }

    public static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the app reads as being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Runs the main looper's clock on by that many milliseconds. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; Volley's replies come through it. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms of looper clock plus 10 ms of real sleep, so Volley's own
        // threads can finish. If the condition never holds it returns without failing, and the
        // caller's assertions report it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idleFor(10);
            Thread.sleep(10);
        }
        // One last idle runs whatever the reply posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity as the launcher does and waits for its server's reply to be shown. */
    public static MainActivity launch() throws InterruptedException {
        return launching().get();
    }

    /** The same, with the controller that can end the screen. */
    public static ActivityController<MainActivity> launching() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();
        // Ends on either outcome: a list when the reply had channels, or a snackbar for no
        // network, a server error or the server's message.
        idleUntil(() -> activity.adapterList != null || snackbar(activity) != null);
        return controller;
    }

    /**
     * Ends the screen while its banner is mid-flip, then runs the clock on past the flip's end.
     * Frames then wait for the clock, so a flip takes its 300 ms.
     */
    public static void endMidFlip(ActivityController<?> controller) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        boolean shown = Utils.is_banner_change;
        // Waits for the next flip to begin, so the time below counts from a known point.
        idleUntil(() -> Utils.is_banner_change != shown);
        idleFor(1150);
        controller.pause().stop().destroy();
        idleFor(1000);
    }

    /** The channel names that the grid shows, in order. */
    public static List<String> grid(RecyclerView recyclerView) {
        List<String> names = new ArrayList<>();
        // Lists only rows laid out as children; rows scrolled out of view are missing.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            names.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return names;
    }

    /** Taps the grid's row of that name as a user does; returns what it started at once, or null. */
    public static Intent tap(MainActivity activity, String name) {
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            TextView title = activity.recyclerView.getChildAt(i).findViewById(R.id.txt_title);
            // Every row of that name is clicked, not just the first.
            if (title.getText().toString().equals(name)) {
                title.performClick();
            }
        }
        // Null when the tap started nothing, as when the interstitial gate holds it back.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the row on a click that the interstitial gate lets through at once. */
    public static Intent open(MainActivity activity, String name) {
        // A count of 1, with first_view 1 and last_view 5, puts this tap between the gated clicks,
        // so it opens at once.
        Utils.first_view = 1;
        Utils.last_view = 5;
        Utils.cnt_click = 1;
        return tap(activity, name);
    }

    /** The text of the snackbar shown on the activity, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static String snackbarAction(Activity activity) {
        TextView action = activity.getWindow().getDecorView().findViewById(R.id.snackbar_action);
        // A hidden action view counts as no action.
        return action == null || action.getVisibility() != View.VISIBLE ? null : action.getText().toString();
    }
}
