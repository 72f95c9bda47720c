/*
 * Plays a YouTube video inline with the YouTube Android Player API and lets the user step through
 * a list of entries passed in by the launching intent. onCreate reads the id, title, start
 * position and three parallel lists of ids or URLs, names and types, while findViews starts player
 * initialization. onInitializationSuccess keeps the player and either loads the first video or
 * seeks back to a saved time. The previous and next arrows move current_position and call
 * playVideo, which may also hand the entry to openByType. Orientation changes toggle the header,
 * arrows and fullscreen, and isFullscreen and is_landscape decide how back behaves.
 */
package com.live.pakistan.news.paknews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Objects;

public class PlayerActivity_1 extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    /**
     * Bundle key for the playback time written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_VIDEO_TIME = "KEY_VIDEO_TIME";
    /**
     * Set by the fullscreen listener registered in onInitializationSuccess; read by onBackPressed.
     */
    private boolean isFullscreen;
    /**
     * True while in landscape; set in onCreate and onConfigurationChanged, and lets back exit at
     * once.
     */
    private boolean is_landscape = false;
    public CoordinatorLayout coordinatorLayout;
    private LinearLayout lytHeader;
    public ImageView imgBack;
    public TextView txtTitle;
    public YouTubePlayerView youtubeView;
    public String youtube_id = "";
    public String title = "";
    /**
     * Saved playback time in milliseconds, applied with seekToMillis only when the player reports
     * a restore.
     */
    public int millis;
    /**
     * Null until onInitializationSuccess; each use in this class checks for null first.
     */
    private YouTubePlayer mPlayer;
    private LinearLayout lytArrow;
    private ImageView imgPrevious, imgNext;
    /**
     * Index into the three parallel lists; the arrow handlers keep it within 0 to size minus 1.
     */
    public int current_position = 0;
    /**
     * Arrow opacity: full when a move is possible, faded at the first or last entry.
     */
    public float alpha_dark = 1.0f;
    public float alpha_light = 0.3f;
    /**
     * Parallel lists indexed by current_position. A dataVideoUrl entry holds a YouTube id or a
     * URL, depending on the matching dataVideoType entry.
     */
    public ArrayList<String> dataVideoUrl, dataVideoName, dataVideoType;

    private void findViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        lytHeader = findViewById(R.id.lyt_header);
        imgBack = findViewById(R.id.img_back);
        txtTitle = findViewById(R.id.txt_title);
        youtubeView = findViewById(R.id.youtube_view);
        // The outcome arrives in onInitializationSuccess or onInitializationFailure, both
        // implemented by this activity.
        youtubeView.initialize(getString(R.string.youtube_player_key), this);

        lytArrow = findViewById(R.id.lyt_arrow);
        imgPrevious = findViewById(R.id.img_previous);
        imgNext = findViewById(R.id.img_next);

        imgBack.setOnClickListener(this);
        imgPrevious.setOnClickListener(this);
        imgNext.setOnClickListener(this);
    }

    /**
     * Opens the entry at current_position outside the inline player, chosen by its type string:
     * "0" the YouTube app, "2" PlayerActivity_2 with the whole list, "3" PlayerActivity_3 with
     * this entry only, "4" an mp4 viewer, and any other value a generic view of the stored URI.
     */
    private void openByType(String type) {
        if (!type.isEmpty() && type.equals("0")) {
            // The vnd.youtube scheme targets the YouTube app; if nothing handles it,
            // ActivityNotFoundException falls through to the same id as a watch URL.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + dataVideoUrl.get(current_position)));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + dataVideoUrl.get(current_position)));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        } else if (!type.isEmpty() && type.equals("2")) {
            // Passes the full lists and the current index so the next player can keep stepping,
            // then finishes this one so back does not return here.
            Intent i = new Intent(PlayerActivity_1.this, PlayerActivity_2.class);
            i.putExtra("click_type", "player_1");
            i.putExtra("channel_name", dataVideoName.get(current_position));
            i.putExtra("youtube_id", dataVideoUrl.get(current_position));
            i.putExtra("position", String.valueOf(current_position));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("video_url", dataVideoUrl);
            bundle.putStringArrayList("video_name", dataVideoName);
            bundle.putStringArrayList("video_type", dataVideoType);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        } else if (!type.isEmpty() && type.equals("3")) {
            // Only the current entry goes along, not the lists, and this activity stays on the
            // back stack.
            Intent i = new Intent(PlayerActivity_1.this, PlayerActivity_3.class);
            i.putExtra("channel_name", dataVideoName.get(current_position));
            i.putExtra("youtube_id", dataVideoUrl.get(current_position));
            i.putExtra("position", String.valueOf(current_position));
            startActivity(i);
        } else if (!type.isEmpty() && type.equals("4")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Treats the stored value as a direct mp4 URL; the MIME type lets video players claim
            // it.
            intent.setDataAndType(Uri.parse(dataVideoUrl.get(current_position)), "video/mp4");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other type string opens the stored value as a URI in whatever app handles it.
            Uri uri = Uri.parse(dataVideoUrl.get(current_position));
            Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only warns while offline; a connected result does nothing, so RETRY just checks again.
     */
    public void InternetConnection() {
        if (Utils.isNetworkDisconnected(this)) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InternetConnection();
                }
            });
            // Changing message text color
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(this.getResources().getColor(R.color.snack_light_red));
            snackbar.show();
            snackbar.setActionTextColor(Color.YELLOW);
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onBackPressed() {
        // leaveNow stays true unless the player is fullscreen. In that case closing is left to the
        // fullscreen listener.
        boolean leaveNow = true;
        try {
            if (mPlayer != null) {
                if (isFullscreen) {
                    // leave fullscreen first; the activity closes once the player reports the change
                    leaveNow = false;
                    // This listener takes the place of the one set in onInitializationSuccess and
                    // closes the activity when fullscreen ends.
                    mPlayer.setOnFullscreenListener(fullscreen -> {
                        if (!fullscreen) {
                            finish();
                        }
                    });
                    mPlayer.setFullscreen(false);
                } else {
                    leaveNow = true;
                }
                // Pauses in both cases before the activity goes away.
                mPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // In landscape back exits immediately even while fullscreen.
        if (leaveNow || is_landscape) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes without pausing the player, unlike the hardware back path.
        if (v == imgBack) {
            finish();
        } else if (v == imgPrevious) {
            // Moves stop at the ends without wrapping; e.g. at index 0, previous does nothing.
            if (current_position > 0) {
                current_position = current_position - 1;
                playVideo();
            }
        } else if (v == imgNext) {
            // E.g. with 5 entries at index 4, next does nothing.
            if (current_position < dataVideoUrl.size() - 1) {
                current_position = current_position + 1;
                playVideo();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the header, and shows the arrows only when Utils.visibility is exactly
        // "true" and there is a list to walk. Landscape hides both and forces the player
        // fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lytHeader.setVisibility(View.VISIBLE);
            if (Utils.visibility != null && !Utils.visibility.isEmpty() && Utils.visibility.equals("true") && dataVideoUrl != null && dataVideoUrl.size() > 0) {
                lytArrow.setVisibility(View.VISIBLE);
            } else {
                lytArrow.setVisibility(View.GONE);
            }
            if (mPlayer != null) {
                mPlayer.setFullscreen(false);
            }
            is_landscape = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lytHeader.setVisibility(View.GONE);
            lytArrow.setVisibility(View.GONE);
            if (mPlayer != null) {
                mPlayer.setFullscreen(true);
            }
            is_landscape = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Present only when the activity is recreated; the value is used if the player later
        // reports wasRestored.
        if (savedInstanceState != null) {
            millis = savedInstanceState.getInt(KEY_VIDEO_TIME);
        }

        // Must come before the intent handling below, which writes to txtTitle and the arrow
        // views.
        findViews();
        InternetConnection();
        Intent intent = getIntent();
        if (intent != null) {
            // Null if the extra is absent; onInitializationSuccess then loads nothing.
            youtube_id = intent.getStringExtra("youtube_id");
            title = intent.getStringExtra("channel_name");
            txtTitle.setText(title);
            dataVideoUrl = new ArrayList<>();
            dataVideoName = new ArrayList<>();
            dataVideoType = new ArrayList<>();
            // A position extra marks a list launch; it arrives as a decimal string, e.g. "2"
            // selects the third entry, and non-numeric text throws NumberFormatException.
            if (getIntent().getStringExtra("position") != null) {
                String pos = getIntent().getStringExtra("position");
                current_position = Integer.parseInt(Objects.requireNonNull(pos));
                // These replace the empty lists created above and are null if the extras are
                // missing, which the size check below covers.
                dataVideoUrl = getIntent().getStringArrayListExtra("video_url");
                dataVideoName = getIntent().getStringArrayListExtra("video_name");
                dataVideoType = getIntent().getStringArrayListExtra("video_type");

                // Fade the arrow that cannot move; e.g. with 3 entries at position 2, next is
                // faded and previous is full.
                if (dataVideoUrl != null && dataVideoUrl.size() > 0) {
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

        // Applies the same layout rules as onConfigurationChanged for the starting orientation,
        // but here it sets or clears the window FLAG_FULLSCREEN instead of the player's
        // fullscreen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lytHeader.setVisibility(View.VISIBLE);
            if (Utils.visibility != null && !Utils.visibility.isEmpty() && Utils.visibility.equals("true") && dataVideoUrl != null && dataVideoUrl.size() > 0) {
                lytArrow.setVisibility(View.VISIBLE);
            } else {
                lytArrow.setVisibility(View.GONE);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            is_landscape = false;
        } else {
            lytHeader.setVisibility(View.GONE);
            lytArrow.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            is_landscape = true;
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Shown with no retry action; the failure result is not inspected.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Unable to Load this Channel", Snackbar.LENGTH_INDEFINITE);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(this.getResources().getColor(R.color.snack_light_red));
        snackbar.show();
        snackbar.setActionTextColor(Color.YELLOW);
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        mPlayer = youTubePlayer;
        // In fullscreen the player handles orientation and hides the system UI itself.
        mPlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        mPlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        // Keeps isFullscreen in step for onBackPressed.
        mPlayer.setOnFullscreenListener(isFullscreen -> this.isFullscreen = isFullscreen);

        // A fresh player loads the intent's video; a restored one keeps its video and jumps to
        // millis.
        if (youtube_id != null && !wasRestored) {
            youTubePlayer.loadVideo(youtube_id);
        }
        if (wasRestored) {
            youTubePlayer.seekToMillis(millis);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (mPlayer != null) {
                // getCurrentTimeMillis throws IllegalStateException once the player is released;
                // that is caught below, and no time is saved.
                outState.putInt(KEY_VIDEO_TIME, mPlayer.getCurrentTimeMillis());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the entry at current_position: it sets the title, loads the id into the inline
     * player and refreshes the arrow opacity. Without a player, only the title changes.
     */
    public void playVideo() {
        youtube_id = dataVideoUrl.get(current_position);
        title = dataVideoName.get(current_position);
        txtTitle.setText(title);
        if (mPlayer != null) {
            try {
                mPlayer.loadVideo(youtube_id);
                String video_type = dataVideoType.get(current_position);
                // Type "1" or an empty type plays only inline. Any other type first starts loading
                // here and then is also handed to openByType.
                if (!video_type.isEmpty() && !video_type.equals("1")) {
                    if (youtube_id != null && !youtube_id.isEmpty()) {
                        openByType(video_type);
                    }
                }
                // Same end-of-list fading as in onCreate.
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
            } catch (IllegalStateException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
