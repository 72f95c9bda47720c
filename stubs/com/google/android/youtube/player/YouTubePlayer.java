// Stand-in for the YouTube Android Player API (a renderer, not served here).
package com.google.android.youtube.player;

/**
 * Declares only part of the real YouTubePlayer interface: loading, seeking, pausing, fullscreen
 * control and listeners.
 */
public interface YouTubePlayer {

    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    void loadVideo(String videoId);

    void seekToMillis(int millis);

    int getCurrentTimeMillis();

    void pause();

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int flags);

    void addFullscreenControlFlag(int flag);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {

        void onFullscreen(boolean isFullscreen);
    }
}
