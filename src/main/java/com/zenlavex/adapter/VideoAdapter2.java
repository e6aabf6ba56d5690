/*
 * Binds private-folder rows to item_hidden_video views. The selection lives in the shared
 * MyApplication.hiddenVideos collection, not in the adapter. The constructor empties that
 * collection and installs selectionHandler, so only the newest adapter answers select-all or clear
 * messages. Every selection change rebinds all rows, which grey the selected ones, and sends
 * message 0 to HiddenVideoActivity.updateHandler.
 */
package com.zenlavex.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.Activity.HiddenVideoActivity;
import com.zenlavex.MyApplication;
import com.zenlavex.model.VideoItem;
import com.xian.music.mp3player.musicplayer.R;

import java.util.ArrayList;

/**
 * Rows of the private folder. A tap plays the list from the row; a long press selects or
 * deselects it. The selection is MyApplication.hiddenVideos.
 */
public class VideoAdapter2 extends RecyclerView.Adapter<VideoAdapter2.HiddenViewHolder> {
    /** what = 100 selects every row; any other message clears the selection. */
    public static Handler selectionHandler;
    private final Activity activity;
    private final ArrayList<VideoItem> videos;

    public VideoAdapter2(Activity activity, ArrayList<VideoItem> videos, LinearLayout emptyLayout) {
        this.activity = activity;
        this.videos = videos;
        // The empty-state view is set once, from the list as passed in; later changes to the list
        // do not update it here.
        emptyLayout.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        // Clearing here drops any selection left by an earlier adapter, whose rows may no longer
        // be shown.
        MyApplication.hiddenVideos.clear();
        selectionHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MyApplication.hiddenVideos.clear();
                if (msg.what == 100) {
                    // The handler captures this adapter's list, so select-all selects exactly the
                    // rows it shows.
                    MyApplication.hiddenVideos.addAll(videos);
                }
                selectionChanged();
                return true;
            }
        });
    }

    @Override
    public HiddenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HiddenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hidden_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final HiddenViewHolder holder, int position) {
        final VideoItem video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.duration.setText(VideoAdapter.formatDuration(video.getDuration()));
        // Colour 0 is fully transparent, which unselected rows get back when they are rebound.
        holder.itemView.setBackgroundColor(MyApplication.hiddenVideos.contains(video)
                ? ContextCompat.getColor(activity, R.color.colorGray) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoAdapter.play(activity, videos, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // remove returns whether the video was selected, so one call both tests and
                // deselects; otherwise the video is added. Membership is by identity, since
                // VideoItem does not override equals.
                if (!MyApplication.hiddenVideos.remove(video)) {
                    MyApplication.hiddenVideos.add(video);
                }
                selectionChanged();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    private void selectionChanged() {
        // notifyDataSetChanged rebinds every row, which select-all and clear need because they
        // change many rows at once.
        notifyDataSetChanged();
        HiddenVideoActivity.updateHandler.sendEmptyMessage(0);
    }

    static class HiddenViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView duration;

        HiddenViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.videoTitle);
            duration = view.findViewById(R.id.videoDuration);
        }
    }
}
