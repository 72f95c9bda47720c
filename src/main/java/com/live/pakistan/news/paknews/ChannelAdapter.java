/*
 * Lists channels by name and, on a tap, either opens the channel directly or first shows a
 * full-screen ad and opens the channel once the ad ends or fails. Each tap bumps the shared click
 * counter in Utils; on the configured counts onBindViewHolder picks an ad network from Utils
 * settings, and a network that fails to load hands over to another, with StartApp as the final
 * step. clickEvents then routes by the row's view type to the YouTube app, a player activity or a
 * generic viewer. filter narrows dataList from the fullList snapshot and refreshes the view.
 */
package com.live.pakistan.news.paknews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    /**
     * The rows currently shown; filter clears and refills this same list object, so the caller's
     * list changes with it.
     */
    public List<ChannelData> dataList;

    public Activity activity;
    /**
     * Parallel lists passed whole to the player activities; dataVideoName is also searched to find
     * a channel's index.
     */
    public ArrayList<String> dataVideoUrl, dataVideoName, dataVideoType;

    /**
     * Copy of every row taken at construction, used by filter as the source to search.
     */
    public ArrayList<ChannelData> fullList;

    public ChannelAdapter(Activity activity, List<ChannelData> list, ArrayList<String> dataVideoUrl,
                          ArrayList<String> dataVideoName, ArrayList<String> dataVideoType) {
        this.dataList = list;
        this.activity = activity;
        this.dataVideoUrl = dataVideoUrl;
        this.dataVideoName = dataVideoName;
        this.dataVideoType = dataVideoType;
        this.fullList = new ArrayList<>();
        this.fullList.addAll(this.dataList);
    }

    private void clickEvents(final int position) {

        // Index of this channel's name in dataVideoName, or -1 when absent; for example a name
        // found at index 3 is sent to the player as the string "3".
        int video_number = dataVideoName.indexOf(dataList.get(position).getChannel_name());

        // View type "0" tries the YouTube app through the vnd.youtube scheme with the stored ID,
        // and only when no app handles that opens the same video as a web watch URL.
        if (dataList.get(position).getView_type() != null &&
                dataList.get(position).getView_type().equals("0")) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"
                    + dataList.get(position).getChannel_youtube_id()));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="
                    + dataList.get(position).getChannel_youtube_id()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                activity.startActivity(webIntent);
            }

        } else if (dataList.get(position).getView_type() != null &&
                dataList.get(position).getView_type().equals("1")) {

            // Players 1 and 2 receive the channel name, ID, list index and all three parallel
            // lists in a bundle; player 2 also gets click_type "list_view".
            Intent intent = new Intent(activity, PlayerActivity_1.class);
            intent.putExtra("channel_name", dataList.get(position).getChannel_name());
            intent.putExtra("youtube_id", dataList.get(position).getChannel_youtube_id());
            intent.putExtra("position", String.valueOf(video_number));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("video_url", dataVideoUrl);
            bundle.putStringArrayList("video_name", dataVideoName);
            bundle.putStringArrayList("video_type", dataVideoType);
            intent.putExtras(bundle);
            activity.startActivity(intent);

        } else if (dataList.get(position).getView_type() != null &&
                dataList.get(position).getView_type().equals("2")) {

            Intent intent = new Intent(activity, PlayerActivity_2.class);
            intent.putExtra("click_type", "list_view");
            intent.putExtra("channel_name", dataList.get(position).getChannel_name());
            intent.putExtra("youtube_id", dataList.get(position).getChannel_youtube_id());
            intent.putExtra("position", String.valueOf(video_number));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("video_url", dataVideoUrl);
            bundle.putStringArrayList("video_name", dataVideoName);
            bundle.putStringArrayList("video_type", dataVideoType);
            intent.putExtras(bundle);
            activity.startActivity(intent);

        } else if (dataList.get(position).getView_type() != null &&
                dataList.get(position).getView_type().equals("3")) {

            // Player 3 gets only the name and ID, with no index or lists.
            Intent intent = new Intent(activity, PlayerActivity_3.class);
            intent.putExtra("channel_name", dataList.get(position).getChannel_name());
            intent.putExtra("youtube_id", dataList.get(position).getChannel_youtube_id());
            activity.startActivity(intent);

        } else if (dataList.get(position).getView_type() != null &&
                dataList.get(position).getView_type().equals("4")) {

            // For type "4" the ID field holds a stream address, opened by any app that accepts
            // video/mp4; with no such app a toast is shown.
            Intent mVideoStreamIntent = new Intent(Intent.ACTION_VIEW);
            mVideoStreamIntent.setDataAndType(Uri.parse(dataList.get(position).getChannel_youtube_id()), "video/mp4");
            try {
                activity.startActivity(mVideoStreamIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }

        } else {

            // Any other or null view type treats the ID field as a full URI and lets the system
            // choose a handler.
            Uri uri = Uri.parse(dataList.get(position).getChannel_youtube_id());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showFbInterstitialAds(final int position) {

        try {

            // The user cannot cancel this dialog, and it is skipped when the activity is
            // finishing; a BadTokenException from a dead window is only logged.
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Ads Loading...");
            dialog.setCancelable(false);
            try {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

            // Created with the placement ID in Utils.fb_interstitial; the listener below decides
            // what happens next.
            InterstitialAd interstitialAd = new InterstitialAd(activity, Utils.fb_interstitial);

            InterstitialAdListener adListener = new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {

                    // The dialog is dismissed in each callback that ends the wait, guarded by
                    // isShowing since it may never have been shown.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // On a load error the flow moves to IronSource or StartApp according to
                    // Utils.ad_type_full_option, and the channel opens when that ad ends.
                    if (Utils.ad_type_full_option.equals("IronSource")) {
                        viewIronSourceAds(position);
                    } else {
                        viewStartAppAds(position);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    try {

                        // Waits 2000 ms before showing, then retries up to three more times at
                        // 2000 ms each, so the last check comes 8 seconds after the load callback;
                        // if the ad still reports not loaded then, nothing more happens.
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> {

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {

                                final Handler handler2 = new Handler();
                                handler2.postDelayed(() -> {

                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                    } else {

                                        final Handler handler3 = new Handler();
                                        handler3.postDelayed(() -> {

                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                            if (interstitialAd.isAdLoaded()) {
                                                interstitialAd.show();
                                            } else {

                                                final Handler handler4 = new Handler();
                                                handler4.postDelayed(() -> {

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

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // The channel opens only after the user closes the ad.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    clickEvents(position);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            };

            // Loading starts here and every result arrives through adListener; any exception
            // during setup is caught and only logged.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewIronSourceAds(final int position) {

        try {

            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Ads Loading...");
            // Unlike the Facebook path, whether the user can cancel this dialog comes from
            // Utils.is_dialog_cancel.
            dialog.setCancelable(Utils.is_dialog_cancel);
            try {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

            // Set before loadInterstitial so the ready, failure and close callbacks below capture
            // this tap's position.
            IronSource.setInterstitialListener(new InterstitialListener() {

                /** Invoked when the end user clicked on the interstitial ad. */
                @Override
                public void onInterstitialAdClicked() {

                }

                /*
                 * Invoked when the interstitial ad was loaded successfully.
                 */
                @Override
                public void onInterstitialAdReady() {

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // The ad is shown as soon as it is ready, with no extra delay.
                    IronSource.showInterstitial();

                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // A failed load drops to StartApp, whose callbacks all end in clickEvents.
                    viewStartAppAds(position);
                }

                /** Invoked when the ad is being displayed. */
                @Override
                public void onInterstitialAdOpened() {


                }

                /** Invoked when the ad is closed. */
                @Override
                public void onInterstitialAdClosed() {

                    // Closing the ad opens the chosen channel.
                    clickEvents(position);
                }

                /** Invoked when the ad was displayed successfully. */
                @Override
                public void onInterstitialAdShowSucceeded() {


                }

                /** Invoked when the ad has failed to show. */
                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // A failure to show also falls back to StartApp.
                    viewStartAppAds(position);
                }
            });

            IronSource.loadInterstitial();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewStartAppAds(final int position) {

        // Last step of every fallback chain: no progress dialog is shown, and hidden, not
        // displayed and failed-to-load all call clickEvents, so the channel opens whether or not
        // an ad appears.
        StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull com.startapp.sdk.adsbase.Ad ad) {

                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                        clickEvents(position);
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                        clickEvents(position);
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                clickEvents(position);
            }
        });
    }

    public void filter(String charText) {
        // Lowercasing both sides with the default locale makes the match case-insensitive, so
        // "geo" matches "Geo News"; charText must not be null.
        charText = charText.toLowerCase(Locale.getDefault());
        dataList.clear();
        // An empty query restores every row from fullList.
        if (charText.length() == 0) {
            dataList.addAll(fullList);
        } else {
            for (ChannelData item : fullList) {
                if (item.getChannel_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    dataList.add(item);
                }
            }
        }
        // The whole list is redrawn, rebinding each row so its click handler gets the new
        // position.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lytChannel;
        public TextView txtTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder rather than on every bind.
            lytChannel = itemView.findViewById(R.id.lyt_channel);
            txtTitle = itemView.findViewById(R.id.txt_title);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Only the title view is clickable, not the whole row.
        holder.txtTitle.setText(dataList.get(position).getChannel_name());
        holder.txtTitle.setOnClickListener(view -> {

            // Utils.cnt_click is static, so the count persists across adapter instances.
            Utils.cnt_click++;

            // An ad is shown only when the count hits first_view or last_view; at last_view it is
            // reset to first_view, so with first_view 2 and last_view 5 ads come on clicks 2, 5,
            // 8, 11 and so on, every three clicks after the first.
            if (Utils.cnt_click == Utils.first_view ||
                    Utils.cnt_click == Utils.last_view) {

                // FB needs API 23 (M) or newer here; on older devices the choice falls to
                // Utils.ad_type_full_option, IronSource or else StartApp.
                if (Utils.ad_type_full != null &&
                        !Utils.ad_type_full.isEmpty() &&
                        Utils.ad_type_full.equals("FB")) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showFbInterstitialAds(position);
                    } else {
                        if (Utils.ad_type_full_option.equals("IronSource")) {
                            viewIronSourceAds(position);
                        } else {
                            viewStartAppAds(position);
                        }
                    }
                } else if (Utils.ad_type_full != null &&
                        !Utils.ad_type_full.isEmpty() &&
                        Utils.ad_type_full.equals("IronSource")) {

                    viewIronSourceAds(position);

                } else if (Utils.ad_type_full != null &&
                        !Utils.ad_type_full.isEmpty() &&
                        Utils.ad_type_full.equals("Both")) {

                    // "Both" alternates between ad clicks: is_fb picks Facebook for this one and
                    // is flipped afterwards so the next ad click uses the other option.
                    if (Utils.is_fb) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showFbInterstitialAds(position);
                        } else {

                            if (Utils.ad_type_full_option.equals("IronSource")) {
                                viewIronSourceAds(position);
                            } else {
                                viewStartAppAds(position);
                            }
                        }
                    } else {
                        if (Utils.ad_type_full_option.equals("IronSource")) {
                            viewIronSourceAds(position);
                        } else {
                            viewStartAppAds(position);
                        }
                    }

                    Utils.is_fb = !Utils.is_fb;

                } else {
                    // A null, empty or unknown ad_type_full goes straight to StartApp.
                    viewStartAppAds(position);
                }

                // The reset runs right after the ad call starts; the ad paths are asynchronous and
                // open the channel later from their callbacks.
                if (Utils.cnt_click == Utils.last_view) {
                    Utils.cnt_click = Utils.first_view;
                }
            } else {
                // Clicks that do not trigger an ad open the channel at once.
                clickEvents(position);
            }

        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // As in the other adapter, every position is its own view type, so holders are only reused
        // for the same row.
        return position;
    }


}
