/*
 * Runs the app's main screen, which shows a list of channels plus ads configured by a server. On
 * create it starts three ad SDKs, caches its views and, if the network is up, fills the
 * URL-segment fields and calls getData. getData posts one Volley request; its JSON reply sets many
 * static fields on Utils, shows optional headline, update and notice dialogs, picks the banner
 * source and builds a two-column channel grid. The search view filters that grid's adapter. Back
 * press, the overflow popup and the rating dialog share one pattern for share, rate and store
 * links, preferring share_app_url from the reply when it is non-empty.
 */
package com.live.pakistan.news.paknews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the last server reply's per-screen values in instance fields and writes the app-wide ones
 * to Utils, so the other ad helpers and screens read what getData stored.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Base address only; getData appends string resources and the segment fields below to it to
     * form the full request URL.
     */
    public String url = "" + Utils.link;
    /**
     * Tag the getData request is queued under in AppController's request queue.
     */
    public String tag_string_req = "string_req";
    /**
     * These initial values are replaced before the request is built: str_2 in InternetConnection,
     * str_1 and str_3 in getData. getHeaders and getParams read them only when Volley sends.
     */
    public String str_1 = "PAK NEWS API1", str_2 = "PAKNEWS API2", str_3 = "PAK NEWSAPI3";
    /**
     * Filled from the reply with optString, so a missing key leaves "" rather than null; every use
     * checks for non-empty before overriding a default link.
     */
    public String share_app_url = null, more_app_url = null;
    /**
     * Set by alertDialogUpdate; getData checks it afterwards so the plain notice dialog is not
     * stacked over the update dialog.
     */
    public boolean is_msg_view = false;
    /**
     * str_val is one URL segment, set in InternetConnection before getData reads it.
     */
    public String notice_message = null, str_val = "";
    /**
     * Kept at 10 if the package lookup in onCreate fails; compared with the reply's app_version
     * and sent as v_code.
     */
    public int current_version_code = 10;
    /**
     * Saved so getData can show or hide the search item when the reply arrives after the menu was
     * created.
     */
    public Menu menu;
    /**
     * dataList and the three dataVideo lists are filled together in getData, so entry i of each
     * describes the same channel.
     */
    public List<ChannelData> dataList;
    public RecyclerView recyclerView;
    public TextView txtDataNotFound, txtMoreApps, txtNewsHeadline;
    public CoordinatorLayout coordinatorLayout;
    public ArrayList<String> dataVideoUrl;
    public ArrayList<String> dataVideoName;
    public ArrayList<String> dataVideoType;
    public ChannelAdapter adapterList;
    public ImageView imgBanner, imgNative;
    public LinearLayout lytAdView1, lytAdView2, lytAdView3, lytAdView4;
    /**
     * Assigned only by viewBannerAds; getData's catch block tests it for null.
     */
    public FrameLayout mBannerParentLayout;
    public IronSourceBannerLayout mIronSourceBannerLayout;
    /**
     * my_version_code is replaced in onCreate by Utils.getVersion; the other strings before code
     * are URL segments, several of them reassigned in InternetConnection.
     */
    public String my_version_code = "10", str_ad_id = "pak_api", str_ads_id = "api_pak_news", my_id = "php", str_banners = "pak_news", code = null, is_search = "false";

    // Builds the binary form but hands back the input unchanged
    public static String passThroughBinary(String input) {
        byte[] messageInBytes = input.getBytes();
        StringBuilder binary = new StringBuilder();
        for (byte b : messageInBytes) {
            binary.append(Integer.toBinaryString(b));
        }
        return input;
    }

    /**
     * Concatenates Integer.toBinaryString of each byte with no padding or separator, so the digit
     * count per byte varies: "10" gives 49 as 110001 and 48 as 110000, joined as 110001110000. A
     * negative byte from a non-ASCII character expands to 32 digits by sign extension.
     */
    private String toBinary(String input) {
        byte[] messageInBytes = input.getBytes();
        StringBuilder binary = new StringBuilder();
        for (byte b : messageInBytes) {
            binary.append(Integer.toBinaryString(b));
        }
        return binary.toString();
    }

    /**
     * Exit dialog shown from onBackPressed instead of leaving; leaving happens only through its
     * exit text, while share and rate open other apps. It is cancelable, so back on the dialog
     * dismisses it and the activity stays.
     */
    private void Rating_Dialog() {
        // Setup the popup with a custom view.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // 95% of the screen width. A width of 1080 px gives a dialog 1026 px wide.
        double dialogWidth = width * 0.95;

        Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_rate_dialog);
        dialog.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        final LinearLayout lytNativeAdView1 = dialog.findViewById(R.id.lyt_native_ad_view_1);
        final LinearLayout lytNativeAdView2 = dialog.findViewById(R.id.lyt_native_ad_view_2);
        final LinearLayout lytNativeAdView2_2 = dialog.findViewById(R.id.lyt_native_ad_view_2_2);
        final LinearLayout lytNativeAdView3 = dialog.findViewById(R.id.lyt_native_ad_view_3);
        ImageView imgNative = dialog.findViewById(R.id.img_native);

        // loading Native ads
        String ad_type_native = Utils.ad_type_native;
        // Picks which native-ad container in the dialog is visible from Utils.ad_type_native,
        // which the reply may have overwritten.
        switch (ad_type_native) {
            case "FB":
                // Container 1 is shown at once; loadFbNativeAds swaps to container 2 if the ad
                // fails.
                loadFbNativeAds(lytNativeAdView1, lytNativeAdView2);
                break;
            case "PersonalAds":
                // load  Native ads
                personalNativeAds(lytNativeAdView2, lytNativeAdView3, imgNative);
                break;

            // Only the 2_2 container is visible for this type.
            case "StartAppCover":
                lytNativeAdView1.setVisibility(View.GONE);
                lytNativeAdView2.setVisibility(View.GONE);
                lytNativeAdView2_2.setVisibility(View.VISIBLE);
                lytNativeAdView3.setVisibility(View.GONE);
                break;
            default:
                // Any other type shows only container 2.
                lytNativeAdView1.setVisibility(View.GONE);
                lytNativeAdView2.setVisibility(View.VISIBLE);
                lytNativeAdView2_2.setVisibility(View.GONE);
                lytNativeAdView3.setVisibility(View.GONE);
                break;
        }
        TextView txt_exit = dialog.findViewById(R.id.txt_exit);
        // Finishes the activity directly, since onBackPressed did not for these dialog types.
        txt_exit.setOnClickListener(view -> finish());

        TextView txt_share = dialog.findViewById(R.id.txt_share);
        txt_share.setOnClickListener(view -> {
            try {
                // Default is this package's Play Store page; a non-empty share_app_url from the
                // reply replaces it.
                String shareMessage = getResources().getString(R.string.share_desc) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                if (share_app_url != null && !share_app_url.isEmpty()) {
                    shareMessage = getResources().getString(R.string.share_desc) + "\n\n" + share_app_url;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        TextView txt_rate = dialog.findViewById(R.id.txt_rate);
        txt_rate.setOnClickListener(view -> {
            // Same link rule as sharing: share_app_url wins when non-empty.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            if (share_app_url != null && !share_app_url.isEmpty()) {
                uri = Uri.parse(share_app_url);
            }
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                final Snackbar snackbar = Snackbar.make(coordinatorLayout, "Unable to find market app", Snackbar.LENGTH_INDEFINITE);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.snack_light_red));
                snackbar.show();
                snackbar.setActionTextColor(Color.YELLOW);
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
            }
        });

        dialog.show();
    }

    /**
     * Must run after setContentView in onCreate; getData and the ad helpers use these cached views
     * without null checks.
     */
    private void findViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        imgNative = findViewById(R.id.img_native);
        recyclerView = findViewById(R.id.my_recycler_view);
        txtDataNotFound = findViewById(R.id.txt_data_not_found);
        lytAdView1 = findViewById(R.id.lyt_ad_view_1);
        lytAdView2 = findViewById(R.id.lyt_ad_view_2);
        lytAdView3 = findViewById(R.id.lyt_ad_view_3);
        lytAdView4 = findViewById(R.id.lyt_ad_view_4);
        imgBanner = findViewById(R.id.img_banner);
        txtNewsHeadline = findViewById(R.id.txt_news_headline);
        txtMoreApps = findViewById(R.id.txt_more_apps);
        // Its visibility is set later in getData from is_view_more_apps; the click always opens
        // MoreAppActivity.
        txtMoreApps.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, MoreAppActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Shows msg as plain text in a cancelable dialog 80% of the screen wide, so 1080 px gives 864
     * px; OK only dismisses.
     */
    private void alertDialog(String msg) {
        // Setup the popup with a custom view.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        double dialogWidth = width * 0.8;

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert);
        dialog.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        final TextView txt_desc = dialog.findViewById(R.id.txt_desc);
        txt_desc.setText(msg);

        final TextView txt_ok = dialog.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    private void alertDialogUpdate() {
        // Set first so the notice check later in getData sees it and skips its own dialog.
        is_msg_view = true;
        String message = "Please Update this App & get the new & more features<br><br>then press <b> OK </b> button after update the New App and enjoying with new APP";
        // A server notice text takes priority; otherwise a share_app_url that lacks this package
        // name switches to the install-new-app text; otherwise the default update text is used.
        if (notice_message != null && !notice_message.isEmpty()) {
            message = notice_message;
        } else {
            if (share_app_url != null && !share_app_url.isEmpty() && !share_app_url.contains(getPackageName())) {
                message = "Please Install the new App because this app can't available on PLAY STORE<br><br>So, press <b> OK </b> button then after download the new app and enjoying with new App<br>";
            }
        }
        // Setup the popup with a custom view.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        double dialogWidth = width * 0.8;

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert);
        dialog.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, and OK does not dismiss it, so the dialog remains when the user returns
        // from the store.
        dialog.setCancelable(false);

        final TextView txt_desc = dialog.findViewById(R.id.txt_desc);
        // The two-argument fromHtml exists from API 24; older devices use the one-argument form.
        // The message relies on br and b tags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_desc.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txt_desc.setText(Html.fromHtml(message));
        }

        final TextView txt_ok = dialog.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(view -> {
            // Uses the market scheme here, while the other rate handlers use the https store page.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            if (share_app_url != null && !share_app_url.isEmpty()) {
                uri = Uri.parse(share_app_url);
            }
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                final Snackbar snackbar = Snackbar.make(coordinatorLayout, "Unable to find market app", Snackbar.LENGTH_INDEFINITE);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.snack_light_red));
                snackbar.show();
                snackbar.setActionTextColor(Color.YELLOW);
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    /**
     * Needs mBannerParentLayout set, which viewBannerAds does before calling this. Inserts the
     * banner at index 0 filling the parent, and shows the parent only from onBannerAdLoaded.
     */
    private void createAndloadBanner() {
        lytAdView2.setVisibility(View.VISIBLE);

        // Create the IronSource IronSourceBannerLayout object
        mIronSourceBannerLayout = IronSource.createBanner(MainActivity.this, ISBannerSize.BANNER);

        // Add banner to view
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBannerParentLayout.addView(mIronSourceBannerLayout, 0, layoutParams);

        if (mIronSourceBannerLayout != null) {
            mIronSourceBannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    // Add to view
                    mBannerParentLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                }

                @Override
                public void onBannerAdClicked() {
                }

                @Override
                public void onBannerAdScreenPresented() {
                }

                @Override
                public void onBannerAdScreenDismissed() {
                }

                @Override
                public void onBannerAdLeftApplication() {
                }
            });
            // The listener is attached before loading so the loaded callback reaches it.
            IronSource.loadBanner(mIronSourceBannerLayout);
        } else {
            Toast.makeText(MainActivity.this, "IronSource.createBanner returned null", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads a native ad with the placement in Utils.fb_native, which the reply can override.
     */
    private void loadFbNativeAds(final LinearLayout lytNativeAdView1, final LinearLayout lytNativeAdView2) {
        lytNativeAdView1.setVisibility(View.VISIBLE);
        NativeAd nativeAd = new NativeAd(this, Utils.fb_native);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                lytNativeAdView1.setVisibility(View.GONE);
                // On failure the ad container is hidden and the fallback container shown.
                lytNativeAdView2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                lytNativeAdView1.setVisibility(View.VISIBLE);
                // Inflate Native Ad into Container
                View adView = NativeAdView.render(MainActivity.this, nativeAd);
                // Heights from 250 to 500 are taken as dp and converted: 300 dp at density 3 gives
                // 900 px. Any other value, including the default if outside that range, makes the
                // ad fill its parent.
                int h = Utils.fb_height_size;
                if (h >= 250 && h <= 500) {
                    h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, getResources().getDisplayMetrics());
                    lytNativeAdView1.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
                } else {
                    lytNativeAdView1.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /**
     * With a non-empty Utils.img_url_native, shows the image inside the second container and hides
     * the first; otherwise shows the first and hides the image and second.
     */
    private void personalNativeAds(final LinearLayout lytNativeAdView1, final LinearLayout lytNativeAdView2, ImageView imgNative) {
        if (Utils.img_url_native != null && !Utils.img_url_native.isEmpty()) {
            lytNativeAdView2.setVisibility(View.VISIBLE);
            lytNativeAdView1.setVisibility(View.GONE);
            imgNative.setVisibility(View.VISIBLE);
            Glide.with(MainActivity.this).load(Utils.img_url_native).into(imgNative);
            imgNative.setOnClickListener(view -> {
                // A tap does nothing unless a click URL came from the reply or a default.
                if (Utils.img_url_native_click != null && !Utils.img_url_native_click.isEmpty()) {
                    Uri uri = Uri.parse(Utils.img_url_native_click);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "Unable to find market app", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            lytNativeAdView1.setVisibility(View.VISIBLE);
            lytNativeAdView2.setVisibility(View.GONE);
            imgNative.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the activity's imgNative from findViews, not the dialog's. Called from getData after
     * the top banner URLs are stored, and starts the flip cycle only when an image exists.
     */
    private void personalTopBannerAds() {
        // load Top Banner ads
        if (Utils.img_top_banner != null && !Utils.img_top_banner.isEmpty()) {
            imgNative.setVisibility(View.VISIBLE);
            Glide.with(MainActivity.this).load(Utils.img_top_banner).into(imgNative);
            imgNative.setOnClickListener(view -> {
                if (Utils.img_top_banner_click != null && !Utils.img_top_banner_click.isEmpty()) {
                    Uri uri = Uri.parse(Utils.img_top_banner_click);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "Unable to find image", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The first flip waits for Utils.banner_animation_time as it is now, before getData
            // parses the reply's value for it.
            bannerAnimation(this, imgNative);
        } else {
            imgNative.setVisibility(View.GONE);
        }
    }

    private void showPopupMenu() {
        // The popup anchors to the overflow item's view, so it must exist in the action bar when
        // this runs.
        final View menuItemView = findViewById(R.id.action_more); // SAME ID TO ANCHOR STANDARD MENU ITEMS IN ACTIONBAR
        PopupMenu popupMenu = new PopupMenu(this, menuItemView);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.sub_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            // Items are matched by title text against string resources, so sub_menu titles must
            // equal these strings exactly.
            if (menuItem.getTitle().equals(getResources().getString(R.string.share))) {
                try {
                    String shareMessage = getResources().getString(R.string.share_desc) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    if (share_app_url != null && !share_app_url.isEmpty()) {
                        shareMessage = getResources().getString(R.string.share_desc) + "\n\n" + share_app_url;
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (menuItem.getTitle().equals(getResources().getString(R.string.rate_us))) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                if (share_app_url != null && !share_app_url.isEmpty()) {
                    uri = Uri.parse(share_app_url);
                }
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    final Snackbar snackbar = Snackbar.make(coordinatorLayout, "Unable to find market app", Snackbar.LENGTH_INDEFINITE);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.snack_light_red));
                    snackbar.show();
                    snackbar.setActionTextColor(Color.YELLOW);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                }
            } else if (menuItem.getTitle().equals(getResources().getString(R.string.more_app))) {
                // "true" opens the in-app list; otherwise an external developer page opens,
                // replaced by more_app_url when non-empty.
                if (Utils.is_view_more_apps != null && !Utils.is_view_more_apps.isEmpty() && Utils.is_view_more_apps.equals("true")) {
                    Intent intent = new Intent(MainActivity.this, MoreAppActivity.class);
                    startActivity(intent);
                } else {
                    String url_app = "https://play.google.com/store/apps/developer?id=Sample+Studio"; // DEFAULT MORE APPS URL
                    if (more_app_url != null && !more_app_url.isEmpty()) {
                        url_app = more_app_url;
                    }
                    Uri uri = Uri.parse(url_app);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        final Snackbar snackbar = Snackbar.make(coordinatorLayout, "Unable to find market app", Snackbar.LENGTH_INDEFINITE);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(R.color.snack_light_red));
                        snackbar.show();
                        snackbar.setActionTextColor(Color.YELLOW);
                        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                    }
                }
            }
            return true;
        });
        popupMenu.show(); // showing popup menu
    }

    /**
     * Sets mBannerParentLayout before createAndloadBanner uses it; any banner type other than
     * IronSource goes to Utils.viewBannerAds with the four ad containers.
     */
    private void viewBannerAds() {
        mBannerParentLayout = findViewById(R.id.banner_footer);
        if (Utils.ad_type_banner != null && !Utils.ad_type_banner.isEmpty() && Utils.ad_type_banner.equals("IronSource")) {
            createAndloadBanner();
        } else {
            Utils.viewBannerAds(this, lytAdView1, lytAdView2, lytAdView3, lytAdView4, imgBanner);
        }
    }

    @Override
    public void onBackPressed() {
        // Ad_Dialog and Only_Dialog show the rating dialog and stay; NO leaves at once; anything
        // else, including null, lets StartApp handle back before leaving.
        if (Utils.is_rate_dialog_type != null && (Utils.is_rate_dialog_type.equals("Ad_Dialog") || Utils.is_rate_dialog_type.equals("Only_Dialog"))) {
            Rating_Dialog();
        } else if (Utils.is_rate_dialog_type != null && Utils.is_rate_dialog_type.equals("NO")) {
            super.onBackPressed();
            finish();
        } else {
            StartAppAd.onBackPressed(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the ad SDKs start before any ad load, findViews runs after
        // setContentView, and InternetConnection comes last so the request carries the real
        // version.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AudienceNetworkAds.initialize(this);
        IronSource.init(this, Utils.appKey, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        StartAppSDK.init(this, getResources().getString(R.string.start_app_ads_id), false); //StartApp Ads
        StartAppAd.disableSplash();

        findViews();

        try {
            // On lookup failure the field keeps 10; my_version_code is read in the same try, so it
            // also keeps "10" if the lookup throws.
            current_version_code = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            my_version_code = Utils.getVersion(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        InternetConnection();
    }

    /**
     * May run before or after the reply; getData toggles the search item only when this has
     * already stored the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu, menu);
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView)
                MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Expanded by default instead of shown as an icon.
        searchView.setIconified(false); // Do not iconify the widget; expand it by default
        searchView.setFocusable(true);
        menu.findItem(R.id.action_search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing hides the keyboard, clears the query and resets the filter with "",
                // so the full list returns.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(coordinatorLayout.getWindowToken(), 0);
                searchView.setQuery("", false);
                if (adapterList != null) {
                    adapterList.filter("");
                    recyclerView.setVisibility(View.VISIBLE);
                    txtDataNotFound.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtDataNotFound.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is consumed without action; filtering already happens on each text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // adapterList stays null until a reply with code "1", so typing before then shows
                // the not-found text.
                if (adapterList != null) {
                    adapterList.filter(newText);
                    recyclerView.setVisibility(View.VISIBLE);
                    txtDataNotFound.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtDataNotFound.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_more opens the popup; the home button finishes the activity; other ids go to the
        // superclass.
        @SuppressLint({"NonConstantResourceId", "LocalSuppress"}) int id = item.getItemId();
        switch (id) {
            case R.id.action_more:
                showPopupMenu();
                return true;

            case android.R.id.home:
                // Handle the left/back button click
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void InternetConnection() {
        // The URL segments are set before getData because it concatenates them into the request
        // URL when it runs.
        if (!Utils.isNetworkDisconnected(this)) {
            str_val = "inders";
            str_ad_id = AppController.tags;
            str_banners = "sapiurl";
            str_2 = "PAKNEWSAPI";
            str_ads_id = "elvjd.";
            str_ads_id = "entertainment.";
            getData();
        } else {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> InternetConnection());

            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();
            // Changing action button text color
            snackbar.setActionTextColor(Color.YELLOW);
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Alternates Utils.img_top_banner and img_top_banner_2 using the shared flag
     * Utils.is_banner_change; without a second image it keeps flipping the same picture.
     */
    public void bannerAnimation(final Activity activity, final ImageView view) {
        // Each run flips the image edge-on in 300 ms, swaps the picture, then turns it back from
        // -90 to 0. It then schedules itself again after Utils.banner_animation_time, so the cycle
        // repeats until the activity is destroyed.
        new Handler().postDelayed(() -> view.animate().rotationX(90)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Stops the chain before any Glide load targets a destroyed activity.
                        if (activity.isDestroyed()) {
                            return;
                        }
                        if (Utils.img_top_banner_2 != null && !Utils.img_top_banner_2.isEmpty()) {
                            if (Utils.is_banner_change) {
                                Glide.with(activity).load(Utils.img_top_banner_2).into(view);
                                Utils.is_banner_change = false;
                            } else {
                                Glide.with(activity).load(Utils.img_top_banner).into(view);
                                Utils.is_banner_change = true;
                            }
                        }
                        view.setVisibility(View.GONE);
                        // Starting at -90 makes the new picture turn in from the opposite edge.
                        view.setRotationX(-90);
                        view.setVisibility(View.VISIBLE);
                        view.animate().rotationX(0)
                                .setDuration(300)
                                .setListener(null);
                        // The next cycle is scheduled when the flip-out ends, so the period is the
                        // delay plus 300 ms: a delay of 5000 gives one swap every 5300 ms, with
                        // the flip-in running during the wait.
                        bannerAnimation(activity, view);
                    }
                }), Utils.banner_animation_time);
    }

    /**
     * The progress dialog cannot be cancelled; both the response and error listeners dismiss it.
     */
    public void getData() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // Set here, after InternetConnection, so getHeaders and getParams see the version string
        // and formatted package name.
        str_1 = my_version_code;
        str_3 = AppController.formatted(getPackageName());

        // The endpoint depends on each segment's value and order; changing any field above changes
        // the URL.
        StringRequest strReq = new StringRequest(Request.Method.POST, url + getResources().getString(R.string.fb_test_id) + str_val + str_ad_id + getResources().getString(R.string.banner_ads) + str_banners + "/" + str_ads_id + my_id,
                channel_url_res -> {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(channel_url_res);
                        // The raw reply text is kept in Utils for code outside this activity.
                        Utils.channel_url_res = channel_url_res;
                        // Channel Data
                        code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");

                        // Global Data
                        notice_message = jsonObject.optString("notice_msg");
                        Utils.visibility = jsonObject.optString("visibility");
                        share_app_url = jsonObject.optString("share_app_url");
                        more_app_url = jsonObject.optString("more_app_url");
                        Utils.is_view_more_apps = jsonObject.optString("is_view_more_apps");
                        Utils.is_view_ads_btn = jsonObject.optString("is_view_ads_btn");
                        Utils.is_view_ads_player_oncreate = jsonObject.optString("is_view_ads_player_oncreate");
                        Utils.auto_ads_time = jsonObject.optString("auto_ads_time");
                        Utils.auto_ads_type = jsonObject.optString("auto_ads_type");
                        Utils.screen_view = jsonObject.optString("screen_view");

                        // start Load Personal Ads
                        String img_url_native = jsonObject.optString("img_url_native");
                        // An empty value skips the assignment, so Utils keeps its earlier value;
                        // the same rule holds for each optional key below.
                        if (!img_url_native.isEmpty()) {
                            Utils.img_url_native = img_url_native;
                        }
                        String img_url_banner = jsonObject.optString("img_url_banner");
                        if (!img_url_banner.isEmpty()) {
                            Utils.img_url_banner = img_url_banner;
                        }
                        String img_url_banner_2 = jsonObject.optString("img_url_banner_2");
                        if (!img_url_banner_2.isEmpty()) {
                            Utils.img_url_banner_2 = img_url_banner_2;
                        }
                        String img_top_banner = jsonObject.optString("img_top_banner");
                        if (!img_top_banner.isEmpty()) {
                            Utils.img_top_banner = img_top_banner;
                        }
                        String img_top_banner_2 = jsonObject.optString("img_top_banner_2");
                        if (!img_top_banner_2.isEmpty()) {
                            Utils.img_top_banner_2 = img_top_banner_2;
                        }
                        String img_top_banner_click = jsonObject.optString("img_top_banner_click");
                        if (!img_top_banner_click.isEmpty()) {
                            Utils.img_top_banner_click = img_top_banner_click;
                        }
                        // load Top Banner ads
                        personalTopBannerAds();

                        String img_url_native_click = jsonObject.optString("img_url_native_click");
                        if (!img_url_native_click.isEmpty()) {
                            Utils.img_url_native_click = img_url_native_click;
                        }
                        String img_url_banner_click = jsonObject.optString("img_url_banner_click");
                        if (!img_url_banner_click.isEmpty()) {
                            Utils.img_url_banner_click = img_url_banner_click;
                        }
                        String banner_animation_time = jsonObject.optString("banner_animation_time");
                        if (!banner_animation_time.isEmpty()) {
                            // Non-numeric text throws NumberFormatException, caught by the outer
                            // catch, which skips everything after it, including the channel list.
                            Utils.banner_animation_time = Integer.parseInt(banner_animation_time);
                        }
                        String is_change_anim = jsonObject.optString("is_change_anim");
                        if (!is_change_anim.isEmpty()) {
                            Utils.is_change_anim = Boolean.parseBoolean(is_change_anim);
                        }
                        String is_dialog_cancel = jsonObject.optString("is_dialog_cancel");
                        // Only sets true; a later reply without "true" leaves it unchanged.
                        if (!is_dialog_cancel.isEmpty() && is_dialog_cancel.equals("true")) {
                            Utils.is_dialog_cancel = true;
                        }
                        String is_rate_dialog_type = jsonObject.optString("is_rate_dialog_type");
                        if (!is_rate_dialog_type.isEmpty()) {
                            Utils.is_rate_dialog_type = is_rate_dialog_type;
                        }
                        // end Personal Ads

                        is_search = jsonObject.optString("is_search");
                        // If the menu is not yet created, the search item keeps its inflated
                        // visibility.
                        if (menu != null) {
                            MenuItem searchViewItem = menu.findItem(R.id.action_search);
                            searchViewItem.setVisible(false);
                            if (is_search != null && !is_search.isEmpty() && is_search.equals("true")) {
                                searchViewItem.setVisible(true);
                            }
                        }
                        if (Utils.is_view_more_apps != null && !Utils.is_view_more_apps.isEmpty() && Utils.is_view_more_apps.equals("true")) {
                            txtMoreApps.setVisibility(View.VISIBLE);
                        } else {
                            txtMoreApps.setVisibility(View.GONE);
                        }
                        // News TextView Handling
                        String news_headline = jsonObject.optString("news_headline");
                        // Parsed as HTML even when empty; the view is then hidden when there is no
                        // headline.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            txtNewsHeadline.setText(Html.fromHtml(news_headline, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            txtNewsHeadline.setText(Html.fromHtml(news_headline));
                        }
                        if (!news_headline.isEmpty()) {
                            txtNewsHeadline.setVisibility(View.VISIBLE);
                        } else {
                            txtNewsHeadline.setVisibility(View.GONE);
                        }
                        // Being selected is what lets a TextView with marquee ellipsize scroll.
                        txtNewsHeadline.setSelected(true);
                        // Ads Data
                        String player_3_back = jsonObject.optString("player_3_back");
                        if (!player_3_back.isEmpty()) {
                            Utils.player_3_back = player_3_back;
                        }
                        String ad_type_full = jsonObject.optString("ad_type_full");
                        if (!ad_type_full.isEmpty()) {
                            Utils.ad_type_full = ad_type_full;
                        }
                        String ad_type_banner = jsonObject.optString("ad_type_banner");
                        if (!ad_type_banner.isEmpty()) {
                            Utils.ad_type_banner = ad_type_banner;
                        }
                        String ad_type_native = jsonObject.optString("ad_type_native");
                        if (!ad_type_native.isEmpty()) {
                            Utils.ad_type_native = ad_type_native;
                        }
                        String ad_type_full_option = jsonObject.optString("ad_type_full_option");
                        if (!ad_type_full_option.isEmpty()) {
                            Utils.ad_type_full_option = ad_type_full_option;
                        }
                        String ad_type_banner_option = jsonObject.optString("ad_type_banner_option");
                        if (!ad_type_banner_option.isEmpty()) {
                            Utils.ad_type_banner_option = ad_type_banner_option;
                        }
                        String ad_type_native_option = jsonObject.optString("ad_type_native_option");
                        if (!ad_type_native_option.isEmpty()) {
                            Utils.ad_type_native_option = ad_type_native_option;
                        }
                        String fb_height_size = jsonObject.optString("fb_height_size");
                        if (!fb_height_size.isEmpty()) {
                            // Read by loadFbNativeAds for the native ad height.
                            Utils.fb_height_size = Integer.parseInt(fb_height_size);
                        }
                        String fb_banner = jsonObject.optString("fb_banner");
                        if (!fb_banner.isEmpty()) {
                            Utils.fb_banner = fb_banner;
                        }
                        String fb_native_banner = jsonObject.optString("fb_native_banner");
                        if (!fb_native_banner.isEmpty()) {
                            Utils.fb_native_banner = fb_native_banner;
                        }
                        String fb_interstitial = jsonObject.optString("fb_interstitial");
                        if (!fb_interstitial.isEmpty()) {
                            Utils.fb_interstitial = fb_interstitial;
                        }
                        String fb_native = jsonObject.optString("fb_native");
                        if (!fb_native.isEmpty()) {
                            Utils.fb_native = fb_native;
                        }
                        // New Update Available
                        String app_version = jsonObject.optString("app_version");
                        if (!app_version.isEmpty()) {
                            try {
                                // With app_version "12" and current 10 the update dialog appears;
                                // a bad number is only logged here, so parsing continues.
                                int app_version_i = Integer.parseInt(app_version);
                                if (app_version_i > current_version_code) {
                                    this.alertDialogUpdate();
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // Global Ads View Time
                        String first_view = jsonObject.optString("first_view");
                        if (!first_view.isEmpty()) {
                            Utils.first_view = Integer.parseInt(first_view);
                        }
                        String last_view = jsonObject.optString("last_view");
                        if (!last_view.isEmpty()) {
                            Utils.last_view = Integer.parseInt(last_view);
                        }
                        // Runs after the update check, so a shown update dialog, which sets
                        // is_msg_view and already shows notice_message, suppresses this one.
                        if (notice_message != null && !notice_message.isEmpty() && !is_msg_view) {
                            alertDialog(notice_message);
                        }

                        // Called after ad_type_banner has been read, so the reply chooses the
                        // banner source.
                        viewBannerAds();
                        // Only "1" builds the list; any other code shows the reply's msg through
                        // Utils.alert_dialogError.
                        if (code.equals("1")) {
                            dataList = new ArrayList<>();
                            dataVideoUrl = new ArrayList<>();
                            dataVideoName = new ArrayList<>();
                            dataVideoType = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("channelData");
                            // Each entry needs id, name, url and type keys; a missing key throws
                            // and drops the whole list through the catch.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String id = jsonArray.getJSONObject(j).getString("id");
                                String name = jsonArray.getJSONObject(j).getString("name");
                                String url = jsonArray.getJSONObject(j).getString("url");
                                String view_type = jsonArray.getJSONObject(j).getString("type");
                                // Entries with empty id, name or url are skipped in all four lists
                                // together, keeping them aligned; type may be empty.
                                if (!id.isEmpty() && !name.isEmpty() && !url.isEmpty()) {
                                    ChannelData item = new ChannelData();
                                    item.setChannel_id(id);
                                    item.setChannel_name(name);
                                    item.setChannel_youtube_id(url);
                                    item.setView_type(view_type);
                                    dataList.add(item);

                                    dataVideoUrl.add(url);
                                    dataVideoName.add(name);
                                    dataVideoType.add(view_type);
                                }
                            }
                            // Two columns per row.
                            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                            adapterList = new ChannelAdapter(this, dataList, dataVideoUrl, dataVideoName, dataVideoType);
                            recyclerView.setAdapter(adapterList);

                            // dataList is never null here; it is empty when the array was empty or
                            // every entry was skipped.
                            if (dataList != null && dataList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txtDataNotFound.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                txtDataNotFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Utils.alert_dialogError(MainActivity.this, coordinatorLayout, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // viewBannerAds sets mBannerParentLayout: a reply that failed after it has
                        // its banners already.
                        if (mBannerParentLayout == null) {
                            // Ensures a banner is set up when the reply failed before reaching
                            // viewBannerAds.
                            viewBannerAds();
                        }
                        Utils.alert_dialogServerError(MainActivity.this, coordinatorLayout);
                    }
                },
                error -> {
                    // Runs on network failure or after the retries in the policy below run out.
                    if (pDialog.isShowing())
                        pDialog.dismiss();

                    // Banners still load from Utils defaults when no reply arrived.
                    viewBannerAds();
                    Utils.alert_dialogServerError(MainActivity.this, coordinatorLayout);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", toBinary(str_1) + toBinary(str_3) + passThroughBinary(str_1));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", toBinary(str_3) + toBinary(str_1) + toBinary(str_1));
                params.put("token1", toBinary(str_1));
                params.put("token2", toBinary(str_2));
                params.put("token3", toBinary(str_3));
                params.put("v_code", String.valueOf(current_version_code));
                return params;
            }
        };
        // Setting timeout request
        int DEFAULT_TIMEOUT = Utils.timeout * 1000;
        strReq.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

}
