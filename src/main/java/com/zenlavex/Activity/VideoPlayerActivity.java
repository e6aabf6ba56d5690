/*
 * Plays a list of videos shared through the static setPlaylist, with touch gestures for seeking,
 * volume and brightness. startPlayback is the hub: onStart, onResume, a permission result and a
 * player error call it, and it builds the player, track selector and listener when none exists,
 * then, for an intent with action "New", builds one media source per playlist item and moves to
 * either the saved item and position or the intent's "position" extra. onPause, releasePlayer and
 * saveResumeState record the item index and position in currentIndex and selectedPosition, which
 * the instance-state bundle also carries. VideoGestureListener routes drags on the player view:
 * horizontal drags compute a seek target, vertical drags change music volume on the right half and
 * window brightness on the left. Overlay views show the value while dragging, and when the finger
 * lifts seekHandler applies the pending seek and hides the overlays 500 ms later.
 */
package com.zenlavex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.c.c_2;
import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.e.c.h;
import com.google.android.exoplayer2.e.g;
import com.google.android.exoplayer2.e.i;
import com.google.android.exoplayer2.e.n;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.g.c;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.h.f;
import com.google.android.exoplayer2.h.k;
import com.google.android.exoplayer2.h.q;
import com.google.android.exoplayer2.i.t;
import com.google.android.exoplayer2.s;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.zenlavex.MyApplication;
import com.zenlavex.Utils.AdRandomizer;
import com.zenlavex.Utils.PrefKeys;
import com.zenlavex.Utils.PrefsHelper;
import com.zenlavex.model.VideoItem;
import com.zenlavex.player.PlayerEventListener;
import com.zenlavex.player.TrackSelectionHelper;
import com.xian.music.mp3player.musicplayer.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.UUID;

/**
 * An activity that plays a playlist of videos using ExoPlayer, with gesture controls
 * for seeking, volume and brightness.
 */
