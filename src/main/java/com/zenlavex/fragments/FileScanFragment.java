/*
 * Walks external storage for video files whose parent folder is hidden and lists them sorted by
 * file name, with a native ad when a network is reported. onAttach stores the host Activity and
 * the shared NativeAdLoader; onCreateView binds views, starts a FileScanTask, installs the static
 * handler and decides on the ad. The task scans on a background thread into the videos field, then
 * onPostExecute sorts the result and sets a new VideoAdapter or shows the empty layout. Each
 * message posted to the static handler starts another scan; VideoListFragment posts one when a
 * refresh is flagged.
 */
package com.zenlavex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.zenlavex.adapter.VideoAdapter;
import com.zenlavex.model.VideoItem;
import com.xian.music.mp3player.musicplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("ValidFragment")
public class FileScanFragment extends Fragment {
    ArrayList<VideoItem> videos;

    /**
     * Used as the Context for the adapter, FileProvider and connectivity lookups; set by the
     * one-argument constructor and set again in onAttach.
     */
    Activity activity;
    NativeAdLoader nativeAdLoader;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    ProgressBar progressBar;
    /**
     * Static, so it points at the handler from the most recent onCreateView of any instance of
     * this class.
     */
    public static Handler handler;
    FrameLayout adContainer;

    public FileScanFragment() {
        super();
    }

    /**
     * A fragment that the system recreates goes through the no-argument constructor instead, which
     * is why onAttach sets activity again.
     */
    public FileScanFragment(Activity activity) {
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
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        emptyLayout = v.findViewById(R.id.noLayout);
        progressBar = v.findViewById(R.id.progressBar);
        new FileScanTask().execute();

        // Built on the main thread, so its callback runs there and starts each new FileScanTask
        // from the main thread as AsyncTask requires; returning false lets Handler's own empty
        // handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                new FileScanTask().execute();
                return false;
            }
        });

        adContainer = v.findViewById(R.id.ad_container);
        // Without an active or connecting network, the container is collapsed and no ad request is
        // made.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            nativeAdLoader.loadAd(adContainer, R.layout.native_app_install_dialog);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        return v;
    }

    private class FileScanTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

        @Override
        protected ArrayList<VideoItem> doInBackground(Void... voids) {
            // The list is replaced at the start of each scan and handed to onPostExecute, so a
            // later scan that replaces it again does not change the list shown on the main thread.
            videos = new ArrayList<>();
            scanDirectory(Environment.getExternalStorageDirectory());
            return videos;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoItem> videos) {
            super.onPostExecute(videos);
            progressBar.setVisibility(View.GONE);
            // Titles are file names and String.compareTo is case-sensitive, so "Zoo.mp4" sorts
            // before "apple.mp4" because uppercase letters come first.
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
                // The adapter gets the sorted list plus a second list holding the same VideoItem
                // objects in the same order.
                ArrayList backup = new ArrayList(videos);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(new VideoAdapter(activity, videos, backup));
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    // Recursively collects video files that lie in hidden folders
    private void scanDirectory(File directory) {
        // If listFiles returns null, the for loop throws NullPointerException, which the catch
        // below absorbs, so that directory adds nothing; deeper directories are handled by their
        // own call and catch.
        if (directory != null && directory.length() != 0) {
            try {
                File[] children = directory.listFiles();

                for (File child : children) {
                    if (child.isDirectory()) {
                        scanDirectory(child);
                    } else {
                        // Keeps a file when its parent is hidden (on Android, a name starting with
                        // a dot), its path lacks ".vidplayer", and one of the listed extensions
                        // appears anywhere in the path, not only at the end. For example,
                        // /sdcard/.private/clip.mkv is kept, /sdcard/.vidplayer/clip.mp4 is not,
                        // and /sdcard/Movies/clip.mp4 is not because Movies is not hidden.
                        if (child.getParentFile().isHidden() && !child.getAbsolutePath().contains(".vidplayer") && (child.getAbsolutePath().contains(".mp4") || child.getAbsolutePath().contains(".3gp") || child.getAbsolutePath().contains(".avi") || child.getAbsolutePath().contains(".rmvb") || child.getAbsolutePath().contains(".wmv") || child.getAbsolutePath().contains(".webm") || child.getAbsolutePath().contains(".svi") || child.getAbsolutePath().contains(".m4v") || child.getAbsolutePath().contains(".mov") || child.getAbsolutePath().contains(".mkv"))) {
                            VideoItem item = new VideoItem();
                            item.setTitle(child.getName());
                            item.setPath(child.getAbsolutePath());
                            item.setSize(String.valueOf(child.length()));
                            item.setType(1);
                            if (child.exists()) {
                                String duration = "";
                                try {
                                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                    // Duration is read through a FileProvider content URI; any
                                    // exception, including parseLong on a null value when the file
                                    // reports no duration, leaves it as an empty string, and the
                                    // item is still added.
                                    Uri uri = FileProvider.getUriForFile(activity, "com.xian.music.mp3player.musicplayer.provider", child);
                                    mmr.setDataSource(activity, uri);
                                    String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    // The value is in milliseconds, and the parse and format round
                                    // trip normalizes it, e.g. "0125000" becomes "125000".
                                    duration = String.valueOf(Long.parseLong(durationStr));
                                    mmr.release();
                                } catch (Exception e) {
                                    duration = "";
                                }
                                item.setDuration(duration);
                                videos.add(item);
                            }

                        }
                    }
                }
            } catch (NullPointerException ignored) {
            }
        }
    }

    public boolean isNetworkAvailable() {
        // A network that is still connecting counts as available; no active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
