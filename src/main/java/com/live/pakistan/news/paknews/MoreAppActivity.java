/*
 * Shows a three-column grid of app entries parsed from the JSON text already held in
 * Utils.channel_url_res, with banner ad slots around it. onCreate binds the views first, because
 * the later steps write to those fields, and then calls InternetConnection. When the network is
 * down, that method shows a snackbar that stays until its RETRY action calls InternetConnection
 * again. Once connected, it shows the banner ads and parses the response. A parse failure or a
 * code other than "1" ends in an error dialog from Utils instead of the grid.
 */
package com.live.pakistan.news.paknews;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {

    // view All
    public CoordinatorLayout coordinatorLayout;
    /**
     * Rebuilt on each successful parse; it holds only the entries whose app_id and app_url are
     * both non-empty.
     */
    public List<AppData> dataList;
    public RecyclerView recyclerView;
    public TextView txtDataNotFound;

    // Banner Ads
    public LinearLayout lytAdView1, lytAdView2, lytAdView3, lytAdView4;
    public ImageView imgBanner;

    /**
     * Must run after setContentView, since each lookup searches the inflated activity_more_app
     * layout; the four ad slots and the banner image are later handed to Utils.viewBannerAds.
     */
    private void findViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        recyclerView = findViewById(R.id.my_recycler_view);
        txtDataNotFound = findViewById(R.id.txt_data_not_found);

        // banner ads
        lytAdView1 = findViewById(R.id.lyt_ad_view_1);
        lytAdView2 = findViewById(R.id.lyt_ad_view_2);
        lytAdView3 = findViewById(R.id.lyt_ad_view_3);
        lytAdView4 = findViewById(R.id.lyt_ad_view_4);
        imgBanner = findViewById(R.id.img_banner);
    }

    private void viewBannerAds() {
        Utils.viewBannerAds(this, lytAdView1, lytAdView2, lytAdView3, lytAdView4, imgBanner);
    }

    /**
     * Reads the shared response string rather than fetching anything. Both code and msg are read
     * before branching, so a missing msg key throws into the catch even when code is "1".
     */
    private void viewResponse() {
        try {
            JSONObject mainJson = new JSONObject(Utils.channel_url_res);
            // get the value from JSON
            String code = mainJson.getString("code");
            String message = mainJson.getString("msg");
            // Only the exact string "1" counts as success; any other code shows msg in an error
            // dialog.
            if (code.equals("1")) {
                dataList = new ArrayList<>();
                JSONArray jsonArray = mainJson.getJSONArray("appData");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String id = jsonArray.getJSONObject(i).getString("app_id");
                    String name = jsonArray.getJSONObject(i).getString("app_name");
                    String app_icon = jsonArray.getJSONObject(i).getString("app_icon");
                    String app_url = jsonArray.getJSONObject(i).getString("app_url");
                    // Entries lacking an id or a URL are skipped; e.g. of three items where one
                    // has an empty app_url, two tiles are added. A key missing altogether makes
                    // getString throw instead.
                    if (!id.isEmpty() && !app_url.isEmpty()) {
                        AppData objItem = new AppData();
                        objItem.setApp_id(id);
                        objItem.setApp_name(name);
                        objItem.setApp_icon(app_icon);
                        objItem.setApp_url(app_url);
                        dataList.add(objItem);
                    }
                }
                // recyclerView
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                AppDataAdapter dataAdapter = new AppDataAdapter(this, dataList);
                recyclerView.setAdapter(dataAdapter);
                // An empty list after filtering swaps the grid for the not-found text.
                if (dataList != null && dataList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txtDataNotFound.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtDataNotFound.setVisibility(View.VISIBLE);
                }
            } else {
                Utils.alert_dialogError(this, coordinatorLayout, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.alert_dialogServerError(this, coordinatorLayout);
        }
    }

    /**
     * Each RETRY tap re-runs this check, so ads and parsing happen only after a connected check
     * finds the network up.
     */
    public void InternetConnection() {
        if (Utils.isNetworkDisconnected(this)) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, this.getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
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
            // The message TextView is looked up by id so it can be recoloured white against the
            // red background.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        } else {
            viewBannerAds();
            viewResponse();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        // for back button
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        findViews();
        InternetConnection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