public class VideoPlayerActivity extends AppCompatActivity implements OnClickListener, f_2.a_2,
        com.google.android.exoplayer2.ui.a_2.c {

    /**
     * Tracks which way the rotation lock button switches next; it starts true to match the
     * fullscreen flag set in onCreate.
     */
    boolean landscape = true;

    /**
     * Static, so it is shared by every instance and must be set through setPlaylist before an
     * intent with action "New" reaches startPlayback; startPlayback and onBackPressed index into
     * it.
     */
    static ArrayList<VideoItem> playlist;

    /**
     * Item index from the intent's "position" extra; it picks the title and, when currentIndex is
     * -1, the starting item.
     */
    int playlistPosition;

    /**
     * One static meter is shared by every player and every data source factory built with
     * useBandwidthMeter true.
     */
    private static final k bandwidthMeter = new k();
    /**
     * Installed as the process-wide default cookie handler in onCreate; its policy is set once in
     * the static block below.
     */
    private static final CookieManager cookieManager = new CookieManager();


    private Handler mainHandler;
    private c trackSelector;
    private TrackSelectionHelper trackSelectionHelper;

    private SimpleExoPlayerView playerView;
    private LinearLayout controlsRoot;
    private ImageButton audioButton;
    private ImageButton videoButton;
    private ImageButton textButton;

    private PlayerEventListener eventListener;

    /**
     * Compared by reference in onTracksChanged, so the unsupported-track toasts appear once per
     * new track group object; reset to null whenever a new player is built.
     */
    private n lastTrackGroups;
    private s player;
    private f.a_2 dataSourceFactory;
    /**
     * Set by onPlayerError so the next startPlayback rebuilds the media source even though a
     * player still exists; startPlayback clears it after reloading.
     */
    private boolean needsReload;
    /**
     * Cycles 0, 1, 2, 3 through the ratio button and is passed straight to
     * playerView.setResizeMode.
     */
    private int resizeMode = 0;
    private ImageButton rotationLockButton;
    private ImageButton ratioButton;

    TextView titleView;
    ImageView backButton;
    /**
     * Passed to a newly built player; releasePlayer copies it back from player.b() so a rebuilt
     * player resumes in the same state.
     */
    private boolean playWhenReady;
    private int resumeWindow;
    private long resumePosition;

    private AudioManager audioManager;
    private int maxVolume;
    /**
     * -1 means no brightness drag is in progress; the first adjustBrightness call of a drag stores
     * the window's value and onGestureEnded resets it.
     */
    private float startBrightness = -1;
    /**
     * -1 means no volume drag is in progress; the first adjustVolume call of a drag stores the
     * stream volume, so each drag changes volume relative to its start.
     */
    private int startVolume = -1;
    /**
     * Read once in onCreate and used to decide whether a drag starts on the left or right half.
     */
    private int screenWidth;
    /**
     * Overwritten by each buildMediaSource call, so after the playlist loop it holds the last
     * item's Uri.
     */
    Uri sourceUri;

    /**
     * Saved position paired with currentIndex; it may hold the sentinel -9223372036854775807L when
     * no position is known.
     */
    long selectedPosition;
    /**
     * Saved item index; startPlayback seeks to it when it is 0 or more and falls back to
     * playlistPosition at -1.
     */
    int currentIndex = -1;
    private OverlayHelper overlay;


    /**
     * Pending seek position in milliseconds, or -1 when none; seekBy sets it during a drag and
     * MSG_SEEK consumes it.
     */
    private long seekTarget = -1;
    /**
     * Returns true only when e.a is 0 and some exception in the cause chain from e.a() is a
     * com.google.android.exoplayer2.e.b_2; any other type, or an empty chain, gives false.
     */
    private static boolean isBehindLiveWindow(e_2 e) {
        if (e.a != 0) {
            return false;
        }
        Throwable cause = e.a();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.e.b_2) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }
    static {
        // Set in a static initializer so the policy is in place before any instance installs the
        // manager; ACCEPT_ORIGINAL_SERVER accepts cookies only from the server that sent them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen by the
     * activity.
     */
    public static void setPlaylist(ArrayList<VideoItem> playlist) {
        VideoPlayerActivity.playlist = playlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the first layout is already fullscreen, matching landscape
        // being true.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        playWhenReady = true;
        // Resets currentIndex to -1 so a fresh activity starts at the intent's item unless a saved
        // state later overrides it.
        clearResumeState();
        dataSourceFactory = createDataSourceFactory(true);
        mainHandler = new Handler();
        // Replaces the process-wide default only when it is not already this manager, so repeated
        // creations don't reinstall it.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        setContentView(R.layout.activity_player);
        final View rootView = findViewById(R.id.root);
        audioButton = findViewById(R.id.btnAudio);
        videoButton = findViewById(R.id.btnVideo);
        textButton = findViewById(R.id.btnText);
        rotationLockButton = findViewById(R.id.btnrotationlock);
        rotationLockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going to portrait also drops fullscreen, and returning to landscape restores it,
                // so the window flags stay paired with the orientation.
                if(landscape)
                {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    landscape=false;
                }
                else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    landscape=true;
                }
            }
        });
        // Root clicks go to onClick, which reacts only to the three track button ids, so a click
        // on the root itself does nothing there.
        rootView.setOnClickListener(this);
        controlsRoot = findViewById(R.id.controls_root);
        ratioButton = findViewById(R.id.btnRatio);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.video_name);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/product_sans_reg.ttf");
        titleView.setTypeface(font);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        ratioButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resizeMode++;
                // Wraps after 3, so presses give 1, 2, 3, 0, 1 and so on.
                if (resizeMode > 3) resizeMode = 0;
                playerView.setResizeMode(resizeMode);

            }
        });

        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        overlay = new OverlayHelper(this);
        // The width is taken once here, so the left/right split stays at half of this width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // maxVolume scales a vertical drag fraction into volume steps in adjustVolume.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final GestureDetector gestureDetector = new GestureDetector(this, new VideoGestureListener());
        playerView.setClickable(true);
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first; onSingleTapUp and onDoubleTap return true,
                // so taps are consumed here and don't reach onGestureEnded.
                if (gestureDetector.onTouchEvent(event)) return true;
                // An unconsumed ACTION_UP, as at the end of a drag, ends the gesture so the
                // pending seek runs and the overlay is scheduled to hide.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    onGestureEnded();
                }
                return false;
            }
        });


    }

    @Override
    public void onNewIntent(Intent intent) {
        // The player is released before the resume state is cleared, because releasePlayer calls
        // saveResumeState and would otherwise leave currentIndex pointing at the old item.
        releasePlayer();
        playWhenReady = true;
        clearResumeState();
        // The new intent is stored so the next startPlayback reads its action and "position"
        // extra.
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart starts playback above JELLY_BEAN_MR1 (17), and onResume up to it or when no
        // player exists yet. A visible cycle usually starts playback once, but a player released
        // in onPause is rebuilt in onResume.
        if (t.a > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            startPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the player when onPause released it, since onStart does not run on a plain
        // pause and resume.
        if (t.a <= Build.VERSION_CODES.JELLY_BEAN_MR1 || player == null) {
            startPlayback();

        }
    }
    @Override
    protected  void onRestoreInstanceState(Bundle savedInstanceState){
          super.onRestoreInstanceState(savedInstanceState);
        // If the bundle lacks "selectedposition", the sentinel is kept; getInt with no default
        // gives 0 when "currentSongIndex" is missing.
        selectedPosition= -9223372036854775807L;
        if(savedInstanceState!=null){
            selectedPosition = savedInstanceState.getLong("selectedposition",selectedPosition);
            currentIndex = savedInstanceState.getInt("currentSongIndex");
            // onStart has already built the player at the intent's item, so it moves to the
            // restored item and position here.
            if (player != null) player.a(currentIndex, selectedPosition);

        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // The saved values are whatever onPause, releasePlayer or clearResumeState last stored.
        outState.putLong("selectedposition",selectedPosition);
        outState.putInt("currentSongIndex",currentIndex);
    }
    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            // Index and position are read before the calls below and the reference is dropped, so
            // onResume sees player as null and startPlayback seeks back here.
            currentIndex = player.i();
           selectedPosition = player.k();
            player.d();
            player.e();
            player=null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first grant result is checked; a denial, or an empty result array, shows a
        // toast and finishes the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPlayback();
        } else {
            showErrorMessage(R.string.storage_permission_denied);
            finish();
        }
    }

    // Activity input

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // playerView.a() runs for every key event before it is dispatched.
        playerView.a();


        // super goes first, so playerView.a(event) only gets events the activity did not handle.
        return super.dispatchKeyEvent(event) || playerView.a(event);
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {
        // When trackSelector.a() is null no dialog opens; the view tag holds the renderer index
        // that updateTrackButtons stored.
        if (trackSelector.a() != null) {
            if (view.getId() == R.id.btnAudio) {
                trackSelectionHelper.showSelectionDialog(this, "Audio", trackSelector.a(), (Integer) view.getTag());
            } else if (view.getId() == R.id.btnVideo) {
                trackSelectionHelper.showSelectionDialog(this, "Video", trackSelector.a(), (Integer) view.getTag());
            } else if (view.getId() == R.id.btnText) {
                trackSelectionHelper.showSelectionDialog(this, "Text", trackSelector.a(), (Integer) view.getTag());
            }
        }
    }

    // Controller visibility listener implementation

    @Override
    public void a(int visibility) {
        // Mirrors the controller's visibility onto the custom controls and the ratio and rotation
        // buttons, so they show and hide together.
        controlsRoot.setVisibility(visibility);
        ratioButton.setVisibility(visibility);
        rotationLockButton.setVisibility(visibility);

    }

    // Internal methods

    private void startPlayback() {
        try {


            Intent intent = getIntent();

            // Each new player gets a fresh track selector, helper and event listener, since
            // releasePlayer drops all of them.
            boolean needNewPlayer = player == null;
            if (needNewPlayer) {
                com.google.android.exoplayer2.g.a_2.a_3 trackSelectionFactory = new com.google.android.exoplayer2.g.a_2.a_3(bandwidthMeter);
                trackSelector = new c(trackSelectionFactory);
                trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);
                lastTrackGroups = null;
                eventListener = new PlayerEventListener(trackSelector);

                // The DRM extras are read only when a player is built; a malformed UUID string
                // throws and is caught by the outer catch, leaving no player.
                UUID drmSchemeUuid = intent.hasExtra("drm_scheme_uuid")
                        ? UUID.fromString(intent.getStringExtra("drm_scheme_uuid")) : null;
                com.google.android.exoplayer2.drm.c<com.google.android.exoplayer2.drm.f> drmSessionManager = null;
                if (drmSchemeUuid != null) {
                    String drmLicenseUrl = intent.getStringExtra("drm_license_url");
                    String[] keyRequestPropertiesArray = intent.getStringArrayExtra("drm_key_request_properties");
                    try {
                        drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                                keyRequestPropertiesArray);
                    } catch (com.google.android.exoplayer2.drm.k e) {
                        // Reason 1: the DRM scheme is unsupported
                        showErrorMessage(t.a < Build.VERSION_CODES.JELLY_BEAN_MR2
                                ? R.string.error_drm_not_supported
                                : e.a == 1 ? R.string.error_drm_unsupported_scheme
                                : R.string.error_drm_unknown);
                        // Returning here leaves player null, so the next startPlayback tries again
                        // from the same intent.
                        return;
                    }
                }
                // Extension renderer mode 2: prefer extension renderers
                player = g_2.a(new d_2(this, drmSessionManager, 2), trackSelector);
                // The activity and the shared listener are registered for every callback type
                // before the view is attached and play-when-ready is set.
                player.a(this);
                player.a((f_2.a_2) eventListener);
                player.a((com.google.android.exoplayer2.a.d) eventListener);
                player.a((com.google.android.exoplayer2.video.e) eventListener);
                player.a((com.google.android.exoplayer2.metadata.e.a_2) eventListener);
                playerView.setPlayer(player);
                player.a(playWhenReady);
            }
            // The media source is rebuilt for a new player or after an error; an existing player
            // with needsReload false keeps its source.
            if (needNewPlayer || needsReload) {
                String action = intent.getAction();
                // Only action "New" loads the playlist; other actions still clear needsReload and
                // refresh the buttons but leave the player with no source.
                if ("New".equals(action)) {


                    playlistPosition = intent.getIntExtra("position", -1);

                    titleView.setText(playlist.get(playlistPosition).getTitle());
                    // One source per item; a single item is used directly and two or more are
                    // wrapped together, so 3 videos give an array of 3 inside one
                    // com.google.android.exoplayer2.e.d_2.
                    i[] mediaSources = new i[playlist.size()];
                    for (int i = 0; i < playlist.size(); i++) {
                        mediaSources[i] = buildMediaSource(Uri.parse(playlist.get(i).getPath()));
                    }
                    i mediaSource = mediaSources.length == 1 ? mediaSources[0]
                            : new com.google.android.exoplayer2.e.d_2(mediaSources);
                    player.a(mediaSource, false, false);
                    // currentIndex is -1 until onPause, onRestoreInstanceState or saveResumeState
                    // sets it, and again after clearResumeState. While it is -1 playback starts at
                    // the item passed in the intent.
                    if (currentIndex >= 0) {
                       player.a(currentIndex, selectedPosition);
                    } else {
                        player.a(playlistPosition, -9223372036854775807L);

                    }
                }
                needsReload = false;
                updateTrackButtons();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private i buildMediaSource(Uri uri) {
        this.sourceUri = uri;


        // The type chosen by t.b(uri) picks the source class; the first two kinds get a factory
        // without the bandwidth meter alongside the shared dataSourceFactory.
        int type = t.b(uri);
        // 0: DASH, 1: SmoothStreaming, 2: HLS, 3: other
        switch (type) {
            case 0:
                return new com.google.android.exoplayer2.e.b.c(uri, createDataSourceFactory(false),
                        new com.google.android.exoplayer2.e.b.f.a_2(dataSourceFactory), mainHandler, eventListener);
            case 1:
                return new com.google.android.exoplayer2.e.d.d(uri, createDataSourceFactory(false),
                        new com.google.android.exoplayer2.e.d.a_2.a_3(dataSourceFactory), mainHandler, eventListener);
            case 2:
                return new h(uri, dataSourceFactory, mainHandler, eventListener);
            case 3:
                return new g(uri, dataSourceFactory, new c_2(),
                        mainHandler, eventListener);
            default: {
                // Any other type value throws here, and startPlayback's catch swallows it.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private com.google.android.exoplayer2.drm.c<com.google.android.exoplayer2.drm.f> buildDrmSessionManager(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray)
            throws com.google.android.exoplayer2.drm.k {
        // Below JELLY_BEAN_MR2 (18), null is returned and playback continues with no DRM session
        // manager.
        if (t.a < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The caller then builds the player with no DRM session manager.
            return null;
        }
        com.google.android.exoplayer2.drm.h drmCallback = new com.google.android.exoplayer2.drm.h(licenseUrl,
                createHttpDataSourceFactory(false));
        if (keyRequestPropertiesArray != null) {
            // Entries are read as key/value pairs and a trailing odd one is ignored: ["A", "1",
            // "B"] adds only A=1, because the loop stops when i reaches length - 1, which is 2.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.a(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        return new com.google.android.exoplayer2.drm.a_2<>(uuid,
                com.google.android.exoplayer2.drm.g.a(uuid), drmCallback, null, mainHandler, eventListener);
    }

    @Override
    public void onBackPressed() {

        // The current item's path is saved before releasePlayer, because releasePlayer sets player
        // to null.
        PrefsHelper.saveString(this, PrefKeys.lastPlayVideoKey, playlist.get(player.i()).getPath());
        releasePlayer();

        new AdRandomizer(this).showRandomAd(6);
        super.onBackPressed();
    }

    private void releasePlayer() {
        if (player != null) {
            // Captured before release so the next player starts paused or playing as this one was.
            playWhenReady = player.b();
            // saveResumeState reads from player, so it must run before player.e() and the null
            // assignment.
            saveResumeState();
            player.e();
            player = null;
            // All are cleared together so the next startPlayback builds a full new set.
            trackSelector = null;
            trackSelectionHelper = null;

            eventListener = null;
        }
    }

    private void saveResumeState() {
        resumeWindow = player.i();
        // A negative position is clamped to 0. When player.n() is false, the same sentinel as in
        // clearResumeState is stored. currentIndex and selectedPosition take the same values, so
        // the next startPlayback seeks there.
        resumePosition = player.n() ? Math.max(0, player.k())
                : -9223372036854775807L;
        currentIndex = resumeWindow;
        selectedPosition = resumePosition;
    }

    private void clearResumeState() {
        // Index -1 makes the next startPlayback start at the intent's item at the sentinel
        // position.
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
        currentIndex = resumeWindow;
        selectedPosition = resumePosition;
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to pass {@link #bandwidthMeter} to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private f.a_2 createDataSourceFactory(boolean useBandwidthMeter) {
        // Requires the application object to be MyApplication; any other class makes this cast
        // throw.
        return ((MyApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    private q.b createHttpDataSourceFactory(boolean useBandwidthMeter) {
        // Used only for the DRM license callback, which passes false, so license requests skip the
        // bandwidth meter.
        return ((MyApplication) getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    // Player.EventListener implementation

    @Override
    public void onTimelineChanged(com.google.android.exoplayer2.t timeline, Object manifest) {
        // Do nothing.
    }

    @Override
    public void onTracksChanged(n trackGroups, com.google.android.exoplayer2.g.h trackSelections) {
        // Buttons refresh on every track change, but the toasts only appear for a new group
        // object.
        updateTrackButtons();
        if (trackGroups != lastTrackGroups) {
            com.google.android.exoplayer2.g.e.a_2 mappedTrackInfo = trackSelector.a();
            if (mappedTrackInfo != null) {
                // Track type 2 is video, 1 is audio; support level 1 means unsupported tracks
                if (mappedTrackInfo.c(2) == 1) {
                    showErrorMessage(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.c(1) == 1) {
                    showErrorMessage(R.string.error_unsupported_audio);
                }
            }
            lastTrackGroups = trackGroups;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Do nothing.
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // State 4: playback ended
        if (playbackState == 4){

            showControls();
        }

        updateTrackButtons();

    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.n playbackParameters) {
        // Do nothing.
    }

    @Override
    public void onPositionDiscontinuity() {
        // While a reload is pending, each discontinuity updates the saved index and position so
        // the rebuild resumes at the latest place.
        if (needsReload) {
            saveResumeState();

        }
    }

    @Override
    public void onPlayerError(e_2 e) {
        // A message is built only for error type 1 whose cause is a
        // com.google.android.exoplayer2.d.b.a_2; all other errors show no toast.
        String errorString = null;
        // Type 1: renderer error
        if (e.a == 1) {
            Exception cause = e.b();
            if (cause instanceof com.google.android.exoplayer2.d.b.a_2) {
                // Special case for decoder initialization failures.
                com.google.android.exoplayer2.d.b.a_2 decoderInitializationException =
                        (com.google.android.exoplayer2.d.b.a_2) cause;
                // When field c is null, the message depends on the cause class and field b and is
                // formatted with field a; otherwise it is formatted with c.
                if (decoderInitializationException.c == null) {
                    if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.d.d.b) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.b) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.a);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.a);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.c);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
        }
        // Every error marks the source for reload, whichever branch follows.
        needsReload = true;
        // For this case the saved state is cleared and playback restarts at once at the intent's
        // item; other errors keep the saved place and wait for the next startPlayback.
        if (isBehindLiveWindow(e)) {
            clearResumeState();
            startPlayback();
        } else {
            saveResumeState();
            updateTrackButtons();
            showControls();
        }
    }

    // User controls

    private void updateTrackButtons() {
        // All three are hidden first, so only renderers found in this pass are shown, and an early
        // return leaves none visible.
        videoButton.setVisibility(View.GONE);
        audioButton.setVisibility(View.GONE);
        textButton.setVisibility(View.GONE);


        if (player == null) {
            return;
        }
        com.google.android.exoplayer2.g.e.a_2 mappedTrackInfo = trackSelector.a();
        if (mappedTrackInfo == null) {
            return;
        }
        // Loops over mappedTrackInfo.a renderers and skips those whose mappedTrackInfo.a(i).b is
        // 0; the tag carries the index i to onClick.
        for (int i = 0; i < mappedTrackInfo.a; i++) {
            if (mappedTrackInfo.a(i).b != 0) {
                // Renderer type 1: audio, 2: video, 3: text
                switch (player.a(i)) {
                    case 1:
                        audioButton.setTag(i);
                        audioButton.setVisibility(View.VISIBLE);
                        audioButton.setOnClickListener(this);

                        break;
                    case 2:
                        videoButton.setTag(i);
                        videoButton.setOnClickListener(this);
                        videoButton.setVisibility(View.VISIBLE);

                        break;
                    case 3:
                        textButton.setTag(i);
                        textButton.setOnClickListener(this);
                        textButton.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows the same views that the controller visibility callback a toggles, without changing the
     * controller itself.
     */
    private void showControls() {
        controlsRoot.setVisibility(View.VISIBLE);
        ratioButton.setVisibility(View.VISIBLE);
        rotationLockButton.setVisibility(View.VISIBLE);


    }

    private void showErrorMessage(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * delta is the fraction of the view height dragged upward: from a start of 0.5, delta 0.25
     * gives 0.75 and "75%", while delta 0.75 gives 1.25, which is capped to 1.0 and "100%".
     */
    private void adjustBrightness(float delta) {
        if (this.startBrightness < 0.0F) {
            // First call of a gesture: remember the starting brightness.
            this.startBrightness = getWindow().getAttributes().screenBrightness;
            // A stored value of 0 or below becomes 0.5, and a value between 0 and 0.01 is raised
            // to 0.01, so the drag starts from a usable level.
            if (this.startBrightness <= 0.00F) {
                this.startBrightness = 0.50F;
            } else if (this.startBrightness < 0.01F) {
                this.startBrightness = 0.01F;
            }
        }
        Log.d(getClass().getSimpleName(), "brightness:" + this.startBrightness + ",percent:" + delta);
        this.overlay.select(R.id.app_video_brightness_box).show();
        WindowManager.LayoutParams attribs = getWindow().getAttributes();
        attribs.screenBrightness = this.startBrightness + delta;
        if (attribs.screenBrightness > 1.0F) {
            attribs.screenBrightness = 1.0F;
        } else if (attribs.screenBrightness < 0.01F) {
            attribs.screenBrightness = 0.01F;
        }
        this.overlay.select(R.id.app_video_brightness).setText(((int) (100 * attribs.screenBrightness)) + "%");

        // The brightness is applied to this window only, through its layout attributes.
        getWindow().setAttributes(attribs);
    }

    /**
     * With max 15, start 5 and delta 0.5, index is (int) 7.5 + 5 = 12, and the label shows (int)
     * (12 / 15 * 100) = "80%".
     */
    private void adjustVolume(float delta) {
        int serviceType = AudioManager.STREAM_MUSIC;
        if (this.startVolume == -1) {
            this.startVolume = this.audioManager.getStreamVolume(serviceType);
            // A negative stored volume is raised to 0 before the delta is added.
            if (this.startVolume < 0) {
                this.startVolume = 0;
            }
        }

        int max = this.maxVolume;
        int index = (int) (delta * max) + this.startVolume;
        if (index > max) {
            index = max;
        } else if (index < 0) {
            index = 0;
        }

        // Flag 0 sets the stream without showing the system volume UI.
        this.audioManager.setStreamVolume(serviceType, index, 0);

        int percent = (int) (index * 1.0 / max * 100);
        String s = percent + "%";
        // At 0 percent the label reads "off" and the muted icon is shown.
        if (percent == 0) {
            s = "off";
        }
        this.overlay.select(R.id.app_video_volume_icon)
                .setImage(percent == 0 ? R.drawable.ic_volume_off_white_36dp : R.drawable.ic_volume_up_white_36dp);
        // The brightness and ratio boxes are hidden so only the volume box shows during the drag.
        this.overlay.select(R.id.app_video_brightness_box).hide();
        this.overlay.select(R.id.app_video_ratio_box).hide();
        this.overlay.select(R.id.app_video_volume_box).show();
        this.overlay.select(R.id.app_video_volume).setText(s).show();

    }
    private void seekBy(float percent) {
        final long position = playerView.getPlayer().k();
        final long duration = playerView.getPlayer().j();

        // The seek range is the smaller of 100 s and the time left in the drag's direction (to the
        // end forward, back to the start backward), scaled by the drag fraction. At position 30000
        // ms, duration 600000 ms and percent 0.5, that is min(100000, 570000) * 0.5 = 50000, so the
        // target is 80000 and the label shows "+50s". At 590000 of 600000, a drag of -0.5 moves
        // back 50000 ms.
        long delta = (long) (Math.min(100000L, percent < 0 ? position : duration - position) * percent);
        // The target is only stored here; the player seeks to it when the gesture ends.
        this.seekTarget = position + delta;
        // Past the end the target is capped at duration; at or below zero it becomes 0 and delta
        // becomes -position, so the label shows the real backward jump.
        if (seekTarget > duration) this.seekTarget = duration;
        else if (seekTarget <= 0) {
            this.seekTarget = 0;
            delta = -position;
        }
        // Integer division truncates, so a delta of 999 ms gives 0 and no label update.
        int showDelta = (int) delta / 1000;
        if (showDelta != 0) {
            this.overlay.select(R.id.app_video_fastForward_box).show();
            final String text = ((showDelta > 0) ? "+" : "") + showDelta;
            this.overlay.select(R.id.app_video_fastForward).setText(text + "s");
            this.overlay.select(R.id.app_video_fastForward_target).setText(formatTime(this.seekTarget) + "/");
            this.overlay.select(R.id.app_video_fastForward_all).setText(formatTime(duration));
        }
    }

    public static String formatTime(long timeMs) {
        // 3725000 ms gives 3725 s, shown as "01:02:05"; 65000 ms has no hours and is shown as
        // "01:05".
        long totalSeconds = timeMs / 1000;
        int seconds = (int) totalSeconds % 60;
        int minutes = (int) totalSeconds / 60 % 60;
        int hours = (int) totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    private void onGestureEnded() {
        // Resetting both start values makes the next drag sample the current volume and brightness
        // again.
        this.startVolume = -1;
        this.startBrightness = -1f;
        if (this.seekTarget >= 0) {
            // Any seek message still queued is removed so exactly one seek to the latest target
            // runs.
            this.seekHandler.removeMessages(MSG_SEEK);
            this.seekHandler.sendEmptyMessage(MSG_SEEK);
        }
        // Removing the earlier hide means only the hide from the last gesture end fires, 500 ms
        // after it.
        this.seekHandler.removeMessages(MSG_HIDE_OVERLAY);
        this.seekHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 500);
    }
    /**
     * Runs on the main looper, so the seek and the visibility changes happen on the UI thread.
     */
    private Handler seekHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_OVERLAY:
                    overlay.select(R.id.app_video_volume_box).hide();
                    overlay.select(R.id.app_video_brightness_box).hide();
                    overlay.select(R.id.app_video_fastForward_box).hide();
                    overlay.select(R.id.app_video_ratio_box).hide();

                    break;
                case MSG_SEEK:
                    // seekTarget is reset after use, so a repeated message does nothing.
                    if (seekTarget >= 0) {
                        playerView.getPlayer().a((long) (int) seekTarget);
                        seekTarget = -1;
                    }
                    break;
            }
        }
    };

    /**
     * The two message codes must differ, because seekHandler dispatches on msg.what alone.
     */
    private static final int MSG_HIDE_OVERLAY = 4;
    private static final int MSG_SEEK = 3;
    /**
     * select stores the found view and each other call acts on it and returns this, so calls must
     * follow a select; a missing view or a wrong view type makes a call do nothing.
     */
    class OverlayHelper {
        private final Activity activity;
        private View currentView;

        public OverlayHelper(Activity activity) {
            this.activity = activity;
        }

        public OverlayHelper select(int viewId) {
            // Uses the enclosing activity's findViewById, so any id from the current layout can be
            // selected.
            this.currentView = findViewById(viewId);
            return this;
        }

        public OverlayHelper setImage(int resId) {
            if (this.currentView instanceof ImageView) {
                ((ImageView) currentView).setImageResource(resId);
            }

            return this;
        }

        public OverlayHelper show() {
            if (this.currentView != null) this.currentView.setVisibility(View.VISIBLE);
            return this;
        }

        public OverlayHelper hide() {
            if (this.currentView != null) this.currentView.setVisibility(View.GONE);
            return this;
        }

        public OverlayHelper setText(CharSequence text) {
            if (this.currentView != null && this.currentView instanceof TextView) {
                ((TextView) this.currentView).setText(text);
            }

            return this;
        }


    }
    /**
     * Decides a drag's kind once from its first scroll step, then feeds total distances from the
     * down event, as fractions of the view size, into seekBy, adjustVolume or adjustBrightness.
     */
    public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean gestureStarted;
        private boolean horizontalScroll;
        private boolean startsOnRightHalf;

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks the next onScroll as the first of a new drag so direction and half are chosen
            // again.
            this.gestureStarted = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final float x = e1.getX();
            // ey is positive for an upward drag and ex for a leftward one; both are measured from
            // the down event, not from the last step.
            final float ey = e1.getY() - e2.getY();
            final float ex = x - e2.getX();
            if (this.gestureStarted) {
                // Decide the gesture kind once, at its start
                this.horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                this.startsOnRightHalf = x > screenWidth * 0.5f;

                this.gestureStarted = false;
            }
            if (this.horizontalScroll) {
               // ex is negated so a rightward drag gives a positive fraction and seeks forward.
               seekBy(-ex / playerView.getWidth());
            } else {
                // Dragging up 540 px on a 1080 px view gives 0.5.
                final float percent = (ey / playerView.getHeight());
                if (this.startsOnRightHalf) {
                    adjustVolume(percent);
                } else {
                    adjustBrightness(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning true consumes double taps so they don't reach onGestureEnded.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

}
