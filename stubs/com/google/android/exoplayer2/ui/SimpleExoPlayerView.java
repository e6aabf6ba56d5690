// Stand-in for the video engine's player view, which no registry serves. It draws nothing: it holds
// the player, its resize mode and the controller, which shows for a few seconds when asked.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.s;

public class SimpleExoPlayerView extends FrameLayout {
    private static final int CONTROLLER_TIMEOUT_MS = 3000;
    private s player;
    private int resizeMode;
    private a_2.c controllerVisibilityListener;
    private final Runnable hideController = () -> setControllerVisibility(View.GONE);

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        // The attributes reach only FrameLayout, while ExoPlayer's view reads its own attributes,
        // such as the resize mode, from them.
        super(context, attrs);
    }

    public void setPlayer(s player) {
        // Only stored, while ExoPlayer's view also attaches the player's video output to its
        // surface and listens to it.
        this.player = player;
    }

    public s getPlayer() {
        return player;
    }

    /** 0 fit, 1 fixed width, 2 fixed height, 3 fill. */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setControllerVisibilityListener(a_2.c listener) {
        this.controllerVisibilityListener = listener;
    }

    /** Shows the controller, which hides again after a timeout. */
    public void a() {
        setControllerVisibility(View.VISIBLE);
        removeCallbacks(hideController);
        postDelayed(hideController, CONTROLLER_TIMEOUT_MS);
    }

    /** Hands a media key to the player: play/pause keys toggle playing. Returns whether it was used. */
    public boolean a(KeyEvent event) {
        int code = event.getKeyCode();
        boolean playPause = code == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || code == KeyEvent.KEYCODE_SPACE
                || code == KeyEvent.KEYCODE_HEADSETHOOK;
        if (player == null || !playPause) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            player.a(!player.b());
        }
        return true;
    }

    private void setControllerVisibility(int visibility) {
        if (controllerVisibilityListener != null) {
            controllerVisibilityListener.a(visibility);
        }
    }
}
