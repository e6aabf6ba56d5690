/*
 * Backs a RecyclerView that mixes folder rows and ad rows from one VideoItem list: type 1 items
 * become folder rows and any other type becomes an ad row. Folder rows show the folder name, a
 * count worded as video or videos and a fixed folder icon. A tap opens VideoListActivity with the
 * folder name in the FolderName extra. Ad rows request their banner through AdBannerLoader when
 * the holder is created and are not touched on bind.
 */
package com.zenlavex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.Activity.VideoListActivity;
import com.zenlavex.Utils.AdBannerLoader;
import com.zenlavex.model.VideoItem;
import com.xian.music.mp3player.musicplayer.R;

import java.util.ArrayList;

public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    /**
     * Kept by reference, so caller changes show after the adapter is notified.
     */
    private ArrayList<VideoItem> folders;

    public FolderListAdapter(Activity activity, ArrayList<VideoItem> folders) {
        this.activity = activity;
        this.folders = folders;
    }

    // 1 = folder row, 2 = ad row
    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 maps to 2, so type 0 or 3 also gives an ad row and the exception
        // in onCreateViewHolder is not reached.
        return folders.get(position).getType() == 1 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == 1) {
            View folderLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_folderlist, viewGroup, false);
            return new FolderViewHolder(folderLayoutView);
        }  else if (viewType == 2) {
            View adLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ads, viewGroup, false);
            return new AdViewHolder(adLayoutView);
        } else {
            throw new RuntimeException("The type has to be ONE or TWO");
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Ad holders are left alone here. Their banner is loaded once in the AdViewHolder
        // constructor, so a recycled ad holder keeps the banner it already shows.
        if (viewHolder.getItemViewType() == 1) {
            // The binding is posted to run on a later main-thread pass and uses the position
            // captured at bind time.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    final FolderViewHolder holder = (FolderViewHolder) viewHolder;

                    ImageView folderThumb = holder.itemView.findViewById(R.id.folderThumb);

                    TextView folderName = holder.itemView.findViewById(R.id.folderName);

                    TextView totalVideo = holder.itemView.findViewById(R.id.totalVideo);

                    RelativeLayout folderLayout = holder.itemView.findViewById(R.id.folderLayout);
                    folderName.setTypeface(Typeface.createFromAsset(activity.getAssets(),"fonts/product_sans_bold.ttf"));
                    totalVideo.setTypeface(Typeface.createFromAsset(activity.getAssets(),"fonts/product_sans_reg.ttf"));
                    folderName.setText(folders.get(position).getFolderName());


                    // The count is compared as a string, so only exactly "1" is singular: "1"
                    // gives "1 video", "12" gives "12 videos".
                    if(folders.get(position).getVideoCount().equals("1")){
                        totalVideo.setText(folders.get(position).getVideoCount()+" "+ "video");
                    }else {
                        totalVideo.setText(folders.get(position).getVideoCount()+" "+ "videos");
                    }


                    folderThumb.setImageResource(R.drawable.ic_folder);

                    // The listener looks up folders.get(position) when tapped, so it opens
                    // whatever folder sits at that index at tap time.
                    folderLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(activity, VideoListActivity.class)
                                    .putExtra("FolderName",folders.get(position).getFolderName()));

                        }
                    });

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }


    private class FolderViewHolder extends RecyclerView.ViewHolder {

        FolderViewHolder(View view) {
            super(view);

        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {

            super(view);
            // layout_ads must hold a RelativeLayout with id layoutListAds. The request starts when
            // the holder is created, before it is bound to any position.
            RelativeLayout nativeAdContainer = view.findViewById(R.id.layoutListAds);

            AdBannerLoader.loadNativeBanner(activity, nativeAdContainer);

        }
    }

}
