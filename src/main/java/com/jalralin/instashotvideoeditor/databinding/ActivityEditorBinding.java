package com.jalralin.instashotvideoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.instashotvideoeditor.R;

/**
 * View binding of layout activity_editor, written as the binding generator would write it (no
 * generator runs in this build): a field for each view with an id.
 */
public final class ActivityEditorBinding {
    private final LinearLayout rootView;
    public final SeekBar musicVolumeSeek;
    public final TextView musicVolumeTextview;

    private ActivityEditorBinding(LinearLayout rootView, SeekBar musicVolumeSeek, TextView musicVolumeTextview) {
        this.rootView = rootView;
        this.musicVolumeSeek = musicVolumeSeek;
        this.musicVolumeTextview = musicVolumeTextview;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEditorBinding bind(View rootView) {
        int id = R.id.music_volume_seek;
        SeekBar musicVolumeSeek = rootView.findViewById(id);
        if (musicVolumeSeek != null) {
            id = R.id.music_volume_textview;
            TextView musicVolumeTextview = rootView.findViewById(id);
            if (musicVolumeTextview != null) {
                return new ActivityEditorBinding((LinearLayout) rootView, musicVolumeSeek, musicVolumeTextview);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
