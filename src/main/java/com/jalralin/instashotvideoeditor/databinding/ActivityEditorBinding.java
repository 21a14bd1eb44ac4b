/*
 * Gives the editor activity typed handles to the views of the activity_editor layout. inflate
 * builds the layout and passes its root to bind. bind looks up each required id under that root
 * and, if one is absent, fails with that id's resource name. Callers then use the public final
 * fields, and getRoot for the root itself.
 */
package com.jalralin.instashotvideoeditor.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.instashotvideoeditor.R;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.EffectTimeline.Effect_TimelineView;
import com.jalralin.instashotvideoeditor.effecteditor.example.marketinvideomakerfresh.views.MusicTimeline.Music_TimelineView;

/**
 * View binding of layout activity_editor, written as the binding generator would write it (no
 * generator runs in this build): a field for each view with an id.
 */
public final class ActivityEditorBinding {
    /**
     * Private, and exposed only through getRoot. bind casts the root to LinearLayout, so the
     * layout's outermost element has to be one.
     */
    private final LinearLayout rootView;
    public final Effect_TimelineView effectTimeline;
    public final LinearLayout effectButtons;
    public final SeekBar musicVolumeSeek;
    public final TextView musicVolumeTextview;
    public final Music_TimelineView musicTimeline;
    public final ImageView playPause;
    public final TextView trimmedDuration;
    public final SurfaceView videoSurface;

    private ActivityEditorBinding(LinearLayout rootView, Effect_TimelineView effectTimeline, LinearLayout effectButtons,
                                  SeekBar musicVolumeSeek, TextView musicVolumeTextview, Music_TimelineView musicTimeline,
                                  ImageView playPause, TextView trimmedDuration, SurfaceView videoSurface) {
        this.rootView = rootView;
        this.effectTimeline = effectTimeline;
        this.effectButtons = effectButtons;
        this.musicVolumeSeek = musicVolumeSeek;
        this.musicVolumeTextview = musicVolumeTextview;
        this.musicTimeline = musicTimeline;
        this.playPause = playPause;
        this.trimmedDuration = trimmedDuration;
        this.videoSurface = videoSurface;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller places the root itself, as
     * EditorActivity does with setContentView.
     */
    public static ActivityEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false. The parent then only supplies layout
        // parameters, and addView below does any attaching, so a caller passing attachToParent
        // true has to pass a non-null parent as well.
        View root = inflater.inflate(R.layout.activity_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEditorBinding bind(View rootView) {
        // id always holds the id being looked up. After a break out of the labelled block, the
        // error can therefore name exactly the view that was not found.
        int id;
        missingId:
        {
            // The first lookup that returns null breaks out at once and the later ids are never
            // tried, so the message names only the first missing view.
            id = R.id.effect_timeline;
            Effect_TimelineView effectTimeline = rootView.findViewById(id);
            if (effectTimeline == null) {
                break missingId;
            }
            id = R.id.effect_buttons;
            LinearLayout effectButtons = rootView.findViewById(id);
            if (effectButtons == null) {
                break missingId;
            }
            id = R.id.music_volume_seek;
            SeekBar musicVolumeSeek = rootView.findViewById(id);
            if (musicVolumeSeek == null) {
                break missingId;
            }
            id = R.id.music_volume_textview;
            TextView musicVolumeTextview = rootView.findViewById(id);
            if (musicVolumeTextview == null) {
                break missingId;
            }
            id = R.id.music_timeline;
            Music_TimelineView musicTimeline = rootView.findViewById(id);
            if (musicTimeline == null) {
                break missingId;
            }
            id = R.id.play_pause;
            ImageView playPause = rootView.findViewById(id);
            if (playPause == null) {
                break missingId;
            }
            id = R.id.trimmed_duration;
            TextView trimmedDuration = rootView.findViewById(id);
            if (trimmedDuration == null) {
                break missingId;
            }
            id = R.id.video_surface;
            SurfaceView videoSurface = rootView.findViewById(id);
            if (videoSurface == null) {
                break missingId;
            }
            // Reached only when all eight lookups returned a view.
            return new ActivityEditorBinding((LinearLayout) rootView, effectTimeline, effectButtons, musicVolumeSeek,
                    musicVolumeTextview, musicTimeline, playPause, trimmedDuration, videoSurface);
        }
        // getResourceName gives the full package:type/entry name. A layout without play_pause, for
        // example, fails with a message ending in id/play_pause.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
