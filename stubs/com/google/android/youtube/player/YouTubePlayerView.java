// Stand-in for the YouTube Android Player API (a renderer, not served here): initialize always
// succeeds with a player that keeps the video it is given and its fullscreen state, and shows the
// loaded id as text, so one can see what plays. The view keeps its video in the activity's saved
// state and reports a restored player when it comes back from it.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;
    public final Player player = new Player();
    private boolean restored;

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
        // Always succeeds and ignores developerKey, whereas the library can report failure.
        post(() -> listener.onInitializationSuccess(this, player, restored));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putString("videoId", player.videoId);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        restored = true;
        player.loadVideo(((Bundle) state).getString("videoId"));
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

        /**
         * Does nothing here, whereas the library's pause stops playback.
         */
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

        /**
         * Flags are ignored here, whereas the library applies them.
         */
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
