/*
 * Lists the entries of a dot-prefixed folder under external storage and lets the user move
 * selected ones back out. LoadVideosTask builds VideoItem records on a background thread, and
 * updateList hands them to a fresh VideoAdapter2 on the main thread. Selection lives in the static
 * MyApplication.hiddenVideos list. updateHandler shows or hides the select-all and unhide controls
 * from that list's size, and select-all reaches the adapter through
 * VideoAdapter2.selectionHandler. Unhiding renames each selected file to the path stored for its
 * title in MainActivity.savedSettings and saves that map, then reloadHandler resets the controls
 * and rescans the folder.
 */
package com.zenlavex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.MyApplication;
import com.zenlavex.Utils.PrefsHelper;
import com.zenlavex.ads.NativeAdLoader;
import com.zenlavex.adapter.VideoAdapter2;
import com.zenlavex.model.VideoItem;
import com.xian.music.mp3player.musicplayer.R;

import java.io.File;
import java.util.ArrayList;

public class HiddenVideoActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Replaced by each LoadVideosTask run on its background thread, then read on the main thread
     * in updateList once that run finishes.
     */
    ArrayList<VideoItem> videos;
    VideoAdapter2 videoAdapter;
    private LinearLayout emptyLayout;
    private ProgressDialog progressDialog;
    ImageView selectAllButton, unhideButton;
    /**
     * Mirrors the select-all icon: true while it shows ic_selectall. Every path that clears the
     * selection (reload, empty selection, unhide) also resets it to false.
     */
    boolean allSelected = false;
    /**
     * Static and public so code outside this activity can post to it, and reassigned on every
     * onCreate, so messages reach the views of the newest instance. The message content is
     * ignored.
     */
    public static Handler updateHandler;
    public static Handler reloadHandler;
    /**
     * Every entry listed directly in this folder, file or subfolder, becomes a row. Its contents
     * are not searched recursively.
     */
    private String hiddenFolderPath = Environment.getExternalStorageDirectory() + "/.vidplayer/";
    NativeAdLoader adHelper;
    FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_video);
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiddenVideoActivity.this.finish();
            }
        });

        adHelper = NativeAdLoader.getInstance(this);
        adContainer = findViewById(R.id.ad_container);
        // The native ad is requested only when a network is active or connecting. Otherwise its
        // container is removed from the layout, so it takes no space.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            adHelper.loadAd(adContainer, R.layout.native_app_install_dialog);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // Hides both controls, resets the select-all icon and state and reloads the list.
        // selectAllButton is assigned further down, which is fine: this callback runs on the main
        // thread and cannot fire until onCreate has returned.
        reloadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                selectAllButton.setVisibility(View.GONE);
                unhideButton.setVisibility(View.GONE);
                selectAllButton.setImageResource(R.drawable.ic_unselectall);
                allSelected = false;
                new LoadVideosTask().execute(new String[0]);
                return false;
            }
        });
        selectAllButton = findViewById(R.id.selectall);
        TextView headerTextView = findViewById(R.id.headerTxt);
        headerTextView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/product_sans_reg.ttf"));
        unhideButton = findViewById(R.id.unhideSelectedVideo);
        emptyLayout = findViewById(R.id.privatenovideolayout);
        recyclerView = findViewById(R.id.privaterecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // First scan of the folder. Later scans go through reloadHandler.
        new LoadVideosTask().execute(new String[0]);

        updateHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Visibility follows the shared selection list: with at least one item selected,
                // both controls show. When it is empty, the select-all state is reset as well, so
                // the next tap selects all again.
                if (MyApplication.hiddenVideos.size() != 0) {
                    selectAllButton.setVisibility(View.VISIBLE);
                    unhideButton.setVisibility(View.VISIBLE);
                } else {
                    selectAllButton.setVisibility(View.GONE);
                    unhideButton.setVisibility(View.GONE);
                    selectAllButton.setImageResource(R.drawable.ic_unselectall);
                    allSelected = false;
                }
                return false;
            }
        });
        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(HiddenVideoActivity.this);
                builder.setTitle("Confirmation");
                builder.setMessage("Do you want to Unhide the video?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each selected video goes back where it was hidden from, or to the
                        // storage root when that was not recorded.
                        for (VideoItem video : MyApplication.hiddenVideos) {
                            // remove both returns the recorded path and drops the entry, so the
                            // map saved below no longer lists this video.
                            String originalPath = MainActivity.savedSettings.remove(video.getTitle());
                            File target = originalPath != null ? new File(originalPath)
                                    : new File(Environment.getExternalStorageDirectory(), video.getTitle());
                            // Creates the destination folder first, because renameTo cannot move a
                            // file into a folder that does not exist.
                            target.getParentFile().mkdirs();
                            new File(video.getPath()).renameTo(target);
                        }
                        // Writes the shrunken map back as JSON, so the removed entries stay gone
                        // after a restart.
                        PrefsHelper.setPrefList(HiddenVideoActivity.this, MainActivity.gson.toJson(MainActivity.savedSettings));
                        MyApplication.hiddenVideos.clear();
                        allSelected = false;
                        // sendMessage only queues the reload. It runs after this click handler
                        // returns, by which point the selection has been cleared.
                        reloadHandler.sendMessage(new Message());
                        MyApplication.shouldRefresh = true;
                    }

                });
                // A null listener means Cancel just closes the dialog and leaves the selection and
                // files as they are.
                builder.setNegativeButton("Cancel", null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what = 100 asks the adapter to select every item, an empty message clears the selection
                if (!allSelected) {
                    selectAllButton.setImageResource(R.drawable.ic_selectall);
                    allSelected = true;
                    Message ms = new Message();
                    ms.what = 100;
                    VideoAdapter2.selectionHandler.sendMessage(ms);
                } else {
                    selectAllButton.setImageResource(R.drawable.ic_unselectall);
                    allSelected = false;
                    Message ms = new Message();
                    VideoAdapter2.selectionHandler.sendMessage(ms);
                }
            }
        });

    }

    /**
     * Returns true only when there is an active network that is connected or connecting. With no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Raw AsyncTask: execute(new String[0]) passes that String[] itself as the varargs array, so
     * the cast in doInBackground succeeds. loadVideos returns null, so the value handed to
     * updateList is always null.
     */
    private class LoadVideosTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable dialog is created for every run and overwrites the field, which
            // updateList later dismisses. It is not shown if the activity is already finishing.
            progressDialog = new ProgressDialog(HiddenVideoActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            if (!HiddenVideoActivity.this.isFinishing() && progressDialog != null)
                progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadVideos((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after loadVideos. updateList ignores its argument and reads
            // the videos field.
            updateList((String) o);
        }

        protected String loadVideos(String... params) {
            // The list is replaced before scanning, so an empty or unreadable folder yields an
            // empty list rather than the previous results.
            videos = new ArrayList<>();
            // A file whose duration cannot be read is listed without one. Any other exception
            // inside the loop ends the scan. Items added before it are kept, and a folder that
            // cannot be listed leaves the list empty.
            try {
                File file = new File(hiddenFolderPath);
                File[] files = file.listFiles();
                // An empty folder skips the loop and leaves the list empty.
                if (files.length > 0) {
                    for (File f : files) {
                        if (f.exists()) {

                            // One retriever per file, released right after the duration is read,
                            // whether or not reading succeeded.
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            String parsedDuration = "";
                            try {
                                mediaMetadataRetriever.setDataSource(HiddenVideoActivity.this, Uri.fromFile(f));
                                String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // A missing duration comes back null, and parseLong then throws,
                                // which the catch below turns into an empty string.
                                parsedDuration = String.valueOf(Long.parseLong(duration));
                            } catch (Exception e) {
                                parsedDuration = "";
                            }
                            mediaMetadataRetriever.release();
                            VideoItem videoItem = new VideoItem();
                            videoItem.setName(f.getName());
                            videoItem.setPath(f.getAbsolutePath());
                            // Size and duration are stored as strings. Duration is the metadata
                            // value in milliseconds, e.g. "125000" for a 2:05 clip, or empty.
                            videoItem.setSize(f.length() + "");
                            videoItem.setDuration(parsedDuration + "");
                            videoItem.setType(1);
                            videos.add(videoItem);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void updateList(String folderName) {

            // Dismisses only if the dialog is still showing and the activity is not finishing, so
            // a load that finishes after the user leaves does not touch a closed window.
            if (progressDialog != null) {
                if (!HiddenVideoActivity.this.isFinishing()) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }

            // Each load builds a new adapter over the new list and also passes emptyLayout to it.
            // With no entries, only the empty-state layout is shown.
            if (videos.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                videoAdapter = new VideoAdapter2(HiddenVideoActivity.this, videos, emptyLayout);
                recyclerView.setAdapter(videoAdapter);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
