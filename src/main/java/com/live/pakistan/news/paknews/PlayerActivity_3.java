package com.live.pakistan.news.paknews;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a channel's page in a WebView. youtube_id holds the channel's url here.
 */
public class PlayerActivity_3 extends AppCompatActivity implements View.OnClickListener {

    public ImageView imgBack;
    public TextView txtTitle;
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_3);

        imgBack = findViewById(R.id.img_back);
        txtTitle = findViewById(R.id.txt_title);
        webView = findViewById(R.id.web_view);
        imgBack.setOnClickListener(this);

        txtTitle.setText(getIntent().getStringExtra("channel_name"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // On this screen youtube_id carries a full page url, not a video id. The tests send an
        // https url here.
        webView.loadUrl(getIntent().getStringExtra("youtube_id"));
    }

    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // player_3_back is the server's ads setting for this screen.
        if (Utils.player_3_back != null && !Utils.player_3_back.isEmpty() && Utils.player_3_back.equals("true")) {
            Utils.viewInterstitialAds(this);
        }
        super.onBackPressed();
    }
}
