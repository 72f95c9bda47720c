/*
 * Plays a video stream in an embedded player, lets the user step through a list of videos handed
 * over by the launching intent, and fills the screen's ad slots using settings held in Utils.
 * onCreate reads the intent extras, sets the player source and the arrow state, then calls
 * InternetConnection. That method either shows a retry snackbar or starts the ads: an interstitial
 * on open, a repeating timed ad loop through viewAutoAds, and one native-ad layout. Previous and
 * next clicks move current_position and call playVideo, which may pass the item to openByType to
 * launch another app or activity. is_active_open is set in onStart and cleared in onStop and
 * onDestroy, and it gates the timed ads; orientation changes resize the player frame.
 */
package com.live.pakistan.news.paknews;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.potyvideo.library.AndExoPlayerView;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Acts as the single click listener for the back, previous and next buttons, and onClick tells
 * them apart by object identity.
 */
public class PlayerActivity_2 extends AppCompatActivity implements View.OnClickListener {

    public ImageView imgBack;
    public AndExoPlayerView andExoPlayerView;
    private TextView txtTitle;
    private CoordinatorLayout coordinatorLayout;
    private ImageView imgPrevious;
    private ImageView imgNext;
    /**
     * dataVideoUrl, dataVideoName and dataVideoType are parallel lists, and playVideo and
     * openByType read all three at current_position, so each must hold at least current_position +
     * 1 entries.
     */
    public ArrayList<String> dataVideoUrl;
    public ArrayList<String> dataVideoName;
    public ArrayList<String> dataVideoType;
    private FrameLayout frmLayout;
    private LinearLayout lytArrow;
    /**
     * Set from the "click_type" extra. Only the value "player_1" together with the on-create
     * setting "true" triggers the on-open interstitial.
     */
    public String click_type = null;
    /**
     * Source string of the current item as passed to the player. playVideo replaces it and
     * onResume reuses it.
     */
    public String youtube_id = "";
    public String title = "";
    /**
     * Seconds between timed ads. The default 600 is replaced by the parsed Utils.auto_ads_time,
     * and viewAutoAds multiplies it by 1000, so "600" gives a 600000 ms delay.
     */
    public int auto_second = 600;
    /**
     * True while the activity is started. It is checked both when a timed ad is scheduled and
     * again when the delayed callback fires, so an ad due after onStop is dropped.
     */
    public boolean is_active_open = false;
    /**
     * Index into the three parallel lists. onCreate takes it from the "position" extra, and
     * onClick moves it by one.
     */
    public int current_position = 0;
    /**
     * Full opacity for an arrow that can move. alpha_light (0.3) marks an arrow at the end of the
     * list, where onClick ignores it.
     */
    public float alpha_dark = 1.0f;
    public float alpha_light = 0.3f;
    private LinearLayout lytActionBar;
    private View viewBottom;

    private LinearLayout lytAdView1, lytAdView2, lytAdView2_2, lytAdView3;
    private ImageView imgNative;

    /**
     * Makes the player frame fill its parent, lets the window lay out beyond the screen limits and
     * hides the action bar and bottom view. onConfigurationChanged calls it for landscape.
     */
    private void changeToLandscape() {
        frmLayout.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        lytActionBar.setVisibility(View.GONE);
        viewBottom.setVisibility(View.GONE);
    }

    /**
     * Undoes changeToLandscape: the frame wraps its content, the no-limits flag is cleared and the
     * action bar and bottom view are shown again.
     */
    private void changeToPortrait() {

        frmLayout.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        lytActionBar.setVisibility(View.VISIBLE);
        viewBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every view field and must run before any other method touches them. onCreate calls
     * it before reading the intent. It also registers this activity as the listener for back,
     * previous and next.
     */
    private void findViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        lytActionBar = findViewById(R.id.lyt_action_bar);
        imgBack = findViewById(R.id.img_back);
        txtTitle = findViewById(R.id.txt_title);
        andExoPlayerView = findViewById(R.id.andExoPlayerView);
        frmLayout = findViewById(R.id.frm_layout);
        lytArrow = findViewById(R.id.lyt_arrow);
        imgPrevious = findViewById(R.id.img_previous);
        imgNext = findViewById(R.id.img_next);
        imgPrevious.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        viewBottom = findViewById(R.id.view_bottom);

        lytAdView1 = findViewById(R.id.lyt_ad_view_1);
        lytAdView2 = findViewById(R.id.lyt_ad_view_2);
        lytAdView2_2 = findViewById(R.id.lyt_ad_view_2_2);
        lytAdView3 = findViewById(R.id.lyt_ad_view_3);
        imgNative = findViewById(R.id.img_native);

        imgBack.setOnClickListener(this);
    }

