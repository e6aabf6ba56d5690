/*
 * Lists every video in the MediaStore external video table whose file exists, sorted by file name,
 * with a native ad when a network is reported. onCreateView starts a VideoLoadTask and installs
 * the static handler that starts another task on each message. The task shows the progress bar,
 * runs loadVideos on a background thread, then sorts the result and sets a new VideoAdapter or
 * shows the empty layout. onResume also drives refreshes for the other two list screens: when
 * MyApplication.shouldRefresh is set, it clears the flag and posts one message to each of the
 * three static handlers.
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
import android.os.AsyncTask;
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

import com.zenlavex.MyApplication;
import com.zenlavex.ads.NativeAdLoader;
import com.zenlavex.adapter.VideoAdapter;
import com.zenlavex.model.VideoItem;
import com.xian.music.mp3player.musicplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("ValidFragment")
public class VideoListFragment extends Fragment {
    Activity activity;
    NativeAdLoader nativeAdLoader;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    /**
     * Read by doInBackground right after loadVideos; onPostExecute works on the list it receives,
     * not on this field.
     */
    ArrayList<VideoItem> videos;
    ProgressBar progressBar;
    /**
     * Static, so it points at the handler from the latest onCreateView; onResume here posts to it
     * along with the other two list screens' handlers.
     */
    public static Handler handler;
    FrameLayout adContainer;

    public VideoListFragment() {
        super();
    }

    public VideoListFragment(Activity activity) {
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
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting, so setting it once triggers one round of three
        // refreshes. The other two handlers are static fields, so those fragments must already
        // have created their views.
        if (MyApplication.shouldRefresh) {
            MyApplication.shouldRefresh = false;
            FolderFragment.handler.sendMessage(new Message());
            handler.sendMessage(new Message());
            FileScanFragment.handler.sendMessage(new Message());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        emptyLayout = v.findViewById(R.id.noLayout);
        progressBar = v.findViewById(R.id.progressBar);

        // execute() uses AsyncTask's default serial executor, so a refresh posted during a load
        // starts its query after the load's query finishes; each load shows its own list.
        new VideoLoadTask().execute();

        // Created on the main thread, so each message starts a new VideoLoadTask there; returning
        // false lets Handler's own empty handleMessage run too.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                new VideoLoadTask().execute();
                return false;
            }
        });
        adContainer = v.findViewById(R.id.ad_container);
        // With no active or connecting network, the container is collapsed and the shared loader
        // is not called.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            nativeAdLoader.loadAd(adContainer, R.layout.native_app_install_dialog);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Runs on the background thread and replaces the videos field first, which doInBackground
     * then hands to onPostExecute on the main thread.
     */
    public void loadVideos() {
        videos = new ArrayList<>();

        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE};
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = activity.getContentResolver().query(videoUri, projection, null, null, null);

        // moveToFirst is false for an empty result, so zero rows give an empty list and the empty
        // layout.
        if (cursor != null && cursor.moveToFirst()) {
            int VID_COLUMN_PATH = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

            do {
                String videoPath = cursor.getString(VID_COLUMN_PATH);
                File file = new File(videoPath);

                // Title is the file name taken from the path, not the MediaStore title, and size
                // is File.length(), which is 0 for a missing file; only items whose file exists
                // are added.
                VideoItem item = new VideoItem();
                item.setTitle(file.getName());
                item.setPath(file.getAbsolutePath());
                item.setSize(String.valueOf(file.length()));
                item.setType(1);
                if (file.exists()) {
                    String duration = "";
                    // Duration is always re-read from the file through a FileProvider URI. Unlike
                    // FolderFragment.queryVideos, a failed read, including parseLong on a null
                    // value, leaves an empty string rather than "000".
                    try {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        Uri uri = FileProvider.getUriForFile(activity, "com.xian.music.mp3player.musicplayer.provider", file);
                        mmr.setDataSource(activity, uri);
                        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        duration = String.valueOf(Long.parseLong(durationStr));
                        mmr.release();
                    } catch (Exception e) {
                        duration = "";
                    }
                    item.setDuration(duration);
                    videos.add(item);
                }

            } while (cursor.moveToNext());
        }
        // Closed whether or not any row was read.
        if (cursor != null) cursor.close();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private class VideoLoadTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the progress bar
            // shows again on every reload.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<VideoItem> doInBackground(Void... voids) {
            loadVideos();
            return videos;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoItem> videos) {
            super.onPostExecute(videos);
            progressBar.setVisibility(View.GONE);
            // String.compareTo is case-sensitive, so "Zoo.mp4" sorts before "apple.mp4".
            if (videos.size() > 0) {
                Collections.sort(videos, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareTitles((VideoItem) o1, (VideoItem) o2);
                    }

                    public int compareTitles(final VideoItem video1, final VideoItem video2) {
                        return video1.getTitle().compareTo(video2.getTitle());
                    }
                });
                // The adapter gets the sorted list plus a second list holding the same items in
                // the same order.
                ArrayList backup = new ArrayList(videos);
                emptyLayout.setVisibility(View.GONE);
                // Both branches set the RecyclerView's visibility, so a reload that switches
                // between empty and non-empty results shows the right view.
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new VideoAdapter(activity, videos, backup));
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
