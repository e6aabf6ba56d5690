/*
 * Lists the videos the media store files under one bucket display name, which arrives as the
 * FolderName extra and also titles the header. onCreate queries the store and keeps only rows
 * whose file still exists. It sorts them by title and hands them to a VideoAdapter along with a
 * separate list used as its backup. The empty-state layout shows when no rows are left.
 */
package com.zenlavex.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.adapter.VideoAdapter;
import com.zenlavex.model.VideoItem;
import com.xian.music.mp3player.musicplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The videos of one media-store bucket, named by the "FolderName" extra, sorted by title as the
 * Video tab sorts them.
 */
public class VideoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        String folderName = getIntent().getStringExtra("FolderName");
        ((TextView) findViewById(R.id.headerTxt)).setText(folderName);
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<VideoItem> videos = queryVideos(folderName);
        // The raw Comparator casts each element to VideoItem and compares titles with
        // String.compareTo, which is case-sensitive: "A.mp4" sorts before "b.mp4", and "B.mp4"
        // also sorts before "a.mp4". Titles are never null here, because queryVideos sets one from
        // every file name.
        Collections.sort(videos, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTitles((VideoItem) o1, (VideoItem) o2);
            }

            public int compareTitles(final VideoItem video1, final VideoItem video2) {
                return video1.getTitle().compareTo(video2.getTitle());
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayout emptyLayout = findViewById(R.id.noLayout);
        // Visibility is decided once, from the list as queried; rows that VideoAdapter removes
        // later do not update it here.
        emptyLayout.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The backup is a new list over the same VideoItem objects. VideoAdapter.remove can
        // therefore take out of it the very object it removed from the displayed list.
        recyclerView.setAdapter(new VideoAdapter(this, videos, new ArrayList(videos)));
    }

    /** The bucket's videos whose files exist, titled by file name as in the Video tab. */
    private ArrayList<VideoItem> queryVideos(String folderName) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // Only path and duration come from the store, read back by index 0 and 1 in this order.
        // Title and size come from the File instead.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // A null sort order leaves the order to the provider; the sort in onCreate decides what is
        // shown.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{folderName}, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                File file = new File(cursor.getString(0));
                // Store rows whose file is no longer on disk are skipped, so every listed path
                // exists at query time.
                if (file.exists()) {
                    VideoItem item = new VideoItem();
                    item.setTitle(file.getName());
                    item.setPath(file.getAbsolutePath());
                    // Size is the length in bytes as a decimal string, the form VideoAdapter
                    // parses with Long.parseLong.
                    item.setSize(String.valueOf(file.length()));
                    // The duration stays the store's string in milliseconds;
                    // VideoAdapter.formatDuration shows it as empty if it does not parse.
                    item.setDuration(cursor.getString(1));
                    item.setType(1);
                    videos.add(item);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) cursor.close();
        return videos;
    }
}