    /**
     * Hides slots 2, 2_2 and 3 up front. Slot 1 becomes visible only after the Facebook native ad
     * loads, and a load error falls back to loadStartAppNativeAds.
     */
    private void loadFbNativeAds() {
        lytAdView2.setVisibility(View.GONE);
        lytAdView2_2.setVisibility(View.GONE);
        lytAdView3.setVisibility(View.GONE);

        final NativeAd nativeAd = new NativeAd(PlayerActivity_2.this, Utils.fb_native);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadStartAppNativeAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                lytAdView1.setVisibility(View.VISIBLE);

                // Renders the loaded ad with the SDK's default template and adds it to slot 1.
                View adView = NativeAdView.render(PlayerActivity_2.this, nativeAd);
                int size = Utils.fb_height_size;
                // Utils.fb_height_size is read as dp and used only when it lies in 250..500. For
                // example, 300 dp at density 2.0 becomes 600 px, while 200 or 600 falls back to
                // MATCH_PARENT.
                if (size < 250 || size > 500) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lytAdView1.addView(adView, params);
                } else {
                    int height_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_px);
                    lytAdView1.addView(adView, params);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();

        nativeAd.loadAd(loadAdConfig);
    }

    /**
     * Only switches visibility so that slot 2 is the one shown, and no ad request is made here.
     * The FB error path and the default native setting both end here.
     */
    private void loadStartAppNativeAds() {
        lytAdView1.setVisibility(View.GONE);
        lytAdView2.setVisibility(View.VISIBLE);
        lytAdView2_2.setVisibility(View.GONE);
        lytAdView3.setVisibility(View.GONE);

    }

    /**
     * With no image URL it shows slot 2, as the StartApp path does. Otherwise it shows slot 3,
     * loads the image with Glide and makes a tap open the click URL.
     */
    private void personalNativeAds() {
        if (Utils.img_url_native == null || Utils.img_url_native.isEmpty()) {
            lytAdView2.setVisibility(View.VISIBLE);
            lytAdView2_2.setVisibility(View.GONE);
            lytAdView3.setVisibility(View.GONE);
        } else {
            lytAdView2.setVisibility(View.GONE);
            lytAdView2_2.setVisibility(View.GONE);
            lytAdView3.setVisibility(View.VISIBLE);

            Glide.with(PlayerActivity_2.this).load(Utils.img_url_native).into(imgNative);
            imgNative.setOnClickListener(view -> {
                // An empty or null click URL makes a tap do nothing. A URL with no handling app
                // shows a toast instead of throwing.
                if (Utils.img_url_native_click != null && !Utils.img_url_native_click.isEmpty()) {
                    Uri uri = Uri.parse(Utils.img_url_native_click);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(PlayerActivity_2.this, "Unable to find market app", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Chooses how to open the current item from its type string. "0" goes to the YouTube app, "1"
     * to PlayerActivity_1 with the full list, "3" to PlayerActivity_3 with only the current item,
     * "4" to an external player as video/mp4, and anything else to a plain ACTION_VIEW of the URL.
     * type must not be null.
     */
    private void openByType(String type) {
        if (!type.isEmpty() && type.equals("0")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + dataVideoUrl.get(current_position)));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + dataVideoUrl.get(current_position)));

            // The vnd.youtube scheme is tried first, and when no app handles it the same id is
            // opened as a web watch URL.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        } else if (!type.isEmpty() && type.equals("1")) {
            Intent intent = new Intent(PlayerActivity_2.this, PlayerActivity_1.class);
            intent.putExtra("channel_name", dataVideoName.get(current_position));
            intent.putExtra("youtube_id", dataVideoUrl.get(current_position));
            // The position goes as a String because onCreate in these players parses the
            // "position" extra with Integer.parseInt.
            intent.putExtra("position", String.valueOf(current_position));

            Bundle b = new Bundle();
            b.putStringArrayList("video_url", dataVideoUrl);
            b.putStringArrayList("video_name", dataVideoName);
            b.putStringArrayList("video_type", dataVideoType);
            intent.putExtras(b);

            startActivity(intent);
            // This activity finishes only for type "1", so back from PlayerActivity_1 does not
            // return here. Type "3" keeps this activity on the stack.
            finish();
        } else if (!type.isEmpty() && type.equals("3")) {
            Intent intent = new Intent(PlayerActivity_2.this, PlayerActivity_3.class);
            intent.putExtra("channel_name", dataVideoName.get(current_position));
            intent.putExtra("youtube_id", dataVideoUrl.get(current_position));
            intent.putExtra("position", String.valueOf(current_position));
            startActivity(intent);
        } else if (!type.isEmpty() && type.equals("4")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(dataVideoUrl.get(current_position)), "video/mp4");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(PlayerActivity_2.this, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        } else {
            Uri uri = Uri.parse(dataVideoUrl.get(current_position));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(PlayerActivity_2.this, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Schedules one timed ad after auto_second seconds on a Handler. Each ad path calls this
     * method again when its ad closes or fails, which keeps the loop going while is_active_open
     * stays true. Nothing is scheduled when Utils.auto_ads_time is null or empty.
     */
    private void viewAutoAds() {
        if (Utils.auto_ads_time != null && !Utils.auto_ads_time.isEmpty()) {
            if (is_active_open) {
                new Handler().postDelayed(() -> {

                    if (is_active_open) {
                        String auto_ads_type = Utils.auto_ads_type;
                        // Unknown or missing-case values of Utils.auto_ads_type use the default
                        // branch. Java matches the named cases no matter where default sits, and
                        // the default picks the interstitial in portrait and the video ad
                        // otherwise.
                        switch (auto_ads_type) {
                            default:
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    viewStartAppAds();
                                } else {
                                    viewStartVideoAds();
                                }
                                break;
                            case "StartAppInterstitial":
                                viewStartAppAds();
                                break;
                            case "StartAppVideo":
                                viewStartVideoAds();
                                break;
                            case "FB":
                                showFbInterstitialAds();
                                break;
                            case "IronSource":
                                viewIronSourceAds();
                                break;
                        }
                    }

                }, auto_second * 1000);
            }
        }
    }

    /**
     * Loads a StartApp interstitial and shows it as soon as it arrives. A hidden ad, an ad not
     * displayed and a failed load all call viewAutoAds, so the timer restarts in every outcome.
     */
    private void viewStartAppAds() {
        final StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull com.startapp.sdk.adsbase.Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                        viewAutoAds();
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                        viewAutoAds();
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(@Nullable com.startapp.sdk.adsbase.Ad ad) {
                viewAutoAds();
            }
        });
    }

    // VIEW STARTAPP VIDEO ADS
    private void viewStartVideoAds() {
        // The ad is shown only if isReady reports it ready. The timer restarts 7 s after the ad is
        // received either way, so with auto_second 600 the next attempt comes about 607 s after
        // this one arrived.
        final StartAppAd rewardedVideo = new StartAppAd(this);
        rewardedVideo.loadAd(StartAppAd.AdMode.VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull com.startapp.sdk.adsbase.Ad ad) {
                if (rewardedVideo.isReady()) {
                    rewardedVideo.showAd();
                }
                new Handler().postDelayed(() -> viewAutoAds(), 7000);
            }

            @Override
            public void onFailedToReceiveAd(@Nullable com.startapp.sdk.adsbase.Ad ad) {
                viewAutoAds();
            }
        });
    }

    /**
     * Called from onCreate and again by each RETRY tap. While offline it shows an indefinite
     * snackbar whose action re-runs this method. Once online it starts the on-open interstitial,
     * the timed-ad loop and the native slot.
     */
    public void InternetConnection() {

        if (Utils.isNetworkDisconnected(this)) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", v -> InternetConnection());
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();

            snackbar.setActionTextColor(Color.YELLOW);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        } else {

            // "true" shows the on-open interstitial only when click_type is "player_1", "all_true"
            // always shows it, and any other value shows none.
            if (Utils.is_view_ads_player_oncreate != null && !Utils.is_view_ads_player_oncreate.isEmpty()) {
                if (click_type != null && !click_type.isEmpty() && click_type.equals("player_1")
                        && Utils.is_view_ads_player_oncreate.equals("true")) {
                    Utils.viewInterstitialAds(PlayerActivity_2.this);
                } else if (Utils.is_view_ads_player_oncreate.equals("all_true")) {
                    Utils.viewInterstitialAds(PlayerActivity_2.this);
                }
            }

            // Set before viewAutoAds runs so that its is_active_open check passes on this first
            // scheduling.
            is_active_open = true;
            if (Utils.auto_ads_time != null && !Utils.auto_ads_time.isEmpty()) {
                // Integer.parseInt throws NumberFormatException if auto_ads_time is not a plain
                // integer, for example "10s".
                auto_second = Integer.parseInt(Utils.auto_ads_time);
                viewAutoAds();
            }

            // Picks the native slot from Utils.ad_type_native, and unknown values show the
            // StartApp slot. "NO" hides slots 1, 2 and 2_2 but leaves slot 3 as the layout set it.
            switch (Utils.ad_type_native) {
                default:
                    loadStartAppNativeAds();
                    break;
                case "NO":
                    lytAdView1.setVisibility(View.GONE);
                    lytAdView2.setVisibility(View.GONE);
                    lytAdView2_2.setVisibility(View.GONE);
                    break;
                case "FB":
                    loadFbNativeAds();
                    break;
                case "PersonalAds":
                    personalNativeAds();
                    break;
                case "Both":
                    if (Utils.is_native_fb) {
                        loadFbNativeAds();
                    } else {
                        loadStartAppNativeAds();
                    }
                    // Utils.is_native_fb is static and flips on every "Both" opening, so
                    // consecutive player openings alternate between FB and StartApp native ads.
                    Utils.is_native_fb = !Utils.is_native_fb;
                    break;
                case "StartAppCover":
                    lytAdView1.setVisibility(View.GONE);
                    lytAdView2.setVisibility(View.GONE);
                    lytAdView2_2.setVisibility(View.VISIBLE);
                    lytAdView3.setVisibility(View.GONE);
                    break;
            }

        }
    }

    /**
     * In landscape the first back press forces portrait and restores the portrait layout instead
     * of leaving. Only a back press in portrait closes the activity.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeToPortrait();
        }
    }

    /**
     * Previous does nothing at index 0 and next does nothing at the last index. For a list of 3 at
     * index 2, next is ignored. After a move, an interstitial follows when Utils.is_view_ads_btn
     * is "true".
     */
    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            finish();
        } else if (v == imgPrevious) {
            if (current_position > 0) {
                current_position = current_position - 1;
                playVideo();

                if (Utils.is_view_ads_btn != null && !Utils.is_view_ads_btn.isEmpty() && Utils.is_view_ads_btn.equals("true")) {
                    Utils.viewInterstitialAds(PlayerActivity_2.this);
                }
            }
        } else if (v == imgNext) {
            if (current_position < dataVideoUrl.size() - 1) {
                current_position = current_position + 1;
                playVideo();

                if (Utils.is_view_ads_btn != null && !Utils.is_view_ads_btn.isEmpty() && Utils.is_view_ads_btn.equals("true")) {
                    Utils.viewInterstitialAds(PlayerActivity_2.this);
                }
            }
        }
    }

    /**
     * Applies the layout matching the new orientation. Values other than portrait or landscape
     * leave the layout unchanged.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeToPortrait();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeToLandscape();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_2);
        // Keeps the screen awake for as long as this window is shown, so playback is not cut off
        // by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViews();
        Intent intent = getIntent();
        if (intent != null) {

            click_type = intent.getStringExtra("click_type");
            youtube_id = intent.getStringExtra("youtube_id");
            title = intent.getStringExtra("channel_name");

            txtTitle.setText(title);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "My User Agent");
            // The first source comes straight from the "youtube_id" extra with a fixed User-Agent
            // header, before the list extras are read.
            andExoPlayerView.setSource(youtube_id, headers);

            dataVideoUrl = new ArrayList<>();
            dataVideoName = new ArrayList<>();
            dataVideoType = new ArrayList<>();
            // The lists are read only when a "position" extra is present. Otherwise they stay
            // empty and the arrows are hidden, so previous and next are not used.
            if (getIntent().getStringExtra("position") != null) {
                current_position = Integer.parseInt(Objects.requireNonNull(getIntent().getStringExtra("position")));
                dataVideoUrl = getIntent().getStringArrayListExtra("video_url");
                dataVideoName = getIntent().getStringArrayListExtra("video_name");
                dataVideoType = getIntent().getStringArrayListExtra("video_type");
                if (dataVideoUrl != null && dataVideoUrl.size() > 0) {
                    // Even with a non-empty list, the arrows appear only when Utils.visibility is
                    // exactly "true".
                    if (Utils.visibility == null || Utils.visibility.isEmpty() || !Utils.visibility.equals("true")) {
                        lytArrow.setVisibility(View.GONE);
                    } else {
                        lytArrow.setVisibility(View.VISIBLE);
                    }

                    // Dims whichever arrow points past the list's end. For example, with 3 items
                    // at position 2, next gets 0.3 and previous stays at 1.0.
                    if (current_position == dataVideoUrl.size() - 1) {
                        imgNext.setAlpha(alpha_light);
                    } else {
                        imgNext.setAlpha(alpha_dark);
                    }
                    if (current_position == 0) {
                        imgPrevious.setAlpha(alpha_light);
                    } else {
                        imgPrevious.setAlpha(alpha_dark);
                    }
                } else {
                    lytArrow.setVisibility(View.GONE);
                }
            } else {
                lytArrow.setVisibility(View.GONE);
            }
        }

        InternetConnection();
    }

    /**
     * Clearing the flag makes any timed ad still pending skip its ad when it fires, and the player
     * is stopped as the activity goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        is_active_open = false;
        andExoPlayerView.stopPlayer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On API 23 and below the player is paused here and reloaded in onResume. Newer versions
     * instead stop it in onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            andExoPlayerView.pausePlayer();
        }
    }

    /**
     * Reloads the current source and resumes playback on API 23 and below, pairing with the pause
     * in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            andExoPlayerView.setSource(youtube_id);
            andExoPlayerView.setPlayWhenReady(true);
        }
    }

    /**
     * Re-arms the flag but does not schedule a new ad. A timed callback posted before onStop that
     * fires after this still shows its ad.
     */
    @Override
    public void onStart() {
        super.onStart();
        is_active_open = true;
    }

    /**
     * Clearing the flag stops the timed-ad loop at its next check. Above API 23 the player is
     * stopped here rather than paused in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        is_active_open = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            andExoPlayerView.stopPlayer();
        }
    }

    /**
     * Reads the type, name and URL at current_position, updates the title and arrow opacities, and
     * always sets the new source with the User-Agent header. onClick calls it after moving the
     * index.
     */
    public void playVideo() {
        String type = dataVideoType.get(current_position);
        title = dataVideoName.get(current_position);
        youtube_id = dataVideoUrl.get(current_position);

        txtTitle.setText(title);

        // An empty type or type "2" plays inline only. Any other type with a non-empty URL is also
        // handed to openByType, which may open another app or activity. The source below is still
        // set on this player either way.
        if (!type.isEmpty() && !type.equals("2")) {
            if (youtube_id != null && !youtube_id.isEmpty()) {
                openByType(type);
            }
        }

        // Uses the same end-of-list opacity rule as onCreate, so the arrows stay correct after
        // each move.
        if (current_position == dataVideoUrl.size() - 1) {
            imgNext.setAlpha(alpha_light);
        } else {
            imgNext.setAlpha(alpha_dark);
        }
        if (current_position == 0) {
            imgPrevious.setAlpha(alpha_light);
        } else {
            imgPrevious.setAlpha(alpha_dark);
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "My User Agent");
        andExoPlayerView.setSource(youtube_id, headers);
    }

    /**
     * Shows a loading dialog and then a Facebook interstitial. Closing the interstitial restarts
     * the auto-ad timer, and so does a load error once it has dismissed the dialog.
     */
    public void showFbInterstitialAds() {
        try {
            final ProgressDialog dialog = new ProgressDialog(PlayerActivity_2.this);
            dialog.setMessage("Ad Loading...");
            dialog.setCancelable(true);
            // The dialog is shown only while the activity is not finishing, and a
            // BadTokenException from a window already gone is caught so the ad request still goes
            // ahead.
            try {
                if (!isFinishing()) {
                    dialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

            final InterstitialAd interstitialAd = new InterstitialAd(PlayerActivity_2.this, Utils.fb_interstitial);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    viewAutoAds();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // After onAdLoaded, isAdLoaded is checked up to five times at 2 s
                        // intervals, at 2, 4, 6, 8 and 10 s. The first check that finds the ad
                        // shows it. From the third check on, the dialog is dismissed before
                        // checking, so it closes by 6 s at the latest.
                        new Handler().postDelayed(() -> {
                            if (interstitialAd.isAdLoaded()) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                interstitialAd.show();
                            } else {
                                new Handler().postDelayed(() -> {
                                    if (interstitialAd.isAdLoaded()) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        interstitialAd.show();
                                    } else {
                                        new Handler().postDelayed(() -> {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            if (interstitialAd.isAdLoaded()) {
                                                interstitialAd.show();
                                            } else {
                                                new Handler().postDelayed(() -> {
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    if (interstitialAd.isAdLoaded()) {
                                                        interstitialAd.show();
                                                    } else {
                                                        new Handler().postDelayed(() -> {
                                                            if (dialog.isShowing()) {
                                                                dialog.dismiss();
                                                            }
                                                            if (interstitialAd.isAdLoaded()) {
                                                                interstitialAd.show();
                                                            }
                                                        }, 2000);
                                                    }
                                                }, 2000);
                                            }
                                        }, 2000);
                                    }
                                }, 2000);
                            }
                        }, 2000);
                    } catch (IllegalArgumentException illegalArgumentException) {
                        illegalArgumentException.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                // Dismissing here also closes the dialog if the ad is displayed by a path that
                // skipped the dismiss in the polling chain.
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // Closing the interstitial restarts the timed-ad loop, in the same way as the
                // other ad paths.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    viewAutoAds();
                }
            };

            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
            interstitialAd.loadAd(loadAdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // VIEW IRONSOURCE ADS
    public void viewIronSourceAds() {
        try {
            final ProgressDialog dialog = new ProgressDialog(PlayerActivity_2.this);
            dialog.setMessage("Ads Loading...");
            // Whether the user can cancel the loading dialog follows Utils.is_dialog_cancel.
            dialog.setCancelable(Utils.is_dialog_cancel);
            try {
                if (!isFinishing()) {
                    dialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

            // The listener is set before loadInterstitial so that it is in place for that load's
            // callbacks. A ready ad is shown at once, a failed load or show falls back to the
            // StartApp interstitial, which keeps the timer loop going, and closing the ad restarts
            // the timer.
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    IronSource.showInterstitial();
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    viewStartAppAds();
                }

                @Override
                public void onInterstitialAdOpened() {

                }

                @Override
                public void onInterstitialAdClosed() {
                    viewAutoAds();
                }

                @Override
                public void onInterstitialAdShowSucceeded() {

                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    viewStartAppAds();
                }

                @Override
                public void onInterstitialAdClicked() {

                }
            });
            IronSource.loadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
