/*
 * Shows a list of AppData rows, each with a name and an icon, and opens the row's app URL with an
 * ACTION_VIEW intent when the row is tapped. onCreateViewHolder inflates row_more_app, ViewHolder
 * looks up its three views once, and onBindViewHolder fills them and wires the tap to clickEvents
 * with the bound position.
 */
package com.live.pakistan.news.paknews;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AppDataAdapter extends RecyclerView.Adapter<AppDataAdapter.ViewHolder> {

    public List<AppData> dataList;
    public Activity activity;

    public AppDataAdapter(Activity activity, List<AppData> list) {
        this.dataList = list;
        this.activity = activity;
    }

    private void clickEvents(final int position) {

        // Any URL the system can resolve works here; if no installed activity handles the intent,
        // a short toast is shown instead of crashing.
        Uri uri = Uri.parse(dataList.get(position).getApp_url());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lytAppList;
        public TextView txtAppName;
        public ImageView imgAppIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lytAppList = itemView.findViewById(R.id.lyt_app_list);
            txtAppName = itemView.findViewById(R.id.txt_app_name);
            imgAppIcon = itemView.findViewById(R.id.img_app_icon);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // An empty name hides the label so the row shows only the icon; visibility is set both
        // ways on every bind.
        if (dataList.get(position).getApp_name().isEmpty()) {
            holder.txtAppName.setVisibility(View.GONE);
        } else {
            holder.txtAppName.setVisibility(View.VISIBLE);
        }

        holder.txtAppName.setText(dataList.get(position).getApp_name());

        // Loading is skipped for a null or empty icon URL; Picasso shows app_logo if the download
        // or decode fails.
        if (dataList.get(position).getApp_icon() != null && !dataList.get(position).getApp_icon().isEmpty()) {

            Picasso.get().load(dataList.get(position).getApp_icon()).error(R.drawable.app_logo).into(holder.imgAppIcon);
        }

        holder.lytAppList.setOnClickListener(view -> clickEvents(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_more_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type means a holder is only reused for the row it was
        // made for.
        return position;
    }


}
