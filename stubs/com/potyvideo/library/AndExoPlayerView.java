// Replacement for the AndExoPlayer library (not served here): hands its work on to
// android.widget.VideoView.
package com.potyvideo.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.HashMap;

public class AndExoPlayerView extends FrameLayout {

    public final VideoView videoView;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSource(String source) {
        videoView.setVideoURI(Uri.parse(source));
        videoView.start();
    }

    public void setSource(String source, HashMap<String, String> headers) {
        videoView.setVideoURI(Uri.parse(source), headers);
        videoView.start();
    }

    public void setPlayWhenReady(boolean play) {
        if (play) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }

    public void pausePlayer() {
        videoView.pause();
    }

    public void stopPlayer() {
        videoView.stopPlayback();
    }
}
