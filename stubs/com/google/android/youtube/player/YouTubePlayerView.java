// Stand-in for the YouTube Android Player API (a renderer, not served here): initialize always
// succeeds with a player that keeps the video it is given and its fullscreen state, and shows the
// loaded id as text, so one can see what plays.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;
    public final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        screen.setTextColor(Color.WHITE);
        screen.setBackgroundColor(Color.DKGRAY);
        screen.setMinHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Reports success later on the main thread, as the player service does once it is bound. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        post(() -> listener.onInitializationSuccess(this, player, false));
    }

    public class Player implements YouTubePlayer {

        public String videoId;
        public boolean fullscreen;
        public int millis;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            millis = 0;
            screen.setText("YouTube: " + videoId);
        }

        @Override
        public void seekToMillis(int millis) {
            this.millis = millis;
        }

        @Override
        public int getCurrentTimeMillis() {
            return millis;
        }

        @Override
        public void pause() {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
