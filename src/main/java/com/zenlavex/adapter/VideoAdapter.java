/*
 * Binds a list of VideoItem rows to item_video views and acts on taps. A row tap starts
 * VideoPlayerActivity on the whole list, hide moves the file into a folder under external storage
 * and records where it came from, and delete hands the file to DeleteVideosTask. Both hide and
 * delete end in remove. It drops the row from the displayed list and the backup, and sets
 * MyApplication.shouldRefresh. The displayed list is the caller's own object, so removals show
 * there too.
 */
package com.zenlavex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.Activity.MainActivity;
import com.zenlavex.Activity.VideoPlayerActivity;
import com.zenlavex.MyApplication;
import com.zenlavex.Utils.DeleteVideosTask;
import com.zenlavex.Utils.PrefsHelper;
import com.zenlavex.model.VideoItem;
import com.xian.music.mp3player.musicplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the Video and Hidden tabs and of a folder's list. A tap plays the list from the row; each
 * row can be hidden in the private folder or deleted.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private final Activity activity;
    private final ArrayList<VideoItem> videos;
    /**
     * Every row removed here is also removed from backup, as the same object.
     */
    private final ArrayList backup;

    public VideoAdapter(Activity activity, ArrayList<VideoItem> videos, ArrayList backup) {
        this.activity = activity;
        this.videos = videos;
        this.backup = backup;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.duration.setText(formatDuration(video.getDuration()));
        // Size is a byte count string that Formatter turns into a short readable form such as "1.5
        // MB". A null size shows as empty.
        holder.size.setText(video.getSize() == null ? "" : Formatter.formatFileSize(activity, Long.parseLong(video.getSize())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than captured at bind time. Taps
                // therefore hit the right row after rows above it are removed without a rebind.
                play(activity, videos, holder.getAdapterPosition());
            }
        });
        holder.hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /** Plays the list from the given row, the way VideoPlayerActivity's startPlayback reads it. */
    static void play(Activity activity, ArrayList<VideoItem> videos, int position) {
        // The playlist goes through VideoPlayerActivity's static setter. Only the start index
        // travels in the intent, under the action "New".
        VideoPlayerActivity.setPlaylist(videos);
        activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                .setAction("New")
                .putExtra("position", position));
    }

    /** A duration in milliseconds as the player shows times; empty where it is unknown. */
    static String formatDuration(String duration) {
        // Long.parseLong throws NumberFormatException for both null and non-numeric text, so both
        // give an empty string.
        try {
            return VideoPlayerActivity.formatTime(Long.parseLong(duration));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Moves the file into the private folder, and records its original path under its name in
     * MainActivity.savedSettings, which is stored.
     */
    private void hide(int position) {
        File file = new File(videos.get(position).getPath());
        File hiddenFolder = new File(Environment.getExternalStorageDirectory() + "/.vidplayer/");
        // mkdirs returns false when the folder already exists. Its result is ignored, and renameTo
        // decides whether the move happened.
        hiddenFolder.mkdirs();
        // renameTo reports failure by returning false rather than throwing. The row and the saved
        // record are then left unchanged.
        if (!file.renameTo(new File(hiddenFolder, file.getName()))) {
            Toast.makeText(activity, "Could not hide " + file.getName(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The key is the bare file name, the same name the file has inside the hidden folder.
        MainActivity.savedSettings.put(file.getName(), file.getAbsolutePath());
        // After every hide, the whole map is written back as JSON.
        PrefsHelper.setPrefList(activity, MainActivity.gson.toJson(MainActivity.savedSettings));
        remove(position);
    }

    private void delete(int position) {
        final VideoItem video = videos.get(position);
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(video.getPath()));
        // The Handler uses the main looper, so its callback can change the list and notify the
        // adapter whatever thread DeleteVideosTask reports from.
        new DeleteVideosTask(activity, files, new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The row is looked up again, because rows may have moved or gone while the task
                // ran. VideoItem does not override equals, so indexOf finds this very object, or
                // nothing, in which case nothing is removed.
                int index = videos.indexOf(video);
                if (index >= 0) {
                    remove(index);
                }
                return true;
            }
        })).execute();
    }

    private void remove(int position) {
        // videos.remove(int) returns the removed item. backup.remove(Object) then drops that same
        // item by identity.
        backup.remove(videos.remove(position));
        notifyItemRemoved(position);
        MyApplication.shouldRefresh = true;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView duration;
        final TextView size;
        final View hide;
        final View delete;

        VideoViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.videoTitle);
            duration = view.findViewById(R.id.videoDuration);
            size = view.findViewById(R.id.videoSize);
            hide = view.findViewById(R.id.btnHide);
            delete = view.findViewById(R.id.btnDelete);
        }
    }
}
