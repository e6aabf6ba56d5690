/*
 * Builds a single-choice dialog for one renderer. The first two items are Disabled and Default,
 * and the rest describe each track format in order, so an item's index is its track index plus
 * two. The dialog opens on the choice already in force, read from trackSelector, and a tap writes
 * the new choice back and closes the dialog.
 */
package com.zenlavex.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaFormat;

import com.google.android.exoplayer2.e.n;
import com.google.android.exoplayer2.g.c;

/**
 * Lets the user pick a renderer's track: disable the renderer, play the default track, or play one
 * chosen track. The choice goes to the track selector.
 */
public class TrackSelectionHelper {
    private final c trackSelector;

    /** Each track is its own group here, so there is no adaptive selection to make with the factory. */
    public TrackSelectionHelper(c trackSelector, com.google.android.exoplayer2.g.a_2.a_3 trackSelectionFactory) {
        this.trackSelector = trackSelector;
    }

    public void showSelectionDialog(Activity activity, CharSequence title,
                                    com.google.android.exoplayer2.g.e.a_2 trackInfo, final int rendererIndex) {
        n groups = trackInfo.a(rendererIndex);
        // Two fixed entries plus one per track: with 3 tracks the array has 5 items.
        String[] items = new String[groups.b + 2];
        items[0] = "Disabled";
        items[1] = "Default";
        for (int i = 0; i < groups.b; i++) {
            items[i + 2] = describe(groups.format(i));
        }
        Integer override = trackSelector.getSelectionOverride(rendererIndex);
        // A disabled renderer checks Disabled even when an override exists. Otherwise an override
        // of track 1 checks item 3, and no override checks Default.
        int checked = trackSelector.getRendererDisabled(rendererIndex) ? 0 : override == null ? 1 : override + 2;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every pick sets the disabled flag, so choosing Default or a track also
                        // re-enables a disabled renderer.
                        trackSelector.setRendererDisabled(rendererIndex, which == 0);
                        // which - 2 turns the item back into a track index; Disabled and Default
                        // both clear the overrides.
                        if (which >= 2) {
                            trackSelector.setSelectionOverride(rendererIndex, which - 2);
                        } else {
                            trackSelector.clearSelectionOverrides(rendererIndex);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** For example "audio/mp4a-latm, en, 2ch" or "video/avc, 1280x720". */
    private static String describe(MediaFormat format) {
        // A missing MIME type shows as "null": String.valueOf handles the null that the
        // StringBuilder constructor would throw on.
        StringBuilder sb = new StringBuilder(String.valueOf(format.getString(MediaFormat.KEY_MIME)));
        if (format.containsKey(MediaFormat.KEY_LANGUAGE)) {
            sb.append(", ").append(format.getString(MediaFormat.KEY_LANGUAGE));
        }
        // Size is added only when both width and height are present.
        if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
            sb.append(", ").append(format.getInteger(MediaFormat.KEY_WIDTH)).append("x").append(format.getInteger(MediaFormat.KEY_HEIGHT));
        }
        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            sb.append(", ").append(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)).append("ch");
        }
        return sb.toString();
    }
}
