/*
 * Groups the videos in the MediaStore external video table into folders by bucket name and lists
 * them sorted by name with a per-folder video count, plus a native ad when a network is reported.
 * refreshList calls queryVideos, turns the first video of each bucket into a folder item whose
 * count comes from countVideos, and sets a new FolderListAdapter or shows the empty layout. This
 * work runs on the calling thread, both from onCreateView and from the static handler that
 * VideoListFragment posts to when a refresh is flagged. queryVideos returns only rows whose file
 * still exists, and reads a missing duration from the file itself.
 */
package com.zenlavex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.ads.NativeAdLoader;
import com.zenlavex.adapter.FolderListAdapter;
import com.zenlavex.model.VideoItem;
import com.xian.music.mp3player.musicplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("ValidFragment")
public class FolderFragment extends Fragment {

    Activity activity;
    RecyclerView recyclerView;
    NativeAdLoader nativeAdLoader;
    LinearLayout emptyLayout;
    ProgressBar progressBar;
    /**
     * Static, so it points at the handler from the latest onCreateView; posting any message to it
     * rebuilds the folder list.
     */
    public static Handler handler;
    FrameLayout adContainer;

    public FolderFragment() {
        super();
    }

    public FolderFragment(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        nativeAdLoader = NativeAdLoader.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_folder, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        adContainer = v.findViewById(R.id.ad_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        emptyLayout = v.findViewById(R.id.noLayout);
        progressBar = v.findViewById(R.id.progressBar);
        // The first build runs here, synchronously, before the handler is created below.
        refreshList();

        // Created on the main thread, so each posted message runs refreshList there; returning
        // false lets Handler's own empty handleMessage run too.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                refreshList();
                return false;
            }
        });

        // With no active or connecting network, the container is collapsed and the loader is never
        // called.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            nativeAdLoader.loadAd(adContainer, R.layout.native_app_install_dialog_folder);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        return v;
    }

    private void refreshList() {
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<VideoItem> videos = new ArrayList<>();
        final ArrayList<VideoItem> folders = new ArrayList<>();
        // queryVideos appends to the list passed in and returns nothing; only rows whose file
        // exists end up here.
        queryVideos(videos);

        // A linear search over folders keeps only the first occurrence of each bucket name. Later
        // videos in the same bucket add nothing, and videos without a bucket name have no folder.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getBucketName() == null) continue;
            int j;
            for (j = 0; j < folders.size(); j++) {
                if (folders.get(j).getFolderName().equals(videos.get(i).getBucketName())) {
                    break;
                }
            }
            if (j == folders.size()) {
                VideoItem folder = new VideoItem();
                folder.setFolderName(videos.get(i).getBucketName());
                // countVideos runs its own MediaStore query each time, so a library with 3 buckets
                // is queried 4 times per refresh: once above and once per new folder. The count is
                // stored as a decimal string.
                folder.setCount("" + countVideos(videos.get(i).getBucketName()));
                folder.setType(1);
                folders.add(folder);
            }
        }

        if (folders.size() > 0) {
            // Folder names sort with case-sensitive String.compareTo, so "Camera" comes before
            // "Movies", which comes before "clips".
            Collections.sort(folders, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFolders((VideoItem) o1, (VideoItem) o2);
                }

                public int compareFolders(final VideoItem video1, final VideoItem video2) {
                    return video1.getFolderName().compareTo(video2.getFolderName());
                }
            });
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is set on every refresh, and each branch sets both visibilities, so
            // switching between empty and non-empty results shows the right view.
            recyclerView.setAdapter(new FolderListAdapter(activity, folders));
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Counts rows of a new query whose bucket name equals folderName, so the count covers only
     * videos whose file exists, matching the list refreshList grouped; a null folderName gives 0.
     */
    private int countVideos(String folderName) {
        int count = 0;
        ArrayList<VideoItem> videos = new ArrayList<>();
        queryVideos(videos);
        for (int j = 0; j < videos.size(); j++) {
            if (folderName != null && folderName.equals(videos.get(j).getBucketName())) {
                count++;
            }
        }
        return count;
    }

    public void queryVideos(ArrayList<VideoItem> videos) {
        // These strings are the values of the MediaStore.Video.Media column constants; indexes are
        // looked up by name below, so their order here does not matter.
        String[] projection = {"_id",
                "title",
                "_data",
                "bucket_display_name",
                "datetaken",
                "duration",
                "resolution",
                "_size"};

        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // There is no selection or sort order, so every row of the external video table comes back
        // in the provider's order.
        Cursor cursor = activity.getContentResolver().query(videoUri, projection, null, null, null);

        // moveToFirst is false for an empty result, so zero rows add nothing, and the cursor is
        // still closed below.
        if (cursor != null && cursor.moveToFirst()) {
            int VID_COLUMN_ID = cursor.getColumnIndex("_id");
            int VID_COLUMN_TITLE = cursor.getColumnIndex("title");
            int VID_COLUMN_PATH = cursor.getColumnIndex("_data");
            int VID_COLUMN_BUCKET_NAME = cursor.getColumnIndex("bucket_display_name");
            int VID_COLUMN_DATETAKEN = cursor.getColumnIndex("datetaken");
            int VID_COLUMN_DURATION = cursor.getColumnIndex("duration");
            int VID_COLUMN_RESOLUTION = cursor.getColumnIndex("resolution");
            int VID_COLUMN_SIZE = cursor.getColumnIndex("_size");

            do {
                String videoID = cursor.getString(VID_COLUMN_ID);
                String videoTitle = cursor.getString(VID_COLUMN_TITLE);
                String videoPath = cursor.getString(VID_COLUMN_PATH);
                String videoBucketName = cursor.getString(VID_COLUMN_BUCKET_NAME);
                String videoDateTaken = cursor.getString(VID_COLUMN_DATETAKEN);
                String videoDuration = cursor.getString(VID_COLUMN_DURATION);
                String videoResolution = cursor.getString(VID_COLUMN_RESOLUTION);
                String videoSize = cursor.getString(VID_COLUMN_SIZE);
                File file = new File(videoPath);
                // Rows whose file is no longer on disk are skipped, so stale MediaStore entries
                // are neither listed nor counted.
                if (file.exists()) {
                    // if the duration is missing, read it from the file
                    if (videoDuration == null) {
                        // On success the duration is decimal milliseconds; on any exception,
                        // including parseLong on a null value, it becomes "000".
                        try {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            Uri uri = FileProvider.getUriForFile(activity, "com.xian.music.mp3player.musicplayer.provider", file);
                            mmr.setDataSource(activity, uri);
                            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            videoDuration = String.valueOf(Long.parseLong(durationStr));
                            mmr.release();
                        } catch (Exception e) {
                            videoDuration = "000";
                        }
                    }
                    // All eight column values reach VideoItem as strings, in projection order,
                    // including numeric ones such as size and date taken.
                    videos.add(new VideoItem(videoID, videoTitle, videoPath, videoBucketName, videoDateTaken, videoDuration, videoResolution, videoSize));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
